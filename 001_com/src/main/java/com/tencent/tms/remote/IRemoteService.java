package com.tencent.tms.remote;

import android.os.Bundle;

/**
 * What a client of the remote (WUP) service calls on it. The service side implements it through
 * {@link RemoteStub}; a few operations are reached under two names.
 */
public interface IRemoteService {

    void registerCallback(int clientId, RemoteCallback callback);

    /** Sends what the bundle describes; returns the request id, or a negative value. */
    int sendRequest(int clientId, Bundle args);

    int send(int clientId, Bundle args);

    void onTaskDone(int clientId);

    void cancel(int reqId);

    /** Cached service data by field: 1 GUID, 2 QUA, 4/6 proxy lists, 5 UserInfo, 9 LC id. */
    byte[] getBytes(int field);
}
