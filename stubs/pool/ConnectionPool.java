// Stand-in for a connection pool (library internals): active and pending connections and reusable ones by key.
package pool;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class ConnectionPool {
    public final Set<PooledConnection> activeConnections = new LinkedHashSet<>();
    public final Set<PooledConnection> pendingConnections = new LinkedHashSet<>();
    public final Map<Object, PooledConnection> connectionsByKey = new HashMap<>();

    /** Tells the connection that it changed. */
    public void dispatchUpdate(PooledConnection connection) {
        connection.changeCallback.run();
    }
}
