// Stand-in for the sample info a media3 media period receives (library internals, no members used).
package samples;

public final class TrackSampleInfo {
}
