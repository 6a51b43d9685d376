package com.tencent.qlauncher;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.tencent.common.crash.LauncherCrashHandler;
import com.tencent.common.crash.QubeRemoteCrashHandler;
import com.tencent.tms.remote.util.RemoteEnv;
import com.tencent.tms.remote.wup.request.WupRequestBase;

/**
 * The launcher's Application: the app-wide context (getInstance), the process names, and the
 * singletons the program shares (launcher data, main screen, theme icons, push, voice settings).
 */
public class LauncherApp extends Application {
    public static final boolean sLessGingerbread = Build.VERSION.SDK_INT < 9;
    public static final boolean sLessHoneycomb = Build.VERSION.SDK_INT < 11;
    public static final boolean sLessKitkat = Build.VERSION.SDK_INT < 19;

    /** The launcher's own process, and those of the float tool and the lock screen services. */
    public static String mainProcessName;
    public static String liteProcessName;
    public static String welockProcessName;

    public static Context appContext;

    private static LauncherApp instance;

    /** Registered in the main process for USER_PRESENT (LauncherAppInitTask). */
    AppReceiver appReceiver;

    /** Set once the once-per-process report of a static receiver or the sync adapter has run. */
    public boolean fromReceiver;

    // Created on first use. They hold the types of other parts that are brought into the build
    // one by one; each getter gets its own type once that type is built.
    private Object launcherManager;
    private Object launcherUI;
    private Object themeIconManager;
    private Object launcherPushManager;
    private Object yiyaConfigManager;
    private Object easterEggManager;
    private Object wechatConfigManager;

    public static LauncherApp getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Content providers are created before onCreate and already call getInstance().
        instance = this;
        appContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        mainProcessName = getPackageName();
        liteProcessName = mainProcessName + ":lite";
        welockProcessName = mainProcessName + ":welock";

        // The launcher's process and the remote (notify) process record their crashes.
        String process = RemoteEnv.getProcessName2();
        if ((mainProcessName + ":notify").equals(process)) {
            Thread.setDefaultUncaughtExceptionHandler(new QubeRemoteCrashHandler(this));
        } else if (mainProcessName.equals(process)) {
            Thread.setDefaultUncaughtExceptionHandler(new LauncherCrashHandler(this));
        }
    }

    /** Whether v draws through the hardware renderer (hardware layers pay off). */
    public static boolean isHardwareAccelerated(View v) {
        return v != null && v.isHardwareAccelerated();
    }

    /** Whether the launcher is installed as a system app. */
    public static boolean isSystemApp(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Starts an activity from the application context; a missing or refused activity shows a
     * short notice instead of crashing.
     */
    public boolean startActivitySafely(Intent intent) {
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, com.tencent.qqlauncher.R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(this, com.tencent.qqlauncher.R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /** Starts the set-default chooser or settings page when the launcher activity could not. */
    public void startActivityFromSetDefault(Intent intent) {
        startActivitySafely(intent);
    }

    @SuppressWarnings("unchecked")
    public <T> T getLauncherManager() {
        if (launcherManager == null) {
            launcherManager = create("com.tencent.qlauncher.home.LauncherManagerRefined", true);
        }
        return (T) launcherManager;
    }

    @SuppressWarnings("unchecked")
    public <T> T getLauncherUI() {
        if (launcherUI == null) {
            launcherUI = singleton("com.tencent.qlauncher.home.LauncherUI");
        }
        return (T) launcherUI;
    }

    @SuppressWarnings("unchecked")
    public <T> T getThemeIconManager() {
        if (themeIconManager == null) {
            themeIconManager = create("com.tencent.qlauncher.theme.icon.ThemeIconManager", true);
        }
        return (T) themeIconManager;
    }

    @SuppressWarnings("unchecked")
    public <T> T getLauncherPushManager() {
        if (launcherPushManager == null) {
            launcherPushManager = create("com.tencent.qlauncher.engine.push.LauncherPushManager", false);
        }
        return (T) launcherPushManager;
    }

    @SuppressWarnings("unchecked")
    public <T> T getYiyaConfigManager() {
        if (yiyaConfigManager == null) {
            yiyaConfigManager = create("com.tencent.yiya.manager.YiyaConfigManager", true);
        }
        return (T) yiyaConfigManager;
    }

    @SuppressWarnings("unchecked")
    public <T> T getEasterEggManager() {
        if (easterEggManager == null) {
            easterEggManager = create("com.tencent.qlauncher.easteregg.EasterEggManager", true);
        }
        return (T) easterEggManager;
    }

    @SuppressWarnings("unchecked")
    public <T> T getWechatConfigManager() {
        if (wechatConfigManager == null) {
            wechatConfigManager = create("com.tencent.qmasterplugin.config.RedAssistantConfigManager", true);
        }
        return (T) wechatConfigManager;
    }

    /** The launcher's WUP handler (RemoteWupHandler), for the callers that send through it. */
    public WupRequestBase getRemoteWupHandler() {
        return (WupRequestBase) singleton("com.tencent.qlauncher.remote.RemoteWupHandler");
    }

    /** Connects the launcher's WUP handler to the remote (network) process. */
    public void connectRemoteProcessForLauncher() {
        getRemoteWupHandler().start(this);
    }

    private Object create(String className, boolean withContext) {
        try {
            Class<?> c = Class.forName(className);
            return withContext ? c.getConstructor(Context.class).newInstance(this)
                    : c.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className, e);
        }
    }

    private static Object singleton(String className) {
        try {
            return Class.forName(className).getMethod("getInstance").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className, e);
        }
    }

    /** Main-process receiver for USER_PRESENT (the user unlocked the phone). */
    public static final class AppReceiver extends BroadcastReceiver {
        private final LauncherApp app;

        public AppReceiver(LauncherApp app) {
            this.app = app;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The launcher manager (a receiver itself) shows the pending notification title.
            BroadcastReceiver manager = app.getLauncherManager();
            manager.onReceive(context, intent);
        }
    }
}
