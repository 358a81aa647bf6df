/*
 * Every page call packs its two strings into a fresh map and sends it as handleCommand with no
 * reply callback, so the page's call returns before Dart sees it and never learns the outcome.
 */
package webgame;

import android.webkit.JavascriptInterface;

import com.prirara.english.magic_english.App;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

import app.game.bridge.GameSdkBridge;

/**
 * 游戏 SDK 的 JS 接口，网页中名为 GameSDKBridge
 * 把网页的 {type, action} 命令交给 Flutter 的 nice_vision/game_sdk 通道（与 stopAllAudio 同一通道）
 */
public final class GameSDKJsInterface {
    public final GameSdkBridge bridge;

    public GameSDKJsInterface(GameSdkBridge bridge) {
        this.bridge = bridge;
    }

    @JavascriptInterface
    public final void handleCommand(String type, String action) {
        HashMap args = new HashMap();
        args.put("type", type);
        args.put("action", action);
        // Page calls arrive on a WebView background thread; the channel is used on the UI thread.
        bridge.activity.runOnUiThread(() -> {
            // Read when the posted task runs, so a null engine at that moment drops the command
            // without notice.
            FlutterEngine engine = App.flutterEngine;
            if (engine != null) {
                new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "nice_vision/game_sdk")
                        .invokeMethod("handleCommand", args);
            }
        });
    }
}
