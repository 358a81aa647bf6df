// Stand-in for fragment's DefaultSpecialEffectsController.AnimationInfo: a is the operation it belongs to.
package androidx.fragment.app;

public final class EffectInfo {
    public final EffectOperation a;

    public EffectInfo(EffectOperation a) {
        this.a = a;
    }
}
