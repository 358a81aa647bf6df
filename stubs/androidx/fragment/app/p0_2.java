// Stand-in for fragment's package-private FragmentTransition (R8-renamed): a is its platform transition support.
package androidx.fragment.app;

public final class p0_2 {
    public static final u0_2 a = new u0_2();
}
