/*
 * Result callback for the Flutter start-recording call: every outcome is printed to standard
 * output, and an error or any success value other than Boolean true posts GameRunnable kind 1, the
 * microphone permission toast, to the activity's UI thread. notImplemented only prints.
 */
package app.game.bridge;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Result handler for the start-recording call.
 *
 * When recording fails to start, the microphone permission hint is shown via
 * the Activity's runOnUiThread.
 */
public final class RecordResultHandler implements MethodChannel.Result {
    public final GameBridge host;

    public RecordResultHandler(GameBridge host) {
        this.host = host;
    }

    @Override
    public final void error(String p0, String message, Object details) {
        // The error code must be non-null; message may be null and is then printed as null.
        Intrinsics.checkNotNullParameter(p0, "p0");
        String logLine = "[GameBridge] 开始录音错误 - " + p0 + ": " + message;
        System.out.println((Object) logLine);
        GameBridge bridge = this.host;
        bridge.getClass();
        bridge.activity.runOnUiThread(new GameRunnable(bridge, 1));
    }

    @Override
    public final void notImplemented() {
        System.out.println((Object) "[GameBridge] 开始录音方法未实现");
    }

    @Override
    public final void success(Object value) {
        // A null or non-Boolean value counts as false, so it also triggers the permission hint.
        Boolean bool = value instanceof Boolean ? (Boolean) value : null;
        boolean start = bool != null ? bool : false;
        String logLine = "[GameBridge] 开始录音结果 - " + start;
        System.out.println((Object) logLine);
        if (!start) {
            GameBridge bridge = this.host;
            bridge.getClass();
            bridge.activity.runOnUiThread(new GameRunnable(bridge, 1));
        }
    }
}
