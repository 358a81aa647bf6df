/*
 * Deferred UI action for the game bridge: kinds 0 and 1 evaluate script in the bridge's WebView
 * and discard the result, while any other kind shows the unlock dialog, handing script to its
 * callback as the payload that is later sent with openVip.
 */
package app.game.bridge;

public final class JsEvaluateRunnable implements Runnable {
    public final GameBridge host;
    public final int kind;
    public final String script;

    public JsEvaluateRunnable(GameBridge host, String script, int kind) {
        this.kind = kind;
        this.host = host;
        this.script = script;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                host.webView.evaluateJavascript(script, null);
                break;
            }
            case 1: {
                host.webView.evaluateJavascript(script, null);
                break;
            }
            default: {
                GameBridge bridge = this.host;
                UnlockDialog unlockDialog = new UnlockDialog(bridge.activity, new DialogResultCallback(0, bridge, script));
                unlockDialog.show();
                break;
            }
        }
    }
}
