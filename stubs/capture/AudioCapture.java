// Stand-in for the record Flutter plugin's PCM reader: an AudioRecord from the microphone at the format's rate and channels.
package capture;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.util.Arrays;

public final class AudioCapture {
    public final Object config;
    public final AudioRecord audioRecord;
    private final byte[] buffer;

    public AudioCapture(Object config, MediaFormat format) {
        this.config = config;
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channelMask = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT), 2048);
        this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        this.buffer = new byte[bufferSize];
    }

    /** The bytes of one read; empty when nothing was read. */
    public byte[] read() {
        int length = audioRecord.read(buffer, 0, buffer.length);
        return length > 0 ? Arrays.copyOf(buffer, length) : new byte[0];
    }
}
