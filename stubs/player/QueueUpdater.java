// Stand-in for media3 DefaultAnalyticsCollector's queue-update task: the collector whose tracker it updates.
package player;

import analytics.EventCollector;

public final class QueueUpdater {
    public final EventCollector collector;

    public QueueUpdater(EventCollector collector) {
        this.collector = collector;
    }
}
