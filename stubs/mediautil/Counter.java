// Stand-in for a media3 observer that holds a current value, e.g. the network type (library internals).
package mediautil;

public final class Counter {
    public volatile int value;

    public int currentValue() {
        return value;
    }
}
