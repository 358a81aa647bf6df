// Stand-in for a media3 renderer that owns an event dispatcher (library internals).
package renderer;

public final class SessionHolder {
    public final EventDispatcher eventDispatcher;

    public SessionHolder(EventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }
}
