// Stand-in for the record Flutter plugin's state stream handler: the event sink Dart listens on, if any.
package streams;

import capture.RecordState;
import io.flutter.plugin.common.EventChannel;

public final class StateStreamHandler {
    public EventChannel.EventSink sink;

    /** Sends the state's value; without a sink it is dropped. */
    public void emit(RecordState state) {
        if (sink != null) {
            sink.success(state.value);
        }
    }
}
