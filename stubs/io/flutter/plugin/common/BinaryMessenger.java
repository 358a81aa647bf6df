// Stand-in for Flutter's BinaryMessenger: the Flutter engine is not part of this repo. Channels talk in memory
// between the native handlers and a "Dart side" that a test or the start command plays.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Flutter's BinaryMessenger, which is an interface that sends encoded byte buffers, this
 * class passes MethodCall objects in memory.
 */
public class BinaryMessenger {
    /** Receives each call native code makes to Dart. */
    public interface DartSide {
        void onInvoke(String channel, MethodCall call, MethodChannel.Result result);
    }

    public final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    public DartSide dart = (channel, call, result) -> {
        if (result != null) {
            result.notImplemented();
        }
    };

    /** The Dart side calls the native handler of a channel; false when none is set. */
    public boolean callNative(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            return false;
        }
        handler.onMethodCall(call, result);
        return true;
    }
}
