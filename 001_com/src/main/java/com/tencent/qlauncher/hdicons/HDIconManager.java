/*
 * Singleton entry point that decides whether an HD icon refresh may run and, if so, starts an
 * HDIconUpdateTask with the silent flag and an optional package list. update and startUpdate pass
 * no list, so the query covers the current theme's stored icons. startUpdateForApps asks only
 * about the given packages.
 */
package com.tencent.qlauncher.hdicons;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.theme.config.ThemeCompat;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.remote.wup.network.NetworkUtil;

import java.util.ArrayList;

public final class HDIconManager
{
    private static HDIconManager instance = new HDIconManager();

    public static HDIconManager getInstance()
    {
        return instance;
    }

    public final void update()
    {
        startUpdate(false);
    }

    public final void startUpdate(boolean silent)
    {
        doUpdate(silent, null);
    }

    public final void startUpdateForApps(ArrayList apps)
    {
        doUpdate(false, apps);
    }

    /**
     * Synchronized, so concurrent callers check and start tasks one at a time. The task itself
     * runs asynchronously after this returns.
     */
    private synchronized void doUpdate(boolean silent, ArrayList apps)
    {
        if (shouldUpdate())
        {
            HDIconUpdateTask task = new HDIconUpdateTask(this, LauncherApp.getInstance());
            task.setSilent(silent);
            task.setApps(apps);
            task.execute(new Void[0]);
        }
    }

    private static boolean shouldUpdate()
    {
        if (ThemeCompat.inFirstThemeList())
        {
            return false;
        }
        
        // Network state is refreshed first so that isConnected and getApnType reflect the current
        // connection.
        NetworkUtil.refresh(LauncherApp.getInstance());
        if (!NetworkUtil.isConnected())
            return false;
        
        // With the wifi-only setting off, any connection qualifies. With it on, only APN type 4
        // does.
        if (!(SettingsCloudManager.getInstance().launcherHandler
                .getBoolean("key_update_hdicon_wifi", true)) || NetworkUtil.getApnType() == 4)
            return true;
        
        return false;
    }    
}
