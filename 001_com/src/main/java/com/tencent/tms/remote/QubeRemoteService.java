/*
 * Sets up the remote layer when the service is created: RemoteManager gets the application
 * context, and one RemoteStubImpl is built that every bind then returns. A bind refreshes
 * RemoteManager before the login check; a start runs only the check.
 */
package com.tencent.tms.remote;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that sends the WUP requests of every client (bound by RemoteServiceClient, started by
 * QubeRemoteStaticReceiver on a network change or the wake-up alarm). Each bind and start checks
 * the device GUID: none yet asks the server for one, a new version logs in again.
 */
public class QubeRemoteService extends Service {

    private RemoteStubImpl stub;

    @Override
    public void onCreate() {
        super.onCreate();
        // The context is set in onCreate, which the platform runs before any bind or start, so
        // refresh and checkReLogin in those callbacks find it already set.
        RemoteManager.getInstance().setContext(getApplicationContext());
        stub = new RemoteStubImpl(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // refresh comes before checkReLogin, so the check runs on RemoteManager's refreshed state.
        RemoteManager.getInstance().refresh();
        RemoteManager.getInstance().getWupManager().checkReLogin();
        return stub;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RemoteManager.getInstance().getWupManager().checkReLogin();
        return super.onStartCommand(intent, flags, startId);
    }
}
