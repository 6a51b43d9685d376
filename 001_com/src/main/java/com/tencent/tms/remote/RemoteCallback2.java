package com.tencent.tms.remote;

import android.os.Bundle;

/** The client side of {@link RemoteCallback}: results arrive in onCallback. */
public abstract class RemoteCallback2 implements RemoteCallback {

    public abstract byte[] getBytes(int field);

    public abstract boolean onDataReceived(int field, QubeRemoteData[] datas);

    public abstract boolean onCallback(int result, Bundle args);

    @Override
    public final void onResult(int result, Bundle args) {
        onCallback(result, args);
    }
}
