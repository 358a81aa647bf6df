/*
 * Manages audio focus for an AudioPlayer through one of two mechanisms chosen by classId: 0 keeps
 * a FocusChangeListener for the listener-based AudioManager calls, and any other value builds an
 * AudioFocusRequest. The constructor stores the player, the callbacks and the player's context,
 * then calls buildFocusRequest, so focusRequest is set from the start. focusRequest is null
 * whenever the context's audioFocus is 0. hasFocus, releaseFocus and requestFocus all read that
 * shared field and cast it to the type that matches classId. requestFocus hands the raw
 * AudioManager result to handleFocusResult from FocusManagerBase.
 */
package app.audio;

import android.media.AudioFocusRequest;
import android.media.AudioManager;

import base.FocusManagerBase;

import app.game.bridge.VideoCallback;

import callbacks.LifecycleCallback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import listeners.FocusChangeListener;

import player.AudioContextConfig;

public final class AudioFocusHandler extends FocusManagerBase {
    /**
     * Holds a FocusChangeListener when classId is 0 and an AudioFocusRequest otherwise, or null
     * when audioFocus is 0; every read casts it, so the stored type must match classId.
     */
    public Object focusRequest;
    // 0: listener-based focus handling, otherwise AudioFocusRequest-based
    public final int classId;
    public final AudioPlayer player;
    public final VideoCallback eventLogger;
    public final LifecycleCallback mediaEvents;
    public AudioContextConfig playerContext;

    public AudioFocusHandler(AudioPlayer player, VideoCallback eventLogger, LifecycleCallback mediaEvents, int classId) {
        super();
        this.classId = classId;
        // Both branches run the same steps; buildFocusRequest must come last because it reads the
        // playerContext assigned just above.
        switch (classId) {
            case 1:
                Intrinsics.checkNotNullParameter(player, "player");
                this.player = player;
                this.eventLogger = eventLogger;
                this.mediaEvents = mediaEvents;
                this.playerContext = player.context;
                buildFocusRequest();
                return;
            default:
                Intrinsics.checkNotNullParameter(player, "player");
                this.player = player;
                this.eventLogger = eventLogger;
                this.mediaEvents = mediaEvents;
                this.playerContext = player.context;
                buildFocusRequest();
                return;
        }
    }

    @Override
    public final void buildFocusRequest() {
        switch (this.classId) {
            case 0:
                AudioContextConfig player_context = this.playerContext;
                this.focusRequest = player_context.audioFocus == 0 ? null : new FocusChangeListener(this, 2);
                break;
            default:
                AudioContextConfig player_context2 = this.playerContext;
                AudioFocusRequest request;
                // An audioFocus of 0 means no request is built; any other value is passed as the
                // focus gain, with audio attributes taken from the same context.
                if (player_context2.audioFocus == 0) {
                    request = null;
                } else {
                    request = new AudioFocusRequest.Builder(player_context2.audioFocus).setAudioAttributes(player_context2.buildAudioAttributes()).setOnAudioFocusChangeListener(new FocusChangeListener(this, 3)).build();
                }
                this.focusRequest = request;
                break;
        }
    }

    @Override
    public final AudioContextConfig getPlayerContext() {
        switch (this.classId) {
            case 0:
                return this.playerContext;
            default:
                return this.playerContext;
        }
    }

    @Override
    public final Function0 getEventLogger() {
        switch (this.classId) {
            case 0:
                return this.eventLogger;
            default:
                return this.eventLogger;
        }
    }

    @Override
    public final Function1 getMediaEvents() {
        switch (this.classId) {
            case 0:
                return this.mediaEvents;
            default:
                return this.mediaEvents;
        }
    }

    @Override
    public final AudioPlayer getPlayer() {
        switch (this.classId) {
            case 0:
                return this.player;
            default:
                return this.player;
        }
    }

    @Override
    public final void releaseFocus() {
        switch (this.classId) {
            case 0:
                // This tests only that a listener object exists, so when audioFocus was 0 nothing
                // is abandoned.
                if (hasFocus()) {
                    getPlayer().ref.getAudioManager().abandonAudioFocus((FocusChangeListener) this.focusRequest);
                    break;
                }
                break;
            default:
                if (hasFocus()) {
                    AudioFocusRequest audioFocusRequest = (AudioFocusRequest) this.focusRequest;
                    if (audioFocusRequest != null) {
                        getPlayer().ref.getAudioManager().abandonAudioFocusRequest(audioFocusRequest);
                    }
                    break;
                }
                break;
        }
    }

    @Override
    public final boolean hasFocus() {
        // Returns true when a request object exists, which means audioFocus was nonzero at the
        // last buildFocusRequest; it does not ask the AudioManager whether focus is currently
        // held.
        switch (this.classId) {
            case 0:
                return ((FocusChangeListener) this.focusRequest) != null;
            default:
                return ((AudioFocusRequest) this.focusRequest) != null;
        }
    }

    @Override
    public final void requestFocus() {
        int focusResult;
        switch (this.classId) {
            case 0:
                // The listener path passes stream type 3 and uses the context's audioFocus as the
                // duration hint.
                focusResult = getPlayer().ref.getAudioManager().requestAudioFocus((FocusChangeListener) this.focusRequest, 3, this.playerContext.audioFocus);
                handleFocusResult(focusResult);
                break;
            default:
                AudioManager audioManager = getPlayer().ref.getAudioManager();
                AudioFocusRequest audioFocusRequest = (AudioFocusRequest) this.focusRequest;
                // This throws if no request was built, so on this path audioFocus must be nonzero
                // before requestFocus is called.
                Intrinsics.checkNotNull(audioFocusRequest);
                focusResult = audioManager.requestAudioFocus(audioFocusRequest);
                handleFocusResult(focusResult);
                break;
        }
    }

    @Override
    public final void setPlayerContext(AudioContextConfig value) {
        switch (this.classId) {
            case 0:
                // This only stores the value; focusRequest keeps reflecting the old audioFocus
                // until buildFocusRequest runs again.
                this.playerContext = value;
                break;
            default:
                this.playerContext = value;
                break;
        }
    }
}
