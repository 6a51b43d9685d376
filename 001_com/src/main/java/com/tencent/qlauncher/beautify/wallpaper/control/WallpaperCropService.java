/*
 * Crops an image into a screen-sized wallpaper bitmap off the main thread, one started intent at a
 * time. Each onStart queues its intent to a HandlerThread, where handleCropIntent reads the path,
 * rect, rotation and page type. cropBitmap then decodes the image, downsampled when large, rotates
 * it, draws the rect into a blank screen-sized bitmap and saves it as JPEG in the cache, and an
 * optional broadcast reports the result. Both handlers dispatch to the same handleMessage, which
 * counts pending crops on the main thread. Five seconds after that count reaches zero with no new
 * start, it stops the service and kills its process.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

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
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.wallpaper.cache.WallpaperHelper;
import com.tencent.qlauncher.beautify.wallpaper.mode.base.WallpaperConstants;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.qube.memory.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class WallpaperCropService extends Service implements Handler.Callback {

    /**
     * Created in onCreate and then used from both the main and the worker thread, hence volatile.
     */
    private volatile MessageHandler workerHandler;
    private volatile MessageHandler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread worker = new HandlerThread("WallpaperCroplService");
        worker.start();
        workerHandler = new MessageHandler(worker.getLooper(), this);
        mainHandler = new MessageHandler(Looper.getMainLooper(), this);
        // Output size is the screen width by its real height; cropBitmap doubles the width for
        // landscape crops.
        targetWidth = ScreenMetrics.getInstance(this).getWidth();
        targetHeight = ScreenMetrics.getInstance(this).getRealHeight();
    }
    /**
     * Latest start id; stopSelfResult succeeds only for the most recent one, so a stop scheduled
     * before a newer start fails.
     */
    private int startId;
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        this.startId = startId;
        // A new request cancels any pending shutdown, and pendingCount counts queued crops; it is
        // changed only here and in case 78, both on the main thread.
        mainHandler.cancel(76);
        pendingCount++;
        Message msg = workerHandler.newMessage();
        msg.obj = intent;
        msg.what = 77;
        workerHandler.send(msg);
    }

    private int sourceType;
    private int pageType;
    private int rotation;
    private int targetWidth, targetHeight;
    private String lastCropName;
    private String lastCropPath;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int pendingCount = 0;
    private boolean enabled = true;

    private void handleCropIntent(Intent intent) {
        if (intent != null) {
            String filePath = intent.getStringExtra("crop_file_path");
            // Defaults when extras are absent: source type 1, page type 2 (saved under cropped),
            // no rotation.
            sourceType = intent.getIntExtra("crop_source_type", 1);
            pageType = intent.getIntExtra("crop_page_type", 2);
            rotation = intent.getIntExtra("current_degrees", 0);
            int arr[] = intent.getIntArrayExtra("crop_rect");
            // Needs exactly four ints in left, top, right, bottom order and a non-empty path;
            // otherwise no crop and no broadcast happen, though case 78 still counts the request
            // as done.
            if (arr != null && arr.length == 4) {
                int left = arr[0];
                int top = arr[1];
                int right = arr[2];
                int bottom = arr[3];
                if (!TextUtils.isEmpty(filePath)) {
                    boolean rst = cropBitmap(filePath,
                            new Rect(left, top, right, bottom));
                    // lastCropPath and lastCropName are set only by a successful save, so after a
                    // failure they carry the previous success's values or null, and receivers must
                    // check crop_result.
                    if (intent.getBooleanExtra("crop_need_callback", false)) {
                        Intent result = new Intent(WallpaperConstants.cropCallbackAction);
                        result.putExtra("crop_result", rst);
                        result.putExtra("crop_file_path", lastCropPath);
                        result.putExtra("crop_file_name", lastCropName);
                        sendBroadcast(result);
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the cropped bitmap was written. rect is applied to the rotated source
     * and is changed in place when the image is downsampled.
     */
    private boolean cropBitmap(String source, Rect rect) {
        boolean rst = false;
        int vw = rect.width();
        int vh = rect.height();
        int ow = targetWidth;
        int oh = targetHeight;
        // A crop wider than tall gets a double-width output, e.g. with a 1080x1920 screen a
        // 2000x1000 rect renders into 2160x1920.
        if (vw > vh) {
            ow *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only load that fills outWidth and outHeight without pixels, so the sample size
        // can be chosen.
        WallpaperHelper.loadBitmap(this, sourceType, source, options);
        // large images are decoded with a sample size
        boolean fix = options.outWidth * options.outHeight >= 2097152;
        // Rotation is reduced modulo 360, so 360 or -720 skip the matrix, while 450 rotates by the
        // equivalent of 90.
        boolean needRotation = rotation % 360 != 0;
        options.inJustDecodeBounds = false;
        Bitmap srcBitmap;
        if (fix) {
            int ss = BitmapLoader.calculateInSampleSize(options, targetWidth, targetHeight);
            options.inSampleSize = ss;
            Bitmap sampled = WallpaperHelper.loadBitmap(this, sourceType, source, options);
            if (sampled == null) {
                return rst;
            }

            // Rotation is applied to the sampled bitmap, so the rect, used against the rotated
            // image, is scaled afterwards by the same factor.
            if (needRotation) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                srcBitmap = BitmapLoader.getInstance().cropBitmap(sampled, 0, 0, sampled.getWidth(),
                        sampled.getHeight(), matrix, true);
                sampled.recycle();
            } else {
                srcBitmap = sampled;
            }

            // Width and height are read before left and top change, since rect.width() depends on
            // them; e.g. with ss 2 the rect (100,200,1000,1800) becomes (50,100,500,900).
            int cropWidth = rect.width();
            int cropHeight = rect.height();
            rect.left /= ss;
            rect.right = rect.left + cropWidth / ss;
            rect.top /= ss;
            rect.bottom = rect.top + cropHeight / ss;
        } else {
            Bitmap decoded = WallpaperHelper.loadBitmap(this, sourceType, source, options);
            if (decoded == null) {
                return rst;
            }

            if (needRotation) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                srcBitmap = BitmapLoader.getInstance().cropBitmap(decoded, 0, 0, decoded.getWidth(),
                        decoded.getHeight(), matrix, true);
                decoded.recycle();
            } else {
                srcBitmap = decoded;
            }
        }

        Bitmap dst = BitmapLoader.getInstance().createBlankBitmap(ow, oh, Bitmap.Config.ARGB_8888);
        if (dst == null) {
            return rst;
        }
        Rect targetRect = new Rect();
        // Landscape crops fill the whole output; portrait ones keep the full height and scale the
        // width by the rect's aspect, e.g. a 900x1600 rect with oh 1920 gives right 1080, leaving
        // any remaining columns blank.
        if (vw > vh) {
            targetRect.right = ow;
            targetRect.bottom = oh;
        } else {
            targetRect.right = (int) ((float) oh / vh * vw);
            targetRect.bottom = oh;
        }

        Canvas c = new Canvas(dst);
        Paint p = new Paint();
        p.setFilterBitmap(true);
        // SRC mode replaces destination pixels, alpha included, instead of blending, and filtering
        // smooths the scale from rect to targetRect.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        c.drawBitmap(srcBitmap, rect, targetRect, p);
        srcBitmap.recycle();

        // Each crop gets a new timestamped file, written in compressFormat (JPEG) at quality 100.
        File cropFile = createCropFile();
        OutputStream os = null;
        if (cropFile != null) {
            boolean success = false;
            try {
                os = new FileOutputStream(cropFile, false);
                success = dst.compress(compressFormat, 100, os);
            } catch (Exception e) {

            } finally {
                if (os != null) {
                    // Only a successful compress records the file name and path that the callback
                    // broadcast sends.
                    if (success) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        lastCropName = cropFile.getName();
                        lastCropPath = cropFile.getAbsolutePath();
                        rst = true;
                    } else {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        rst = false;
                    }
                }
            }
        }
        return rst;
    }

    /**
     * Picks the cache folder by page type: pages 1 and 3 write under wallpaper/other and every
     * other type under wallpaper/cropped. Returns null when ImageLoader gives no folder.
     */
    private File createCropFile() {
        String subPath = isWallpaperPage() ? "other"
                : "cropped";
        File dir = ImageLoader.getCacheFile(LauncherApp.getInstance(),
                "wallpaper/" + subPath, true);
        File file = null;
        if (dir != null) {
            file = new File(dir, "tmp_pic_" + System.currentTimeMillis()
                    + ".jpg");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                }
            }
        }
        return file;
    }

    private boolean isWallpaperPage() {
        return pageType == 1
                || pageType == 3;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients can start this service but get no interface by binding.
        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 76: // stop the service once no crop is pending
            // Stops only if no later start has arrived since startId was saved; then the worker
            // looper is quit and the process killed.
            if (this.stopSelfResult(startId)) {
                workerHandler.getHandlerLooper().quit();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            break;
        case 77: // crop on the worker thread
            handleCropIntent((Intent) msg.obj);
            // Runs on the worker thread; completion is posted to the main handler, so pendingCount
            // is only changed on the main thread.
            mainHandler.sendEmpty(78);
            break;
        case 78: // one crop finished
            pendingCount--;
            if (pendingCount == 0) {
                // Waits 5000 ms before stopping; an onStart within that window cancels the stop.
                mainHandler.sendEmptyDelayed(76, 5000L);
            }
            break;
        default:
            break;
        }
        return false;
    }
}
