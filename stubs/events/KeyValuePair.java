// Stand-in for a Flutter plugin's event stream holder (library internals): the sink Dart listens on, if any.
package events;

import io.flutter.plugin.common.EventChannel;

public final class KeyValuePair {
    public EventChannel.EventSink eventSink;
}
