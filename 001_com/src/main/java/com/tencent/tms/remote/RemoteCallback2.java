/*
 * Receives the callback transaction: onTransact reads the result code and bundle that
 * RemoteCallbackProxy wrote and passes them through onResult to the subclass's onCallback.
 * Subclasses also supply getBytes and onDataReceived.
 */
package com.tencent.tms.remote;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The client side of {@link RemoteCallback}: results arrive in onCallback. It is the callback's
 * binder stub: the service, in its own process, calls it through {@link RemoteCallbackProxy}.
 */
public abstract class RemoteCallback2 extends Binder implements RemoteCallback {
    /**
     * Must equal the token RemoteCallbackProxy writes, or enforceInterface rejects the call.
     */
    static final String DESCRIPTOR = "com.tencent.tms.remote.RemoteCallback";

    static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

    public RemoteCallback2() {
        // Registering this object under DESCRIPTOR lets asInterface in the same process return it
        // directly instead of wrapping it in a proxy.
        attachInterface(this, DESCRIPTOR);
    }

    /** The callback a binder stands for: the client's own object in its process, else a proxy. */
    public static RemoteCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A binder from this process yields the client's own object, so the call is direct; any
        // other binder is wrapped.
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof RemoteCallback) {
            return (RemoteCallback) local;
        }
        return new RemoteCallbackProxy(binder);
    }

    public abstract byte[] getBytes(int field);

    public abstract boolean onDataReceived(int field, QubeRemoteData[] datas);

    public abstract boolean onCallback(int result, Bundle args);

    @Override
    public final void onResult(int result, Bundle args) {
        // The boolean onCallback returns is dropped here.
        onCallback(result, args);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        // Every code other than onResult goes to Binder's default handling.
        if (code != TRANSACTION_onResult) {
            return super.onTransact(code, data, reply, flags);
        }
        // Reads in the order the proxy writes: token, result int, then bundle; changing the order
        // on one side alone breaks the other.
        data.enforceInterface(DESCRIPTOR);
        int result = data.readInt();
        // The bundle is read with this class's loader so that parcelables from this app inside it
        // can be rebuilt.
        onResult(result, data.readBundle(getClass().getClassLoader()));
        reply.writeNoException();
        return true;
    }
}
