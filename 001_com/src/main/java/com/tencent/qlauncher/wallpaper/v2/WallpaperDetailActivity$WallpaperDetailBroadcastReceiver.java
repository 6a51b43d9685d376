/*
 * Listens for the wallpaper set-result broadcast on behalf of the detail screen. When the result
 * flag is true and a wallpaper is still shown, it toasts success and leaves the screen; otherwise
 * it toasts failure. In both cases it clears the activity's applying flag so that another apply
 * can start.
 */
package com.tencent.qlauncher.wallpaper.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tencent.qlauncher.wallpaper.v2.base.WallpaperActions;
import com.tencent.qqlauncher.R;

import qrom.component.log.QRomLog;

class WallpaperDetailActivity$WallpaperDetailBroadcastReceiver extends BroadcastReceiver {
    /**
     * The activity whose flags and toasts this receiver drives; it is passed in when
     * registerDetailReceiver creates the receiver.
     */
    final WallpaperDetailActivity activity;

    WallpaperDetailActivity$WallpaperDetailBroadcastReceiver(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            QRomLog.trace("WallpaperDetailActivity", "ImageDetailBroadcastReceiver->onReceive() action = " + intent.getAction());
            if (WallpaperActions.ACTION_WALLPAPER_SET_RESULT.equals(intent.getAction())) {
                // A missing "result" extra counts as a failure.
                boolean succeed = intent.getBooleanExtra("result", false);
                if (succeed && activity.currentWallpaper != null) {
                    Toast.makeText(activity, R.string.setting_wallpaper_set_sucess, Toast.LENGTH_SHORT).show();
                    activity.onBackPressed();
                } else {
                    Toast.makeText(activity, R.string.setting_wallpaper_set_failed, Toast.LENGTH_SHORT).show();
                }
                activity.isApplying = false;
            }
        }
    }
}
