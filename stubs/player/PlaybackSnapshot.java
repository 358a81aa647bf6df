// Stand-in for media3's package-private PlaybackInfo: timeline, playing period and positions.
package player;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource;

public final class PlaybackSnapshot {
    public final Timeline timeline;
    public final MediaSource.MediaPeriodId periodId;
    public final long requestedPositionUs;
    public final long positionUs;

    public PlaybackSnapshot(Timeline timeline, MediaSource.MediaPeriodId periodId, long requestedPositionUs, long positionUs) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.requestedPositionUs = requestedPositionUs;
        this.positionUs = positionUs;
    }
}
