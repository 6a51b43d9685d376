// Stand-in for the iFlytek speech service's recognition listener (no registry serves the SDK).
package com.iflytek.business.speech;

/** What the recognizer tells about one utterance. */
public interface RecognitionListener {
    void onBeginningOfSpeech();

    void onVolumeChanged(int volume);

    void onEndOfSpeech();

    /** The recognized text. */
    void onResults(String text);

    void onError(int errorCode);
}
