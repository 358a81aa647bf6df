/*
 * Writes one fixed percentage into both the loading text and the progress bar taken from
 * ui.getRangeFillPaint, and makes both visible. It touches views, so it must run on the UI thread;
 * LifecycleCallback sends it there through runOnUiThread.
 */
package runnables;

import android.view.View;

import app.game.bridge.TrainingUi;

import com.prirara.english.magic_english.game.CustomLoadingProgressBar;

/**
 * 加载进度任务（kind 3）
 * 在加载页面上显示进度文字和进度条
 */
public final class UiRunnable implements Runnable {
    public final int progress;
    public final int kind;
    public final TrainingUi ui;

    public UiRunnable(int progress, int kind, TrainingUi ui) {
        this.progress = progress;
        this.kind = kind;
        this.ui = ui;
    }

    @Override
    public final void run() {
        ui.loadingProgressText.setText("已完成" + progress + "%");
        ui.loadingProgressText.setVisibility(View.VISIBLE);
        CustomLoadingProgressBar bar = ui.getRangeFillPaint();
        bar.setProgress(progress);
        bar.setVisibility(View.VISIBLE);
    }
}
