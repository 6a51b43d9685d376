package com.tencent.qlauncher.account.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service to handle Account authentication. It instantiates the authenticator
 * and returns its IBinder.
 */
public class AccountService extends Service {

    /**
     * Created in onCreate, so onBind relies on onCreate having run first.
     */
    private SyncAuthenticator authenticator;

    @Override
    public void onCreate() {
        this.authenticator = new SyncAuthenticator(this, this);
    }

    /**
     * When the system binds to this Service to make the RPC call
     * return the authenticator's IBinder.
     */
    public IBinder onBind(Intent intent) {
        // Hands the system the binder of the stub authenticator.
        return authenticator.getIBinder();
    }
}
