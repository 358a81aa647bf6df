// Stand-in for media3-exoplayer-rtsp's RtspRequest: the method id (RtspMessageUtil numbering), target and headers.
package app.dispatch;

import android.net.Uri;

public final class RtspRequest {
    public final int method;
    public final Uri uri;
    public final RtspHeaders headers;

    public RtspRequest(int method, Uri uri, RtspHeaders headers) {
        this.method = method;
        this.uri = uri;
        this.headers = headers;
    }
}
