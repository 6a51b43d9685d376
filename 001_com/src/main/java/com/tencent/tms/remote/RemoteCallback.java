/*
 * Declares the single call a service makes back to a client; RemoteCallback2 and
 * RemoteCallbackProxy carry it across processes.
 */
package com.tencent.tms.remote;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * How the remote service answers a client: a result code (0 WUP answer, 4 suspend) and its data.
 * The client's object is a binder ({@link RemoteCallback2}); the service calls it through its proxy.
 */
public interface RemoteCallback extends IInterface {

    void onResult(int result, Bundle args) throws RemoteException;
}
