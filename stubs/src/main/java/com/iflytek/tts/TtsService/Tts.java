// Stand-in for the iFlytek text-to-speech engine (com.iflytek.tts.TtsService.Tts), a native speech
// engine that no registry serves. It speaks nothing: a text "read" starts and finishes at once, so
// the callers' listener sees the same start/finish sequence as with the engine.
package com.iflytek.tts.TtsService;

import android.content.Context;

public final class Tts {
    /** What the engine tells about the text being read. */
    public interface OnTtsListener {
        void onTtsStart();

        void onTtsError();

        /** finished: the whole text was read (false: it was stopped). */
        void onTtsFinish(boolean finished);
    }

    private static OnTtsListener listener;
    private static boolean created;
    private static String lastText;

    private Tts() {
    }

    public static synchronized void setOnTtsListener(OnTtsListener l) {
        listener = l;
    }

    public static synchronized boolean create(Context context) {
        created = true;
        return true;
    }

    public static synchronized boolean isCreated() {
        return created;
    }

    /** Reads the text; false when the engine is not created. */
    public static boolean synthesize(String text) {
        OnTtsListener l;
        synchronized (Tts.class) {
            if (!created) {
                return false;
            }
            lastText = text;
            l = listener;
        }
        if (l != null) {
            l.onTtsStart();
            l.onTtsFinish(true);
        }
        return true;
    }

    /** The last text given to synthesize. */
    public static synchronized String getLastText() {
        return lastText;
    }

    public static boolean isSpeaking() {
        return false;
    }

    public static void stop() {
    }

    public static synchronized void destroy() {
        created = false;
    }
}
