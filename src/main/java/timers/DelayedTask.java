/*
 * Each run decrements before testing, so a count of 1 closes the page on that same run; the same
 * instance re-posts itself, keeping one chain per start.
 */
package timers;

import com.prirara.english.magic_english.game.TrainingActivity;

/**
 * 触摸空闲计时任务（kind 17）
 * 每秒减少 touchTimeoutSeconds，触摸会把它重置为 120；归零时关闭页面
 */
public final class DelayedTask implements Runnable {
    public final TrainingActivity activity;
    public final int kind;

    public DelayedTask(TrainingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        TrainingActivity act = activity;
        act.touchTimeoutSeconds--;
        // From 120, the 120th run closes the page, 119 seconds after the first run.
        if (act.touchTimeoutSeconds > 0) {
            act.handler.postDelayed(this, 1000L);
        } else {
            act.closePage("timeout");
        }
    }
}
