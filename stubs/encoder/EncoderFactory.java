// Stand-in for the record Flutter plugin's encoder factory: the config is the MediaFormat to record; only raw PCM
// gets an encoder here, any other format gets none.
package encoder;

import android.media.MediaFormat;

import kotlin.Pair;
import recorder.RecorderTask;

public final class EncoderFactory {
    public Pair<AudioEncoder, MediaFormat> create(Object config, RecorderTask task) {
        MediaFormat format = (MediaFormat) config;
        AudioEncoder encoder = MediaFormat.MIMETYPE_AUDIO_RAW.equals(format.getString(MediaFormat.KEY_MIME)) ? new AudioEncoder(task.output) : null;
        return new Pair<>(encoder, format);
    }
}
