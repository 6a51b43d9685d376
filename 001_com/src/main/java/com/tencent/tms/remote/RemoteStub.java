package com.tencent.tms.remote;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

/**
 * The binder the remote service hands to its clients. Clients in the same process (the only case
 * here) get the service object itself back from {@link #asInterface}.
 */
public abstract class RemoteStub extends Binder implements IRemoteService {

    public static IRemoteService asInterface(IBinder binder) {
        return binder instanceof IRemoteService ? (IRemoteService) binder : null;
    }

    public abstract void onStart();

    public abstract void onHeartbeat(long time);

    public abstract String queryData(int field, Bundle params);

    public abstract byte[] getInfoBytes(int field);

    public abstract int init(int sdk);

    public abstract void cancelTask2(int reqId);

    @Override
    public final int send(int clientId, Bundle args) {
        return sendRequest(clientId, args);
    }

    @Override
    public final void cancel(int reqId) {
        cancelTask2(reqId);
    }

    @Override
    public final byte[] getBytes(int field) {
        return getInfoBytes(field);
    }
}
