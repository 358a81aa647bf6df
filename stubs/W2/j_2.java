// Stand-in for transport-runtime's Uploader, whose client health metrics store is private.
package W2;

public class j_2 {
    public final X2.i i;

    public j_2(X2.i i) {
        this.i = i;
    }
}
