// Stand-in for media3 ExoPlayerImpl's video size listener event: tells each player listener the new size.
package player;

import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.ListenerSet;

public final class VideoSizeEvent implements ListenerSet.Event<Player.Listener> {
    public final VideoSize videoSize;

    public VideoSizeEvent(VideoSize videoSize) {
        this.videoSize = videoSize;
    }

    @Override
    public void invoke(Player.Listener listener) {
        listener.onVideoSizeChanged(videoSize);
    }
}
