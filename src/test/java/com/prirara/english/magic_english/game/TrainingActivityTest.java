/*
 * Runs TrainingActivity under Robolectric against a fresh Flutter engine. Each call it sends to
 * Dart is recorded together with its result callback, so a test can answer it later or not at all.
 * The tests cover how the game URL is chosen (local server for a cached game, a file URL fallback,
 * the exercise parameter), the loading screen, deferred loading driven by the app's
 * commandLiveData, the double back press, and the closePage flow with its timeouts. They also
 * cover the 120-second idle timer and the loadNewGame channel call. Delayed behaviour is stepped
 * with the main looper clock.
 */
package com.prirara.english.magic_english.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import channel.KeyValue;

import com.prirara.english.magic_english.App;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrainingActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final List<String> dart = new ArrayList<>();
    private final List<MethodChannel.Result> pending = new ArrayList<>();
    private BinaryMessenger messenger;
    private ActivityController<TrainingActivity> controller;
    private TrainingActivity activity;

    @Before
    public void engine() {
        // A new engine per test replaces the app's static one, so recorded calls and pending
        // results belong to this test only.
        App.flutterEngine = new FlutterEngine(RuntimeEnvironment.getApplication());
        messenger = App.flutterEngine.getDartExecutor().getBinaryMessenger();
        messenger.dart = (channel, call, result) -> {
            dart.add(channel + " " + call.method + " " + call.arguments);
            // Results are kept in the same order as the records, so pending.get(i) answers the
            // call at dart.get(i).
            pending.add(result);
        };
    }

    @After
    public void close() {
        if (controller != null) {
            // Destroys the activity even when a test failed midway, so its delayed tasks do not
            // carry over.
            controller.destroy();
        }
    }

    private WebView launch(Intent intent) {
        // setClass points the intent at TrainingActivity, so tests only need to add extras.
        controller = Robolectric.buildActivity(TrainingActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), TrainingActivity.class)).setup();
        activity = controller.get();
        return activity.ui.getWebView();
    }

    private static void idle(long millis) {
        // Advances the main looper clock by the given time, running every delayed task that falls
        // due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private boolean loadingShown() {
        return activity.ui.getLoadingLayout().getVisibility() == View.VISIBLE;
    }

    @Test
    public void cachedGameIsServedLocallyAndTheFinishedPageHidesTheLoadingScreen() throws Exception {
        File index = new File(folder.getRoot(), "a/b/index.html");
        index.getParentFile().mkdirs();
        Files.writeString(index.toPath(), "<html></html>");
        WebView webView = launch(new Intent().putExtra("gameCacheDir", folder.getRoot().getPath())
                .putExtra("gameUrl", "https://h/g.html?lv=2").putExtra("injectScript", "window.x=1"));
        // The index sits two folders deep yet loads as /index.html, so the served root is the
        // folder that holds it. The query ?lv=2 is copied from gameUrl.
        assertEquals("http://localhost:8080/index.html?lv=2", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" NiceVisionApp/1.0"));
        assertTrue(loadingShown());
        // Simulates the page finishing. The idle below runs the posted work that hides the loading
        // layout and evaluates injectScript.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://localhost:8080/index.html?lv=2");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loadingShown());
        assertEquals("window.x=1", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void cachedGameFallsBackToItsFileWhenTheServerCannotStart() throws Exception {
        File index = folder.newFile("index.html");
        // Holding port 8080 makes the local server fail to start, so the activity loads the index
        // file directly, still appending the query from gameUrl.
        try (ServerSocket busy = new ServerSocket(8080)) {
            WebView webView = launch(new Intent().putExtra("gameCacheDir", folder.getRoot().getPath()).putExtra("gameUrl", "https://h/g?lv=2"));
            assertEquals("file://" + index.getAbsolutePath() + "?lv=2", shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void remoteGameSixGetsTheExerciseParameter() {
        WebView webView = launch(new Intent().putExtra("gameId", 6).putExtra("gameUrl", "https://h/g"));
        // The remote URL has no query, so exercise=1 is appended with a "?".
        assertEquals("https://h/g?exercise=1", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void deferredScreenShowsProgressAndLoadsTheGameDartSends() {
        WebView webView = launch(new Intent().putExtra("deferLoad", true).putExtra("gameUrl", "https://h/old"));
        // With deferLoad nothing is loaded at start, even though a gameUrl is given.
        assertNull(shadowOf(webView).getLastLoadedUrl());
        App.instance.commandLiveData.setValue(new KeyValue("updateTrainingDownloadProgress", Map.of("progress", 40)));
        assertEquals("已完成40%", activity.ui.loadingProgressText.getText().toString());
        // Games loaded this way get the exercise parameter too: id 11 also yields ?exercise=1
        // below.
        App.instance.commandLiveData.setValue(new KeyValue("loadTrainingGame", Map.of("gameUrl", "https://h/n", "gameId", 11)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://h/n?exercise=1", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backIsIgnoredWhileLoadingThenNeedsASecondPress() {
        WebView webView = launch(new Intent().putExtra("gameUrl", "https://h/g"));
        activity.onBackPressed();
        // While the loading screen shows, back does nothing: no toast, and the activity stays
        // open.
        assertNull(ShadowToast.getLatestToast());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://h/g");
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseAsksDartToClosePageAndItsReplyFinishes() {
        launch(new Intent().putExtra("gameUrl", "https://h/g"));
        controller.pause();
        // After pause nothing is sent at 499 ms. At 500 ms the audio stopAll command and closePage
        // with reason background go out together.
        idle(499);
        assertTrue(dart.isEmpty());
        idle(1);
        assertEquals(List.of("nice_vision/game_sdk handleCommand {type=audio, action=stopAll}",
                "nice_vision/training closePage {reason=background}"), dart);
        // A second closePage while one is still pending sends nothing new.
        activity.closePage("again");
        assertEquals(2, dart.size());
        // Index 1 is the closePage call, since the audio command goes first. Any success reply
        // here finishes the screen.
        pending.get(1).success(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toNextGameStaysOpenUnlessDartSaysSuccess() {
        launch(new Intent().putExtra("gameUrl", "https://h/g"));
        // closePage sends the audio command first, so its own result is pending.get(1) here too.
        activity.closePage("toNextGame");
        pending.get(1).success("later");
        assertFalse(activity.isFinishing());
        // A reply other than "success" keeps the screen open, and the eight-second fallback is
        // cancelled rather than finishing it later.
        idle(8000);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closePageFinishesAfterEightSecondsWithoutReplyOrAtOnceWithoutEngine() {
        launch(new Intent().putExtra("gameUrl", "https://h/g"));
        activity.closePage("background");
        // Without any reply the screen stays open until exactly 8000 ms, then finishes.
        idle(7999);
        assertFalse(activity.isFinishing());
        idle(1);
        assertTrue(activity.isFinishing());

        controller.destroy();
        App.flutterEngine = null;
        launch(new Intent().putExtra("gameUrl", "https://h/g"));
        // With no engine there is nobody to ask, so closePage finishes at once.
        activity.closePage("background");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void idleTimerClosesThePageAfter120SecondsWithoutATouch() {
        launch(new Intent().putExtra("gameUrl", "https://h/g").putExtra("gameType", "game"));
        idle(100_000);
        // The fourth child of the content layout's parent is the overlay that receives touches. A
        // press there restarts the idle timer.
        View overlay = ((android.view.ViewGroup) activity.ui.contentLayout.getParent()).getChildAt(3);
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle(100_000);
        assertTrue(dart.isEmpty());
        // Trace: the touch came at 100 s, so 100 s later nothing has fired. Another 20 s makes 120
        // s without a touch, and the timeout closePage is sent.
        idle(20_000);
        assertEquals("nice_vision/training closePage {reason=timeout}", dart.get(1));
    }

    @Test
    public void loadNewGameReloadsTheScreenAndRepliesASecondLater() {
        WebView webView = launch(new Intent().putExtra("gameUrl", "https://h/g"));
        List<Object> replies = new ArrayList<>();
        MethodChannel.Result result = new MethodChannel.Result() {
            public void success(Object value) {
                replies.add(value);
            }

            public void error(String code, String message, Object details) {
                replies.add(code);
            }

            public void notImplemented() {
            }
        };
        messenger.callNative("nice_vision/game", new MethodCall("loadNewGame", "x"), result);
        // The first call has non-map arguments and is rejected at once. The second reloads with a
        // map containing gameUrl and gameId 6.
        messenger.callNative("nice_vision/game", new MethodCall("loadNewGame", Map.of("gameUrl", "https://h/n", "gameId", 6)), result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://h/n?exercise=1", shadowOf(webView).getLastLoadedUrl());
        // The valid call has not answered yet. Its "success" reply comes only after another 1000
        // ms.
        assertEquals(List.of("INVALID_ARGS"), replies);
        idle(1000);
        assertEquals(List.of("INVALID_ARGS", "success"), replies);
    }
}
