// Stand-in for the audioplayers plugin's FocusManager base (the plugin is not served).
package base;

import app.audio.AudioPlayer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import player.AudioContextConfig;

public abstract class FocusManagerBase {
    public abstract void buildFocusRequest();

    public abstract AudioContextConfig getPlayerContext();

    public abstract Function0 getEventLogger();

    public abstract Function1 getMediaEvents();

    public abstract AudioPlayer getPlayer();

    public abstract void releaseFocus();

    public abstract boolean hasFocus();

    public abstract void requestFocus();

    public abstract void setPlayerContext(AudioContextConfig value);

    // Focus granted starts the player; a loss pauses it (-2 transient, -1 for good).
    public void handleFocusResult(int result) {
        if (result == 1) {
            getEventLogger().invoke();
        } else if (result == -2) {
            getMediaEvents().invoke(true);
        } else if (result == -1) {
            getMediaEvents().invoke(false);
        }
    }
}
