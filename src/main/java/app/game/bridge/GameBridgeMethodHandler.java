/*
 * Handles method calls arriving from Flutter for the game page. A finished or failed recording
 * becomes a JavaScript call to window.onPlayRecordFinish or window.onPlayRecordError, guarded so
 * nothing runs when the page lacks the function, posted to the bridge's WebView and acknowledged
 * with success(null). Any other method name makes onMethodCall return false without touching
 * result.
 */
package app.game.bridge;

import android.util.Log;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class GameBridgeMethodHandler implements MethodCallHandler {
    public final GameBridge host;

    public GameBridgeMethodHandler(GameBridge host) {
        this.host = host;
    }

    @Override
    public final boolean onMethodCall(MethodCall call, MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(result, "result");
        Log.d("GameBridge ", " 接收到事件: " + call.method + " 参数：" + call.arguments);
        String method = call.method;
        GameBridge gameBridge = this.host;

        if (Intrinsics.areEqual(method, "onPlayRecordFinish")) {
            Object arguments = call.arguments;
            // Arguments that are not a Map, or a word that is not a String, give null, and the
            // script then passes undefined.
            Map argumentMap = arguments instanceof Map ? (Map) arguments : null;
            Object wordValue = argumentMap != null ? argumentMap.get("word") : null;
            String word = wordValue instanceof String ? (String) wordValue : null;

            gameBridge.getClass();
            // backslashes are escaped first so the quote escape cannot be undone
            String escapedWord = escape(word);

            // Example: word it's escapes to it\'s and the script calls
            // onPlayRecordFinish('it\'s'); a null word gives onPlayRecordFinish(undefined).
            String jsCode = "if(window.onPlayRecordFinish) { window.onPlayRecordFinish(" +
                    (escapedWord != null ? "'" + escapedWord + "'" : "undefined") + "); }";


            // Posting queues the script on the WebView's thread, so success is reported without
            // waiting for the page call; kind 1 selects plain evaluation.
            gameBridge.webView.post(new JsEvaluateRunnable(gameBridge, jsCode, 1));
            Log.d("GameBridge ", " notifyPlayRecordFinish jsCode: " + jsCode);
            result.success(null);
        } else {
            if (!Intrinsics.areEqual(method, "onPlayRecordError")) {
                return false;
            }
            Object arguments = call.arguments;
            Map argumentMap = arguments instanceof Map ? (Map) arguments : null;
            Object wordValue = argumentMap != null ? argumentMap.get("word") : null;
            String word = wordValue instanceof String ? (String) wordValue : null;
            Object errorValue = argumentMap != null ? argumentMap.get("error") : null;
            String error = errorValue instanceof String ? (String) errorValue : null;


            gameBridge.getClass();
            // backslashes are escaped first so the quote escape cannot be undone
            String escapedWord = escape(word);
            String escapedError = escape(error);

            // Both arguments are handled independently; with neither present the page gets
            // onPlayRecordError(undefined, undefined).
            String jsCode = "if(window.onPlayRecordError) { window.onPlayRecordError(" +
                    (escapedWord != null ? "'" + escapedWord + "'" : "undefined") + ", " +
                    (escapedError != null ? "'" + escapedError + "'" : "undefined") + "); }";

            gameBridge.webView.post(new JsEvaluateRunnable(gameBridge, jsCode, 0));
            result.success(null);
        }
        return true;
    }

    /** Escapes a value for a single-quoted JS string; null stays null. */
    private static String escape(String value) {
        // Newlines and carriage returns become escape sequences so the literal stays on one line;
        // for example O'Neil followed by a newline becomes O\'Neil\n.
        return value != null ? value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r") : null;
    }
}
