/*
 * Accessibility module that turns an "action_goback" command into a delayed global Back action. It
 * also offers helpers that check whether the service is enabled and lead the user to enable it.
 * onCommand stores this module in targetService and posts performBack on a new Handler, so it must
 * be called on a thread with a Looper. openSettings prefers an in-launcher tip through
 * showEnableTips and falls back to the system accessibility settings screen when no Launcher
 * instance exists.
 */
package com.tencent.qlauncher.lite.touchtools.service;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.accessibility.AccessibilityModule;
import com.tencent.qlauncher.accessibility.LauncherAccessibilityService;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.lite.touchtools.ui.PopupManager;
import com.tencent.qqlauncher.R;

public class TouchAccessibilityService extends AccessibilityModule {
    AccessibilityModule targetService = null;

    public TouchAccessibilityService(LauncherAccessibilityService service) {
        super(service);
    }

    // Accessibility service start
    @Override
    public final void onConnected() {
        super.onConnected();
    }

    // Accessibility service stop
    @Override
    public final void onShutdown() {
        super.onShutdown();
    }

    @Override
    public final String[] getAllowedPackages() {
        return null;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    // 收到返回命令时延时执行全局返回操作
    @Override
    public final int onCommand(Intent intent, int flags, int startId) {
        // A null intent throws inside this try and is only printed, while a missing extra is
        // filtered by isEmpty; either way super.onCommand still runs.
        try {
            String action = intent.getStringExtra("action_name");
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("action_goback")) {
                    targetService = this;
                    // Back fires 500 ms later on this thread's Looper; the Runnable reads
                    // targetService when it runs, which by then still holds this same module.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            performBack(targetService);
                        }
                    }, 500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCommand(intent, flags, startId);
    }

    /**
     * GLOBAL_ACTION_BACK needs API 16 (JELLY_BEAN), hence the target annotation; a null module is
     * simply ignored.
     */
    @SuppressLint("InlinedApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void performBack(AccessibilityModule service) {
        if (null != service) {
            service.performGlobalActionById(AccessibilityService.GLOBAL_ACTION_BACK);
        }
    }

    public static boolean hasSettingsActivity(Context context) {
        if (context == null) {
            return false;
        }

        return isServiceEnabled(context);
    }

    public static void openSettings(Context context) {
        if (context == null) {
            return;
        }
        Launcher launcher = Launcher.getInstance();
        if (launcher != null) {
            showEnableTips(launcher);
        } else {
            Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
            // NEW_TASK is required because the given context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static void showEnableTips(Context context) {
        // The popup tip appears only when openAccessibilitySettingsOrToast reports true, and it is
        // shown on the application instance rather than the launcher passed in.
        if (openAccessibilitySettingsOrToast(context)) {
            PopupManager.getInstance().showPopup(LauncherApp.getInstance(), R.string.touch_service_tips);
        }
    }

}
