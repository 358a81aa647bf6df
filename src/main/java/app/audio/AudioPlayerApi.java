/*
 * Defines the playback operations a player exposes: source and context setup, prepare, start,
 * pause and stop control, seeking, volume, looping, position and duration queries, and release.
 */
package app.audio;

import player.AudioContextConfig;

import source.Source;

public interface AudioPlayerApi {
    Integer getCurrentPosition();

    Integer getDuration();

    boolean isPlaying();

    void pause();

    void prepare();

    void release();

    void reset();

    void seekTo(int position);

    void setContext(AudioContextConfig context);

    void setLooping(boolean looping);

    void setSource(Source source);

    void setStereoVolume(float left, float right);

    void setVolume(float volume);

    void start();

    void stop();
}
