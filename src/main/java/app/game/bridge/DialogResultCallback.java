/*
 * For the unlock choice, value 0 restarts the game inside the page, value 1 finishes the training
 * activity and asks the Flutter side to open the VIP flow with the payload string, and any other
 * integer does nothing but return Unit.
 */
package app.game.bridge;

import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.prirara.english.magic_english.game.TrainingActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.webviewflutter.ResultCompat;
import io.flutter.plugins.webviewflutter.WebChromeClientProxyApi;

import kotlin.jvm.internal.Intrinsics;

/**
 * Callback whose action is selected by `kind`: 0 handles the unlock dialog
 * choice, any other value forwards a JS prompt result to the web chrome client.
 */
public final class DialogResultCallback implements Function1 {
    public final int kind;
    public final Object target;
    public final Object payload;


    public DialogResultCallback(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0: {
                // value must be an Integer here; null fails on unboxing and any other type fails
                // the cast.
                int intValue = (Integer) value;
                GameBridge bridge = (GameBridge) target;
                if (intValue != 0) {
                    if (intValue == 1) {
                        bridge.activity.finish();
                        // When the channel is null the activity is still finished, but nothing is
                        // sent to Flutter.
                        MethodChannel methodChannel = bridge.channel;
                        if (methodChannel != null) {
                            methodChannel.invokeMethod("openVip", (String) payload);
                        }
                    }
                } else {
                    // ui is a late-initialized property; reading it before it is set throws the
                    // uninitialized-property exception instead of going on with null.
                    TrainingUi trainingUi = bridge.activity.ui;
                    if (trainingUi == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ui");
                        throw null;
                    }
                    WebView webView = trainingUi.getWebView();
                    TrainingActivity.prepareRestart();
                    // The script tries gameRestart first and then restartGame, returning true when
                    // one of them was called and false when neither exists or the call throws;
                    // ScriptResultCallback receives that result.
                    webView.evaluateJavascript("\n            (function() {\n                try {\n                    if (typeof window.gameRestart === 'function') {\n                        window.gameRestart();\n                        return true;\n                    } else if (typeof window.restartGame === 'function') {\n                        window.restartGame();\n                        return true;\n                    }\n                    return false;\n                } catch (e) {\n                    return false;\n                }\n            })();\n            ", new ScriptResultCallback());
                }
                return Unit.INSTANCE;
            }
            default: {
                // For other kinds, target must be the web chrome client implementation and payload
                // the JsPromptResult, or the casts throw; that helper's result is returned
                // unchanged.
                ResultCompat resultCompat = (ResultCompat) value;
                return WebChromeClientProxyApi.WebChromeClientImpl.a((WebChromeClientProxyApi.WebChromeClientImpl) target, (JsPromptResult) payload, resultCompat);
            }
        }

    }
}
