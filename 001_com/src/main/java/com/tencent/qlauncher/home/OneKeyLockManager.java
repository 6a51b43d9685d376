/*
 * Lazily created singleton that holds an enabled flag, plus a static helper that launches a
 * separate lock activity by explicit component through the launcher.
 */
package com.tencent.qlauncher.home;

import android.content.ComponentName;
import android.content.Intent;

public final class OneKeyLockManager
{

    public OneKeyLockManager()
    {
        enabled = false;
    }

    public static OneKeyLockManager getInstance()
    {
        // The instance is created on the first call and returned on every later call; enabled
        // starts as false and is kept only in memory.
        if(instance == null)
            instance = new OneKeyLockManager();
        return instance;
    }

    public final boolean getEnabled()
    {
        return enabled;
    }

    public final void setEnabled(boolean flag)
    {
        enabled = flag;
    }

    public static void openOneKeyLock()
    {
        ComponentName componentname = new ComponentName("com.tencent.qlauncher.lite.onekeylock", "com.tencent.qlauncher.lite.onekeylock.LockerActivity");
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setComponent(componentname);
        // openOneKeyLock relies on Launcher.getInstance() returning a launcher; a null instance
        // throws on the next line.
        Launcher launcher = Launcher.getInstance();
        launcher.startActivitySafely(intent, null, true);
    }

    private static OneKeyLockManager instance = null;
    private boolean enabled;

}
