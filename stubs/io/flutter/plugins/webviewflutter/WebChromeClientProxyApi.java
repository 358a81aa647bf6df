// Stand-in for the webview_flutter plugin's WebChromeClientProxyApi: Dart's reply to a JS prompt answers it.
package io.flutter.plugins.webviewflutter;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;

public class WebChromeClientProxyApi {
    public static class WebChromeClientImpl extends WebChromeClient {
        /** A failed reply leaves the prompt unanswered; a null text cancels it. */
        public static Object a(WebChromeClientImpl client, JsPromptResult result, ResultCompat<String> reply) {
            if (reply.isFailure()) {
                return null;
            }
            String text = reply.getOrNull();
            if (text != null) {
                result.confirm(text);
            } else {
                result.cancel();
            }
            return null;
        }
    }
}
