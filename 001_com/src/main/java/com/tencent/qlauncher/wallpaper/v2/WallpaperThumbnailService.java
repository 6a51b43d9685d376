/*
 * Carries out wallpaper jobs sent as start intents, doing the work on a background handler thread,
 * and kills its own process once it has been idle for a while. onStart queues each intent as
 * message 2 on the worker thread and increments pendingCount. The worker either applies a
 * wallpaper or checks the current wallpaper for a black left border, then posts message 3 back to
 * the main thread. The main thread decrements pendingCount, and when the count reaches zero it
 * schedules message 1 to run sixty seconds later. Message 1 stops the service and kills the
 * process, unless a newer start has come in since.
 */
package com.tencent.qlauncher.wallpaper.v2;

import android.app.Service;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.utils.DeviceUtils;
import com.tencent.qlauncher.wallpaper.v2.base.WallpaperActions;
import com.tencent.qube.display.StatusBarHelper;
import com.tencent.settings.SettingsManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import qrom.component.log.QRomLog;

public class WallpaperThumbnailService extends Service implements Handler.Callback {

    /**
     * Both handlers use this class as their callback, so handleMessage receives the worker-thread
     * message 2 as well as the main-thread messages 1 and 3.
     */
    private volatile Handler mainHandler;
    private volatile Handler workerHandler;
    /**
     * Counts intents that are queued but not yet finished; it is changed only on the main thread
     * (in onStart and for message 3), so it needs no lock.
     */
    private int pendingCount = 0;
    /**
     * Holds the most recent start id; stopSelfResult with this id succeeds only if no later start
     * request has arrived.
     */
    private int startId;

