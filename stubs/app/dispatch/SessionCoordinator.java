// Stand-in for media3-exoplayer-rtsp's RtspMediaPeriod: the client state and whether RTP runs over the RTSP connection.
package app.dispatch;

public final class SessionCoordinator {
    public final RtspClientState state;
    public boolean ready;

    public SessionCoordinator(RtspClientState state) {
        this.state = state;
    }

    /** Checks whether every track has its transport (maybeSetupTracks); the stand-in has no tracks to set up. */
    public void flush() {
    }
}
