// Stand-in for the audioplayers plugin's focus change lambdas (the plugin is not served).
package listeners;

import android.media.AudioManager;

import base.FocusManagerBase;

public class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    public final FocusManagerBase handler;
    public final int kind;

    public FocusChangeListener(FocusManagerBase handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        handler.handleFocusResult(focusChange);
    }
}