    @Override
    public void onCreate() {
        super.onCreate();
        // A dedicated thread keeps file I/O and bitmap pixel reads off the main thread.
        HandlerThread handlerThread = new HandlerThread("WallpaperThumbnailService");
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper(), this);
        mainHandler = new Handler(Looper.getMainLooper(), this);
        DeviceUtils.initialize();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        this.startId = startId;
        // New work cancels any pending idle kill before it is counted, so the process cannot die
        // while this intent is still queued.
        mainHandler.removeMessages(1);
        pendingCount++;
        Message msg = workerHandler.obtainMessage();
        msg.obj = intent;
        msg.what = 2;
        workerHandler.sendMessage(msg);
    }

    /**
     * Does nothing for a null intent, an empty type extra or an unknown type; for the set action,
     * an empty path skips both the set and the result broadcast.
     */
    private void handleIntent(Intent intent) {
        QRomLog.i("WallpaperThumbnailService", "onHandleIntent ->   intent =" + intent);
        if (intent != null) {
            String action = intent.getStringExtra("ex_wallpaper_type");
            if (!TextUtils.isEmpty(action)) {
                if (WallpaperActions.ACTION_SET_WALLPAPER.equals(action)) {
                    String path = intent.getStringExtra("file_path");
                    // The source type defaults to 1, which setWallpaper treats as a file path; 2
                    // means the path string holds a resource id.
                    int sourceType = intent.getIntExtra("wallpaper_sourceType", 1);
                    QRomLog.i("WallpaperThumbnailService", "onStart -> ACTION_SET_WALLPAPER, path: " + path
                            + ", sourceType: " + sourceType);
                    if (!TextUtils.isEmpty(path)) {
                        boolean success = setWallpaper(this, path, sourceType);
                        // The result broadcast is sent only if the sender asked for it, and it
                        // carries the success flag and the same path.
                        if (intent.getBooleanExtra("need_callback", false)) {
                            Intent callbackIntent = new Intent(WallpaperActions.ACTION_SET_WALLPAPER_RESULT);
                            callbackIntent.putExtra("result", success);
                            callbackIntent.putExtra("file_path", path);
                            sendBroadcast(callbackIntent);
                        }
                    }
                } else if ("CHECK_BLACK_WALLPAPER".equals(action)) {
                    boolean hasBlackBorder = checkBlackWallpaper();
                    QRomLog.i("WallpaperThumbnailService", "onStart -> CHECK_BLACK_WALLPAPER, hasBlackBorder: "
                            + hasBlackBorder);
                    // The flag is stored before the broadcast, so receivers that read the
                    // preference see the new value.
                    SettingsManager.getInstance().preference.putBoolean(
                            "wallpaper_has_black_border", hasBlackBorder);
                    Intent intent2 = new Intent(AppConstants.ACTION_WALLPAPER_CHECKED);
                    getApplicationContext().sendBroadcast(intent2);
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 2 is handled on the worker thread; messages 1 and 3 are only ever sent to
        // mainHandler.
        switch (msg.what) {
            case 2:
                handleIntent((Intent) msg.obj);
                // Completion is reported back to the main thread so that pendingCount is only ever
                // touched there.
                mainHandler.sendEmptyMessage(3);
                break;
            case 1:
                QRomLog.w("WallpaperThumbnailService", "killProcess");
                // stopSelfResult returns false when a newer start id exists, and in that case the
                // process stays alive.
                if (stopSelfResult(startId)) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                break;
            case 3:
                pendingCount--;
                // Example: two intents arrive and the count becomes 2; the first finishes and the
                // count drops to 1, so no timer is set; the second finishes, the count drops to 0,
                // and the kill is scheduled after 60 s.
                if (pendingCount == 0) {
                    mainHandler.sendEmptyMessageDelayed(1, 60000L);
                }
                break;
        }
        return false;
    }

    /**
     * Returns true when the static wallpaper bitmap is square, or when it is at least screen-sized
     * and its entire leftmost column is opaque black or fully transparent. A live wallpaper, a
     * non-bitmap drawable, a recycled bitmap or a smaller-than-screen bitmap all give false.
     */
    private static boolean checkBlackWallpaper() {
        QRomLog.i("WallpaperThumbnailService", "checkBlackWallpaper");
        boolean result = false;
        WallpaperManager wm = WallpaperManager.getInstance(LauncherApp.getInstance());
        if (wm != null) {
            if (wm.getWallpaperInfo() != null) { // 说明是系统壁纸,所以不会有黑，也不需要重设
            } else {
                int desireH = wm.getDesiredMinimumHeight();
                int desireW = wm.getDesiredMinimumWidth();
                QRomLog.i("WallpaperThumbnailService", "desireH = " + desireH + "desiredW = " + desireW);
                Drawable wallpaper = null;
                try {
                    wallpaper = wm.getDrawable();
                } catch (Exception e) {
                }
                if (wallpaper != null && wallpaper instanceof BitmapDrawable) {
                    Bitmap bm = ((BitmapDrawable) wallpaper).getBitmap();
                    if (bm != null && !bm.isRecycled()) {
                        int bwidth = bm.getWidth();
                        int bheight = bm.getHeight();
                        QRomLog.i("WallpaperThumbnailService", "bm width = " + bwidth + "bm height = " + bheight);
                        // A square bitmap counts as bordered straight away, without reading any
                        // pixels.
                        if (bwidth == bheight) {
                            return true;
                        }
                        // Using the larger and smaller screen sides makes the size test
                        // independent of orientation: on a 1080x1920 screen the bitmap needs width
                        // ≥ 1080 and height ≥ 1920.
                        int max = Math.max(StatusBarHelper.getInstance().getScreenWidth(), StatusBarHelper
                                .getInstance().getScreenHeight());
                        int min = Math.min(StatusBarHelper.getInstance().getScreenWidth(), StatusBarHelper
                                .getInstance().getScreenHeight());
                        QRomLog.i("WallpaperThumbnailService", "min dim = " + min + "max dim = " + max);

                        if (bwidth >= min && bheight >= max) {
                            int wallpaperWidth = bwidth;
                            int wallpaperHeight = bheight;
                            if (wallpaperWidth == wallpaperHeight) {
                                return true;
                            }

                            // One slot per row, holding the colour of column x = 0.
                            int[] pixels = new int[wallpaperHeight];
                            if (!bm.isRecycled()) {
                                QRomLog.i("WallpaperThumbnailService", "not recyle");
                                try {
                                    // With stride 1 and width 1, this copies the leftmost column,
                                    // rows 0 through height-1, into pixels.
                                    bm.getPixels(pixels, 0, 1, 0, 0, 1, wallpaperHeight);
                                } catch (IllegalStateException e) {
                                    QRomLog.w("WallpaperThumbnailService", e);
                                    return false;
                                }
                            }
                            boolean allBlack = true;
                            for (int i = 0; i < wallpaperHeight; i++) {
                                int col = pixels[i];
                                // the left column counts as border when opaque black or fully transparent
                                if (col != 0xFF000000 && col != 0x00000000) {
                                    allBlack = false;
                                    QRomLog.i("WallpaperThumbnailService",
                                            "first not black point = " + i + "color = " + Integer.toHexString(col));
                                    break;
                                }
                            }
                            result = allBlack;
                            // The bitmap is recycled only on this checked path, and the manager is
                            // then passed to DeviceUtils.forgetWallpaper on API 14 and above.
                            bm.recycle();

                            if (Build.VERSION.SDK_INT >= 14)
                                DeviceUtils.forgetWallpaper(wm);
                        }
                    }
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Records the wallpaper through WallpaperRecorder before trying to apply it, so the record is
     * written even when the set fails. A missing file, an unknown type or any thrown exception
     * yields false.
     */
    private static boolean setWallpaper(Context context, String path, int type) {
        boolean result = false;
        WallpaperManager wm = WallpaperManager.getInstance(LauncherApp.getInstance());
        if (wm != null) {
            QRomLog.d("WallpaperThumbnailService", "setWallpaper");
            WallpaperRecorder.recordWallpaper(context, path, type);
            InputStream is = null;
            try {
                QRomLog.i("WallpaperThumbnailService", "type = " + type);
                if (type == 1) {
                    File f = new File(path);

                    if (!TextUtils.isEmpty(path) && f.exists()) {
                        is = new FileInputStream(f);
                        wm.setStream(is);
                        result = true;
                    }
                } else if (type == 2) {
                    // For type 2 the path is parsed as a resource id; a non-numeric path throws
                    // NumberFormatException, which the catch below turns into false.
                    wm.setResource(Integer.parseInt(path));
                    result = true;
                }
            } catch (Exception e) {
                QRomLog.w("WallpaperThumbnailService", "set wallPaper failure");
                result = false;
            } finally {
                // The stream is opened only for type 1, and it is closed here whether setStream
                // succeeded or threw.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        QRomLog.w("WallpaperThumbnailService", "set wallPaper failure");
                    }
                }
            }
        }
        return result;
    }
}
