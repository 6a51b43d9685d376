/*
 * Once the service is bound, its binder goes to a background check task; a disconnect is ignored.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * WallpaperChecker 与 CheckWallpaperService 的连接：连上后在后台询问壁纸是否可用
 */
final class WallpaperCheckConnection implements ServiceConnection {
    final WallpaperChecker checker;

    WallpaperCheckConnection(WallpaperChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Each connection starts a fresh task, and the binder is passed as that task's single
        // execute argument.
        new CheckWallpaperTask(this).execute(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
