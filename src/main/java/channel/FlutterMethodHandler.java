/*
 * Routes method calls from Flutter to native work. Three calls are forwarded as KeyValue events
 * into the shared App.commandLiveData. One starts TrainingActivity with an Intent built from the
 * call's arguments, and one opens RestReminderActivity. onMethodCall returns true once it has
 * answered the Result, and returns false without touching the Result for a null or unknown method
 * name. The launch path reads and writes lastEventTime on the held MainActivity to drop repeated
 * launches, and App.instance must be set before any forwarding call arrives.
 */
package channel;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.game.bridge.MethodCallHandler;

import com.prirara.english.magic_english.App;
import com.prirara.english.magic_english.MainActivity;
import com.prirara.english.magic_english.RestReminderActivity;
import com.prirara.english.magic_english.game.TrainingActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the activity that serves as the context for started intents and as the store of the
 * launch-throttle timestamp.
 */
public final class FlutterMethodHandler implements MethodCallHandler {
    public final MainActivity activity;

    public FlutterMethodHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(methodCall, "call");
        Intrinsics.checkNotNullParameter(result, "result");
        // A call with no method name is reported as unhandled rather than answered.
        String method = methodCall.method;
        if (method == null) {
            return false;
        }
        switch (method.hashCode()) {
            case -206898215:
                if (!method.equals("onLoginSuccess")) {
                    return false;
                }
                Object loginArguments = methodCall.arguments;
                // Non-map arguments, including null, become null args, and the call is still
                // forwarded and succeeds; loadTrainingGame and launchTraining reject the same
                // input instead.
                Map<?, ?> loginArgs = loginArguments instanceof Map ? (Map) loginArguments : null;
                // App.instance is a Kotlin late-initialised property: if it is unset, the
                // intrinsic throws UninitializedPropertyAccessException, so the following throw
                // null is never reached.
                App app = App.instance;
                if (app == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("instance");
                    throw null;
                }
                MutableLiveData<KeyValue> loginEvents = app.commandLiveData;
                String loginMethod = methodCall.method;
                Intrinsics.checkNotNullExpressionValue(loginMethod, "method");
                // LiveData.setValue must run on the main thread, so this handler has to be invoked
                // there; observers tell the forwarded calls apart by the method name stored as the
                // key.
                loginEvents.setValue(new KeyValue(loginMethod, loginArgs));
                // Login answers with null, while the load and progress calls answer with TRUE.
                result.success(null);
                return true;
            case 714980338:
                if (!method.equals("loadTrainingGame")) {
                    return false;
                }
                Object loadArguments = methodCall.arguments;
                Map loadArgs = loadArguments instanceof Map ? (Map) loadArguments : null;
                // Missing or non-map arguments are answered with an error but still count as
                // handled, so true is returned.
                if (loadArgs == null) {
                    result.error("INVALID_ARGS", "参数无效", null);
                    return true;
                }
                App loadApp = App.instance;
                if (loadApp == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("instance");
                    throw null;
                }
                MutableLiveData<KeyValue> loadEvents = loadApp.commandLiveData;
                String loadMethod = methodCall.method;
                Intrinsics.checkNotNullExpressionValue(loadMethod, "method");
                loadEvents.setValue(new KeyValue(loadMethod, loadArgs));
                result.success(Boolean.TRUE);
                return true;
            case 734670253:
                if (!method.equals("launchTraining")) {
                    return false;
                }
                Object launchArguments = methodCall.arguments;
                Map launchArgs = launchArguments instanceof Map ? (Map) launchArguments : null;
                if (launchArgs == null) {
                    result.error("INVALID_ARGS", "参数无效", null);
                    return true;
                }
                Log.e("MainActivity", "launchTraining:");
                MainActivity mainActivity = this.activity;
                mainActivity.getClass();
                long now = System.currentTimeMillis();
                // The throttle works like this: if delayMillis were 1000 and the last accepted
                // launch was at 10000 ms, a call at 10400 gives elapsed 400 and is dropped.
                // lastEventTime then stays at 10000, so the window is measured from the last
                // accepted launch and not from the last attempt.
                long elapsed = now - mainActivity.lastEventTime;
                // Ignore launches that follow the previous one too closely
                if (elapsed < mainActivity.delayMillis) {
                    Log.w("MainActivity", "Preventing duplicate launch of TrainingActivity. Time diff: " + elapsed + "ms");
                } else {
                    // The timestamp is recorded before the Intent is built, so it is updated even
                    // if building or starting the activity fails afterwards.
                    mainActivity.lastEventTime = now;
                    Object userInfoValue = launchArgs.get("userInfo");
                    Map userInfo = userInfoValue instanceof Map ? (Map) userInfoValue : null;
                    Intent intent = new Intent(mainActivity, TrainingActivity.class);
                    Object gameId = launchArgs.get("gameId");
                    // Object-typed extras are taken only when the value has the expected runtime
                    // type; a missing or wrong-typed value is stored as a null extra rather than
                    // failing the call.
                    intent.putExtra("gameId", gameId instanceof Integer ? (Integer) gameId : null);
                    Object gameUrl = launchArgs.get("gameUrl");
                    intent.putExtra("gameUrl", gameUrl instanceof String ? (String) gameUrl : null);
                    Object gameCacheDir = launchArgs.get("gameCacheDir");
                    intent.putExtra("gameCacheDir", gameCacheDir instanceof String ? (String) gameCacheDir : null);
                    Object gameType = launchArgs.get("gameType");
                    intent.putExtra("gameType", gameType instanceof String ? (String) gameType : null);
                    Object deferLoadValue = launchArgs.get("deferLoad");
                    Boolean deferLoad = deferLoadValue instanceof Boolean ? (Boolean) deferLoadValue : null;
                    // Primitive extras fall back to defaults when absent or wrong-typed: deferLoad
                    // false, downloadProgressRatio 0.5, the level mode, step and remainingTime 0,
                    // and enableRecord true.
                    intent.putExtra("deferLoad", deferLoad != null ? deferLoad.booleanValue() : false);
                    Object ratioValue = launchArgs.get("downloadProgressRatio");
                    // Any Number is accepted here, so an integer 1 becomes 1.0. The Integer-only
                    // checks below do not match a Long, so a Long value falls back to 0.
                    Number ratio = ratioValue instanceof Number ? (Number) ratioValue : null;
                    intent.putExtra("downloadProgressRatio", ratio != null ? ratio.doubleValue() : 0.5d);
                    Object levelModeValue = launchArgs.get("gameLevelMode");
                    Integer levelMode = levelModeValue instanceof Integer ? (Integer) levelModeValue : null;
                    intent.putExtra("gameLevelMode", levelMode != null ? levelMode.intValue() : 0);
                    Object levelModeStepValue = launchArgs.get("gameLevelModeStep");
                    Integer levelModeStep = levelModeStepValue instanceof Integer ? (Integer) levelModeStepValue : null;
                    intent.putExtra("gameLevelModeStep", levelModeStep != null ? levelModeStep.intValue() : 0);
                    Object remainingTimeValue = launchArgs.get("remainingTime");
                    Integer remainingTime = remainingTimeValue instanceof Integer ? (Integer) remainingTimeValue : null;
                    intent.putExtra("remainingTime", remainingTime != null ? remainingTime.intValue() : 0);
                    Object enableRecordValue = launchArgs.get("enableRecord");
                    Boolean enableRecord = enableRecordValue instanceof Boolean ? (Boolean) enableRecordValue : null;
                    intent.putExtra("enableRecord", enableRecord != null ? enableRecord.booleanValue() : true);
                    Object injectScript = launchArgs.get("injectScript");
                    intent.putExtra("injectScript", injectScript instanceof String ? (String) injectScript : null);
                    Object signSecretKey = launchArgs.get("signSecretKey");
                    intent.putExtra("signSecretKey", signSecretKey instanceof String ? (String) signSecretKey : null);
                    if (userInfo != null) {
                        // The userInfo map is sent as a JSON string; when it is absent or not a
                        // map, no userInfo extra is added at all.
                        intent.putExtra("userInfo", new JSONObject(userInfo).toString());
                    }
                    Log.d("MainActivity", "Launching TrainingActivity with gameCacheDir: " + launchArgs.get("gameCacheDir"));
                    mainActivity.startActivity(intent);
                }
                // TRUE is returned even when a launch was dropped by the throttle, so the caller
                // cannot tell the two cases apart.
                result.success(Boolean.TRUE);
                return true;
            case 1079710136:
                if (!method.equals("updateTrainingDownloadProgress")) {
                    return false;
                }
                Object progressArguments = methodCall.arguments;
                // Handled like onLoginSuccess: non-map arguments are forwarded as null instead of
                // being rejected.
                Map<?, ?> progressArgs = progressArguments instanceof Map ? (Map) progressArguments : null;
                App progressApp = App.instance;
                if (progressApp == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("instance");
                    throw null;
                }
                MutableLiveData<KeyValue> progressEvents = progressApp.commandLiveData;
                String progressMethod = methodCall.method;
                Intrinsics.checkNotNullExpressionValue(progressMethod, "method");
                progressEvents.setValue(new KeyValue(progressMethod, progressArgs));
                result.success(Boolean.TRUE);
                return true;
            case 488284971:
                if (!method.equals("showRestReminderDialog")) {
                    return false;
                }
                Intent reminderIntent = new Intent(this.activity, RestReminderActivity.class);
                // FLAG_ACTIVITY_NEW_TASK starts the reminder in a new task.
                reminderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.startActivity(reminderIntent);
                result.success(null);
                return true;
            default:
                return false;
        }
    }
}
