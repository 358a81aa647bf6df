// Stand-in for a Fragment as the transition code sees it (R8-renamed): its package-private enter transition callback.
package androidx.fragment.app;

public final class G_2 {
    public Object enterTransitionCallback;

    public Object getEnterTransitionCallback() {
        return enterTransitionCallback;
    }
}
