// Stand-in for a library's state source (origin unknown): holds the observer that state updates go to.
package state;

public final class StateHolder {
    public final StateObserver observer;

    public StateHolder(StateObserver observer) {
        this.observer = observer;
    }
}
