/*
 * Tracks the bound download service for LauncherDownloadManager by writing the manager's shared
 * service field and telling its listeners. On connect it wraps the binder with
 * DownloadServiceStub.asInterface, asks the manager's handler to flush requests queued while
 * disconnected, and then calls onServiceConnected on each listener. On disconnect it clears the
 * field and calls onServiceDisconnected on each listener.
 */
package com.tencent.qlauncher.engine.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.qlauncher.engine.download.manager.DownloadServiceListener;

import java.util.Iterator;

import qrom.component.log.QRomLog;

/**
 * 下载服务连接
 */
final class DownloadServiceConnection
    implements ServiceConnection
{

    final LauncherDownloadManager manager;

    DownloadServiceConnection(LauncherDownloadManager launcherdownloadmanager)
    {
        manager = launcherdownloadmanager;
    }

    public final void onServiceDisconnected(ComponentName componentname)
    {
        QRomLog.d("LauncherDownloadManager", "onServiceDisconnected");
        manager.service = null;
        DownloadServiceListener downloadservicelistener;
        for(Iterator iterator = manager.listeners.iterator(); iterator.hasNext(); downloadservicelistener.onServiceDisconnected())
            downloadservicelistener = (DownloadServiceListener)iterator.next();
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        QRomLog.d("LauncherDownloadManager", "onServiceConnected");
        manager.service = DownloadServiceStub.asInterface(ibinder);
        // The field must be set before this message is sent, because the handler thread replays
        // the queue through dispatchMessage, and dispatchMessage does nothing while service is
        // null.
        manager.handler.sendEmptyMessage(DownloadHandler.DS_ON_SERVICE_CONNECTED);
        DownloadServiceListener downloadservicelistener;
        for(Iterator iterator = manager.listeners.iterator(); iterator.hasNext(); downloadservicelistener.onServiceConnected())
            downloadservicelistener = (DownloadServiceListener)iterator.next();
    }
}
