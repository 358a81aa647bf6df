// Stand-in for the record Flutter plugin's recording thread state: config, capture and encoder, pause and run flags, listener.
package recorder;

import java.io.OutputStream;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import capture.AudioCapture;
import capture.RecordState;
import encoder.AudioEncoder;
import encoder.EncoderFactory;
import streams.StateStreamHandler;

public final class RecorderTask {
    /** Sends states to the state stream and keeps the error that ended recording. */
    public static final class Listener {
        public final StateStreamHandler stateSink;
        public Exception error;

        public Listener(StateStreamHandler stateSink) {
            this.stateSink = stateSink;
        }

        public void onError(Exception error) {
            this.error = error;
        }
    }

    public final Object config;
    public final Listener listener;
    public final OutputStream output;
    public AudioCapture capture;
    public AudioEncoder encoder;
    public final AtomicBoolean paused = new AtomicBoolean();
    public final AtomicBoolean running = new AtomicBoolean();
    public final Semaphore resumeSignal = new Semaphore(0);

    public RecorderTask(Object config, Listener listener, OutputStream output) {
        this.config = config;
        this.listener = listener;
        this.output = output;
    }

    public EncoderFactory createEncoderFactory() {
        return new EncoderFactory();
    }

    public void notifyStarted() {
        running.set(true);
        listener.stateSink.emit(RecordState.RECORD);
    }

    public boolean isRunning() {
        return running.get();
    }

    /** Ends the loop, waking it if it waits paused. */
    public void stop() {
        running.set(false);
        resumeSignal.release();
    }

    public void release() {
        if (capture != null) {
            capture.audioRecord.release();
            capture = null;
        }
        encoder = null;
        running.set(false);
        listener.stateSink.emit(RecordState.STOP);
    }
}
