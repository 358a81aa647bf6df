// Stand-in for a media3 media period that takes the sample info of its track (library internals, not public API).
package source;

import samples.TrackSampleInfo;

public final class SourcePeriod {
    public TrackSampleInfo sampleInfo;

    public void setSampleInfo(TrackSampleInfo sampleInfo) {
        this.sampleInfo = sampleInfo;
    }
}
