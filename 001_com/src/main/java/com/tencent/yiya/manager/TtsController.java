/*
 * Drives speech output for the assistant: speak hands text to the Tts engine, and playAudio plays
 * a recorded answer through a MediaPlayer whose completion goes to the manager. stop silences
 * both. The reading flag is set when synthesis starts and is cleared by stop, start, a failed
 * synthesize call or setReading. init creates the engine and shutdown destroys it, while release
 * only stops output. Whether the welcome has played is kept in the "yiya" preferences and is set
 * by onReadFinished.
 */
package com.tencent.yiya.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.iflytek.tts.TtsService.Tts;

import qrom.component.log.QRomLog;

/**
 * Reads the assistant's answers aloud through the TTS engine, and plays its recorded answers.
 * The welcome is read once; after that hasPlayedWelcome is true.
 */
public final class TtsController {
    private static final String PREFS = "yiya";
    private static final String KEY_WELCOME = "yiya_welcome_played";

    private final YiyaManager manager;
    /**
     * True from a successful synthesize call until something clears it; the engine finishing does
     * not clear it in this class.
     */
    private boolean reading;
    private MediaPlayer player;

    public TtsController(YiyaManager manager) {
        this.manager = manager;
    }

    /** Reading is switched on in the assistant's settings. */
    public static boolean isTtsEnabled() {
        return YiyaConfigManager.isTtsSwitch();
    }

    public void init() {
        Tts.create(manager.context);
    }

    public void start() {
        reading = false;
    }

    private SharedPreferences prefs() {
        return manager.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean hasPlayedWelcome() {
        return prefs().getBoolean(KEY_WELCOME, false);
    }

    /** A text was read to its end: the welcome counts as played. */
    public void onReadFinished() {
        // commit writes synchronously, so hasPlayedWelcome sees true as soon as this returns.
        prefs().edit().putBoolean(KEY_WELCOME, true).commit();
    }

    public void speak(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Only the recorded-answer player is released here; Tts.stop is not called before the new
        // text is handed over.
        stopAudio();
        reading = true;
        // reading stays true only when the engine accepts the text.
        if (!Tts.synthesize(text)) {
            reading = false;
        }
    }

    public void playAudio(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // stop halts the engine, releases any earlier player and clears reading before the new
        // player is built.
        stop();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(manager);
            // prepare is synchronous, so the calling thread waits until the file is ready to play.
            player.prepare();
            player.start();
        } catch (Exception e) {
            QRomLog.e("TtsController", e);
            // Any failure while building or starting the player releases it, so player is null
            // afterwards.
            stopAudio();
        }
    }

    private void stopAudio() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public boolean isReading() {
        return reading;
    }

    public void setReading(boolean reading) {
        this.reading = reading;
    }

    public boolean isPlaying() {
        // True while either source is sounding, whatever the reading flag says.
        return Tts.isSpeaking() || (player != null && player.isPlaying());
    }

    public void stop() {
        Tts.stop();
        stopAudio();
        reading = false;
    }

    public void release() {
        stop();
    }

    public void shutdown() {
        Tts.destroy();
    }
}
