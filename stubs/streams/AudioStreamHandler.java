// Stand-in for the record Flutter plugin's audio stream handler: the event sink Dart listens on, if any.
package streams;

import io.flutter.plugin.common.EventChannel;

public final class AudioStreamHandler {
    public EventChannel.EventSink sink;
}
