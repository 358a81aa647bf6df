// Stand-in for the audioplayers plugin's SoundPoolPlayer (the plugin is not served): the scope its
// loads run in, its sound pool and the id of its loaded sound.
package app.audio;

import kotlinx.coroutines.CoroutineScope;

public class SoundPoolPlayer {
    public final CoroutineScope scope;
    public final SoundPoolHolder holder;
    public Integer soundId;

    public SoundPoolPlayer(CoroutineScope scope, SoundPoolHolder holder) {
        this.scope = scope;
        this.holder = holder;
    }
}
