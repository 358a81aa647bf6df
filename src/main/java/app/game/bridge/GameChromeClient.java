package app.game.bridge;

import android.webkit.WebChromeClient;

/**
 * 游戏 WebView 的 Chrome 客户端
 */
public final class GameChromeClient extends WebChromeClient {
}
