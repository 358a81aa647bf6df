// Stand-in for media3 DefaultAnalyticsCollector.MediaPeriodQueueTracker: the queue of media periods and which one plays.
package tracking;

import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource;

import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.Map;

public final class PeriodQueueTracker {
    public Object periods = ImmutableList.of();
    // The playing period (head of the queue), the player's current period and a reusable Timeline.Period.
    public Object firstPeriod;
    public Object resolvedPeriod;
    public Object playbackPeriod = new Timeline.Period();
    // The reading period.
    public MediaSource.MediaPeriodId currentPeriod;
    // The timeline each known period was last found in.
    public final Map<MediaSource.MediaPeriodId, Timeline> timelines = new HashMap<>();

    public Object getPlayingPeriodId() {
        return firstPeriod;
    }

    /** The queue entry (else the playing period) whose period is the player's current one; null if none is. */
    public static MediaSource.MediaPeriodId resolve(Player player, ImmutableList<MediaSource.MediaPeriodId> queue,
            MediaSource.MediaPeriodId playing, Timeline.Period period) {
        Timeline timeline = player.getCurrentTimeline();
        if (timeline.isEmpty()) {
            return null;
        }
        Object currentUid = timeline.getPeriod(player.getCurrentPeriodIndex(), period, true).uid;
        for (MediaSource.MediaPeriodId id : queue) {
            // Matches on uid alone; media3 also compares ad group and ad indices.
            if (id.periodUid.equals(currentUid)) {
                return id;
            }
        }
        return playing != null && playing.periodUid.equals(currentUid) ? playing : null;
    }

    /** Records the timeline for every tracked period that it contains. */
    @SuppressWarnings("unchecked")
    public void refresh(Timeline timeline) {
        timelines.clear();
        // Media3 also adds the playing, reading and current periods, and keeps a period's earlier
        // timeline when this one lacks it.
        for (MediaSource.MediaPeriodId id : (ImmutableList<MediaSource.MediaPeriodId>) periods) {
            if (timeline.getIndexOfPeriod(id.periodUid) != C.INDEX_UNSET) {
                timelines.put(id, timeline);
            }
        }
    }
}
