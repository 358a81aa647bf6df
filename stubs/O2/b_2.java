// Stand-in for transport-backend-cct's CctTransportBackend.HttpRequest (package-private in the library).
package O2;

import com.google.android.datatransport.cct.internal.BatchedLogRequest;

import java.net.URL;

public class b_2 {
    public final URL a;
    public final BatchedLogRequest b;
    public final String c;

    public b_2(URL a, BatchedLogRequest b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
