/*
 * Decides whether the launcher workspace should treat the system wallpaper as fixed, and when it
 * should not, binds CheckWallpaperService to look further. check() records the context and starts
 * an UpdateWorkspaceTask. It then compares the screen width and real height with
 * WallpaperManager's desired minimum size. A match marks the workspace wallpaper fixed; otherwise
 * check() binds the service, or defers the bind while paused. resume() replays a deferred refresh
 * or bind. The checking flag keeps one check in flight until resume() or resetChecking() clears
 * it. isWallpaperBlank() is a separate static test on the left edge of the current bitmap
 * wallpaper.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.home.Workspace;
import com.tencent.qlauncher.utils.DeviceUtils;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.qube.memory.ImageLoader;

import java.io.File;

import qrom.component.log.QRomLog;

public final class WallpaperChecker implements Handler.Callback {
    /**
     * Assigned by check(); resume() binds with it, which is sound because needsBind is only set
     * inside check() after this assignment.
     */
    Context context;
    boolean changed;
    private boolean checking;
    private boolean needsBind;
    /**
     * When true, the next resume() refreshes the workspace and starts the update task again.
     */
    boolean needsRefresh;
    boolean paused;
    MessageHandler handler;
    ServiceConnection serviceConnection;
    /**
     * Screen width and real height are read once at construction; check() compares them with the
     * system's desired minimum wallpaper size.
     */
    int targetHeight;
    int targetWidth;

    public WallpaperChecker() {
        this.needsRefresh = false;
        this.needsBind = false;
        this.checking = false;
        this.changed = false;
        // The connection is handed this checker, so its callbacks can reach the checker's
        // package-visible state.
        this.serviceConnection = new WallpaperCheckConnection(this);
        this.targetWidth = ScreenMetrics.getInstance(LauncherApp.getInstance()).getWidth();
        this.targetHeight = ScreenMetrics.getInstance(LauncherApp.getInstance()).getRealHeight();
        // Main-looper handler; refreshWorkspace() posts WallpaperSizeChecker tasks through it.
        this.handler = new MessageHandler(Looper.getMainLooper(), this);
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Returns false for every message, so this callback consumes none.
        return false;
    }

    public final void pause() {
        // While paused, check() records needsBind instead of binding the service.
        this.paused = true;
    }

    public final void resume() {
        this.paused = false;
        // The refresh marks the workspace wallpaper fixed and may queue a size check before the
        // update task is started again.
        if (this.needsRefresh) {
            this.needsRefresh = false;
            refreshWorkspace();
            runCheckTask();
        }
        if (this.needsBind) {
            this.needsBind = false;
            // Flag value 1 is Context.BIND_AUTO_CREATE, the same flag check() uses.
            this.context.bindService(new Intent(this.context, CheckWallpaperService.class), this.serviceConnection, 1);
        }
        // Cleared even when neither replay ran, so the next check() is not skipped.
        this.checking = false;
    }

    /**
     * Starts one check at a time. A new check is skipped while one is running, unless force, which
     * also sets paused, forces it.
     */
    public final void check(Context context, boolean force) {
        this.context = context;
        this.paused = force;
        Workspace workspace = getWorkspace();
        // With no workspace, which means no LauncherUI yet, nothing happens and checking keeps its
        // value.
        if (workspace != null && (!this.checking || force)) {
            runCheckTask();
            // Once set, this stays true on every return path below, including the exception path,
            // until resume() or resetChecking() clears it.
            this.checking = true;
            try {
                WallpaperManager instance = WallpaperManager.getInstance(LauncherApp.getInstance());
                if (instance == null) {
                    QRomLog.d("CheckWallpaperManager", "get WallpaperManager failed. return.");
                    return;
                }
                int desiredMinimumWidth = instance.getDesiredMinimumWidth();
                int desiredMinimumHeight = instance.getDesiredMinimumHeight();
                // Example: on a 1080 by 1920 screen, a desired minimum of 1080 by 1920 matches and
                // no service is bound; a desired minimum of 2160 by 1920 goes on to the bind.
                if (this.targetWidth == desiredMinimumWidth && this.targetHeight == desiredMinimumHeight) {
                    workspace.setWallpaperFixed(true);
                    return;
                }
                if (this.paused) {
                    this.needsBind = true;
                } else {
                    context.bindService(new Intent(context, CheckWallpaperService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the wallpaper fixed and posts a WallpaperSizeChecker, except on Huawei devices above
     * API 22 (LOLLIPOP_MR1).
     */
    final void refreshWorkspace() {
        Workspace workspace = getWorkspace();
        if (workspace != null) {
            workspace.setWallpaperFixed(true);
            boolean isHuawei = DeviceUtils.isHuawei(com.tencent.tms.device.DeviceUtils.getManufacturer());
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || !isHuawei) {
                this.handler.postTask(new WallpaperSizeChecker(this));
            }
        }
    }

    /**
     * Only if tmp_wallpaper.jpg exists in the wallpaper/other cache folder is it loaded as a
     * thumbnail, and the file is handed to TempFileDeleteCallback.
     */
    final void applyTempWallpaper() {
        LauncherApp instance = LauncherApp.getInstance();
        File file = new File(ImageLoader.getCacheFile(instance, "wallpaper/other", true), "tmp_wallpaper.jpg");
        if (file.exists()) {
            ThumbnailLoader.getInstance(instance).loadThumbnailFromPath(file.getAbsolutePath(), new TempFileDeleteCallback(this, file));
        }
    }

    /**
     * Clears checking so the next check() is not skipped.
     */
    public final synchronized void resetChecking(boolean z) {
        this.checking = false;
    }

    private static Workspace getWorkspace() {
        LauncherUI launcherUI = LauncherApp.getInstance().getLauncherUI();
        if (launcherUI != null) {
            return launcherUI.getWorkspace();
        }
        // Null when LauncherApp has no LauncherUI.
        return null;
    }

    private void runCheckTask() {
        new UpdateWorkspaceTask(this).execute(new Void[0]);
    }

    // Checks whether the current wallpaper's first pixel column is entirely black or transparent.
    static boolean isWallpaperBlank() {
        Drawable drawable = null;
        Context appContext = LauncherApp.getInstance();
        boolean blank = false;
        try {
            WallpaperManager instance = WallpaperManager.getInstance(LauncherApp.getInstance());
            if (instance == null) {
                return false;
            }
            // A live wallpaper, which has non-null WallpaperInfo, is never reported blank.
            if (instance.getWallpaperInfo() != null) {
                return false;
            }
            instance.getDesiredMinimumHeight();
            instance.getDesiredMinimumWidth();
            // Exceptions are swallowed; drawable then stays null and the method returns false.
            drawable = instance.getDrawable();
        } catch (Exception e) {
        }
        if (drawable == null || !(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A square bitmap counts as blank at once, with no pixel scan.
        if (width == height) {
            return true;
        }
        int max = Math.max(ScreenMetrics.getInstance(appContext).getWidth(), ScreenMetrics.getInstance(appContext).getRealHeight());
        int min = Math.min(ScreenMetrics.getInstance(appContext).getWidth(), ScreenMetrics.getInstance(appContext).getRealHeight());
        // The bitmap must be at least as wide as the shorter screen side and as tall as the longer
        // one; on 1080 by 1920, 2160 by 1920 passes and 720 by 1280 returns false.
        if (width < min || height < max) {
            return false;
        }
        if (width != height) {
            int[] iArr = new int[height];
            // If the bitmap is recycled here, the read is skipped and the zero-filled array reads
            // as transparent, so the scan reports blank.
            if (!bitmap.isRecycled()) {
                try {
                    bitmap.getPixels(iArr, 0, 1, 0, 0, 1, height);
                } catch (IllegalStateException e) {
                    return false;
                }
            }
            int i = 0;
            while (true) {
                if (i >= height) {
                    blank = true;
                    break;
                }
                int pixel = iArr[i];
                // Opaque black or fully transparent pixels keep the scan going; any other pixel
                // stops it with blank still false.
                if (!(pixel == Color.BLACK || pixel == Color.TRANSPARENT)) {
                    break;
                }
                i++;
            }
        } else {
            blank = true;
        }
        return blank;
    }
}
