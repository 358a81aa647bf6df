// Stand-in for media3-exoplayer-rtsp's RtspMediaSource.RtspUdpUnsupportedTransportException.
package app.dispatch;

public final class UnsupportedTransportException extends RtspException {
    public UnsupportedTransportException(String message) {
        super(message);
    }
}
