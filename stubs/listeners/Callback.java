// Stand-in for the listener a media3 value observer reports to (library internals).
package listeners;

public interface Callback {
    void onValue(int value);
}
