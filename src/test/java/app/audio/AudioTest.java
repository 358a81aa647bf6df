/*
 * Robolectric tests for audio focus handling, sound-pool source loading and the seek-complete
 * event. handler builds a real AudioPlayer whose inner player is a proxy recording each method
 * name in calls, so a test can see whether a focus grant started playback. ShadowAudioManager
 * keeps what was requested and abandoned. The loader test serves a file from a local HTTP server
 * to cover downloading next to a file: URL.
 */
package app.audio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;

import app.game.bridge.VideoCallback;

import callbacks.LifecycleCallback;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.CoroutineScopeKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;

import player.AudioContextConfig;
import source.UrlSource;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    private final ShadowAudioManager audio = shadowOf((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));

    /**
     * audioFocus is the configured gain, 0 meaning no focus; classId picks the AudioFocusRequest
     * form (1) or the listener form (0), as the tests below show.
     */
    private AudioFocusHandler handler(int audioFocus, int classId) {
        AudioPlayer player = new AudioPlayer(new AudioPlayer.Ref(context), new AudioPlayer.EventHandler(),
                new AudioContextConfig(AudioAttributes.CONTENT_TYPE_MUSIC, AudioAttributes.USAGE_GAME, audioFocus));
        // Marked playing so that a granted request starts it.
        player.playing = true;
        // Every call returns null; the conditional only lets the lambda record the name first.
        player.player = (AudioPlayerApi) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {AudioPlayerApi.class}, (p, m, a) -> calls.add(m.getName()) ? null : null);
        return new AudioFocusHandler(player, new VideoCallback(player, 1), new LifecycleCallback(player, 0), classId);
    }

    @Test
    public void focusRequestStartsPlayerAndReleaseAbandons() {
        AudioFocusHandler modern = handler(AudioManager.AUDIOFOCUS_GAIN, 1);
        // The shadow grants the request at once, so the player is started before requestFocus
        // returns.
        modern.requestFocus();
        AudioFocusRequest request = audio.getLastAudioFocusRequest().audioFocusRequest;
        assertEquals(AudioAttributes.USAGE_GAME, request.getAudioAttributes().getUsage());
        assertEquals(List.of("start"), calls);
        modern.releaseFocus();
        // The very request object built by requestFocus is the one abandoned.
        assertSame(request, audio.getLastAbandonedAudioFocusRequest());

        // A player no longer playing is not started by a grant; the listener kind asks with its gain.
        AudioFocusHandler legacy = handler(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, 0);
        legacy.player.playing = false;
        legacy.requestFocus();
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, audio.getLastAudioFocusRequest().durationHint);
        // calls still holds only the first handler's start, so this grant started nothing.
        assertEquals(List.of("start"), calls);
        legacy.releaseFocus();
        // In the listener form focusRequest holds the listener, and that object is abandoned.
        assertSame(legacy.focusRequest, audio.getLastAbandonedAudioFocusListener());
    }

    @Test
    public void noFocusWhenAudioFocusIsZero() {
        for (int classId = 0; classId < 2; classId++) {
            // Gain 0 in both forms: no request object, no focus, and releaseFocus abandons
            // nothing.
            AudioFocusHandler none = handler(0, classId);
            assertNull(none.focusRequest);
            assertFalse(none.hasFocus());
            none.releaseFocus();
        }
        assertNull(audio.getLastAbandonedAudioFocusRequest());
        assertNull(audio.getLastAbandonedAudioFocusListener());
    }

    @Test
    public void soundSourceLoadsLocalAndDownloadedFiles() throws Exception {
        List<String> paths = new ArrayList<>();
        // Records each path handed to load while still loading through the shadow.
        SoundPool pool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0) {
            @Override
            public int load(String path, int priority) {
                paths.add(path);
                return super.load(path, priority);
            }
        };
        SoundPoolPlayer owner = new SoundPoolPlayer(CoroutineScopeKt.MainScope(), new SoundPoolHolder(pool));
        // A file: URL reaches load as a plain path.
        new SoundSourceLoader(new UrlSource("file:///sdcard/a.ogg", true), owner, owner, 0L, null).invoke(owner.scope, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("/sdcard/a.ogg"), paths);
        // The loaded sound's id maps back to its player in the holder's stream map.
        assertSame(owner, owner.holder.streamMap.get(owner.soundId));

        // Port 0 lets the system choose a free port, read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/s.ogg", exchange -> {
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("sound".getBytes());
            exchange.close();
        });
        server.start();
        try {
            // A remote URL is first downloaded into a local file whose path goes to load;
            // paths.get(1) is that file.
            new SoundSourceLoader(new UrlSource("http://127.0.0.1:" + server.getAddress().getPort() + "/s.ogg", false), owner, owner, 0L, null).invoke(owner.scope, null);
        } finally {
            server.stop(0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sound", new String(Files.readAllBytes(new File(paths.get(1)).toPath())));
        // One stream-map entry per loaded sound.
        assertEquals(2, owner.holder.streamMap.size());
    }

    @Test
    public void seekCompleteSendsEvent() {
        List<Object> events = new ArrayList<>();
        AudioFocusHandler focus = handler(0, 0);
        focus.player.eventHandler.sink = new io.flutter.plugin.common.EventChannel.EventSink() {
            public void success(Object event) {
                events.add(event);
            }

            public void error(String code, String message, Object details) {
            }

            public void endOfStream() {
            }
        };
        // A null MediaPlayer is enough here; the listener sends one event map to the player's
        // event sink.
        new SeekCompleteListener(focus.player).onSeekComplete(null);
        assertEquals(List.of(Map.of("event", "audio.onSeekComplete")), events);
    }
}
