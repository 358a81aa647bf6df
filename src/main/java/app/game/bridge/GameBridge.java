/*
 * Connects the game page running in a WebView with the Android activity and the Flutter layer. The
 * page calls the @JavascriptInterface methods on a thread other than the UI thread. installBridge
 * runs once: it stores the parsed parameters in the game_params preferences and announces them to
 * the page. Every other entry point hands its name and raw JSON to postToUi, which runs a
 * DispatchTask on the UI thread. The event methods log their payload and forward it to Flutter
 * through the channel built in the constructor; while that channel is null, each forward is
 * skipped. Replies go back to the page through invokeJsCallback, which calls a function registered
 * in window.__gameHelperCallbacks.
 */
package app.game.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.prirara.english.magic_english.App;
import com.prirara.english.magic_english.game.TrainingActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import app.dispatch.DispatchTask;
import app.dispatch.DispatchTask2;

/**
 * 游戏桥接类
 * 负责游戏 JS 与 Android 原生、Flutter 层的通信
 * 包括 WebView 桥接安装、游戏事件处理、Flutter 方法通道调用等功能
 */
public final class GameBridge {

    /**
     * 游戏 Activity 引用
     */
    public final TrainingActivity activity;

    /**
     * 游戏 WebView 引用
     */
    public final WebView webView;

    /**
     * 安装状态标志
     * 防止重复安装桥接
     */
    public final AtomicBoolean installed = new AtomicBoolean(false);

    /**
     * Flutter 方法通道
     * 用于与 Flutter 层通信
     */
    public MethodChannel channel;

    /**
     * 方法调用处理器
     * 处理来自 Flutter 的调用
     */
    public final GameBridgeMethodHandler methodHandler;

    /**
     * 构造游戏桥接对象
     *
     * @param activity 游戏 Activity
     * @param webView  游戏 WebView
     */
    public GameBridge(TrainingActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;

        // 获取 Flutter 消息传递器
        FlutterEngine engine = App.flutterEngine;
        // Each step of the engine, executor and messenger lookup can yield null. The channel is
        // created only when the whole chain is present, so a missing Flutter engine leaves channel
        // null for the life of this bridge.
        if (engine != null) {
            DartExecutor dartExec = engine.getDartExecutor();
            if (dartExec != null) {
                BinaryMessenger messenger = dartExec.getBinaryMessenger();
                if (messenger != null) {
                    channel = new MethodChannel(messenger, "com.motu.english/channel");
                }
            }
        }

        // 注册方法调用处理器
        methodHandler = new GameBridgeMethodHandler(this);
        // The handler goes into the static list in HandlerRegistry, so that list keeps a reference
        // to it, and through it to this bridge, unless something removes it.
        HandlerRegistry.register(methodHandler);

        // 注册生命周期回调
        activity.registerActivityLifecycleCallbacks(new LifecycleCleaner(this));
    }

    /** 游戏失败时的日志记录 @param data 失败游戏参数 JSON */
    public static void logFailure(JSONObject data) {
        // optString and optInt return their defaults instead of throwing, so an empty object logs
        // reason "unknown" and score 0.
        String reason = data.optString("reason", "unknown");
        int score = data.optInt("score", 0);
        System.out.println("[GameBridge] 游戏失败 - 原因: " + reason + ", 得分: " + score);
    }

    /** 游戏开始时的事件处理 @param data 游戏开始参数 JSON */
    public final void onGameStart(JSONObject data) {
        // Missing keys print as "--". The animation defaults to "", which means no animation is
        // started below.
        String level = data.optString("level", "--");
        String userId = data.optString("userId", "--");
        String config = data.optString("animation", "");
        String msg = "[GameBridge] 游戏开始 - 关卡: " + level + ", 用户: " + userId + ", 动画: " + config;
        System.out.println(msg);
        // optString with a non-null default never returns null, so this check always passes.
        Intrinsics.checkNotNull(config);
        boolean hasAnimation = config.length() > 0;
        // Only a non-empty animation value is stored in activity.extraText and passed to a
        // DispatchTask2 of kind 17 on a new background thread.
        if (hasAnimation) {
            TrainingActivity act = activity;
            act.extraText = config;
            new Thread(new DispatchTask2(17, config, act)).start();
        }
    }

