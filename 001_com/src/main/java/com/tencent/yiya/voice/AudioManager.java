/*
 * Links a speech service connection to the input panel state. prepare creates the
 * SpeechServiceUtil once an InputStateManager is set. onInit then sets up the recognition engine
 * and runs any start requested before it was ready. End of speech moves the panel to WAITING, a
 * result goes to the manager's onVoiceResult, and an error logs its code and returns the panel to
 * IDLE.
 */
package com.tencent.yiya.voice;

import com.iflytek.business.speech.ISpeechInitListener;
import com.iflytek.business.speech.RecognitionListener;
import com.iflytek.business.speech.SpeechServiceUtil;
import com.tencent.yiya.manager.InputStateManager;

import qrom.component.log.QRomLog;

/**
 * The assistant's voice input: records through the speech service's recognizer and hands the
 * recognized text to the panel (InputStateManager's manager), which sends it as the spoken query.
 * An utterance that gives no text returns the panel to idle.
 */
public final class AudioManager implements ISpeechInitListener, RecognitionListener {
    private InputStateManager inputStateManager;
    private SpeechServiceUtil speech;
    private boolean engineReady;
    private boolean pendingStart;

    public void setInputStateManager(InputStateManager inputStateManager) {
        this.inputStateManager = inputStateManager;
    }

    /** Connects to the speech service (once). */
    public void prepare() {
        // Without an input state manager there is no context, so nothing is created and later
        // calls find speech still null.
        if (speech == null && inputStateManager != null) {
            speech = new SpeechServiceUtil(inputStateManager.getContext(), this, null);
        }
    }

    public void startRecording() {
        prepare();
        if (engineReady) {
            speech.startRecognize(null);
        } else {
            // Before onInit has run, the start is only remembered and is carried out there
            // instead.
            pendingStart = true;
        }
    }

    /** Ends the utterance: what was said so far is recognized. */
    public void stopRecording() {
        pendingStart = false;
        if (speech != null) {
            speech.endRecognize();
        }
    }

    /** Drops the utterance. */
    public void cancel() {
        pendingStart = false;
        // A cancel before the engine is ready only clears the pending start.
        if (speech != null && engineReady) {
            speech.stopRecognize();
        }
    }

    @Override
    public void onInit(int code) {
        speech.initRecognitionEngine(this, null);
        engineReady = true;
        // A start asked for earlier, and not stopped or cancelled since, begins now.
        if (pendingStart) {
            pendingStart = false;
            speech.startRecognize(null);
        }
    }

    @Override
    public void onUnInit() {
        engineReady = false;
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onVolumeChanged(int volume) {
    }

    @Override
    public void onEndOfSpeech() {
        if (inputStateManager != null) {
            inputStateManager.setState(InputStateManager.WAITING);
        }
    }

    @Override
    public void onResults(String text) {
        if (inputStateManager != null) {
            inputStateManager.manager().onVoiceResult(text);
        }
    }

    @Override
    public void onError(int errorCode) {
        QRomLog.d("AudioManager", "recognition error " + errorCode);
        if (inputStateManager != null) {
            inputStateManager.setState(InputStateManager.IDLE);
        }
    }
}
