// Stand-in for media3's package-private ListenerSet.ListenerHolder: one listener with its pending flags.
package listeners;

import androidx.media3.common.FlagSet;

/**
 * Lacks media3's invoke, iterationFinished and release methods.
 */
public final class ListenerEntry {
    public final Object listener;
    public final FlagSet.Builder flags = new FlagSet.Builder();
    public boolean pending;
    public boolean released;

    public ListenerEntry(Object listener) {
        this.listener = listener;
    }
}
