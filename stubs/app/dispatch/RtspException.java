// Stand-in for media3-exoplayer-rtsp's RtspMediaSource.RtspPlaybackException.
package app.dispatch;

import java.io.IOException;

public class RtspException extends IOException {
    public RtspException(String message) {
        super(message);
    }

    public RtspException(Throwable cause) {
        super(cause);
    }
}
