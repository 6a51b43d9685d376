/*
 * Restarts the float ball service from the launcher side when nothing should keep it off.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.content.Context;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.lite.touchtools.FloatViewService;
import com.tencent.qlauncher.lite.touchtools.util.PermissionUtils;
import com.tencent.settings.SettingsCloudManager;

/**
 * Home-screen side of the touch tool: each time the launcher resumes, the float service is
 * started again if it is switched on and not running.
 */
public final class TouchToolsManager {
    private static TouchToolsManager instance;

    public static synchronized TouchToolsManager getInstance() {
        if (instance == null) {
            instance = new TouchToolsManager();
        }
        return instance;
    }

    public final void refresh() {
        Context context = LauncherApp.getInstance();
        // All four must hold: no running instance, no hiding by the user, the cloud switch on
        // (default on), and overlay permission granted.
        if (FloatViewService.sInstance == null && !FloatViewService.isHidden
                && SettingsCloudManager.getInstance().launcherHandler.getBoolean("open_floatview", true)
                && PermissionUtils.hasOverlayPermission(context)) {
            // This start carries command 0, so it never clears a hiding the user chose.
            FloatViewService.start(context);
        }
    }
}
