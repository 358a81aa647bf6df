// Stand-in for the record Flutter plugin's RecordState: the value sent to Dart for each state.
package capture;

public enum RecordState {
    PAUSE(0),
    RECORD(1),
    STOP(2);

    public final int value;

    RecordState(int value) {
        this.value = value;
    }
}
