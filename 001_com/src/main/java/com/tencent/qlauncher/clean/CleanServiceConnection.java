/*
 * Tracks the binding to the remote scanning service on behalf of CleanOptimizeManager. On connect
 * it stores the scanner interface and sets the bound flag; on disconnect it clears both. The bound
 * check turns a repeated connect or disconnect into a no-op.
 */
package com.tencent.qlauncher.clean;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.tmsecurelite.commom.RemoteInterfaceFactory;
import com.tencent.tmsecurelite.remote.IRemoteScanner;

final class CleanServiceConnection
    implements ServiceConnection
{

    CleanServiceConnection(CleanOptimizeManager cleanoptimizemanager)
    {
        manager = cleanoptimizemanager;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        if(!manager.bound)
        {
            manager.scanner = (IRemoteScanner)RemoteInterfaceFactory.getInterface(0, ibinder);
            manager.bound = true;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        if(manager.bound)
        {
            manager.scanner = null;
            manager.bound = false;
        }
        // A clean cut off by the disconnect is closed through finishClean with a size of zero.
        if(manager.cleaning)
            manager.finishClean(0L);
    }

    private final CleanOptimizeManager manager;
}
