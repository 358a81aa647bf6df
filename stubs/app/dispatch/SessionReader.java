// Stand-in for media3-exoplayer-rtsp's RtpExtractor: reads the packets of one RTP channel into its track.
package app.dispatch;

import androidx.media3.common.C;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.TrackOutput;

import java.io.IOException;

public final class SessionReader {
    public final Object format;
    public final int index;
    public TrackOutput track;
    public long nextRtpTimestamp = C.TIME_UNSET;
    public long playbackStartTimeUs = C.TIME_UNSET;
    private final byte[] packet = new byte[65507];

    public SessionReader(Object format, int index) {
        this.format = format;
        this.index = index;
    }

    public void init(ExtractorOutput output) {
        track = output.track(index, C.TRACK_TYPE_UNKNOWN);
        output.endTracks();
    }

    public void seek(long nextRtpTimestamp, long playbackStartTimeUs) {
        this.nextRtpTimestamp = nextRtpTimestamp;
        this.playbackStartTimeUs = playbackStartTimeUs;
    }

    /** Reads one packet into the track; -1 once the input has ended. */
    public int read(ExtractorInput input, PositionHolder position) throws IOException {
        int length = input.read(packet, 0, packet.length);
        if (length == C.RESULT_END_OF_INPUT) {
            return Extractor.RESULT_END_OF_INPUT;
        }
        // Writes the raw packet, RTP header included, and commits no sample, unlike media3's
        // RtpExtractor, which parses the header and hands the payload to a format-specific reader.
        track.sampleData(new ParsableByteArray(packet, length), length);
        return Extractor.RESULT_CONTINUE;
    }
}
