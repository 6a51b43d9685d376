/*
 * Marshals each IRemoteService call. start opens a parcel with the token and the int that every
 * call carries first, the method appends any further argument, and finish sends the parcel and
 * hands back the reply. send is just another name for sendRequest, and cancel passes a request id
 * where the other calls pass a client id.
 */
package com.tencent.tms.remote;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The remote service as a client in another process holds it: each call is written to a parcel and
 * sent as a transaction to the service's {@link RemoteStub}.
 */
final class RemoteProxy implements IRemoteService {
    private final IBinder remote;

    RemoteProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void registerCallback(int clientId, RemoteCallback callback) throws RemoteException {
        Parcel data = start(clientId);
        // The callback travels as its binder, and RemoteStub turns it back into a callback with
        // RemoteCallback2.asInterface; null stays null.
        data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        finish(RemoteStub.TRANSACTION_registerCallback, data).recycle();
    }

    @Override
    public int sendRequest(int clientId, Bundle args) throws RemoteException {
        Parcel data = start(clientId);
        data.writeBundle(args);
        // finish has already read the no-exception marker, so what remains in the reply is the
        // request id the service wrote.
        Parcel reply = finish(RemoteStub.TRANSACTION_sendRequest, data);
        try {
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public int send(int clientId, Bundle args) throws RemoteException {
        return sendRequest(clientId, args);
    }

    @Override
    public void onTaskDone(int clientId) throws RemoteException {
        finish(RemoteStub.TRANSACTION_onTaskDone, start(clientId)).recycle();
    }

    @Override
    public void cancel(int reqId) throws RemoteException {
        finish(RemoteStub.TRANSACTION_cancel, start(reqId)).recycle();
    }

    @Override
    public byte[] getBytes(int field) throws RemoteException {
        Parcel reply = finish(RemoteStub.TRANSACTION_getBytes, start(field));
        try {
            // createByteArray returns null when the service wrote a null array.
            return reply.createByteArray();
        } finally {
            reply.recycle();
        }
    }

    /** A call's parcel: the interface token and the call's first argument. */
    private static Parcel start(int arg) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(RemoteStub.DESCRIPTOR);
        data.writeInt(arg);
        return data;
    }

    /** Sends the call and returns its reply, past the service's exception, if it threw one. */
    private Parcel finish(int code, Parcel data) throws RemoteException {
        // finish always recycles data; the reply is recycled here only on failure, and otherwise
        // the caller must read and recycle it.
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            // Recycles the reply before rethrowing, so the reply parcel is not left out of the
            // pool.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
