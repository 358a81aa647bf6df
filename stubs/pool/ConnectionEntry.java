// Stand-in for a pool entry (library internals): the action that starts it, its request and its lookup key.
package pool;

public final class ConnectionEntry {
    public final Runnable startAction;
    public final ConnectionRequest request;
    public final Object key;

    public ConnectionEntry(Runnable startAction, ConnectionRequest request, Object key) {
        this.startAction = startAction;
        this.request = request;
        this.key = key;
    }

    public Object lookupKey() {
        return key;
    }
}
