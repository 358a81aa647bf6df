package app.game.bridge;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.prirara.english.magic_english.game.TrainingActivity;

/**
 * 视频播放完成监听器
 * 视频播放结束后重置 UI 状态并通知回调
 */
public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    /**
     * 视频播放视图
     * 播放完成后将被隐藏
     */
    public final VideoView videoView;

    /**
     * 训练 Activity 引用
     * 用于隐藏对话框容器
     */
    public final TrainingActivity activity;

    /**
     * 视频播放回调
     * 播放完成后通知外部
     */
    public final VideoCallback callback;

    /**
     * 构造视频播放完成监听器
     *
     * @param videoView 视频播放视图
     * @param activity  训练 Activity
     * @param callback  视频播放回调
     */
    public VideoCompletionListener(VideoView videoView, TrainingActivity activity, VideoCallback callback) {
        this.videoView = videoView;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // The video and the dialog container are hidden before callback.invoke() runs, so the callback
        // sees the reset UI. A null container is skipped.
        videoView.setVisibility(View.GONE);
        View container = activity.dialogContainer;
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        callback.invoke();
    }
}
