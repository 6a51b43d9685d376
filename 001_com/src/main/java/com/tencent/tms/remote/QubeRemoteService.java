package com.tencent.tms.remote;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service that sends the WUP requests of every client (bound by RemoteServiceClient). */
public class QubeRemoteService extends Service {

    private RemoteStubImpl stub;

    @Override
    public void onCreate() {
        super.onCreate();
        RemoteManager.getInstance().setContext(getApplicationContext());
        stub = new RemoteStubImpl(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        RemoteManager.getInstance().refresh();
        return stub;
    }
}
