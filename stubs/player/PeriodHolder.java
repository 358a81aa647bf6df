// Stand-in for media3 ExoPlayerImpl.MediaSourceHolderSnapshot: the timeline of one media source.
package player;

import androidx.media3.common.Timeline;

public final class PeriodHolder {
    public Timeline timeline;
}
