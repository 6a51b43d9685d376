/*
 * Drives LauncherDataLoader through a fixed sequence of steps for each reason the launcher
 * reloads, and can load icons on a background thread. startPreloadThread creates a fresh latch and
 * a worker thread that runs preloadIcons. awaitPreload then blocks until that work is done,
 * waiting at most 10 seconds, before it asks the loader to preload icons. preloadIcons is
 * synchronized and guarded by iconsPreloaded, so within one startPreloadThread cycle its loading
 * runs only once, whichever thread gets there first.
 */
package com.tencent.qlauncher.home.loader;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.HomeViewCallback;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.settings.SettingsCloudManager;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import qrom.component.log.QRomLog;

public final class PreloadManager {
    /**
     * Counted down by PreloadRunnable; awaitPreload sets it back to null after a wait that is not
     * interrupted.
     */
    CountDownLatch preloadLatch;
    private LauncherDataLoader loader = null;
    private boolean prefetchEnabled = false;
    private boolean rebuildLayout = false;
    private boolean iconsPreloaded = false;
    Thread preloadThread = null;

    public PreloadManager(HomeViewCallback callback, boolean prefetch, boolean rebuild) {
        loader = new LauncherDataLoader();
        // The callback becomes the loader's theme config, which the loader runnables compare
        // against getThemeConfig() before they act.
        loader.setThemeConfig(callback);
        prefetchEnabled = prefetch;
        rebuildLayout = rebuild;
    }

    public final void preloadOnStart() {
        loader.clearOldData();
        loader.themeBeforeLoad();
        // Each load path records its reason before it calls loadData.
        LauncherDataLoader.recordLoadReason("first");
        loader.loadData();
        loader.bindIcons();
        loader.themeAfterLoad();
        loader.updateDesktopAppTags();
        loader.runOtherLoadLogic();
    }

    /**
     * Rebinds icons and reapplies theme steps without calling loadData, so the data already loaded
     * is reused.
     */
    public final void preloadWithFlag(boolean themeEnabled) {
        loader.setThemeEnabled(themeEnabled);
        loader.themeBeforeLoad();
        loader.bindIcons();
        loader.themeAfterLoad();
        loader.runOtherLoadLogic();
    }

    public final void preloadOnBack() {
        loader.clearOldData();
        // Of the per-reason paths, only this one upgrades data and loads the theme; it also turns
        // theme mode off.
        loader.upgradeData();
        if (rebuildLayout) {
            // The overwrite-install step runs only when the constructor's rebuild flag was true.
            loader.handleOverwriteInstall();
        }
        loader.setThemeEnabled(false);
        loader.loadTheme();
        loader.themeBeforeLoad();
        LauncherDataLoader.recordLoadReason("back");
        loader.loadData();
        loader.bindIcons();
        loader.themeAfterLoad();
        loader.runOtherLoadLogic();
    }

    public final void preloadForClassify() {
        // When prefetch is enabled, item data is restored before the old data is cleared.
        if (prefetchEnabled) {
            loader.restoreItemsData();
        }
        loader.clearOldData();
        LauncherDataLoader.recordLoadReason("classify");
        loader.loadData();
        loader.bindIcons();
        loader.runOtherLoadLogic();
        loader.updateDesktopAppTags();
    }

    public final void preloadForTheme() {
        if (prefetchEnabled) {
            loader.restoreItemsData();
        }
        loader.clearOldData();
        loader.setThemeEnabled(true);
        loader.themeBeforeLoad();
        LauncherDataLoader.recordLoadReason("theme");
        loader.loadData();
        loader.bindIcons();
        loader.themeAfterLoad();
        loader.runOtherLoadLogic();
    }

    public final void preloadForLayout() {
        if (prefetchEnabled) {
            loader.restoreItemsData();
        }
        loader.clearOldData();
        LauncherDataLoader.recordLoadReason("layout");
        loader.loadData();
        loader.bindIcons();
        loader.runOtherLoadLogic();
    }

    public final void preloadForLanguage() {
        if (prefetchEnabled) {
            loader.restoreItemsData();
        }
        loader.clearOldData();
        // The locale is switched after the clear and before reloading, so the new load picks up
        // the new language.
        loader.switchLocale();
        LauncherDataLoader.recordLoadReason("language");
        loader.loadData();
        loader.bindIcons();
        loader.runOtherLoadLogic();
    }

    public final void preloadForRomLayout() {
        loader.clearOldData();
        loader.themeBeforeLoad();
        LauncherDataLoader.recordLoadReason("rom_layout");
        loader.loadData();
        loader.bindIcons();
        loader.themeAfterLoad();
        loader.runOtherLoadLogic();
        // Only this path updates the tags of all apps; other paths update desktop app tags only.
        loader.updateAllAppTags();
    }

    public final void startPreloadThread() {
        // The flag and the latch are reset before start(), so the worker always sees a fresh latch
        // and the thread field already set.
        iconsPreloaded = false;
        preloadLatch = new CountDownLatch(1);
        preloadThread = new Thread(new PreloadRunnable(this), "PreloadItemsThread");
        preloadThread.start();
    }

    public final synchronized void preloadIcons() {
        if (!iconsPreloaded) {
            loader.clearOldData();
            loader.upgradeData();
            Locale locale = LauncherApp.getInstance().getResources().getConfiguration().locale;
            // A stored locale that differs from the current one, for example zh_CN stored and
            // en_US now, marks the change, stores the new value and switches the loader's locale.
            // An empty stored value differs from any non-empty locale string.
            if (!SettingsCloudManager.getInstance().launcherHandler.getString("key_last_system_locale", "").equals(locale.toString())) {
                SettingsCloudManager.getInstance().launcherHandler.putBoolean("has_change_locale", true);
                SettingsCloudManager.getInstance().launcherHandler.putString("key_last_system_locale", locale.toString());
                loader.switchLocale();
            }
            if (Launcher.getInstance() != null && Launcher.getInstance().isOverInstall()) {
                loader.handleOverwriteInstall();
            }
            LauncherDataLoader.recordLoadReason("preload_icons");
            loader.loadData();
            // Set last, so a load that throws leaves the flag false and a later call tries again.
            iconsPreloaded = true;
        }
    }

    public final void awaitPreload() {
        if (preloadLatch != null) {
            try {
                // On timeout, the worker is interrupted and preloadIcons runs on the calling
                // thread. Because that method is synchronized, it waits for a worker still inside
                // it, and it does nothing if the worker has already finished.
                if (!preloadLatch.await(10000, TimeUnit.MILLISECONDS)) {
                    QRomLog.i("BOOT", "preload TIMEOUT interrupt thread and reload..");
                    preloadThread.interrupt();
                    preloadIcons();
                }
                preloadThread = null;
                preloadLatch = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not a preload thread was started.
        loader.preloadIcons();
    }

    public static void reportException(Exception exception) {
        LauncherDataLoader.recordLoadStack(exception);
    }
}
