// Stand-in for media3-exoplayer-rtsp's small RTSP value classes merged into one: the RtspHeaders builder (kind 2),
// an OPTIONS response's supported methods and a SETUP response's session header (kind 7).
package channel;

import androidx.media3.common.util.Util;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;

import java.util.List;

import app.dispatch.RtspHeaders;

public final class MessageHolder {
    public final int kind;
    public final Object value;
    public final ImmutableListMultimap.Builder<String, String> headers = ImmutableListMultimap.builder();

    public MessageHolder(int kind) {
        this(null, kind);
    }

    public MessageHolder(List<Integer> supportedMethods) {
        this(ImmutableList.copyOf(supportedMethods), 4);
    }

    public MessageHolder(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    /** The common headers of a message: CSeq, User-Agent and, when there is a session, Session. */
    public MessageHolder(int cseq, String userAgent, String sessionId) {
        this(2);
        add("CSeq", String.valueOf(cseq));
        add("User-Agent", userAgent);
        if (sessionId != null) {
            add("Session", sessionId);
        }
    }

    /** Adds "Name: value" lines; a line without a colon is skipped. */
    public MessageHolder addAll(List<?> lines) {
        for (Object line : lines) {
            String[] parts = Util.splitAtFirst((String) line, ":\\s?");
            if (parts.length == 2) {
                add(parts[0], parts[1]);
            }
        }
        return this;
    }

    public RtspHeaders build() {
        return new RtspHeaders(this);
    }

    private void add(String name, String value) {
        headers.put(RtspHeaders.canonicalName(name.trim()), value.trim());
    }
}
