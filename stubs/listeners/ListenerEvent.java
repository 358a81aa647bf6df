// Stand-in for media3's ListenerSet.Event: an event run on one listener.
package listeners;

/**
 * Media3's Event is generic, with invoke(T).
 */
public interface ListenerEvent {
    void dispatch(Object listener);
}
