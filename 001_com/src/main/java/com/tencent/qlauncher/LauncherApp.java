/*
 * Application class shared by every process of the launcher. attachBaseContext publishes the
 * instance and context and starts the plugin loader before any component runs. onCreate derives
 * the process names from the package name, installs a crash handler chosen by the current process,
 * readies the plugin installer, and hands each process's remaining start-up to
 * LauncherAppInitTask. The managers are created lazily by synchronized getters on first use.
 * initInLauncher and initAfterWorkspaceLoaded are the two points where the desktop forces some of
 * them into existence early.
 */
package com.tencent.qlauncher;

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
import com.tencent.qlauncher.db.LauncherDBHelper;
import com.tencent.qlauncher.easteregg.EasterEggManager;
import com.tencent.qlauncher.engine.push.LauncherPushManager;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.qlauncher.theme.icon.ThemeIconManager;
import com.tencent.qmasterplugin.config.RedAssistantConfigManager;
import com.tencent.qmasterplugin.core.PluginApplication;
import com.tencent.qmasterplugin.core.PluginLoader;
import com.tencent.qmasterpluginsdk.PluginInstallManager;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.remote.util.RemoteEnv;
import com.tencent.tms.remote.wup.request.WupRequestBase;
import com.tencent.yiya.manager.YiyaConfigManager;

/**
 * The launcher's Application: the app-wide context (getInstance), the process names, and the
 * singletons the program shares (launcher data, main screen, theme icons, push, voice settings).
 * It hosts the plugin framework (PluginLoader), which it starts in every process.
 */
public class LauncherApp extends PluginApplication {
    /**
     * These flags are fixed once, when the class loads. On API 10, for example, sLessGingerbread
     * is false (Gingerbread is 9) but sLessHoneycomb is true (Honeycomb is 11).
     */
    public static final boolean sLessGingerbread = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD;
    public static final boolean sLessHoneycomb = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    public static final boolean sLessKitkat = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;

    /** The launcher's own process, and those of the float tool and the lock screen services. */
    public static String mainProcessName;
    /**
     * Both names are built in onCreate from mainProcessName with the ":lite" and ":welock"
     * suffixes, so all three stay null until onCreate runs.
     */
    public static String liteProcessName;
    public static String welockProcessName;

    /**
     * Set twice: first to this Application in attachBaseContext, then to getApplicationContext()
     * in onCreate.
     */
    public static Context appContext;

    /**
     * Set in attachBaseContext and again in onCreate, so getInstance returns null only before
     * attachBaseContext.
     */
    private static LauncherApp instance;

    /** Registered in the main process for USER_PRESENT (LauncherAppInitTask). */
    AppReceiver appReceiver;

    /** Set once the once-per-process report of a static receiver or the sync adapter has run. */
    public boolean fromReceiver;

    /**
     * Each manager is created on demand by its getter. The getters synchronize on this
     * Application, so two threads asking at once still share one object.
     */
    private LauncherManagerRefined launcherManager;
    private ThemeIconManager themeIconManager;
    private LauncherPushManager launcherPushManager;
    private YiyaConfigManager yiyaConfigManager;
    private EasterEggManager easterEggManager;
    private RedAssistantConfigManager wechatConfigManager;

    public static LauncherApp getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context must be attached before this object can serve as a Context for the
        // fields and the plugin loader below.
        super.attachBaseContext(base);
        // Content providers are created before onCreate and already call getInstance().
        instance = this;
        appContext = this;
        // The plugin framework comes first, so its hooks are in before any component of the
        // process starts: its package service and the process's instrumentation.
        PluginLoader.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        // For a package name P, the names are P, P:lite and P:welock. The current process is
        // compared with these and with P:notify.
        mainProcessName = getPackageName();
        liteProcessName = mainProcessName + ":lite";
        welockProcessName = mainProcessName + ":welock";
        // AsyncTaskCompat posts its results through a handler of the thread that first loads it:
        // the main thread.
        AsyncTaskCompat.initHandler();

        // The launcher's process and the remote (notify) process record their crashes.
        String process = RemoteEnv.getProcessName();
        // Any other process, such as :lite or :welock, keeps the default uncaught-exception
        // handler.
        if ((mainProcessName + ":notify").equals(process)) {
            Thread.setDefaultUncaughtExceptionHandler(new QubeRemoteCrashHandler(this));
        } else if (mainProcessName.equals(process)) {
            Thread.setDefaultUncaughtExceptionHandler(new LauncherCrashHandler(this));
        }

