// Stand-in for the iFlytek speech service (com.iflytek.speech.SpeechService, another app reached
// through AIDL), which can't be had. The stand-in engine runs in the client's process: a
// recognition hands the listener the text a run gives it (queued by setNextResult, or else the
// system property iflytek.speech.result); with no text the recognizer reports no speech (error 1).
package com.iflytek.business.speech;

import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayDeque;

public interface ISpeechService {
    int initService(String clientPackage);

    void initRecognitionEngine(RecognitionListener listener, Intent intent);

    void initSynthesizerEngine(SynthesizerListener listener, Intent intent);

    void startRecognize(Intent intent);

    void endRecognize();

    void stopRecognize();

    void updateLexicon(Intent intent);

    void searchText(Intent intent);

    void speak(String text, Intent intent);

    void stopSpeak();

    boolean isSpeaking();

    /** The binding side: hands out the in-process engine. */
    abstract class Stub {
        private static final Engine ENGINE = new Engine();

        /**
         * Returns the one shared engine whatever the binder, even null; an AIDL-generated
         * Stub.asInterface gives null for a null binder and otherwise a proxy that calls the
         * remote service.
         */
        public static ISpeechService asInterface(IBinder binder) {
            return ENGINE;
        }

        /** The text the next recognition gives (texts queue up, oldest first). */
        public static void setNextResult(String text) {
            synchronized (ENGINE.results) {
                ENGINE.results.add(text);
            }
        }
    }

    /** The in-process engine. */
    final class Engine implements ISpeechService {
        public static final int ERROR_NO_SPEECH = 1;

        final ArrayDeque<String> results = new ArrayDeque<String>();
        private RecognitionListener recognition;
        private SynthesizerListener synthesizer;

        @Override
        public int initService(String clientPackage) {
            return 0;
        }

        @Override
        public synchronized void initRecognitionEngine(RecognitionListener listener, Intent intent) {
            recognition = listener;
        }

        @Override
        public synchronized void initSynthesizerEngine(SynthesizerListener listener, Intent intent) {
            synthesizer = listener;
        }

        @Override
        public void startRecognize(Intent intent) {
            RecognitionListener l;
            synchronized (this) {
                l = recognition;
            }
            if (l == null) {
                return;
            }
            String text;
            synchronized (results) {
                text = results.poll();
            }
            if (text == null) {
                text = System.getProperty("iflytek.speech.result");
            }
            l.onBeginningOfSpeech();
            l.onEndOfSpeech();
            if (text == null || text.length() == 0) {
                l.onError(ERROR_NO_SPEECH);
            } else {
                l.onResults(text);
            }
        }

        @Override
        public void endRecognize() {
        }

        @Override
        public void stopRecognize() {
        }

        @Override
        public void updateLexicon(Intent intent) {
        }

        @Override
        public void searchText(Intent intent) {
        }

        @Override
        public void speak(String text, Intent intent) {
            SynthesizerListener l;
            synchronized (this) {
                l = synthesizer;
            }
            if (l != null) {
                l.onSpeakBegin();
                l.onSpeakCompleted(0);
            }
        }

        @Override
        public void stopSpeak() {
        }

        @Override
        public boolean isSpeaking() {
            return false;
        }
    }
}
