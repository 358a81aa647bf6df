/*
 * After each page load, evaluates the activity's inject script in the page when it is non-empty,
 * then posts TrainingTask kind 3 to the activity's handler so that task runs after this callback
 * returns.
 */
package app.game.bridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirara.english.magic_english.game.TrainingActivity;

/**
 * 游戏 WebView 客户端
 * 页面加载完成后注入脚本并隐藏加载页面
 */
public final class GameWebViewClient extends WebViewClient {
    public final GameSdkBridge bridge;

    public GameWebViewClient(GameSdkBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        TrainingActivity act = bridge.activity;
        String script = act.getInjectScript();
        if (script != null && !script.isEmpty()) {
            view.evaluateJavascript(script, null);
        }
        act.handler.post(new TrainingTask(act, 3));
    }
}
