package app.game.bridge;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.prirara.english.magic_english.game.TrainingActivity;

/**
 * 视频播放错误监听器
 * 视频播放出错时重置 UI 状态并通知回调
 */
public final class VideoErrorListener implements MediaPlayer.OnErrorListener {

    /**
     * 视频播放视图
     * 出错后将被隐藏
     */
    public final VideoView videoView;

    /**
     * 训练 Activity 引用
     * 用于隐藏对话框容器
     */
    public final TrainingActivity activity;

    /**
     * 视频播放回调
     * 出错后通知外部
     */
    public final VideoCallback callback;

    /**
     * 构造视频播放错误监听器
     *
     * @param videoView 视频播放视图
     * @param activity  训练 Activity
     * @param callback  视频播放回调
     */
    public VideoErrorListener(VideoView videoView, TrainingActivity activity, VideoCallback callback) {
        this.videoView = videoView;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // This is the same reset as on completion, so the callback fires whether playback ends or
        // fails. A null container is skipped.
        videoView.setVisibility(View.GONE);
        View container = activity.dialogContainer;
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        callback.invoke();
        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // completion listener and the callback runs once.
        return true;
    }
}
