// Stand-in for a library's state observer (origin unknown), reached through StateHolder.observer.
package state;

import java.io.Serializable;

public interface StateObserver {
    void onStateUpdated(int code, Serializable value);
}
