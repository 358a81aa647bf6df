// Stand-in for transport-backend-cct's CctTransportBackend internals: its request encoder and read
// timeout are private in the library.
package O2;

import com.google.firebase.encoders.DataEncoder;

public class c_2 {
    public final DataEncoder a;
    public final int g;

    public c_2(DataEncoder a, int g) {
        this.a = a;
        this.g = g;
    }
}
