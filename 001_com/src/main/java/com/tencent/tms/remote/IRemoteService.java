/*
 * Binder interface between clients and the remote service. A client identifies itself by clientId,
 * sends bundles describing requests, and can cancel one by the request id it got back.
 */
package com.tencent.tms.remote;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What a client of the remote (WUP) service calls on it, across processes: the service implements
 * it through {@link RemoteStub}, a client in another process reaches it through the stub's proxy.
 * A few operations are reached under two names.
 */
public interface IRemoteService extends IInterface {

    void registerCallback(int clientId, RemoteCallback callback) throws RemoteException;

    /** Sends what the bundle describes; returns the request id, or a negative value. */
    int sendRequest(int clientId, Bundle args) throws RemoteException;

    int send(int clientId, Bundle args) throws RemoteException;

    void onTaskDone(int clientId) throws RemoteException;

    /**
     * Takes the request id returned by sendRequest or send, not a client id.
     */
    void cancel(int reqId) throws RemoteException;

    /** Cached service data by field: 1 GUID, 2 QUA, 4/6 proxy lists, 5 UserInfo, 9 LC id. */
    byte[] getBytes(int field) throws RemoteException;
}
