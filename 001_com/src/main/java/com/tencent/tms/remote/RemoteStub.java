/*
 * Dispatches incoming transactions to the IRemoteService methods a subclass implements. Every call
 * carries one int, read once before the switch: a client id for registerCallback, sendRequest and
 * onTaskDone, a request id for cancel, and a field for getBytes. send, cancel and getBytes are
 * final and forward to sendRequest, cancelTask2 and getInfoBytes, so subclasses override those
 * instead; onStart, onHeartbeat, queryData and init have no transaction of their own.
 */
package com.tencent.tms.remote;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder the remote service hands to its clients. A client in the service's process gets the
 * service object itself back from {@link #asInterface}; one in another process (the launcher, the
 * service runs in ":notify") gets a {@link RemoteProxy}, whose calls arrive in onTransact.
 */
public abstract class RemoteStub extends Binder implements IRemoteService {
    /**
     * RemoteProxy writes this token, and enforceInterface checks it, so both sides must use the
     * same string.
     */
    static final String DESCRIPTOR = "com.tencent.tms.remote.IRemoteService";

    /**
     * The five codes are consecutive, and both the range check in onTransact and the default
     * branch for getBytes depend on that; RemoteProxy sends the same constants.
     */
    static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_sendRequest = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_onTaskDone = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_getBytes = IBinder.FIRST_CALL_TRANSACTION + 4;

    public RemoteStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IRemoteService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IRemoteService) {
            return (IRemoteService) local;
        }
        return new RemoteProxy(binder);
    }

    public abstract void onStart();

    public abstract void onHeartbeat(long time);

    public abstract String queryData(int field, Bundle params);

    public abstract byte[] getInfoBytes(int field);

    public abstract int init(int sdk);

    public abstract void cancelTask2(int reqId);

    @Override
    public final int send(int clientId, Bundle args) throws RemoteException {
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
        // Any code outside the five goes to Binder's default handling.
        if (code < TRANSACTION_registerCallback || code > TRANSACTION_getBytes) {
            return super.onTransact(code, data, reply, flags);
        }
        // Rejects a parcel whose token differs from DESCRIPTOR before any argument is read.
        data.enforceInterface(DESCRIPTOR);
        int arg = data.readInt();
        switch (code) {
            case TRANSACTION_registerCallback:
                // A callback from the same process comes back as the client's own RemoteCallback2;
                // one from another process comes back as a RemoteCallbackProxy.
                registerCallback(arg, RemoteCallback2.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            case TRANSACTION_sendRequest:
                int reqId = sendRequest(arg, data.readBundle(getClass().getClassLoader()));
                // The no-exception marker goes before the id, the order in which RemoteProxy's
                // finish and sendRequest read them.
                reply.writeNoException();
                reply.writeInt(reqId);
                break;
            case TRANSACTION_onTaskDone:
                onTaskDone(arg);
                reply.writeNoException();
                break;
            case TRANSACTION_cancel:
                cancel(arg);
                reply.writeNoException();
                break;
            // Only TRANSACTION_getBytes can reach this branch, because the range check above let
            // in no other code.
            default:
                byte[] bytes = getBytes(arg);
                reply.writeNoException();
                reply.writeByteArray(bytes);
                break;
        }
        return true;
    }
}
