// Stand-in for fragment's SpecialEffectsController.Operation: it completes once its last running effect is done.
package androidx.fragment.app;

import java.util.HashSet;
import java.util.Set;

public final class EffectOperation {
    public final Set<Object> effects = new HashSet<>();
    public boolean completed;

    /** completeEffect: drops the effect; the operation is complete when none is left. */
    public void c(Object effect) {
        if (effects.remove(effect) && effects.isEmpty()) {
            // Only sets the flag; the library's completion also runs its listeners.
            completed = true;
        }
    }
}
