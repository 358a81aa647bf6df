// Stand-in for media3 ExoPlayerImpl's private playback-info state: pending acknowledgements and discontinuity,
// masking position, the published PlaybackSnapshot and the media source holders.
package player;

import androidx.media3.common.Timeline;

import java.util.ArrayList;
import java.util.List;

public final class PlayerState {
    public int pendingOperationAcks;
    public int pendingDiscontinuityReason;
    public boolean pendingDiscontinuity;
    public int maskingWindowIndex;
    public long maskingWindowPositionMs;
    public PlaybackSnapshot playbackInfo;
    public final List<Object> mediaSourceHolders = new ArrayList<>();
    public final Timeline.Period period = new Timeline.Period();
    // What the last update reported: a position discontinuity, its reason and position.
    public boolean positionDiscontinuity;
    public int discontinuityReason;
    public long discontinuityPositionUs;

    public PlayerState(PlaybackSnapshot playbackInfo) {
        this.playbackInfo = playbackInfo;
    }

    /** Publishes the new snapshot with its discontinuity; the other arguments tell listeners what changed. */
    public void updatePlaybackInfo(PlaybackSnapshot playbackInfo, int timelineChangeReason, boolean positionDiscontinuity,
            int discontinuityReason, long discontinuityPositionUs, int oldMaskingMediaItemIndex, boolean repeatCurrentMediaItem) {
        // Only stores the snapshot and discontinuity, unlike ExoPlayerImpl: it sends no listener
        // events and ignores the timeline reason, old index and repeat flag.
        this.playbackInfo = playbackInfo;
        this.positionDiscontinuity = positionDiscontinuity;
        this.discontinuityReason = discontinuityReason;
        this.discontinuityPositionUs = discontinuityPositionUs;
    }
}
