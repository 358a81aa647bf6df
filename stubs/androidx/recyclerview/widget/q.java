// Stand-in for media3 ExoPlayerImplInternal.PlaybackInfoUpdate (R8-renamed; its outer class is package-private):
// acknowledged operations (c), whether a discontinuity is pending (d) and its reason (e), and the new PlaybackSnapshot (f).
package androidx.recyclerview.widget;

public final class q {
    public int c;
    public boolean d;
    public int e;
    public Object f;

    public q(Object playbackInfo) {
        this.f = playbackInfo;
    }
}
