/*
 * Receives MediaPlayer buffering progress for an AudioPlayer; the percent value is ignored, and
 * the handler only touches the player reference.
 */
package app.audio;

import android.media.MediaPlayer;

public final class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
    public final AudioPlayer player;

    public BufferingUpdateListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        this.player.getClass();
    }
}
