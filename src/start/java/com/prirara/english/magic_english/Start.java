/*
 * Runs the app as one JUnit test. start launches MainActivity, hooks the Dart side of the engine's
 * messenger to print and answer calls, then reads the script and calls settle after each command
 * run carries out. settle runs due main-looper work and surfaces its effects: started intents
 * become activities pushed on activities, finished ones are popped, and each new toast, dialog and
 * loaded page is printed once. current is always the top of that stack and is what js, click,
 * video and back act on, while pause and resume drive its controller.
 */
package com.prirara.english.magic_english;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start: Android's part (App, then MainActivity, then each activity the app starts) played by Robolectric, and
 * Flutter's Dart side played from a script (-Dstart.script=FILE), one line at a time:
 * CHANNEL METHOD [JSON] calls the native handler and prints its reply; js NAME METHOD [ARG] calls the current
 * WebView's JavaScript interface as the page would; answer CHANNEL METHOD [JSON] sets what Dart replies to that
 * method (default: not implemented); get URL prints an HTTP GET; click ID clicks a view of the current activity;
 * back, pause and resume act on it; video end|error reports that its VideoView finished or failed; wait MS lets that
 * much time pass. Every call native code makes to Dart, script it evaluates in the page, toast and dialog is printed.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = Start.PageWebView.class)
