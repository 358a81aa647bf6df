// Stand-in for media3-exoplayer-rtsp's RtspClient: pending requests by CSeq, session state and the sender of requests.
package app.dispatch;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RtspClient {
    public interface Listener {
        void onError(String message, Throwable cause);
    }

    /** Builds each request, registers it under its CSeq and sends it through the client's channel. */
    public static final class MessageSender {
        public final Object data;
        public int number;
        public RtspRequest lastRequest;

        public MessageSender(RtspClient owner) {
            this.data = owner;
        }

        public void sendOptionsRequest(Uri uri, String sessionId) {
            send(4, uri, sessionId);
        }

        /** Sends the last request again under a new CSeq. */
        public void retryLastRequest() {
            // Unlike media3's client, which carries the last request's other headers over and adds
            // Authorization once authentication info is known, this retry keeps only the Session
            // value.
            send(lastRequest.method, lastRequest.uri, lastRequest.headers.get("Session"));
        }

        private void send(int method, Uri uri, String sessionId) {
            RtspClient client = (RtspClient) data;
            int cseq = number++;
            RtspHeaders headers = new channel.MessageHolder(cseq, client.userAgent, sessionId).build();
            lastRequest = new RtspRequest(method, uri, headers);
            client.pendingRequests.put(cseq, lastRequest);
            List<String> lines = new ArrayList<>();
            lines.add(RtspMessageUtil.toMethodString(method) + " " + uri + " RTSP/1.0");
            for (Map.Entry<String, String> header : headers.multimap.entries()) {
                lines.add(header.getKey() + ": " + header.getValue());
            }
            lines.add("");
            lines.add("");
            client.messageChannel.send(lines);
        }
    }

    public final Listener listener;
    public final String userAgent;
    public final SessionRegistry messageChannel;
    public final MessageSender messageSender = new MessageSender(this);
    public final Map<Integer, RtspRequest> pendingRequests = new HashMap<>();
    public Uri uri;
    public Object userInfo;
    public String sessionId;
    public boolean authRetried;
    public RtspMessageUtil.AuthenticationInfo authenticationInfo;
    // -1 while no seek waits for the server's answer
    public int pendingSeekPosition = -1;

    public RtspClient(Listener listener, String userAgent, Uri uri, SessionRegistry messageChannel) {
        this.listener = listener;
        this.userAgent = userAgent;
        this.uri = RtspMessageUtil.removeUserInfo(uri);
        this.userInfo = RtspMessageUtil.parseUserInfo(uri);
        this.messageChannel = messageChannel;
    }

    public static Map<Integer, RtspRequest> getPendingRequests(RtspClient client) {
        return client.pendingRequests;
    }

    public static void reportError(RtspClient client, Throwable error) {
        client.listener.onError(error.getMessage(), error);
    }

    public static MessageSender getMessageSender(RtspClient client) {
        return client.messageSender;
    }

    public static Uri getUri(RtspClient client) {
        return client.uri;
    }
}
