// Stand-in for the iFlytek speech service's synthesizer listener (no registry serves the SDK).
package com.iflytek.business.speech;

public interface SynthesizerListener {
    void onSpeakBegin();

    void onSpeakCompleted(int code);
}
