// Stand-in for the webview_flutter plugin's WebViewClientProxyApi: the clients' main-thread callbacks go to
// Dart, here to the Dart side of the client's channel (nowhere when it has none).
package io.flutter.plugins.webviewflutter;

import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;

public class WebViewClientProxyApi {
    /**
     * Passes each callback's arguments to the Dart side as one list over a plain MethodChannel,
     * and drops the call when there is no channel; the plugin's classes forward to their generated
     * Pigeon API instead.
     */
    static void toDart(MethodChannel api, String method, Object... args) {
        if (api != null) {
            api.invokeMethod(method, Arrays.asList(args));
        }
    }

    public static class WebViewClientImpl extends WebViewClient {
        public final MethodChannel api;

        public WebViewClientImpl(MethodChannel api) {
            this.api = api;
        }

        public static void a(WebViewClientImpl client, WebView view, String realm, String account, String args) {
            toDart(client.api, "onReceivedLoginRequest", view, realm, account, args);
        }

        public static void d(WebViewClientImpl client, WebView view, HttpAuthHandler handler, String host, String realm) {
            toDart(client.api, "onReceivedHttpAuthRequest", view, handler, host, realm);
        }

        public static void j(WebViewClientImpl client, WebView view, ClientCertRequest request) {
            toDart(client.api, "onReceivedClientCertRequest", view, request);
        }

        public static void s(WebViewClientImpl client, WebView view, WebResourceRequest request) {
            toDart(client.api, "requestLoading", view, request);
        }
    }

    public static class WebViewClientCompatImpl extends WebViewClient {
        public final MethodChannel api;

        public WebViewClientCompatImpl(MethodChannel api) {
            this.api = api;
        }

        public static void m(WebViewClientCompatImpl client, WebView view, HttpAuthHandler handler, String host, String realm) {
            toDart(client.api, "onReceivedHttpAuthRequest", view, handler, host, realm);
        }

        public static void z(WebViewClientCompatImpl client, WebView view, String realm, String account, String args) {
            toDart(client.api, "onReceivedLoginRequest", view, realm, account, args);
        }

        public static void A(WebViewClientCompatImpl client, WebView view, WebResourceRequest request) {
            toDart(client.api, "requestLoading", view, request);
        }

        public static void p(WebViewClientCompatImpl client, WebView view, ClientCertRequest request) {
            toDart(client.api, "onReceivedClientCertRequest", view, request);
        }
    }
}