public class Start {
    /** Robolectric's WebView, printing every script evaluated in the page (Robolectric keeps only the last one). */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            System.out.println("page <- " + script.replaceAll("\\s+", " ").trim());
            super.evaluateJavascript(script, callback);
        }
    }

    /**
     * Replies Dart gives, keyed by channel and method joined with a space.
     */
    private final Map<String, Object> answers = new HashMap<>();
    /**
     * Controllers of launched activities, newest on top; the bottom one, MainActivity, is never
     * popped by settle.
     */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private Activity current;
    /**
     * Last URL for which settle called onPageFinished, so each new load is finished once.
     */
    private String pageUrl;
    /**
     * The last toast printed, compared by identity so a repeat with the same text still prints.
     */
    private Object toast;
    private Dialog dialog;

    @Test
    public void start() throws Exception {
        // Must come first: App.flutterEngine is read on the next line and has to exist by then.
        launch(Robolectric.buildActivity(MainActivity.class));
        BinaryMessenger messenger = App.flutterEngine.getDartExecutor().getBinaryMessenger();
        // Every call native code makes is printed; if it expects a reply, the stored answer for
        // its key is sent, otherwise notImplemented.
        messenger.dart = (channel, call, result) -> {
            System.out.println("dart <- " + channel + " " + call.method + " " + call.arguments);
            String key = channel + " " + call.method;
            if (result == null) {
                return;
            }
            if (answers.containsKey(key)) {
                result.success(answers.get(key));
            } else {
                result.notImplemented();
            }
        };
        // Required: without -Dstart.script the name is null and the FileReader constructor throws
        // before any line runs.
        String script = System.getProperty("start.script");
        try (BufferedReader in = new BufferedReader(new FileReader(script, StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isBlank() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                // Two splits of the trimmed line: words keeps everything after its second space
                // whole, the JSON of CHANNEL METHOD [JSON]; four keeps everything after its third
                // space whole, the payload of js and answer. For example, answer ch m {"a": 1}
                // gives four as answer, ch, m and {"a": 1}.
                run(messenger, line.trim().split(" ", 3), line.trim().split(" ", 4));
                settle();
            }
        }
    }

    /**
     * Dispatches on the first word; anything that is not a keyword is taken as a channel name, so
     * a misspelled keyword becomes a call on a channel of that name.
     */
    private void run(BinaryMessenger messenger, String[] words, String[] four) throws Exception {
        switch (words[0]) {
            case "js": {
                // Only the first WebView of a depth-first walk of the current window is used; with
                // none, get(0) throws.
                WebView webView = find(current.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0);
                Object bridge = shadowOf(webView).getJavascriptInterface(words[1]);
                String method = four[2];
                for (Method m : bridge.getClass().getMethods()) {
                    // A method of n parameters takes the first n-1 words of ARG and then the rest of it.
                    Object[] args = four.length > 3 ? four[3].split(" ", m.getParameterCount()) : new Object[0];
                    // Every public method with that name and arity is called, and the arguments
                    // are always Strings, so only String parameters fit. For example, js
                    // GameSDKBridge handleCommand a b c passes "a" and "b c"; a void method then
                    // prints js -> null.
                    if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                        System.out.println("js -> " + m.invoke(bridge, args));
                    }
                }
                break;
            }
            case "answer":
                // Without JSON the stored answer is null, which still counts as answered: Dart
                // replies success(null), not notImplemented.
                answers.put(words[1] + " " + four[2], four.length > 3 ? parse(four[3]) : null);
                break;
            case "get": {
                HttpURLConnection connection = (HttpURLConnection) new URL(words[1]).openConnection();
                System.out.println(connection.getResponseCode() + " " + connection.getHeaderFields());
                InputStream body = connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
                System.out.println(new String(body.readAllBytes(), StandardCharsets.UTF_8));
                break;
            }
            case "click": {
                // A view of the current activity, or else of the dialog shown last.
                int id = current.getResources().getIdentifier(words[1], "id", current.getPackageName());
                View view = current.findViewById(id);
                (view != null ? view : ShadowDialog.getLatestDialog().findViewById(id)).performClick();
                break;
            }
            case "video": {
                // The system reports that the video finished playing, or failed.
                VideoView video = find(current.getWindow().getDecorView(), VideoView.class, new ArrayList<>()).get(0);
                if (words[1].equals("end")) {
                    // The activity's own completion and error listeners are called directly with a
                    // null MediaPlayer, so they must not use that argument; a failure is always
                    // MEDIA_ERROR_UNKNOWN with extra 0.
                    shadowOf(video).getOnCompletionListener().onCompletion(null);
                } else {
                    shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
                break;
            }
            case "back":
                current.onBackPressed();
                break;
            case "pause":
                activities.peek().pause();
                break;
            case "resume":
                activities.peek().resume();
                break;
            case "wait":
                // Work on other threads (downloads, the IO dispatcher) runs in real time; the main looper's clock is moved.
                Thread.sleep(Math.min(Long.parseLong(words[1]), 1000));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
                break;
            default: {
                MethodCall call = new MethodCall(words[1], words.length > 2 ? parse(words[2]) : null);
                // callNative returns false when no handler is registered on that channel; replies
                // are printed by the Result below whenever the handler gives them.
                boolean handled = messenger.callNative(words[0], call, new MethodChannel.Result() {
                    public void success(Object result) {
                        System.out.println("reply " + result);
                    }

                    public void error(String code, String message, Object details) {
                        System.out.println("error " + code + " " + message);
                    }

                    public void notImplemented() {
                        System.out.println("notImplemented");
                    }
                });
                if (!handled) {
                    System.out.println("no handler on " + words[0]);
                }
            }
        }
    }

    /** Plays the system: runs what is due, launches started activities, finishes pages that loaded. */
    private void settle() {
        // Five rounds let one command cascade, such as an activity started by another's launch or
        // a page loaded by a new activity, each picked up in the next round.
        for (int round = 0; round < 5; round++) {
            // On the paused looper, idle runs only tasks already due; delayed ones wait for a wait
            // command.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A finishing activity is popped only in a round that started nothing, and never the
            // last one; the one beneath then becomes current.
            if (started == null && current.isFinishing() && activities.size() > 1) {
                System.out.println("finished " + current.getClass().getSimpleName());
                activities.pop().pause().stop().destroy();
                current = activities.peek().get();
            }
            if (started != null) {
                System.out.println("extras " + started.getExtras());
                launch(Robolectric.buildActivity(classOf(started), started));
            }
            if (ShadowToast.getLatestToast() != toast) {
                toast = ShadowToast.getLatestToast();
                System.out.println("toast " + ShadowToast.getTextOfLatestToast());
            }
            Dialog latest = ShadowDialog.getLatestDialog();
            // A showing dialog not yet printed is reported with the texts of all its TextViews in
            // tree order, which includes its Buttons.
            if (latest != null && latest != dialog && latest.isShowing()) {
                dialog = latest;
                List<String> texts = new ArrayList<>();
                for (TextView text : find(dialog.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
                    texts.add(text.getText().toString());
                }
                System.out.println(("dialog " + texts).replaceAll("\\s+", " "));
            }
            List<WebView> webViews = find(current.getWindow().getDecorView(), WebView.class, new ArrayList<>());
            WebView webView = webViews.isEmpty() ? null : webViews.get(0);
            String url = webView == null ? null : shadowOf(webView).getLastLoadedUrl();
            // Robolectric loads no pages, so settle calls onPageFinished itself, once per new URL;
            // loading the same URL again does not fire it again.
            if (url != null && !url.equals(pageUrl)) {
                pageUrl = url;
                System.out.println("page " + url);
                // When the activity installed GameWebViewClient, this evaluates its inject script,
                // which PageWebView prints as a page <- line.
                shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
            }
        }
    }

    private void launch(ActivityController<? extends Activity> controller) {
        activities.push(controller.setup());
        current = controller.get();
        System.out.println("started " + current.getClass().getSimpleName());
    }

    /**
     * Only explicit intents work: the component's class name is loaded by reflection, and an
     * unknown class fails with IllegalStateException.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds the views of the given type in the tree under view, in order, to found. */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), type, found);
            }
        }
        return found;
    }

    /** JSON text as the Dart side sends it: objects become maps, arrays lists. */
    private static Object parse(String json) throws Exception {
        // nextValue reads one JSON value and ignores any text after it; bare numbers become
        // Integer, Long or Double.
        return plain(new JSONTokener(json).nextValue());
    }

    private static Object plain(Object value) throws Exception {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(plain(((JSONArray) value).get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
