package com.tencent.qlauncher.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qlauncher.common.DialogPrefs;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.notification.opt.NotificationOptManager;
import com.tencent.qlauncher.resolver.ResolveGuide;
import com.tencent.qlauncher.resolver.ResolveUtil;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.io.File;

/**
 * Routes the user from an entry point (the Home key, a push, a shortcut, the float tool, a tool
 * folder, a finished theme or wallpaper) to the launcher, and on the way to the
 * set-as-default-home guide (ResolveUtil) that the entry point names. Keeps the small marks these
 * routes read: whether the guide is showing, whether the search guide was shown, whether memory
 * use counts as high.
 */
public final class GuideRouter {
    /** The extra that carries the entry point (a ResolveGuide) to the launcher. */
    public static final String EXTRA_GUIDE = "extra_operation_with_resolver";
    /** Memory use, in percent, from which it counts as high (the memory icon turns red). */
    private static final int MEMORY_HIGH_PERCENT = 80;
    private static final String KEY_GUIDE_SHOWN = "key_search_widget_guide_shown";

    private static boolean guideShowing;
    private static boolean memoryHigh;
    private static Boolean guideShown;
    private static Handler mainHandler;

    private GuideRouter() {
    }

    // ---- the set-as-default guide ----

    /** Starts the set-default flow from the given entry point, unless this launcher is the default. */
    public static void startGuide(Context context, ResolveGuide guide) {
        if (!ResolveUtil.isDefaultLauncher(context, null)) {
            guideShowing = true;
            ResolveUtil.setDefaultLauncherAuto(guide);
        }
    }

    /** Opens the launcher with the given intent, which asks it to show the guide for the entry point. */
    public static void startGuide(Context context, Intent intent, ResolveGuide guide) {
        intent.putExtra(EXTRA_GUIDE, guide);
        context.startActivity(route(intent));
    }

    public static void showGuide(Context context, ResolveGuide guide) {
        startGuide(context, guide);
    }

    public static void routeGuide(Context context, ResolveGuide guide) {
        openAllApps(context, guide);
    }

    public static void openGuide(Context context) {
        startGuide(context, (ResolveGuide) null);
    }

    public static void openGuide(Context context, ResolveGuide guide) {
        startGuide(context, guide);
    }

    public static void openGuideFirst(Context context, ResolveGuide guide) {
        startGuide(context, guide);
    }

    public static void openGuideSecond(Context context, ResolveGuide guide) {
        startGuide(context, guide);
    }

    /** Whether the guide should be offered: this launcher is not the default home (or always when forced). */
    public static boolean shouldShowGuide(Context context, boolean force) {
        return force || !ResolveUtil.isDefaultLauncher(context, null);
    }

    public static boolean isEnabled(Context context, boolean force) {
        return shouldShowGuide(context, force);
    }

    public static boolean isGuideShowing() {
        return guideShowing;
    }

    /** Back on the desktop: the guide flow is over; a finished set-default is reported. */
    public static void checkGuide() {
        guideShowing = false;
        ResolveUtil.checkResolver();
    }

    /** A lock-screen message may show only while no guide is in the way. */
    public static boolean canShowLockScreen() {
        return !guideShowing;
    }

    // ---- opening the launcher ----

    /** The intent that opens this launcher's desktop (the given one, or a new one). */
    public static Intent buildIntent(Intent intent) {
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
        }
        return prepareIntent(intent);
    }

    /** Points the intent at the launcher's desktop activity. */
    public static Intent prepareIntent(Intent intent) {
        if (intent.getComponent() == null) {
            Context context = com.tencent.qlauncher.LauncherApp.getInstance();
            intent.setClassName(context.getPackageName(), Launcher.class.getName());
        }
        return route(intent);
    }

    /** Makes the intent start (or bring to front) its activity from any context. */
    public static Intent route(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent wrapIntent(Intent intent) {
        return route(intent);
    }

    /** Opens a launcher page given by its uri (qlauncher://...), with the entry point's extras. */
    public static void route(Context context, String uri, Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(prepareIntent(intent));
    }

    /** Opens the launcher's desktop from an entry point (e.g. a wallpaper just set). */
    public static void route(Context context, Object guide) {
        context.startActivity(buildIntent(null));
    }

    /** Runs a clicked message's action, which opens the launcher page it names (NotificationOptManager.handleMsgAction). */
    public static void route(Context context, OptMsgBase msg) {
        NotificationOptManager.getInstance(context).handleMsgAction(msg);
    }

    public static void openAllApps(Context context, ResolveGuide guide) {
        Bundle extras = new Bundle();
        extras.putSerializable(EXTRA_GUIDE, guide);
        route(context, "qlauncher://launcher_app_allApps", extras);
    }

    public static void openSettingPage(Context context, ResolveGuide guide) {
        Bundle extras = new Bundle();
        extras.putSerializable(EXTRA_GUIDE, guide);
        route(context, "qlauncher://launcher_app_setting", extras);
    }

    public static void openThemeStore(Context context) {
        route(context, "qlauncher://launcher_app_theme", null);
    }

    /** Opens the launcher on the given page, with the given intent's extras. */
    public static void openIndex(Context context, int index, Intent intent) {
        intent.putExtra("launcher_page_index", index);
        context.startActivity(prepareIntent(intent));
    }

    /**
     * Brings the guide up to date once the desktop is back (after loading, after a setting
     * changed): the guide is started when asked, otherwise a finished flow is checked.
     */
    public static void navigate(Context context, boolean showGuide) {
        if (showGuide) {
            startGuide(context, (ResolveGuide) null);
        } else {
            checkGuide();
        }
    }

    // ---- memory use ----

    public static boolean isMemoryHigh(int percent) {
        return percent >= MEMORY_HIGH_PERCENT;
    }

    public static boolean isMemoryWarning(int percent) {
        return isMemoryHigh(percent);
    }

    public static void setMemoryHigh(boolean high) {
        memoryHigh = high;
    }

    /** 1 for high memory use, 0 otherwise. */
    public static int levelOf(int percent) {
        return isMemoryHigh(percent) ? 1 : 0;
    }

    /** Records the memory level measured after a clean. */
    public static void route(int level) {
        setMemoryHigh(level > 0);
    }

    // ---- the search widget's first guide ----

    public static boolean isGuideShown() {
        if (guideShown == null) {
            guideShown = DialogPrefs.getBoolean(com.tencent.qlauncher.LauncherApp.getInstance(), KEY_GUIDE_SHOWN);
        }
        return guideShown;
    }

    public static void setGuideShown(Context context, boolean shown) {
        guideShown = shown;
        DialogPrefs.putBoolean(context, KEY_GUIDE_SHOWN, shown);
    }

    // ---- sharing and running ----

    public static void share(String title, File file) {
        shareFile(title, file);
    }

    /** Offers the file to another app (mail, chat) through the system chooser. */
    public static void shareFile(String title, File file) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("application/octet-stream");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        Intent chooser = Intent.createChooser(send, title);
        com.tencent.qlauncher.LauncherApp.getInstance().startActivitySafely(chooser);
    }

    /** Runs the task on the main thread, where the launcher's views are changed. */
    public static void execute(Runnable task) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(task);
    }
}
