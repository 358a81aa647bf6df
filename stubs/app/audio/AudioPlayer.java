// Stand-in for the audioplayers plugin's WrappedPlayer (the plugin is not served): the fields its
// listeners, focus handler and callbacks read.
package app.audio;

import android.content.Context;
import android.media.AudioManager;

import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.Map;

import player.AudioContextConfig;

public class AudioPlayer {
    // The plugin object: hands out the system audio manager.
    public static class Ref {
        public final Context context;

        public Ref(Context context) {
            this.context = context;
        }

        public AudioManager getAudioManager() {
            return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    // Sends player events to the Dart side as {"event": name, ...arguments}; nothing while no sink listens.
    public static class EventHandler {
        public EventChannel.EventSink sink;

        public void sendEvent(String event, Map arguments) {
            if (sink != null) {
                Map message = new HashMap(arguments);
                message.put("event", event);
                sink.success(message);
            }
        }
    }

    public final Ref ref;
    public final EventHandler eventHandler;
    public AudioContextConfig context;
    public AudioPlayerApi player;
    public boolean playing;

    public AudioPlayer(Ref ref, EventHandler eventHandler, AudioContextConfig context) {
        this.ref = ref;
        this.eventHandler = eventHandler;
        this.context = context;
    }

    public void pause() {
        if (playing) {
            playing = false;
            if (player != null) {
                player.pause();
            }
        }
    }
}
