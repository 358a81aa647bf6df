// Stand-in for media3's MediaCodecUtil.ScoreProvider (private in the library): scores one decoder.
package app.channel;

public interface E_2 {
    int d(Object obj);
}
