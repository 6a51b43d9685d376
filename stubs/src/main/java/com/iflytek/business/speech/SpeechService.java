// Stand-in for the iFlytek speech service app's service (action com.iflytek.speech.SpeechService),
// which can't be had: binding it connects the client to the in-process engine
// (ISpeechService.Stub.asInterface hands that out whatever the binder).
package com.iflytek.business.speech;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public final class SpeechService extends Service {
    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