    /**
     * 游戏成功时的事件处理
     *
     * @param data      成功参数 JSON
     * @param rawParams 转发给 Flutter 的原始参数
     */
    public final void onGameSuccess(JSONObject data, String rawParams) {
        // Example: {"score":80,"timeSpent":1500} logs "得分: 80, 用时: 1500ms". Flutter receives
        // rawParams unchanged, not the parsed object.
        String msg = "[GameBridge] 游戏成功 - 得分: " + data.optInt("score", 0)
                + ", 用时: " + data.optInt("timeSpent", 0) + "ms";
        System.out.println(msg);
        MethodChannel ch = channel;
        if (ch != null) {
            ch.invokeMethod("gameSuccess", rawParams);
        }
    }

    /**
     * 游戏解锁物品时的事件处理
     *
     * @param data     解锁参数 JSON
     * @param callback JS 回调函数名
     */
    public final void onItemUnlock(JSONObject data, String callback) {
        String itemId = data.optString("itemId", "");
        String itemType = data.optString("itemType", "");
        String msg = "[GameBridge] 游戏解锁 - 物品: " + itemId + ", 类型: " + itemType;
        System.out.println(msg);
        // The JS evaluation is queued with runOnUiThread because WebView calls must be made on the
        // UI thread, and this method can be reached from elsewhere.
        JsEvaluateRunnable task = new JsEvaluateRunnable(this, callback, 2);
        activity.runOnUiThread(task);
    }

    public final void reportProgress(JSONObject data) {
        // Only the raw_param string is forwarded. A missing or empty value returns before anything
        // is logged or sent.
        String raw = data.optString("raw_param", "");
        Intrinsics.checkNotNull(raw);
        boolean isEmpty = raw.length() == 0;
        if (isEmpty) return;
        String msg = "[GameBridge] 进度上报 - 数据: " + raw;
        System.out.println(msg);
        HashMap args = new HashMap();
        args.put("data", raw);
        MethodChannel ch = channel;
        // With no channel the progress is dropped. Otherwise Flutter receives a map of the form
        // {"data": raw}.
        if (ch == null) return;
        ch.invokeMethod("reportGameProgress", args);
    }

    /**
     * 开始录音时的事件处理
     *
     * @param data 录音参数 JSON
     */
    public final void startRecording(JSONObject data) {
        String word = data.optString("raw_param", "");
        String msg = "[GameBridge] 开始录音 - word:" + word;
        System.out.println(msg);
        // ready is set before the channel check, so it becomes true even when Flutter is absent.
        // TrainingTask action 0 reads this flag and skips closing the page while it is true.
        activity.ready = true;
        Pair[] pairs = new Pair[1];
        pairs[0] = new Pair("raw_param", word);
        // The one-element Pair array and the map sized by mapCapacity(1) produce the map
        // {"raw_param": word}.
        LinkedHashMap map = new LinkedHashMap<>(MapsKt.mapCapacity(1));
        MapsKt.putAll(map, pairs);
        MethodChannel ch = channel;
        if (ch == null) return;
        // RecordResultHandler gets Flutter's reply to startRecord. stopRecord below is sent
        // without a result callback.
        RecordResultHandler cb = new RecordResultHandler(this);
        ch.invokeMethod("startRecord", map, cb);
    }

    /**
     * 停止录音时的事件处理
     *
     * @param data 停止录音参数 JSON
     */
    public final void stopRecording(JSONObject data) {
        String word = data.optString("raw_param", "");
        String msg = "[GameBridge] 停止录音 - word：" + word;
        System.out.println(msg);
        // Clearing ready lets a later TrainingTask action 0 close the page again.
        activity.ready = false;
        HashMap args = new HashMap();
        args.put("raw_param", word);
        MethodChannel ch = channel;
        if (ch == null) return;
        ch.invokeMethod("stopRecord", args);
    }

    /**
     * 向 JS 发送回调
     *
     * @param callbackName JS 回调函数名称
     * @param data         回调数据
     */
    public final void invokeJsCallback(String callbackName, String data) {
        // Both values go through toJsString, so a name such as a"b becomes the literal "a\"b" and
        // stays inside its string in the generated script.
        String name = toJsString(callbackName);
        String value = toJsString(data);
        // trimIndent removes the blank first and last lines and the shared indentation. The typeof
        // guards make the call do nothing when no function is registered under that name.
        String code = StringsKt.trimIndent(
                "\n            if (typeof window.__gameHelperCallbacks !== 'undefined' && \n" +
                        "                typeof window.__gameHelperCallbacks[" + name + "] === 'function') {\n" +
                        "                window.__gameHelperCallbacks[" + name + "](" + value + ");\n" +
                        "            }\n        "
        );
        // This calls the WebView directly, so callers must already be on the UI thread. The null
        // callback discards the script's result.
        webView.evaluateJavascript(code, null);
    }

