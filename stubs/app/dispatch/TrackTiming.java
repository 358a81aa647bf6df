// Stand-in for media3-exoplayer-rtsp's RtspTrackTiming: one track's entry of an RTP-Info header.
package app.dispatch;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.ParserException;
import androidx.media3.common.util.Util;

import com.google.common.collect.ImmutableList;

public final class TrackTiming {
    public final Uri uri;
    public final int sequenceNumber;
    public final long rtpTimestamp;

    public TrackTiming(Uri uri, int sequenceNumber, long rtpTimestamp) {
        this.uri = uri;
        this.sequenceNumber = sequenceNumber;
        this.rtpTimestamp = rtpTimestamp;
    }

    /** "url=trackID=1;seq=5;rtptime=90,url=..." per track; a relative url is resolved against the session URI. */
    public static ImmutableList<TrackTiming> parse(Uri sessionUri, String rtpInfo) throws ParserException {
        ImmutableList.Builder<TrackTiming> timings = ImmutableList.builder();
        for (String track : Util.split(rtpInfo, ",")) {
            Uri uri = null;
            int sequenceNumber = C.INDEX_UNSET;
            long rtpTimestamp = C.TIME_UNSET;
            for (String pair : Util.split(track, ";")) {
                try {
                    String[] attribute = Util.splitAtFirst(pair, "=");
                    switch (attribute[0]) {
                        case "url":
                            Uri url = Uri.parse(attribute[1]);
                            // A url without a scheme is appended to the session URI as a path
                            // here, whereas media3 resolves it against the session URI as a
                            // relative reference.
                            uri = url.getScheme() != null ? url : Uri.withAppendedPath(sessionUri, attribute[1]);
                            break;
                        case "seq":
                            sequenceNumber = Integer.parseInt(attribute[1]);
                            break;
                        case "rtptime":
                            rtpTimestamp = Long.parseLong(attribute[1]);
                            break;
                        default:
                            throw ParserException.createForMalformedManifest(attribute[0], null);
                    }
                } catch (Exception e) {
                    throw ParserException.createForMalformedManifest(pair, e);
                }
            }
            if (uri == null || (sequenceNumber == C.INDEX_UNSET && rtpTimestamp == C.TIME_UNSET)) {
                throw ParserException.createForMalformedManifest(track, null);
            }
            timings.add(new TrackTiming(uri, sequenceNumber, rtpTimestamp));
        }
        return timings.build();
    }
}
