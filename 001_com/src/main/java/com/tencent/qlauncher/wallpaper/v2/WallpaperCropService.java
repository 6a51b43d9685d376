/*
 * Crops a picture into a screen-sized image and saves it as a file in a disk cache folder, doing
 * the work on a background thread. Each start hands its intent to a worker handler, which reads
 * the source path, crop rectangle, rotation and page type, decodes and optionally rotates the
 * bitmap, draws the crop region into a new bitmap, writes it out and may broadcast the result. A
 * pending-job counter, changed only through the main-thread handler, queues a delayed stop when it
 * reaches zero; a new start cancels that stop.
 */
package com.tencent.qlauncher.wallpaper.v2;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.wallpaper.v2.base.WallpaperActions;
import com.tencent.qube.memory.BitmapCache;
import com.tencent.qube.memory.ImageCacheManager;
import com.tencent.qube.display.StatusBarHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import qrom.component.log.QRomLog;

public class WallpaperCropService extends Service implements Handler.Callback {
    /**
     * Id of the most recent start, so stopSelfResult succeeds only if no later start has arrived.
     */
    private int startId;

    /**
     * Both handlers dispatch to this class's handleMessage: the worker one runs crop jobs, the
     * main one counts jobs and stops the service.
     */
    private volatile Handler workerHandler;
    private volatile Handler mainHandler;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int sourceType;
    private int cropPageType;
    /**
     * Screen size read in onCreate; it is the output bitmap size, with the width doubled for
     * landscape crops.
     */
    private int targetWidth;
    private int targetHeight;
    /**
     * Set only after a successful save and not reset per job, so a failed job's broadcast carries
     * whatever the last successful save left here.
     */
    private String croppedFilePath;
    private String croppedFileName;
    /**
     * Jobs started but not finished; it is only changed on the main thread.
     */
    private int pendingCount = 0;
    private int currentDegrees = 0;

    private boolean verboseLog = true;

