package com.tencent.tms.remote;

import android.os.Bundle;
import android.os.RemoteException;

/** How the remote service answers a client: a result code (0 WUP answer, 4 suspend) and its data. */
public interface RemoteCallback {

    void onResult(int result, Bundle args) throws RemoteException;
}
