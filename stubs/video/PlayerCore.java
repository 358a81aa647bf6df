// Stand-in for media3 ExoPlayerImpl's private state: video size and format, player listeners and the analytics collector.
package video;

import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.ListenerSet;

import analytics.EventCollector;

public final class PlayerCore {
    public VideoSize videoSize;
    public Format videoFormat;
    public final ListenerSet<Player.Listener> listeners;
    public final EventCollector analytics;

    public PlayerCore(ListenerSet<Player.Listener> listeners, EventCollector analytics) {
        this.listeners = listeners;
        this.analytics = analytics;
    }
}
