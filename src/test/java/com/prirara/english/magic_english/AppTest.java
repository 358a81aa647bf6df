/*
 * Launches MainActivity under Robolectric and calls the app's main method channel as Dart would,
 * recording every call the native side sends back to Dart. The tests cover unknown methods,
 * launching the training screen with its extras at most once in quick succession, forwarding game
 * commands to the app's LiveData, and the rest reminder screen asking Dart to open settings. The
 * static handler registry is cleared before each launch so state from an earlier test cannot leak
 * in.
 */
package com.prirara.english.magic_english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.game.bridge.HandlerRegistry;

import channel.KeyValue;

import com.prirara.english.magic_english.game.TrainingActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final List<String> dart = new ArrayList<>();
    private MainActivity activity;
    private BinaryMessenger messenger;

    @Before
    public void launch() {
        // Cleared before the activity is built, so setup registers a fresh channel and handlers
        // rather than adding to old ones.
        HandlerRegistry.channel = null;
        HandlerRegistry.handlers.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        messenger = App.flutterEngine.getDartExecutor().getBinaryMessenger();
        // Every native-to-Dart call is recorded as "channel method arguments" instead of being
        // delivered.
        messenger.dart = (channel, call, result) -> dart.add(channel + " " + call.method + " " + call.arguments);
    }

    /** Calls com.motu.english/channel as Dart does and returns the reply. */
    static Object call(BinaryMessenger messenger, String channel, String method, Object arguments) {
        // An array lets the anonymous callbacks write the reply. Because it is read right after
        // callNative, only synchronous answers are seen; otherwise "no reply" is returned.
        Object[] reply = {"no reply"};
        messenger.callNative(channel, new MethodCall(method, arguments), new MethodChannel.Result() {
            public void success(Object result) {
                reply[0] = result;
            }

            public void error(String code, String message, Object details) {
                reply[0] = "error " + code;
            }

            public void notImplemented() {
                reply[0] = "notImplemented";
            }
        });
        return reply[0];
    }

    private Object call(String method, Object arguments) {
        return call(messenger, "com.motu.english/channel", method, arguments);
    }

    @Test
    public void appStartsMainActivityWhoseChannelAsksEachRegisteredHandler() {
        // A method that no registered handler takes ends up as notImplemented.
        assertEquals("notImplemented", call("unknown", null));
    }

    @Test
    public void launchTrainingStartsTheGameScreenWithItsExtrasOncePerSecond() throws Exception {
        Map<String, Object> args = Map.of("gameId", 6, "gameUrl", "https://h/g", "gameType", "game",
                "remainingTime", 30, "userInfo", Map.of("name", "n"));
        assertEquals(Boolean.TRUE, call("launchTraining", args));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(6, intent.getIntExtra("gameId", 0));
        assertEquals("https://h/g", intent.getStringExtra("gameUrl"));
        assertEquals(30, intent.getIntExtra("remainingTime", 0));
        // The ratio, enableRecord and deferLoad are not in the arguments, so these values come
        // from the launcher itself.
        assertEquals(0.5, intent.getDoubleExtra("downloadProgressRatio", 0), 0);
        assertTrue(intent.getBooleanExtra("enableRecord", false));
        assertFalse(intent.getBooleanExtra("deferLoad", true));
        // The userInfo map travels as a JSON string, not as a map extra.
        assertEquals("{\"name\":\"n\"}", intent.getStringExtra("userInfo"));

        assertEquals(Boolean.TRUE, call("launchTraining", args));
        // A second launch right after the first still answers true but starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Arguments that are not a map are rejected with the INVALID_ARGS error code.
        assertEquals("error INVALID_ARGS", call("launchTraining", "not a map"));
    }

    @Test
    public void commandsForTheGameScreenGoToTheAppsLiveData() {
        List<KeyValue> seen = new ArrayList<>();
        App.instance.commandLiveData.observeForever(seen::add);
        Map<String, Object> game = Map.of("gameUrl", "https://h/g");
        assertEquals(Boolean.TRUE, call("loadTrainingGame", game));
        assertEquals(Boolean.TRUE, call("updateTrainingDownloadProgress", Map.of("progress", 40)));
        // onLoginSuccess with non-map arguments replies null yet still posts a command with a null
        // value. A null loadTrainingGame call is rejected and posts nothing, as the expected list
        // shows.
        assertNull(call("onLoginSuccess", "not a map"));
        assertEquals("error INVALID_ARGS", call("loadTrainingGame", null));
        assertEquals(List.of(new KeyValue("loadTrainingGame", game),
                new KeyValue("updateTrainingDownloadProgress", Map.of("progress", 40)),
                new KeyValue("onLoginSuccess", null)), seen);
    }

    @Test
    public void restReminderAsksDartForTheSettingsAndCloses() {
        assertNull(call("showRestReminderDialog", null));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The reminder is started with the new-task flag.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        RestReminderActivity reminder = Robolectric.buildActivity(RestReminderActivity.class, intent).setup().get();
        reminder.onBackPressed();
        // Back is swallowed, so the reminder cannot be dismissed that way.
        assertFalse(reminder.isFinishing());
        reminder.findViewById(R.id.button_change_duration).performClick();
        // The change-duration button sends navigateToSettings with no arguments on the main
        // channel, then finishes the reminder.
        assertEquals(List.of("com.motu.english/channel navigateToSettings null"), dart);
        assertTrue(reminder.isFinishing());
    }
}
