// Stand-in for media3-exoplayer-rtsp's RtspClient.MessageListener (client, on*Response) merged with the
// DESCRIBE response (status, headers, session description) and PLAY response (timing, track timings) it receives.
package session;

import com.google.common.collect.ImmutableList;

import app.dispatch.RtspHeaders;
import app.dispatch.SessionTiming;
import channel.MessageHolder;

public final class ResponseHandler {
    public Object client;
    public int status;
    public RtspHeaders headers;
    public Object sessionDescription;
    public SessionTiming timing;
    public ImmutableList<?> trackTimings;
    // The last response handed to this listener, whether playback is paused, and a failed send.
    public Object lastResponse;
    public boolean paused;
    public Exception sendingFailure;

    public ResponseHandler(Object client) {
        this.client = client;
    }

    public ResponseHandler(int status, RtspHeaders headers, Object sessionDescription) {
        this.status = status;
        this.headers = headers;
        this.sessionDescription = sessionDescription;
    }

    public ResponseHandler(SessionTiming timing, ImmutableList<?> trackTimings) {
        this.timing = timing;
        this.trackTimings = trackTimings;
    }

    /**
     * These handlers only record the response or the pause state, while media3's listener acts on
     * each response to move the session on.
     */
    public void onDescribeResponse(ResponseHandler response) {
        lastResponse = response;
    }

    public void onOptionsResponse(MessageHolder response) {
        lastResponse = response;
    }

    public void onPauseResponse() {
        paused = true;
    }

    public void onPlayResponse(ResponseHandler response) {
        lastResponse = response;
        paused = false;
    }

    public void onSetupResponse(MessageHolder response) {
        lastResponse = response;
    }

    public void onSendingFailed(Exception error) {
        sendingFailure = error;
    }
}
