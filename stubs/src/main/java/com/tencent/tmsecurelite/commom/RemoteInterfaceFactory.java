// Stand-in for the security app's client SDK (com.tencent.tmsecurelite), which no registry serves;
// the app's binder protocol is not rebuilt: a service in this process hands out its own
// implementation, any other binder gives none (the launcher then reports the clean as failed).
package com.tencent.tmsecurelite.commom;

import android.os.IBinder;
import android.os.IInterface;

/** The interface of a bound service of the security app (0: its rubbish scanner). */
public final class RemoteInterfaceFactory {

    private static final String[] DESCRIPTORS = { "com.tencent.tmsecurelite.remote.IRemoteScanner" };

    private RemoteInterfaceFactory() {
    }

    public static IInterface getInterface(int type, IBinder binder) {
        return binder == null ? null : binder.queryLocalInterface(DESCRIPTORS[type]);
    }
}
