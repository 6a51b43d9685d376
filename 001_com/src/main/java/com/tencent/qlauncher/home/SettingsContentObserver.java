/*
 * Content observer that, on any settings change, gives the owner's refreshListener to the worker
 * twice: once through postToWorker and once through runOnWorker.
 */
package com.tencent.qlauncher.home;

import android.database.ContentObserver;
import android.os.Handler;

final class SettingsContentObserver extends ContentObserver
{
    public SettingsContentObserver(LauncherUI launcherui, Handler handler)
    {
        super(handler);
        owner = launcherui;
    }

    @Override
    public final void onChange(boolean flag)
    {
        LauncherManagerRefined.postToWorker(owner.refreshListener);
        LauncherManagerRefined.runOnWorker(owner.refreshListener);
    }

    final LauncherUI owner;
}
