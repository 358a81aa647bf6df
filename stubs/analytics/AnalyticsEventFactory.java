// Stand-in for a media3 DefaultAnalyticsCollector listener-event lambda; kind names the event it stood for.
package analytics;

public final class AnalyticsEventFactory {
    public final int kind;

    public AnalyticsEventFactory(int kind) {
        this.kind = kind;
    }
}
