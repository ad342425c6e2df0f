/*
 * Plays short sound clips through a process-wide singleton whose mute flag the activity sets;
 * while the flag is off, both playTone overloads do nothing. Each call creates its own MediaPlayer
 * from a raw resource, either a given id or one of three click tones chosen by ToneType, starts
 * it, and releases it when playback completes. Any exception during creation or start is
 * swallowed, so a clip that cannot be opened just stays silent.
 */
package de.fensatra.stadtlandfluss;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Diese Klasse spielt die Sounds ein
 */
public class SoundEffectPlayer {
    // Instance Config
    private static SoundEffectPlayer instance = new SoundEffectPlayer();
    private SoundEffectPlayer() { }

    // Aeusseres Settings
    private boolean soundActivated;
    public boolean isSoundActivated() {
        return soundActivated;
    }

    /**
     * The flag starts as false, so nothing plays until this is called with true; MainActivity sets
     * it from the saved mute flag in onResume.
     */
    public void setSoundActivated(boolean soundActivated) {
        this.soundActivated = soundActivated;
    }

    public static SoundEffectPlayer getInstance() {
        return instance;
    }

    public enum ToneType {
        TONE1,
        TONE2,
        TONE3
    }

    /**
     * Maps each ToneType to its raw resource and creates a new player for it; if no case matches,
     * null is returned, and the caller's start then throws inside its catch block.
     */
    MediaPlayer getPlayerByTone(Context context, ToneType toneType) {
        MediaPlayer out = null;
        switch (toneType) {
            case TONE1:
                out = MediaPlayer.create(context, R.raw.sound_click_1);
                break;
            case TONE2:
                out = MediaPlayer.create(context, R.raw.sound_click_2);
                break;
            case TONE3:
                out = MediaPlayer.create(context, R.raw.sound_pop_01);
                break;
        }
        return out;
    }

    public void playTone(Context context, int resId) {
        try {
            if (soundActivated) {
                // MediaPlayer.create returns null when the resource cannot be prepared; the
                // NullPointerException from start is then caught below.
                final MediaPlayer mp = MediaPlayer.create(context, resId);
                mp.start();
                // The completion callback releases the player, so each clip frees its own
                // MediaPlayer once it has finished.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    /** Called when MediaPlayer is done playing audio. */
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.stop();
                        if (mediaPlayer != null) {
                            mp.release();
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    public void playTone(Context context, ToneType toneType) {
        try {
            if (soundActivated) {
                final MediaPlayer mp = getPlayerByTone(context, toneType);
                mp.start();
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    /** Called when MediaPlayer is done playing audio. */
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.stop();
                        if (mediaPlayer != null) {
                            mp.release();
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }

}
