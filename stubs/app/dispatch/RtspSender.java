// Stand-in for media3-exoplayer-rtsp's RtspMessageChannel.Sender: the socket's output stream and its channel.
package app.dispatch;

import java.io.OutputStream;

public final class RtspSender {
    public final OutputStream outputStream;
    public final SessionRegistry channel;

    public RtspSender(OutputStream outputStream, SessionRegistry channel) {
        this.outputStream = outputStream;
        this.channel = channel;
    }
}
