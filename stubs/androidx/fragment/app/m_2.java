// Stand-in for fragment's transition effect (R8-renamed): o tells whether the transaction is a pop.
package androidx.fragment.app;

public final class m_2 {
    public final boolean o;

    public m_2(boolean o) {
        this.o = o;
    }
}
