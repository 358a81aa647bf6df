// Stand-in for a media3 renderer's EventDispatcher: the handler its events are posted to, if any.
package renderer;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import samples.FormatSample;

/**
 * Collects samples in a list instead of calling a media3 listener.
 */
public final class EventDispatcher {
    public final Handler handler;
    // Samples delivered on the handler's thread, in order.
    public final List<FormatSample> delivered = new ArrayList<>();

    public EventDispatcher(Handler handler) {
        this.handler = handler;
    }
}
