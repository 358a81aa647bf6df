// Stand-in for fragment's animator-end listener of DefaultSpecialEffectsController (R8-renamed): c is its animation info.
package androidx.fragment.app;

public final class d_2 {
    public final EffectInfo c;

    public d_2(EffectInfo c) {
        this.c = c;
    }
}
