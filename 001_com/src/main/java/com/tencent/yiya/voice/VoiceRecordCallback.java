/*
 * Callback for recorder events: start, volume levels, the finished PCM bytes, an error type, or a
 * cancel.
 */
package com.tencent.yiya.voice;

/**
 * Told by VoiceRecorder what happens to a recording. Error codes: 10 nothing was heard in time,
 * 12 the speech ran too long, 1 the microphone can't be opened.
 */
public interface VoiceRecordCallback {
    void onRecordStarted();

    void onVolumeChanged(int volume);

    void onRecordFinished(byte[] data);

    void onRecordError(int errorType);

    void onRecordCanceled();
}
