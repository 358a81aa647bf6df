// Stand-in for the audioplayers plugin's onLoss lambda (the plugin is not served): a transient loss
// pauses the engine only, a lasting one pauses the player.
package callbacks;

import app.audio.AudioPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class LifecycleCallback implements Function1 {
    public final Object target;
    public final int kind;

    public LifecycleCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object isTransient) {
        AudioPlayer player = (AudioPlayer) target;
        if ((Boolean) isTransient) {
            if (player.player != null) {
                player.player.pause();
            }
        } else {
            player.pause();
        }
        return Unit.INSTANCE;
    }
}
