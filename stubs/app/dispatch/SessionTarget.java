// Stand-in for media3-exoplayer-rtsp's RtspMediaPeriod.RtpLoadInfo: the negotiated transport and the period that owns it.
package app.dispatch;

public final class SessionTarget {
    public String sessionKey;
    public final SessionCoordinator owner;

    public SessionTarget(SessionCoordinator owner) {
        this.owner = owner;
    }
}
