// Stand-in for the audioplayers plugin's AudioContextAndroid (the plugin is not served): the focus
// gain and the attributes of the sound.
package player;

import android.media.AudioAttributes;

public class AudioContextConfig {
    public final int contentType;
    public final int usageType;
    // Focus gain to request; 0 asks for no focus.
    public final int audioFocus;

    public AudioContextConfig(int contentType, int usageType, int audioFocus) {
        this.contentType = contentType;
        this.usageType = usageType;
        this.audioFocus = audioFocus;
    }

    public AudioAttributes buildAudioAttributes() {
        return new AudioAttributes.Builder().setUsage(usageType).setContentType(contentType).build();
    }
}
