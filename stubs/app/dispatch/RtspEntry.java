// Stand-in for media3-exoplayer-rtsp's RtspResponse: status, headers and body.
package app.dispatch;

public final class RtspEntry {
    public final int number;
    public final Object headers;
    public final Object data;

    public RtspEntry(int status, RtspHeaders headers, String body) {
        this.number = status;
        this.headers = headers;
        this.data = body;
    }
}
