/*
 * Handles each KeyValue command by its method name. loadTrainingGame copies typed game settings
 * from the argument map into the training activity and posts TrainingTask kind 1.
 * updateTrainingDownloadProgress hands a percentage to UiRunnable on the UI thread. Other names
 * are ignored, and every call returns Unit.
 */
package observers;

import app.game.bridge.TrainingTask;

import channel.KeyValue;

import com.prirara.english.magic_english.game.TrainingActivity;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import runnables.UiRunnable;

/**
 * 训练页面对 App 命令 LiveData 的观察者（kind 2）
 * loadTrainingGame 开始延迟加载的游戏；updateTrainingDownloadProgress 显示下载进度
 */
public final class LifecycleCallback implements Function1<KeyValue, Unit> {
    public final TrainingActivity activity;
    public final int kind;

    public LifecycleCallback(TrainingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Unit invoke(KeyValue keyValue) {
        TrainingActivity act = activity;
        Map<?, ?> map = keyValue.args;
        switch (keyValue.methodName) {
            case "loadTrainingGame":
                // Only a screen that still waits for its deferred game takes the arguments.
                if (!act.awaitingDeferredGame) {
                    break;
                }
                // Cleared before the map is read, so any later loadTrainingGame stops at the check
                // above.
                act.awaitingDeferredGame = false;
                Object gameUrl = map.get("gameUrl");
                Object gameCacheDir = map.get("gameCacheDir");
                Object gameType = map.get("gameType");
                Object gameId = map.get("gameId");
                Object enableRecord = map.get("enableRecord");
                // Absent or wrongly typed values fall back to null strings, gameId 0 and recording
                // on; a gameId sent as a Long, for example, also becomes 0.
                act.gameCacheDir = gameCacheDir instanceof String ? (String) gameCacheDir : null;
                act.gameType = gameType instanceof String ? (String) gameType : null;
                act.gameId = gameId instanceof Integer ? (Integer) gameId : 0;
                act.recordEnabled = enableRecord instanceof Boolean ? (Boolean) enableRecord : true;
                // Set after gameId, since appendExerciseParam receives the already defaulted id.
                act.gameUrl = gameUrl instanceof String ? TrainingActivity.appendExerciseParam(act.gameId, (String) gameUrl) : null;
                act.handler.post(new TrainingTask(act, 1));
                break;
            case "updateTrainingDownloadProgress":
                // A null map or a non-numeric progress shows nothing; a Double such as 42.7 is cut
                // by intValue to 42.
                Object progress = map != null ? map.get("progress") : null;
                if (progress instanceof Number) {
                    act.runOnUiThread(new UiRunnable(((Number) progress).intValue(), 3, act.ui));
                }
                break;
            default:
                break;
        }
        return Unit.INSTANCE;
    }
}
