/*
 * Requests transient, duck-allowed audio focus on the music stream and gives it back later. The
 * static manager field doubles as the held-focus flag: acquire does nothing while it is set, and
 * release clears it. Both methods lock on the class, so calls from different threads pair up
 * correctly.
 */
package com.tencent.yiya.common;

import android.content.Context;
import android.media.AudioManager;

/**
 * Holds the audio focus while the assistant speaks or waits for its answer, so other players lower
 * their sound; release gives it back.
 */
public final class SpeechHelper {
    private static AudioManager audioManager;
    /**
     * Ignores focus changes, so a loss of focus neither stops speech nor clears the held flag;
     * only release does.
     */
    private static final AudioManager.OnAudioFocusChangeListener LISTENER = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    private SpeechHelper() {
    }

    @SuppressWarnings("deprecation")
    public static synchronized void acquire(Context context) {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // With MAY_DUCK, other players may lower their volume instead of pausing.
            audioManager.requestAudioFocus(LISTENER, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        }
    }

    @SuppressWarnings("deprecation")
    public static synchronized void release() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(LISTENER);
            // Cleared so the next acquire asks for focus again; a second release does nothing.
            audioManager = null;
        }
    }
}
