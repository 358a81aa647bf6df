/*
 * Runnable that reloads the game and then answers a pending Flutter call in a second step. Action
 * 0 stops audio, shows loading and reloads the game. For the game, sense and english types with
 * recording enabled, it restarts the touch timer. It then posts a new ResultTask with action 1 one
 * second later on the activity's handler. Any other action clears paused and replies "success" to
 * the stored result.
 */
package app.game.bridge;

import android.os.Handler;

import com.prirara.english.magic_english.game.TrainingActivity;

import kotlin.jvm.internal.Intrinsics;

import timers.DelayedTask;
import io.flutter.plugin.common.MethodChannel;

/**
 * 结果任务
 * 重新加载游戏，并在稍后向 Flutter 返回结果
 */
public final class ResultTask implements Runnable {

    /**
     * 操作类型标识
     * 指定任务要执行的操作类型
     */
    public final int action;

    /**
     * 训练 Activity 引用
     * 用于执行操作和更新界面
     */
    public final TrainingActivity activity;

    /**
     * 方法调用结果回调
     * 用于向 Flutter 返回操作结果
     */
    public final MethodChannel.Result result;

    /**
     * 构造结果任务
     *
     * @param activity 训练 Activity
     * @param result   方法调用结果回调
     * @param action   操作类型标识
     */
    public ResultTask(TrainingActivity activity, MethodChannel.Result result, int action) {
        this.action = action;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        MethodChannel.Result rs = result;
        TrainingActivity act = activity;
        switch (action) {
            case 0:
                TrainingActivity.stopAllAudio();
                TrainingUi ui = act.ui;
                // A null ui means the activity has not created it yet. This throws
                // UninitializedPropertyAccessException naming "ui".
                if (ui == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ui");
                    throw null;
                }
                ui.showLoading();
                act.loadGame(true);
                boolean shouldRecord = act.recordEnabled;
                Handler handler = act.handler;
                if (shouldRecord) {
                    boolean isGameType = Intrinsics.areEqual(act.gameType, "game")
                            || Intrinsics.areEqual(act.gameType, "sense")
                            || Intrinsics.areEqual(act.gameType, "english");
                    if (isGameType) {
                        // The old timer is removed before the new one is posted, so only one
                        // DelayedTask of kind 17 stays queued. Its reference is kept so the next
                        // reload can remove it.
                        DelayedTask oldTask = act.touchTimerTask;
                        if (oldTask != null) {
                            handler.removeCallbacks(oldTask);
                        }
                        act.touchTimerTask = null;
                        DelayedTask newTask = new DelayedTask(act, 17);
                        handler.post(newTask);
                        act.touchTimerTask = newTask;
                    }
                }
                // The same result object goes to the follow-up, so the only reply is sent about
                // 1000 ms after the reload starts.
                Runnable nextTask = new ResultTask(act, rs, 1);
                handler.postDelayed(nextTask, 1000L);
                break;
            default:
                act.paused = false;
                rs.success("success");
                break;
        }
    }
}
