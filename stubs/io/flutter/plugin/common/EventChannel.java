// Stand-in for Flutter's EventChannel (the Flutter engine is not part of this repo): only the sink type is used.
package io.flutter.plugin.common;

/**
 * Has no constructor or stream handler, unlike Flutter's EventChannel.
 */
public class EventChannel {
    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
