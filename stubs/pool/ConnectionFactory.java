// Stand-in for a pooled connection's factory (library internals): whether its connections may be reused by key.
package pool;

public final class ConnectionFactory {
    public final boolean reusable;

    public ConnectionFactory(boolean reusable) {
        this.reusable = reusable;
    }

    public boolean isReusable() {
        return reusable;
    }
}
