// Stand-in for a connection entry's request (library internals): value is its ConnectionFactory.
package pool;

public final class ConnectionRequest {
    public final Object value;

    public ConnectionRequest(Object value) {
        this.value = value;
    }
}
