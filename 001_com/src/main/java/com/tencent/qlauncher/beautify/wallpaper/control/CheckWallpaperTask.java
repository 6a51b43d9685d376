/*
 * Queries the check service over its binder on a background thread. On completion it refreshes the
 * system wallpaper manager and passes the result to ApplyCheckResultRunnable through the checker's
 * handler.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import android.app.WallpaperManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.device.DeviceUtils;

final class CheckWallpaperTask extends AsyncTaskCompat {
    final WallpaperCheckConnection owner;

    @Override
    protected final Object doInBackground(Object... params) {
        return checkWallpaperService((IBinder[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        applyResult((Boolean) result);
    }

    CheckWallpaperTask(WallpaperCheckConnection wallpaperCheckConnection) {
        this.owner = wallpaperCheckConnection;
    }

    /**
     * Expects the service binder as the first parameter; a RemoteException is turned into a false
     * result.
     */
    private static Boolean checkWallpaperService(IBinder... binders) {
        boolean enabled = false;
        try {
            if (CheckWallpaperStub.asInterface(binders[0]).isEnabled()) {
                enabled = true;
            }
        } catch (RemoteException e) {
        }
        return Boolean.valueOf(enabled);
    }

    private void applyResult(Boolean checkResult) {
        // The refresh happens before the result is posted, whether the check passed or not.
        DeviceUtils.refreshWallpaperManager(WallpaperManager.getInstance(LauncherApp.getInstance()));
        this.owner.checker.handler.post(new ApplyCheckResultRunnable(this, checkResult));
    }
}
