/*
 * startRecord launches one worker thread. The thread opens an AudioRecord, copies blocks into a
 * memory buffer and reports each block's volume while the volatile recording flag stays true.
 * stopRecord and cancel only clear that flag; the thread then releases the device and makes
 * exactly one final callback: cancel, error, or the whole recording. The callback field is read
 * again before each call, so release can silence a recording still in progress.
 */
package com.tencent.yiya.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.ByteArrayOutputStream;

/**
 * Records the microphone (16 kHz, mono, 16-bit PCM) on its own thread until stopRecord, then
 * hands the recording to the callback; the secret word editor sends it to be recognized.
 * A recording longer than MAX_MS ends with error 12.
 */
public final class VoiceRecorder {
    public static final int ERROR_DEVICE = 1;
    public static final int ERROR_TOO_LONG = 12;
    private static final int RATE = 16000;
    private static final long MAX_MS = 20000;

    private VoiceRecordCallback callback;
    private volatile boolean recording;
    private volatile boolean canceled;
    private Thread thread;

    public void setCallback(VoiceRecordCallback callback) {
        this.callback = callback;
    }

    public void startRecord() {
        // A second start while a recording runs is ignored.
        if (recording) {
            return;
        }
        recording = true;
        canceled = false;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "VoiceRecorder");
        thread.start();
    }

    /** Ends the recording; the callback gets what was recorded. */
    public void stopRecord() {
        recording = false;
    }

    /** Ends the recording and drops it. */
    public void cancel() {
        canceled = true;
        recording = false;
    }

    public void release() {
        cancel();
        callback = null;
    }

    private void record() {
        // Each read block is at least 2048 bytes, or larger if the device's minimum buffer is
        // larger.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 2048);
        AudioRecord audioRecord = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int error = 0;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
            VoiceRecordCallback cb = callback;
            if (cb != null) {
                cb.onRecordStarted();
            }
            byte[] buffer = new byte[bufferSize];
            long start = System.currentTimeMillis();
            while (recording) {
                int n = audioRecord.read(buffer, 0, buffer.length);
                if (n > 0) {
                    out.write(buffer, 0, n);
                    cb = callback;
                    if (cb != null) {
                        cb.onVolumeChanged(volumeOf(buffer, n));
                    }
                }
                // The limit is measured from when recording started and is checked after each
                // read, so the block that crosses 20000 ms is still kept before the error.
                if (System.currentTimeMillis() - start > MAX_MS) {
                    error = ERROR_TOO_LONG;
                    break;
                }
            }
        } catch (RuntimeException e) {
            // If constructing, starting or reading the recorder throws a runtime exception, the
            // result is ERROR_DEVICE, and whatever was recorded is not delivered.
            error = ERROR_DEVICE;
        } finally {
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (RuntimeException ignored) {
                    // never started
                }
                audioRecord.release();
            }
            // Clearing the flag here lets a later startRecord go ahead even when the loop ended by
            // itself.
            recording = false;
        }
        VoiceRecordCallback cb = callback;
        if (cb == null) {
            return;
        }
        // A cancel outranks an error, and an error outranks data: a recording cancelled after
        // running too long reports only the cancel.
        if (canceled) {
            cb.onRecordCanceled();
        } else if (error != 0) {
            cb.onRecordError(error);
        } else {
            cb.onRecordFinished(out.toByteArray());
        }
    }

    /** 0..100 from the loudest sample of the block. */
    private static int volumeOf(byte[] pcm, int length) {
        int max = 0;
        // An odd trailing byte is skipped.
        for (int i = 0; i + 1 < length; i += 2) {
            // Samples are little-endian 16-bit. For example, bytes 0x00, 0x40 give 16384, which
            // maps to 16384*100/32768 = 50; the most negative sample, -32768, maps to 100.
            int sample = Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)));
            if (sample > max) {
                max = sample;
            }
        }
        return max * 100 / 32768;
    }
}
