/*
 * Reads display sizes and the status-bar height from the application context through a lazily made
 * singleton, and changes an activity's status bar through static calls. Visibility toggles the
 * window's full-screen flag. Disabling the pull-down goes by reflection to the system status bar
 * service, and silently does nothing where that fails.
 */
package com.tencent.qube.display;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.qlauncher.LauncherApp;

/**
 * Screen and status-bar sizes of the device, and showing, hiding or locking the status bar for
 * an activity's window.
 */
public final class StatusBarHelper {
    private static StatusBarHelper instance;

    private final Context context;

    private StatusBarHelper(Context context) {
        this.context = context;
    }

    public static synchronized StatusBarHelper getInstance() {
        if (instance == null) {
            // Bound to the application context, so the helper outlives any activity and never
            // holds one.
            instance = new StatusBarHelper(LauncherApp.getInstance());
        }
        return instance;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Unlike getWindowWidth, this comes from the resources' metrics, which can be smaller than the
     * real display.
     */
    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public float getScale() {
        return metrics().density;
    }

    /** The size of the whole display, the status and navigation bars included. */
    public int getWindowWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        defaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    public int getWindowHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        defaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    private Display defaultDisplay() {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public int getStatusBarHeight() {
        Resources res = context.getResources();
        // getIdentifier gives 0 when the platform defines no such dimension.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return res.getDimensionPixelSize(id);
        }
        // Fallback of 25 dp: at density 2.0 that is 50 pixels, at 3.0 it is 75.
        return Math.round(25 * getScale());
    }

    /** Shows or hides the status bar over the activity (full screen when hidden). */
    public static void setStatusBarVisible(Activity activity, boolean visible) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (visible) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Same as setStatusBarVisible with the flag inverted: hidden true adds FLAG_FULLSCREEN.
     */
    public static void setHidden(Activity activity, boolean hidden) {
        setStatusBarVisible(activity, !hidden);
    }

    /** Whether the status bar can be pulled down while the activity shows. */
    public static void setStatusBarExpandEnabled(Activity activity, boolean enabled) {
        // Inverts into setDisabled: enabled false blocks the pull-down.
        setDisabled(activity, !enabled);
    }

    /**
     * Stops (or allows again) pulling the status bar down. It goes through the system status bar
     * service, which only a system app may use; elsewhere it does nothing.
     */
    public static void setDisabled(Activity activity, boolean disabled) {
        if (activity == null) {
            return;
        }
        try {
            // The service is looked up by name and its disable(int) called by reflection. A null
            // service, a missing method or a refused permission all end in the catch, leaving the
            // bar untouched. Passing 0 clears the block.
            Object service = activity.getSystemService("statusbar");
            service.getClass().getMethod("disable", int.class)
                    .invoke(service, disabled ? android.app.StatusBarManager.DISABLE_EXPAND : 0);
        } catch (Exception e) {
            // Not a system app: the status bar stays as it is.
        }
    }
}
