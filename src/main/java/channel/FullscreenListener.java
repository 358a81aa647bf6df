/*
 * Each time the system reports a visibility change, the window's decor view gets one fixed set of
 * system UI visibility flags again, replacing whatever the system changed.
 */
package channel;

import android.view.View;
import android.view.Window;

public final class FullscreenListener implements View.OnSystemUiVisibilityChangeListener {
    public final Window window;

    public FullscreenListener(Window window) {
        this.window = window;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        this.window.getDecorView().setSystemUiVisibility(5894);
    }
}
