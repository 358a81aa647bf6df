// Stand-in for the format sample a media3 renderer's event dispatcher posts (library internals, no members used).
package samples;

public final class FormatSample {
}
