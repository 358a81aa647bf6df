// Stand-in for Flutter's KeyboardManager (the Flutter engine is not part of this repo): only the callback type is used.
package io.flutter.embedding.android;

public class KeyboardManager {
    public interface Responder {
        interface OnKeyEventHandledCallback {
            void onKeyEventHandled(boolean isEventHandled);
        }
    }
}
