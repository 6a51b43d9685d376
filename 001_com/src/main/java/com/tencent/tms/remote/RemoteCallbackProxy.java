/*
 * Writes each onResult call into a parcel, in the order that RemoteCallback2.onTransact reads it,
 * and sends it as a blocking transaction (flags 0). The service therefore waits until the client
 * has handled the result.
 */
package com.tencent.tms.remote;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** A client's callback as the service in another process holds it: each call is a transaction. */
final class RemoteCallbackProxy implements RemoteCallback {
    private final IBinder remote;

    RemoteCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onResult(int result, Bundle args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(RemoteCallback2.DESCRIPTOR);
            data.writeInt(result);
            data.writeBundle(args);
            remote.transact(RemoteCallback2.TRANSACTION_onResult, data, reply, 0);
            // Rethrows in the service any exception that the client's onTransact wrote into the
            // reply.
            reply.readException();
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }
}
