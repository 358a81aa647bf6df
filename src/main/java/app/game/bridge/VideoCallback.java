package app.game.bridge;

import app.audio.AudioPlayerApi;
import app.audio.AudioPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/*
 * Callback whose action is selected by `kind`: 0 notifies the game that the
 * animation video completed, any other value starts the audio player if it
 * is meant to be playing.
 */
public final class VideoCallback implements Function0 {
    public final int kind;
    public final Object target;


    public VideoCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                GameBridge bridge = (GameBridge) target;
                bridge.getClass();
                // The page call is posted to the WebView rather than run here. The target must be
                // a GameBridge for kind 0 and an AudioPlayer otherwise, or the cast throws.
                bridge.webView.post(new GameRunnable(bridge, 0));
                return Unit.INSTANCE;
            }
            default: {
                AudioPlayer playerWrapper = (AudioPlayer) target;
                // Starts only when playing is set and a player exists; otherwise nothing happens.
                if (playerWrapper.playing) {
                    AudioPlayerApi audioEngine = playerWrapper.player;
                    if (audioEngine != null) {
                        audioEngine.start();
                    }
                }
                return Unit.INSTANCE;
            }
        }

    }
}
