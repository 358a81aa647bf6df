/*
 * Launches the training screen under Robolectric and drives its WebView bridge the way page script
 * would. setUp replaces the Flutter engine's Dart side with a recorder that logs every call into
 * dart and answers from answer. Each test can then check both what reached Dart and, through js(),
 * what script reached the page. Script evaluations are posted to the main looper, so js() idles it
 * before reading the last evaluated script.
 */
package app.game.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.prirara.english.magic_english.App;
import com.prirara.english.magic_english.R;
import com.prirara.english.magic_english.game.TrainingActivity;
import com.sun.net.httpserver.HttpServer;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dispatch.DispatchTask2;
import webgame.GameSDKJsInterface;

@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
    /**
     * The prefix of every entry sent on the app's method channel, including the space that
     * separates it from the method name.
     */
    private static final String CH = "com.motu.english/channel ";
    /**
     * Each call sent toward Dart, as channel, method and arguments joined by spaces.
     */
    private final List<String> dart = new ArrayList<>();
    /**
     * The values, or error codes, that the method handler returns through reply.
     */
    private final List<Object> replies = new ArrayList<>();
    /** Dart's answer to calls that want one; null answers with an error. */
    private Object answer = true;
    private ActivityController<TrainingActivity> controller;
    private GameBridge bridge;

    @Before
    public void setUp() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        // Every call the messenger sends is recorded, and a call that expects a result gets
        // answer, or error code E when answer is null.
        engine.getDartExecutor().getBinaryMessenger().dart = (channel, call, result) -> {
            dart.add(channel + " " + call.method + " " + call.arguments);
            if (result != null && answer == null) result.error("E", "no mic", null);
            else if (result != null) result.success(answer);
        };
        // Set before launch so the launched activity's calls reach this engine's messenger.
        App.flutterEngine = engine;
        bridge = launch();
    }

    private GameBridge launch() {
        controller = Robolectric.buildActivity(TrainingActivity.class,
                new Intent().putExtra("gameUrl", "https://example.com/g/index.html")).setup();
        // The bridge is the JavaScript interface registered on the activity's WebView under the
        // name Android.
        return (GameBridge) shadowOf(controller.get().ui.getWebView()).getJavascriptInterface("Android");
    }

    private String js() {
        // Idling the main looper runs posted script evaluations so the latest one can be read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(bridge.webView).getLastEvaluatedJavascript();
    }

    private final MethodChannel.Result reply = new MethodChannel.Result() {
        public void success(Object r) { replies.add(r); }
        public void error(String c, String m, Object d) { replies.add(c); }
        public void notImplemented() { replies.add("notImplemented"); }
    };

    @Test
    public void installBridgeSavesTheFirstParamsOnly() {
        // Before any install, the params are an empty JSON object.
        assertEquals("{}", bridge.getGameParams());
        // Malformed JSON is replaced by an error object, which is sent to the page in the
        // gameParamsReady event and saved as the params.
        bridge.installBridge("{not json");
        String saved = "{\"error\":\"解析游戏参数失败\"}";
        assertTrue(js().contains("new CustomEvent('gameParamsReady', { detail: " + saved + " })"));
        assertEquals("游戏桥接安装成功", ShadowToast.getTextOfLatestToast());
        bridge.installBridge("{\"level\":2}");
        // A second install does not overwrite the params saved by the first.
        assertEquals(saved, bridge.getGameParams());
    }

    @Test
    public void gameEventsReachDartAndAnswerThePage() {
        bridge.gameSuccess("{\"score\":9}");
        assertTrue(dart.contains(CH + "gameSuccess {\"score\":9}"));
        // The page callback registered for gameSuccess is invoked with the string success.
        assertTrue(js().contains("window.__gameHelperCallbacks[\"gameSuccess\"](\"success\");"));
        bridge.reportGameProgress("{\"raw_param\":\"p1\"}");
        // Only the raw_param value reaches Dart, wrapped in a map under the key data.
        assertTrue(dart.contains(CH + "reportGameProgress {data=p1}"));
    }

    @Test
    public void requireLoginAndBackHomeCloseTheScreen() {
        // The login request sends showLoginPage with null arguments and finishes the activity.
        bridge.requireLogin(null);
        assertTrue(bridge.activity.isFinishing());
        assertTrue(dart.contains(CH + "showLoginPage null"));
        // A fresh activity is launched, since the first one is already finishing.
        GameBridge other = launch();
        other.backHome(null);
        assertTrue(other.activity.isFinishing());
    }

    @Test
    public void recordingCallsDartAndAFailedStartShowsTheMicHint() {
        String hint = "请去系统设置检测是否允许麦克风的录音权限";
        // With answer true the start succeeds and marks the activity ready, and no mic hint is
        // shown.
        bridge.startRecord("{\"raw_param\":\"cat\"}");
        assertTrue(dart.contains(CH + "startRecord {raw_param=cat}"));
        assertTrue(bridge.activity.ready);
        assertNotEquals(hint, ShadowToast.getTextOfLatestToast());
        // A false answer counts as a failed start, so the mic hint toast appears.
        answer = false;
        bridge.startRecord("{\"raw_param\":\"cat\"}");
        assertEquals(hint, ShadowToast.getTextOfLatestToast());
        // An error answer shows a toast as well, bringing the count to two.
        answer = null;
        bridge.startRecord("{\"raw_param\":\"cat\"}");
        assertEquals(2, ShadowToast.shownToastCount());
        bridge.stopRecord("{\"raw_param\":\"cat\"}");
        assertTrue(dart.contains(CH + "stopRecord {raw_param=cat}"));
        // stopRecord clears ready.
        assertFalse(bridge.activity.ready);
    }

    @Test
    public void playRecordResultsFromDartReachThePageEscaped() {
        GameBridgeMethodHandler handler = bridge.methodHandler;
        // The handler stays registered while the activity lives and is removed on destroy.
        assertTrue(HandlerRegistry.handlers.contains(handler));
        Map<String, Object> args = new HashMap<>();
        args.put("word", "it's a\\b");
        assertTrue(handler.onMethodCall(new MethodCall("onPlayRecordFinish", args), reply));
        // The single quote and the backslash are escaped so the word stays inside the JavaScript
        // string literal.
        assertEquals("if(window.onPlayRecordFinish) { window.onPlayRecordFinish('it\\'s a\\\\b'); }", js());
        args.put("word", "cat");
        assertTrue(handler.onMethodCall(new MethodCall("onPlayRecordError", args), reply));
        // Without an error argument the second parameter is undefined.
        assertEquals("if(window.onPlayRecordError) { window.onPlayRecordError('cat', undefined); }", js());
        args.put("error", "no\r\nmic");
        assertTrue(handler.onMethodCall(new MethodCall("onPlayRecordError", args), reply));
        // CR and LF become backslash-r and backslash-n escapes, so the script stays on one line.
        assertEquals("if(window.onPlayRecordError) { window.onPlayRecordError('cat', 'no\\r\\nmic'); }", js());
        // Each handled call replied once, and the first reply is null.
        assertEquals(3, replies.size());
        assertNull(replies.get(0));
        // A method the handler does not know is not handled and returns false.
        assertFalse(handler.onMethodCall(new MethodCall("other", null), reply));
        controller.destroy();
        assertFalse(HandlerRegistry.handlers.contains(handler));
    }

    @Test
    public void unlockDialogRestartsOrOpensTheCard() {
        bridge.gameUnlock(null);
        UnlockDialog dialog = (UnlockDialog) ShadowDialog.getLatestDialog();
        // Back home dismisses the dialog, stops all audio through the game SDK channel, and
        // restarts the game without leaving the screen.
        dialog.findViewById(R.id.btn_back_home).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(dart.contains("nice_vision/game_sdk handleCommand {type=audio, action=stopAll}"));
        assertTrue(js().contains("window.gameRestart();"));
        assertFalse(bridge.activity.isFinishing());
        bridge.gameUnlock("{\"itemId\":\"c1\"}");
        // Opening the card finishes the activity and passes the unlock params to Dart as openVip.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_card).performClick();
        assertTrue(bridge.activity.isFinishing());
        assertTrue(dart.contains(CH + "openVip {\"itemId\":\"c1\"}"));
    }

    @Test
    public void animationVideoIsCachedAndPlayedOverTheGame() throws Exception {
        String done = "window.gamePlayAnimationVideoComplete(); }";
        TrainingActivity act = bridge.activity;
        // With no cached video, the completion callback is invoked at once.
        bridge.gamePlayAnimationVideo(null);
        assertTrue(js().endsWith(done));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The local server answers ok.mp4 with 200 and the three bytes vid, and any other path
        // with 404.
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(ex.getRequestURI().getPath().endsWith("/ok.mp4") ? 200 : 404, 3);
            ex.getResponseBody().write("vid".getBytes());
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/v/";
        // Running DispatchTask2 with 17, a URL that answers 404 and the activity leaves no file in
        // the animation_videos cache.
        new DispatchTask2(17, base + "gone.mp4", act).run();
        assertFalse(new File(act.getCacheDir(), "animation_videos/gone.mp4").exists());
        // gameStart passes the animation URL, and the download runs in the background.
        bridge.gameStart("{\"animation\":\"" + base + "ok.mp4\"}");
        // Polls up to 100 times at 50 ms, about five seconds in all, for cacheFile to be set.
        for (int i = 0; i < 100 && act.cacheFile == null; i++) Thread.sleep(50);
        server.stop(0);
        assertEquals(new File(act.getCacheDir(), "animation_videos/ok.mp4"), act.cacheFile);
        assertEquals("vid", new String(Files.readAllBytes(act.cacheFile.toPath())));
        // The cached file now plays in a VideoView added to the dialog container, and the page is
        // not told about completion until playback ends.
        bridge.gamePlayAnimationVideo(null);
        VideoView video = (VideoView) act.dialogContainer.getChildAt(0);
        assertEquals(View.VISIBLE, act.dialogContainer.getVisibility());
        assertEquals(Uri.fromFile(act.cacheFile).toString(), shadowOf(video).getVideoURIString());
        assertFalse(js().endsWith(done));
        // Completion hides the container and then notifies the page.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(View.GONE, act.dialogContainer.getVisibility());
        assertTrue(js().endsWith(done));
    }

    @Test
    public void gameSdkCommandsGoToDart() {
        // The second JavaScript interface, GameSDKBridge, forwards commands to Dart.
        Object sdk = shadowOf(bridge.webView).getJavascriptInterface("GameSDKBridge");
        ((GameSDKJsInterface) sdk).handleCommand("audio", "pause");
        shadowOf(Looper.getMainLooper()).idle();
        // Type and action reach Dart as a map on the game SDK channel once the main looper has
        // run.
        assertTrue(dart.contains("nice_vision/game_sdk handleCommand {action=pause, type=audio}"));
    }
}
