// Stand-in for transport-backend-cct's CctTransportBackend.HttpResponse (package-private in the library).
package D0;

import java.net.URL;

public class C_2 {
    public final int code;
    public final URL redirectUrl;
    public final long nextRequestMillis;

    public C_2(int code, URL redirectUrl, long nextRequestMillis) {
        this.code = code;
        this.redirectUrl = redirectUrl;
        this.nextRequestMillis = nextRequestMillis;
    }
}
