/*
 * Stand-in for the app store's (YingYongBao) download-service binder interface, which no registry
 * serves: a(IBinder) turns the bound service's binder into its interface. Without the store app
 * there is no remote side, so the binder itself stands for the service.
 */
package com.tencent.assistant.d.a;

import android.os.IBinder;
import android.os.IInterface;

public final class b {
    private b() {
    }

    public static IInterface a(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = null;
        try {
            local = binder.queryLocalInterface("com.tencent.assistant.sdk.remote.SDKActionService");
        } catch (RuntimeException e) {
            local = null;
        }
        if (local != null) {
            return local;
        }
        return new IInterface() {
            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }
}
