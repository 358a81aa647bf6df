// Stand-in for media3-exoplayer-rtsp's RtspMessageChannel: interleaved-data receivers by channel, the message listener and the sender.
package app.dispatch;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.common.base.Joiner;

import session.ResponseHandler;

public final class SessionRegistry {
    public final Map<Integer, SessionSource> entries = new HashMap<>();
    public final RtspSender sender;
    public ResponseHandler messageListener;
    public boolean closed;

    public SessionRegistry(OutputStream outputStream) {
        this.sender = new RtspSender(outputStream, this);
    }

    /** Writes the message lines joined by CRLF, as the sender's task does. */
    public void send(List<String> message) {
        byte[] data = Joiner.on(RtspMessageUtil.LINE_SEPARATOR).join(message).getBytes(StandardCharsets.UTF_8);
        // Writes on the calling thread, unlike media3, which posts the write to the sender's own
        // thread.
        new DispatchTask2(1, sender, data).run();
    }
}
