// Stand-in for media3's SubtitleExtractor.Sample (private in the library).
package n1;

public class g_2 {
    public final long a;
    public final byte[] b;

    public g_2(long a, byte[] b) {
        this.a = a;
        this.b = b;
    }
}
