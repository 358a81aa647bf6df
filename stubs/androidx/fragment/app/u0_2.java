// Stand-in for fragment's FragmentTransitionImpl as held by FragmentTransition (R8-renamed); no members are used.
package androidx.fragment.app;

public final class u0_2 {
}