    /**
     * 将文本转换为 JS 字符串字面量
     *
     * @param value 原始文本
     * @return 带引号并已转义的 JS 字符串
     */
    private static String toJsString(String value) {
        // JSONObject.quote adds double quotes and escapes quotes, backslashes and control
        // characters, turning hi into "hi". U+2028 and U+2029 are legal in JSON strings but end a
        // line in older JavaScript parsers, so they are written as escapes.
        return JSONObject.quote(value)
                .replace(String.valueOf((char) 0x2028), "\\u2028")
                .replace(String.valueOf((char) 0x2029), "\\u2029");
    }

    /**
     * 由 JS 调用安装桥接
     * 接收 JS 传来的游戏参数并完成初始化
     *
     * @param escapedParamsJSON 转义后的参数 JSON 字符串
     */
    @android.webkit.JavascriptInterface
    public final void installBridge(@NotNull String escapedParamsJSON) {
        TrainingActivity act = activity;
        Intrinsics.checkNotNullParameter(escapedParamsJSON, "escapedParamsJSON");
        // getAndSet lets only the first call proceed, even across threads. The flag is set before
        // parsing, so a later call is ignored even if this one fails.
        if (installed.getAndSet(true)) return;
        try {
            // 解析 JSON 参数
            JSONObject params;
            try {
                params = new JSONObject(escapedParamsJSON);
            } catch (Exception e) {
                // Unparseable input is replaced by {"error": "解析游戏参数失败"}, so the page and the
                // stored preferences still receive an object.
                params = new JSONObject().put("error", "解析游戏参数失败");
                Intrinsics.checkNotNull(params);
            }
            // 保存参数
            SharedPreferences prefs = act.getSharedPreferences("game_params", Context.MODE_PRIVATE);
            // apply writes in the background. getGameParams reads the same file and key.
            prefs.edit().putString("current_game_params", params.toString()).apply();
            // 通知网页
            String code = StringsKt.trimIndent(
                    "\n            if (typeof window !== 'undefined' && typeof window.dispatchEvent === 'function') {\n" +
                            "                window.dispatchEvent(new CustomEvent('gameParamsReady', { detail: " + params + " }));\n" +
                            "            }\n        "
            );
            // Both runnables are posted from the JS thread in this order, so the page event is
            // dispatched before DispatchTask2 kind 15 gets the bridge and params.
            activity.runOnUiThread(() -> webView.evaluateJavascript(code, null));
            activity.runOnUiThread(new DispatchTask2(15, this, params));
        } catch (Exception e) {
            // Any exception thrown after the flag is set only gets logged here, and installed
            // stays true.
            String msg = "[GameBridge] 桥接安装失败: " + e.getMessage();
            System.out.println(msg);
        }
    }

    /**
     * 开始游戏
     *
     * @param paramsJSON 游戏参数 JSON 字符串
     */
    @android.webkit.JavascriptInterface
    public final void gameStart(@org.jetbrains.annotations.Nullable String paramsJSON) {
        // Like the entry points below, this only passes the method name and the possibly null raw
        // string to postToUi; nothing is parsed on the JS thread.
        postToUi("gameStart", paramsJSON);
    }

    /**
     * 游戏失败
     *
     * @param paramsJSON 游戏参数 JSON 字符串
     */
    @android.webkit.JavascriptInterface
    public final void gameFailed(@org.jetbrains.annotations.Nullable String paramsJSON) {
        postToUi("gameFailed", paramsJSON);
    }

    /**
     * 游戏成功
     *
     * @param paramsJSON 游戏参数 JSON 字符串
     */
    @android.webkit.JavascriptInterface
    public final void gameSuccess(@org.jetbrains.annotations.Nullable String paramsJSON) {
        postToUi("gameSuccess", paramsJSON);
    }

    /**
     * 游戏全部完成
     *
     * @param paramsJSON 游戏参数 JSON 字符串
     */
    @android.webkit.JavascriptInterface
    public final void gameAllSuccess(@org.jetbrains.annotations.Nullable String paramsJSON) {
        postToUi("gameAllSuccess", paramsJSON);
    }

