/*
 * Runnable for the game bridge selected by kind: 0 calls the page's gamePlayAnimationVideoComplete
 * if it is defined and ignores the result; any other kind shows a long toast asking the user to
 * check microphone recording permission in system settings.
 */
package app.game.bridge;

import android.widget.Toast;

public final class GameRunnable implements Runnable {
    public final int kind;
    public final GameBridge host;

    public GameRunnable(GameBridge host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                host.webView.evaluateJavascript("if(window.gamePlayAnimationVideoComplete) { window.gamePlayAnimationVideoComplete(); }", null);
                break;
            default:
                Toast.makeText(host.activity, "请去系统设置检测是否允许麦克风的录音权限", Toast.LENGTH_LONG).show();
                break;
        }
    }
}
