/*
 * Holds the input state in a volatile field that any thread may set and read, and mirrors each
 * change on the main view's voice bar through a posted runnable. startListening is the one path
 * into LISTENING that also starts the recorder; release returns the state to IDLE.
 */
package com.tencent.yiya.manager;

import android.os.Handler;
import android.os.Looper;

import com.tencent.yiya.view.YiyaMainView;

/**
 * The panel's input state: 0 idle, 1 listening (the recognizer records), 2 waiting for the answer.
 * Each change shows on the voice bar (its processing animation runs in state 2). Changes may come
 * from any thread; the bar is updated on the main thread.
 */
public final class InputStateManager {
    public static final int IDLE = 0;
    public static final int LISTENING = 1;
    public static final int WAITING = 2;

    final YiyaManager manager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int state;

    public InputStateManager(YiyaManager manager) {
        this.manager = manager;
    }

    public YiyaManager manager() {
        return manager;
    }

    public android.content.Context getContext() {
        return manager.context;
    }

    public int getState() {
        return state;
    }

    public boolean isRecording() {
        return state == LISTENING;
    }

    public void setState(final int newState) {
        // The field changes at once, and the bar follows when the posted runnable runs. Posts run
        // in order, so the bar ends on the last state set.
        state = newState;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                YiyaMainView view = manager.getMainView();
                // The panel or its voice bar may be gone by the time the post runs; the change is
                // then kept only in the field.
                if (view == null || view.getVoiceView() == null) {
                    return;
                }
                if (newState == WAITING) {
                    view.getVoiceView().startProcessingAnimation();
                } else {
                    view.getVoiceView().stopProcessingAnimation();
                }
            }
        });
    }

    /** Starts listening: the recognizer takes the next utterance. */
    public void startListening() {
        // Any playback is stopped before the state changes and the recorder starts.
        manager.stopPlayback();
        setState(LISTENING);
        manager.getAudioManager().startRecording();
    }

    public void release() {
        setState(IDLE);
    }
}