    /**
     * 退出游戏
     *
     * @param paramsJSON 游戏参数 JSON 字符串
     */
    @android.webkit.JavascriptInterface
    public final void gameQuit(@org.jetbrains.annotations.Nullable String paramsJSON) {
        postToUi("gameQuit", paramsJSON);
    }

    /**
     * 上报游戏进度
     *
     * @param paramsJSON 进度参数 JSON 字符串
     */
    @android.webkit.JavascriptInterface
    public final void reportGameProgress(@org.jetbrains.annotations.Nullable String paramsJSON) {
        postToUi("reportGameProgress", paramsJSON);
    }

    /**
     * 获取游戏参数
     *
     * @return 游戏参数 JSON 字符串
     */
    @android.webkit.JavascriptInterface
    @NotNull
    public final String getGameParams() {
        // Runs on the JS thread and returns the stored parameters re-serialised. Example: nothing
        // stored, or a value that no longer parses, gives "{}".
        SharedPreferences prefs = activity.getSharedPreferences("game_params", Context.MODE_PRIVATE);
        String raw = prefs.getString("current_game_params", null);
        JSONObject params = null;
        if (raw != null) {
            try {
                params = new JSONObject(raw);
            } catch (Exception ignored) {}
        }
        if (params != null) {
            String str = params.toString();
            return str != null ? str : "{}";
        }
        return "{}";
    }

    /**
     * 游戏解锁
     *
     * @param paramsJSON 解锁参数 JSON 字符串
     */
    @android.webkit.JavascriptInterface
    public final void gameUnlock(@org.jetbrains.annotations.Nullable String paramsJSON) {
        postToUi("gameUnlock", paramsJSON);
    }

    /**
     * 播放游戏动画视频
     *
     * @param paramsJSON 动画参数 JSON 字符串
     */
    @android.webkit.JavascriptInterface
    public final void gamePlayAnimationVideo(@org.jetbrains.annotations.Nullable String paramsJSON) {
        postToUi("gamePlayAnimationVideo", paramsJSON);
    }

    /**
     * 播放录音
     *
     * @param paramsJSON 录音参数 JSON 字符串
     */
    @android.webkit.JavascriptInterface
    public final void playRecord(@org.jetbrains.annotations.Nullable String paramsJSON) {
        postToUi("playRecord", paramsJSON);
    }

    /**
     * 开始录音
     *
     * @param paramsJSON 录音参数 JSON 字符串
     */
    @android.webkit.JavascriptInterface
    public final void startRecord(@org.jetbrains.annotations.Nullable String paramsJSON) {
        postToUi("startRecord", paramsJSON);
    }

    /**
     * 停止录音
     *
     * @param paramsJSON 录音参数 JSON 字符串
     */
    @android.webkit.JavascriptInterface
    public final void stopRecord(@org.jetbrains.annotations.Nullable String paramsJSON) {
        postToUi("stopRecord", paramsJSON);
    }

    /**
     * 停止播放
     *
     * @param paramsJSON 播放参数 JSON 字符串
     */
    @android.webkit.JavascriptInterface
    public final void stopPlay(@org.jetbrains.annotations.Nullable String paramsJSON) {
        postToUi("stopPlay", paramsJSON);
    }

    /**
     * 请求登录
     *
     * @param paramsJSON 登录参数 JSON 字符串
     */
    @android.webkit.JavascriptInterface
    public final void requireLogin(@org.jetbrains.annotations.Nullable String paramsJSON) {
        postToUi("requireLogin", paramsJSON);
    }

    /**
     * 返回首页
     *
     * @param paramsJSON 返回参数 JSON 字符串
     */
    @android.webkit.JavascriptInterface
    public final void backHome(@org.jetbrains.annotations.Nullable String paramsJSON) {
        postToUi("backHome", paramsJSON);
    }

    /**
     * 在 UI 线程中发布待调用的 JS 方法
     *
     * @param methodName 方法名
     * @param paramsJSON 参数 JSON 字符串（可能为 null）
     */
    public final void postToUi(String methodName, String paramsJSON) {
        // The call comes from a non-UI thread, so runOnUiThread posts the DispatchTask, and calls
        // run in the order the page made them.
        activity.runOnUiThread(new DispatchTask(methodName, paramsJSON, this));
    }
}
