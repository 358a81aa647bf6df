// Stand-in for a pooled connection (library internals): its entry and the callback run when it changes.
package pool;

public final class PooledConnection {
    public ConnectionEntry entry;
    public final Runnable changeCallback;

    public PooledConnection(Runnable changeCallback) {
        this.changeCallback = changeCallback;
    }
}
