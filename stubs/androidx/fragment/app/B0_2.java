// Stand-in for fragment's SpecialEffectsController.Operation (R8-renamed): c is its fragment.
package androidx.fragment.app;

public final class B0_2 {
    public final G_2 c;

    public B0_2(G_2 c) {
        this.c = c;
    }
}
