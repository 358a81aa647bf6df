// Stand-in for Flutter's KeyEventChannel (the Flutter engine is not part of this repo): only the response type is used.
package io.flutter.embedding.engine.systemchannels;

public class KeyEventChannel {
    public interface EventResponseHandler {
        void onFrameworkResponse(boolean isEventHandled);
    }
}
