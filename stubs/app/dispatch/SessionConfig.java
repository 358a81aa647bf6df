// Stand-in for media3-exoplayer-rtsp's RtspMediaTrack: the payload format of one RTP track.
package app.dispatch;

public final class SessionConfig {
    public final Object format;

    public SessionConfig(Object format) {
        this.format = format;
    }
}
