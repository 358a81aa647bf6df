/*
 * Forwards MediaPlayer seek completion for an AudioPlayer to the player's event handler as an
 * audio.onSeekComplete event with an empty payload.
 */
package app.audio;

import android.media.MediaPlayer;

import java.util.HashMap;

public final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    public final AudioPlayer player;

    public SeekCompleteListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mediaPlayer) {
        AudioPlayer player = this.player;
        player.ref.getClass();
        player.eventHandler.sendEvent("audio.onSeekComplete", new HashMap<>());
    }
}
