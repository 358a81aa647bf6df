// Stand-in for the RtspClient seen from RtspMediaPeriod: its message channel, where interleaved receivers register.
package app.dispatch;

public final class RtspClientState {
    public final SessionRegistry sessions;

    public RtspClientState(SessionRegistry sessions) {
        this.sessions = sessions;
    }
}
