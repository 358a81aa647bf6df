/*
 * Runnable for the training activity whose action picks one of four jobs. Action 0 closes the page
 * to the background unless recording is active, and action 1 reloads the game. Action 2 finishes
 * the activity if a close is pending, and any other action hides the loading layout. ChannelResult
 * removes its TrainingTask from the activity's handler when a Flutter reply arrives, so a queued
 * task runs only if no reply came first.
 */
package app.game.bridge;

import android.os.Handler;
import android.widget.RelativeLayout;

import com.prirara.english.magic_english.game.TrainingActivity;

import kotlin.jvm.internal.Intrinsics;

import timers.DelayedTask;

/**
 * 训练任务
 * 根据任务类型在训练页面上执行不同操作
 */
public final class TrainingTask implements Runnable {

    /**
     * 任务类型标识
     * 指定任务要执行的操作类型
     */
    public final int action;

    /**
     * 训练 Activity 引用
     * 用于访问和操作训练界面
     */
    public final TrainingActivity activity;

    /**
     * 构造训练任务
     *
     * @param activity 训练 Activity
     * @param action   任务类型标识
     */
    public TrainingTask(TrainingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                TrainingActivity act = activity;
                // ready is set by GameBridge.startRecording and cleared by stopRecording, so the
                // page is not closed while recording.
                if (!act.ready) {
                    act.closePage("background");
                }
                break;
            }
            case 1: {
                TrainingActivity act = activity;
                TrainingUi ui = act.ui;
                if (ui == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ui");
                    throw null;
                }
                ui.showLoading();
                // Same flow as ResultTask action 0, but it calls loadGame(false) and sends no
                // Flutter reply afterwards.
                act.loadGame(false);
                if (act.recordEnabled) {
                    boolean shouldContinue = Intrinsics.areEqual(act.gameType, "game")
                            || Intrinsics.areEqual(act.gameType, "sense")
                            || Intrinsics.areEqual(act.gameType, "english");
                    if (shouldContinue) {
                        // Any previous timer is removed first, so at most one DelayedTask of kind
                        // 17 is queued from here.
                        DelayedTask oldTask = act.touchTimerTask;
                        Handler handler = act.handler;
                        if (oldTask != null) {
                            handler.removeCallbacks(oldTask);
                        }
                        act.touchTimerTask = null;
                        DelayedTask task = new DelayedTask(act, 17);
                        handler.post(task);
                        act.touchTimerTask = task;
                    }
                }
                break;
            }
            case 2: {
                TrainingActivity act = activity;
                // ChannelResult sets closing to false when toNextGame does not return "success",
                // so the activity then stays open. The isFinishing check skips finish when the
                // activity is already finishing.
                if (act.closing && !act.isFinishing()) {
                    act.finish();
                }
                break;
            }
            default: {
                TrainingUi ui = activity.ui;
                if (ui == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ui");
                    throw null;
                }
                RelativeLayout loadingLayout = (RelativeLayout) ui.loadingLayout;
                if (loadingLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingLayout");
                    throw null;
                }
                // 8 is View.GONE. The translation is reset to 0 so the layout sits at its normal
                // position when showLoading makes it visible again.
                loadingLayout.setVisibility(8);
                RelativeLayout loadingLayout2 = (RelativeLayout) ui.loadingLayout;
                if (loadingLayout2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingLayout");
                    throw null;
                }
                loadingLayout2.setTranslationY(0.0f);
                break;
            }
        }
    }
}
