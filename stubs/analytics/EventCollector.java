// Stand-in for media3 DefaultAnalyticsCollector's internals: the player, its period queue tracker and the events sent.
package analytics;

import android.os.SystemClock;

import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.MediaSource;

import java.util.HashMap;
import java.util.Map;

import tracking.PeriodQueueTracker;

public final class EventCollector {
    public Player player;
    public final PeriodQueueTracker queueTracker = new PeriodQueueTracker();
    // The last event sent under each event flag.
    public final Map<Integer, Object> events = new HashMap<>();

    public EventCollector(Player player) {
        this.player = player;
    }

    public void sendEvent(Object eventTime, int eventFlag, Object event) {
        // eventTime is ignored and no listener is called; the library records the time and
        // forwards the event to its listeners.
        events.put(eventFlag, event);
    }

    /** The event time of the given period, read from the player now. */
    public AnalyticsListener.EventTime eventTimeFor(MediaSource.MediaPeriodId periodId) {
        Timeline timeline = player.getCurrentTimeline();
        int windowIndex = player.getCurrentMediaItemIndex();
        return new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), timeline, windowIndex, periodId,
                player.getContentPosition(), timeline, windowIndex, (MediaSource.MediaPeriodId) queueTracker.resolvedPeriod,
                player.getCurrentPosition(), player.getTotalBufferedDuration());
    }

    public AnalyticsListener.EventTime currentEventTime() {
        return eventTimeFor((MediaSource.MediaPeriodId) queueTracker.resolvedPeriod);
    }
}
