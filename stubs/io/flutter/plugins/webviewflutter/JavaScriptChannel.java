// Stand-in for the webview_flutter plugin's JavaScriptChannel: a page's message goes to the Dart side of
// the channel (nowhere when it has none).
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.MethodChannel;

public class JavaScriptChannel {
    public final MethodChannel api;
    public final String javaScriptChannelName;

    public JavaScriptChannel(MethodChannel api, String javaScriptChannelName) {
        this.api = api;
        this.javaScriptChannelName = javaScriptChannelName;
    }

    public static void a(JavaScriptChannel channel, String message) {
        WebViewClientProxyApi.toDart(channel.api, "postMessage", channel.javaScriptChannelName, message);
    }
}
