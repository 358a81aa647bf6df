// Stand-in for media3-exoplayer-rtsp's RtspHeaders: header lines by canonical name, in the order added.
package app.dispatch;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;

import channel.MessageHolder;

public final class RtspHeaders {
    private static final String[] NAMES = {"Accept", "Allow", "Authorization", "Bandwidth", "Blocksize", "Cache-Control",
            "Connection", "Content-Base", "Content-Encoding", "Content-Language", "Content-Length", "Content-Location",
            "Content-Type", "CSeq", "Date", "Expires", "Location", "Proxy-Authenticate", "Proxy-Require", "Public",
            "Range", "RTP-Info", "RTCP-Interval", "Scale", "Session", "Speed", "Supported", "Timestamp", "Transport",
            "User-Agent", "Via", "WWW-Authenticate"};

    public final ImmutableListMultimap<String, String> multimap;

    public RtspHeaders(MessageHolder builder) {
        this.multimap = builder.headers.build();
    }

    /** The first value of the header, the name matched case-insensitively; null when absent. */
    public String get(String name) {
        ImmutableList<String> values = multimap.get(canonicalName(name));
        return values.isEmpty() ? null : values.get(0);
    }

    public ImmutableListMultimap<String, String> asMultimap() {
        return multimap;
    }

    public static String canonicalName(String name) {
        for (String known : NAMES) {
            if (known.equalsIgnoreCase(name)) {
                return known;
            }
        }
        return name;
    }
}
