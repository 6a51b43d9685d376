package com.tencent.qlauncher.home;

final class ClearWindowFlagRunnable
    implements Runnable
{

    ClearWindowFlagRunnable(LauncherUI launcherui)
    {
        owner = launcherui;
    }

    @Override
    public final void run()
    {
        if(owner.launcher != null) {
            // 0x400000 is WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER.
            owner.launcher.getWindow().clearFlags(0x400000);
        }
    }

    final LauncherUI owner;
}