    @Override
    public void onCreate() {
        super.onCreate();
        QRomLog.trace(LOGTAG, "--------in onCreate");
        HandlerThread workerThread = new HandlerThread("WallpaperCroplService");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper(), this);
        mainHandler = new Handler(Looper.getMainLooper(), this);
        targetWidth = StatusBarHelper.getInstance().getScreenWidth();
        targetHeight = StatusBarHelper.getInstance().getScreenHeight();
    }

    @Override
    public void onStart(Intent intent, int i) {
        super.onStart(intent, i);
        QRomLog.trace(LOGTAG, "--------in onStart");
        QRomLog.i("WallpaperCroplService", "onStart ->   intent =" + intent);
        this.startId = i;
        // Cancel any queued stop so the service stays alive for this new job.
        mainHandler.removeMessages(EVENT_STOP_SERVICE);
        // Incremented before posting, so the worker's decrement cannot bring the count to zero
        // ahead of this job.
        pendingCount++;
        Message msg = workerHandler.obtainMessage();
        msg.obj = intent;
        msg.what = EVENT_HANDLE_INTENT;
        workerHandler.sendMessage(msg);
    }

    /**
     * Defaults are source type 1, page type 2 and 0 degrees; without a four-int crop_rect (left,
     * top, right, bottom) and a non-empty path the job does nothing and sends no broadcast.
     */
    private void handleIntent(Intent intent) {
        QRomLog.i("WallpaperCroplService", "onHandleIntent ->   intent =" + intent);
        if (intent != null) {
            String filePath = intent.getStringExtra("crop_file_path");
            sourceType = intent.getIntExtra("crop_source_type", 1);
            cropPageType = intent.getIntExtra("crop_page_type", 2);
            currentDegrees = intent.getIntExtra("current_degrees", 0);
            QRomLog.trace(LOGTAG, "--------in onHandleIntent " + "mSourceType=" + sourceType + "," + "mCropPageType=" + cropPageType + "," + "mCurrentDegrees=" + currentDegrees);
            int[] cropRect = intent.getIntArrayExtra("crop_rect");
            if (cropRect != null && cropRect.length == 4) {
                int left = cropRect[0];
                int top = cropRect[1];
                int right = cropRect[2];
                int bottom = cropRect[3];
                if (!TextUtils.isEmpty(filePath)) {
                    final boolean result = saveCropBitmap(filePath, new Rect(left, top, right, bottom));
                    final boolean needCallback = intent.getBooleanExtra("crop_need_callback", false);
                    QRomLog.i("WallpaperCroplService", "onHandleIntent ->   filePath =" + filePath + ", mCropPageType: " + cropPageType
                            + ", rect: " + cropRect + ", needcallback: " + needCallback + ", result: " + result);
                    QRomLog.trace(LOGTAG, "--------in onHandleIntent " + ",savecropbitmap result=" + result + ",needcallback=" + needCallback);
                    // The result is broadcast only when the caller asked for it.
                    if (needCallback) {
                        Intent ret = new Intent(WallpaperActions.ACTION_CROPPED);
                        ret.putExtra("crop_result", result);
                        ret.putExtra("crop_file_path", croppedFilePath);
                        ret.putExtra("crop_file_name", croppedFileName);
                        sendBroadcast(ret);
                    }
                }
            }
        }
    }

    /**
     * Decodes bounds first, then the pixels, so large pictures can be subsampled; for example
     * 2000x1500 is 3,000,000 pixels, at least 2097152, so it takes the large path.
     */
    private boolean saveCropBitmap(String filePath, Rect rect) {
        boolean isLargeBitmap;
        Bitmap croppedBitmap, cropped;
        QRomLog.trace(LOGTAG, "--------in onHandleIntent " + ",in savecropbitmap");
        int rectWidth = rect.width();
        int rectHeight = rect.height();
        int outputWidth = targetWidth;
        int outputHeight = targetHeight;
        // Landscape crops get a double-width output, e.g. screen 1080x1920 with a 1600x900 crop
        // gives 2160x1920.
        if (rectWidth > rectHeight) {
            outputWidth *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        PoiListAdapter.decodeBitmap(this, sourceType, filePath, options);
        isLargeBitmap = (options.outWidth * options.outHeight) >= 2097152;
        // Rotation is skipped only for multiples of 360; -90 % 360 is -90, so it still rotates.
        boolean rotate = (currentDegrees % 360) != 0;
        options.inJustDecodeBounds = false;
        QRomLog.trace(LOGTAG, "--------in onHandleIntent " + ",savecropbitmap isLargeBitmap=" + isLargeBitmap);
        if (isLargeBitmap) {
            // Only the large path sets a sample size; the other path decodes at full size.
            options.inSampleSize = BitmapCache.computeSampleSize(options, targetWidth, targetHeight);
            QRomLog.trace(LOGTAG, "--------in onHandleIntent " + ",savecropbitmap inSampleSize=" + options.inSampleSize);
            cropped = PoiListAdapter.decodeBitmap(this, sourceType, filePath, options);
            QRomLog.i("WallpaperCroplService", "isLargeBitmap");
            if (cropped == null) {
                QRomLog.trace(LOGTAG, "--------in onHandleIntent " + ",savecropbitmap decodeBitmap largebitmap error-return false");
                return false;
            } else if (rotate) {
                Matrix matrix = new Matrix();
                matrix.setRotate(currentDegrees);
                croppedBitmap = BitmapCache.getInstance().createBitmap(cropped, 0, 0, cropped.getWidth(), cropped.getHeight(), matrix, true);
                cropped.recycle();
                cropped = croppedBitmap;
            }
            // The rectangle is scaled down to match the subsampled bitmap, keeping the width and
            // height captured earlier: left 300, width 1000, sample 2 gives left 150, right 650.
            rect.left = rect.left / options.inSampleSize;
            rect.right = rect.left + rectWidth / options.inSampleSize;
            rect.top = rect.top / options.inSampleSize;
            rect.bottom = rect.top + rectHeight / options.inSampleSize;
            QRomLog.i("WallpaperCroplService", "largebimap compress size:" + "left= [" + rect.left + ", " + rect.right + ", " + rect.top + ", " + rect.bottom + "]");
        } else {
            QRomLog.i("WallpaperCroplService", "not isLargeBitmap");
            cropped = PoiListAdapter.decodeBitmap(this, sourceType, filePath, options);
            if (cropped == null) {
                QRomLog.trace(LOGTAG, "--------in onHandleIntent " + ",savecropbitmap decodeBitmap not largebitmap error-return false");
                return false;
            } else if (rotate) {
                Matrix matrix = new Matrix();
                matrix.setRotate(currentDegrees);
                croppedBitmap = BitmapCache.getInstance().createBitmap(cropped, 0, 0, cropped.getWidth(), cropped.getHeight(), matrix, true);
                cropped.recycle();
                cropped = croppedBitmap;
            }
        }
        // ARGB_8888 output at the full output size; failure to allocate ends the job with false.
        croppedBitmap = BitmapCache.getInstance().allocateBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
        if (croppedBitmap == null) {
            QRomLog.trace(LOGTAG, "--------in onHandleIntent " + ",savecropbitmap create croppedBitmap error-return false");
            return false;
        } else {
            Rect imageRect = new Rect();
            // A landscape crop fills the whole output; a portrait crop keeps its aspect ratio at
            // full height, left aligned, e.g. 600x1200 into height 1920 gives width 960.
            if (rectWidth > rectHeight) {
                imageRect.right = outputWidth;
                imageRect.bottom = outputHeight;
            } else {
                imageRect.right = (int) ((float) outputHeight / rectHeight * rectWidth);
                imageRect.bottom = outputHeight;
            }

            Canvas canvas = new Canvas(croppedBitmap);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            // SRC copies source pixels, alpha included, instead of blending them with the blank
            // target.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            if (verboseLog) {
                QRomLog.i("WallpaperCroplService", "saveWallpaper imageRect: [" + imageRect.left + ", " + imageRect.right + ", " + imageRect.top + ", " + imageRect.bottom + "]" + ", cropRect: [" + rect.left + ", " + rect.right + ", " + rect.top + ", " + rect.bottom + "]");
            }
            canvas.drawBitmap(cropped, rect, imageRect, paint);
            // The decoded source is no longer needed once drawn into the output.
            cropped.recycle();
            final File saveFile = createOutputFile();
            if (saveFile != null) {
                QRomLog.trace(LOGTAG, "--------savecropbitmap " + "saveFile != null");
                OutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(saveFile, false);
                    // Quality 100; the name and path are recorded only when compression reports
                    // success.
                    if ((croppedBitmap.compress(compressFormat, 100, outputStream))) {
                        croppedFileName = saveFile.getName();
                        croppedFilePath = saveFile.getAbsolutePath();
                        QRomLog.trace(LOGTAG, "--------savecropbitmap " + "return true.");
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception ex) {
                    QRomLog.trace(LOGTAG, "--------savecropbitmap " + "return false." + "Cannot open file: " + saveFile.getAbsolutePath() + ", ex: " + ex.toString());
                    return false;
                } finally {
                    // The stream is closed on every path, including early returns and exceptions.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                QRomLog.trace(LOGTAG, "--------savecropbitmap " + "saveFile == null");
                return false;
            }
        }
    }

    /**
     * Returns null only when no cache directory is available; a failure of createNewFile is just
     * logged and the File is still returned.
     */
    private File createOutputFile() {
        // Page types 1 and 3 go to the other folder; every other type goes to the cropped folder.
        String subFolder = isOtherPageType() ? "wallpaper/other" : "wallpaper/cropped";
        File dir = ImageCacheManager.getDiskCacheDir(LauncherApp.getInstance(), subFolder, true);
        File outFile = null;
        if (dir != null) {
            // Timestamped names keep jobs from overwriting each other unless two fall in the same
            // millisecond.
            outFile = new File(dir, "tmp_pic_" + System.currentTimeMillis() + ".jpg");
            if (!outFile.exists()) {
                outFile.getParentFile().mkdirs();
                try {
                    outFile.createNewFile();
                } catch (IOException e) {
                    QRomLog.e("WallpaperCroplService", e);
                }
            }
        }
        return outFile;
    }

    private boolean isOtherPageType() {
        return cropPageType == 1
                || cropPageType == 3;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; it is driven only through start intents.
        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the worker thread for crop jobs and on the main thread for counting and
        // stopping, depending on which handler sent the message.
        switch (msg.what) {
            case EVENT_STOP_SERVICE:
                QRomLog.w("WallpaperCroplService", "killProcess");
                // The process is killed only if this stop matched the latest start id, so a start
                // that slipped in keeps it running.
                if (stopSelfResult(startId)) {
                    Process.killProcess(Process.myPid());
                }
                break;
            case EVENT_HANDLE_INTENT:
                handleIntent(((Intent) msg.obj));
                // The decrement goes through the main handler so the counter is never changed on
                // the worker thread.
                mainHandler.sendEmptyMessage(EVENT_DECREASE_COUNT);
                break;
            case EVENT_DECREASE_COUNT:
                pendingCount--;
                // When the last job finishes, the stop waits SERVICE_KEEP_ALIVE_TIME so a quick
                // follow-up start can reuse the running service.
                if (pendingCount == 0) {
                    mainHandler.sendEmptyMessageDelayed(EVENT_STOP_SERVICE, SERVICE_KEEP_ALIVE_TIME);
                }
                break;
            default:
                break;
        }
        // Returning false also lets Handler run its own handleMessage after this one.
        return false;
    }

    private final static int EVENT_STOP_SERVICE = 1;
    private final static int EVENT_HANDLE_INTENT = 2;
    private final static int EVENT_DECREASE_COUNT = 3;

    /**
     * Delay in milliseconds, i.e. five seconds.
     */
    private final static int SERVICE_KEEP_ALIVE_TIME = 5 * 1000;

    private final static String LOGTAG = "WallpaperCropService";
}