        // The plugin installer's folder.
        PluginInstallManager.getInstance().init(this);
        // The start-up work of each process, off the main thread.
        new LauncherAppInitTask(this).execute();
    }

    /**
     * Opens the database the process's own code reads directly (LauncherAppInitTask), off the main
     * thread: the desktop's (LauncherDBHelper) in the launcher's process. The other processes reach
     * theirs through the providers, which open them there.
     */
    void initDatabase(String process) {
        // Other processes skip this step. getWritableDatabase creates or upgrades the file now,
        // off the main thread, so later queries in this process find it ready.
        if (mainProcessName.equals(process)) {
            LauncherDBHelper.getInstance(this).getWritableDatabase();
        }
    }

    /**
     * Every process reads the launcher's settings (SettingsProvider): their manager, made here,
     * hears the provider's change broadcasts and hands them to its listeners in this process.
     */
    void monitorSharedPreferences(String process) {
        // The call is made only so that the singleton gets created in this process.
        SettingsCloudManager.getInstance();
    }

    /** Whether v draws through the hardware renderer (hardware layers pay off). */
    public static boolean isHardwareAccelerated(View v) {
        // A null view counts as not accelerated.
        return v != null && v.isHardwareAccelerated();
    }

    /** Whether the launcher is installed as a system app. */
    public static boolean isSystemApp(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // FLAG_SYSTEM is also set for updated system apps, which therefore count as system apps
        // here.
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
        // An application context has no task of its own, so it needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity. The flag is added to the caller's own intent object.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // Both failures show the same short notice and then return false.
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

    public synchronized LauncherManagerRefined getLauncherManager() {
        if (launcherManager == null) {
            // Built on the first request in whichever process makes it; later calls return the
            // same object.
            launcherManager = new LauncherManagerRefined(this);
        }
        return launcherManager;
    }

    /** The desktop's controller while the HOME activity has it; null before and after. */
    public LauncherUI getLauncherUI() {
        return LauncherUI.peekInstance();
    }

    public synchronized ThemeIconManager getThemeIconManager() {
        if (themeIconManager == null) {
            themeIconManager = new ThemeIconManager(this);
            // The current theme's icons, loaded once; a theme change reloads them.
            themeIconManager.reload();
        }
        return themeIconManager;
    }

    public synchronized LauncherPushManager getLauncherPushManager() {
        if (launcherPushManager == null) {
            launcherPushManager = new LauncherPushManager();
        }
        return launcherPushManager;
    }

    public synchronized YiyaConfigManager getYiyaConfigManager() {
        if (yiyaConfigManager == null) {
            yiyaConfigManager = new YiyaConfigManager(this);
        }
        return yiyaConfigManager;
    }

    public synchronized EasterEggManager getEasterEggManager() {
        if (easterEggManager == null) {
            easterEggManager = new EasterEggManager(this);
        }
        return easterEggManager;
    }

    public synchronized RedAssistantConfigManager getWechatConfigManager() {
        if (wechatConfigManager == null) {
            wechatConfigManager = new RedAssistantConfigManager(this);
        }
        return wechatConfigManager;
    }

    /** Run once the HOME activity has its desktop (LauncherInitRunnable): the theme's icons are loaded. */
    public void initInLauncher() {
        // Only the side effect is wanted: the manager is created and its icons loaded if that has
        // not happened yet, and the return value is dropped.
        getThemeIconManager();
    }

    /** Run once the desktop's items are shown (PostLoadRunnable): the managers not needed before. */
    public void initAfterWorkspaceLoaded() {
        // Both getters create their manager if missing; the return values are dropped.
        getLauncherPushManager();
        getWechatConfigManager();
    }

    /** The launcher's WUP handler (RemoteWupHandler), for the callers that send through it. */
    public WupRequestBase getRemoteWupHandler() {
        return RemoteWupHandler.getInstance();
    }

    /** Connects the launcher's WUP handler to the remote (network) process. */
    public void connectRemoteProcessForLauncher() {
        // Connects with this Application as the context, so the connection is not tied to any
        // activity.
        getRemoteWupHandler().start(this);
    }

    /** Main-process receiver for USER_PRESENT (the user unlocked the phone). */
    public static final class AppReceiver extends BroadcastReceiver {
        /**
         * The receiver holds the Application rather than an activity, so it can outlive any
         * screen.
         */
        private final LauncherApp app;

        public AppReceiver(LauncherApp app) {
            this.app = app;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The launcher manager (a receiver itself) shows the pending notification title.
            app.getLauncherManager().onReceive(context, intent);
        }
    }
}
