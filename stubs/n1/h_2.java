// Stand-in for media3's SubtitleExtractor internals: its samples, seek position and output are private.
package n1;

import androidx.media3.common.C;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.TrackOutput;

import java.util.ArrayList;
import java.util.List;

public class h_2 {
    public final List<g_2> c = new ArrayList<>();
    public long j = C.TIME_UNSET;
    public final TrackOutput trackOutput;

    public h_2(TrackOutput trackOutput) {
        this.trackOutput = trackOutput;
    }

    // writeToOutput: one key-frame sample holding the encoded cues.
    public void b(g_2 sample) {
        trackOutput.sampleData(new ParsableByteArray(sample.b), sample.b.length);
        trackOutput.sampleMetadata(sample.a, C.BUFFER_FLAG_KEY_FRAME, sample.b.length, 0, null);
    }
}
