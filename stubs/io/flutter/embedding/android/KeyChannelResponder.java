// Stand-in for Flutter's KeyChannelResponder (the Flutter engine is not part of this repo).
package io.flutter.embedding.android;

public class KeyChannelResponder {
    // The lambda handleEvent passes to the key event channel: hands the framework's answer on.
    public static void a(KeyboardManager.Responder.OnKeyEventHandledCallback callback, boolean handled) {
        callback.onKeyEventHandled(handled);
    }
}
