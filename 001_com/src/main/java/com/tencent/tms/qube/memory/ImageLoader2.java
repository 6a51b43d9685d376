/*
 * Base of the image loaders. display serves a request from the memory cache at once. Otherwise it
 * starts an ImageLoadTask and puts a LoadingDrawable with the placeholder on the view, which links
 * the view to that task. Subclasses supply decodeImage and transformBitmap, which the task calls
 * after its disk-cache lookup. The paused flag, loadBlocked and pauseLock are shared with the
 * tasks to hold or drop work, and the static decode helpers subsample to the requested size in two
 * passes.
 */
package com.tencent.tms.qube.memory;

import com.tencent.qube.memory.CacheableBitmapDrawable;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tencent.tms.qube.util.FileUtils;

import java.io.File;

public abstract class ImageLoader2 {

    protected Context context;
    protected Resources resources;

    /**
     * for memory instances
     */
    BitmapMemoryCache memoryCache;

    /**
     * When true, setImageWithFade cross-fades from the placeholder over 250 ms instead of swapping
     * the drawable.
     */
    private boolean crossFade = false;

    private boolean centerCrop = false;

    /**
     * pause or resume
     */
    boolean paused = false;

    /**
     * disable task execution none pause
     */
    protected boolean loadBlocked = false;

    /**
     * for image cache
     */
    protected File diskCacheDir = null;

    /**
     * default bitmap
     */
    private Bitmap placeholder;

    /**
     * internal lock for pause
     */
    final Object pauseLock = new Object();
    /**
     * Read by each task after decoding; when true the bitmap passes through cropCenter.
     */
    boolean cropToSquare = false;

    /**
     * The memory cache stays null here. Until setMemoryCacheRatio is called there is no memory
     * lookup, tasks skip the disk lookup, and isCached is always false.
     */
    protected ImageLoader2(final Context ctx, File cacheDir) {
        this.context = ctx;
        this.resources = ctx.getResources();

        setDiskCacheDir(cacheDir);
    }

    /**
     * download url async
     * 
     * @param bi BitmapInfo instance
     */
    public final void display(BitmapInfo bi, ImageView view) {
        display(bi, view, null);
    }

    /**
     * download url async
     * 
     * @param bi BitmapInfo instance
     */
    public final void display(BitmapInfo bi, ImageView view, ImageLoadCallback listener) {

        // A null request is ignored, and the view keeps whatever it shows.
        if (bi == null)
            return;

        CacheableBitmapDrawable drawable = null;
        // get memory cache first
        if (memoryCache != null)
            drawable = memoryCache.get(bi);

        // A memory hit is applied at once, and the listener runs on the calling thread, possibly
        // with a null view.
        if (drawable != null) {
            if(view != null) {
                view.setImageDrawable(drawable);
            }

            if(listener!=null)
                listener.onExecuteTaskEnd(bi, view, drawable);
        } else if (!cancelPotentialWork(bi, view)) {

            // Reaching here means no live task for an equal request is bound to the view; any
            // other task was just cancelled.
            ImageLoadTask task = null;

            if(listener != null) {
                task = new ImageLoadTask(this, view, listener);
            } else {
                task = new ImageLoadTask(this, view);
            }

            if(view != null) {
                // The LoadingDrawable carries the task so that later calls and the task itself can
                // tell which request owns the view. With a null view there is no link, and the
                // result is only cached and passed to the listener.
                view.setImageDrawable(new LoadingDrawable(resources, placeholder, task));
            }

            // The request becomes params[0], which loadInBackground casts back to BitmapInfo.
            task.executeParallel(new Object[]{bi});
        }
    }

    public final void setPlaceholder(Bitmap bitmap) {
        this.placeholder = bitmap;
    }

    /** Fades a loaded image in over the placeholder when enabled. */
    public final void setAnimateEnabled(boolean enabled) {
        this.crossFade = enabled;
    }

    public final void disableCropToSquare(boolean disable) {
        this.cropToSquare = false;
    }

    public final void setPlaceholderResId(int resId) {
        // The placeholder is decoded as RGB_565 through BitmapLoader.
        this.setPlaceholder(BitmapLoader.getInstance().decodeResourceWithConfig(resources, resId, Bitmap.Config.RGB_565, false));
    }

    public final void setDiskCacheDir(File cacheDir) {

        if (cacheDir != null) {
            this.diskCacheDir = cacheDir;
            // If the directory cannot be created, the field is nulled. Tasks then skip the disk
            // lookup, and isCached checks only memory.
            if (!this.diskCacheDir.exists() && !this.diskCacheDir.mkdirs()) {
                this.diskCacheDir = null;
            }
        } else {
            this.diskCacheDir = null;
        }
    }

    public final void setMemoryCacheRatio(float ratio) {
        // The singleton is created only on the first call in the process; later calls, with any
        // ratio, attach the existing one.
        this.memoryCache = BitmapMemoryCache.getInstanceWithRatio(this.context, ratio);
    }

    public final void setPaused(boolean pause) {
        // Paused tasks skip loading and drop finished results. Unblocking here also wakes tasks
        // waiting on pauseLock so they can see the flag and exit.
        paused = pause;
        setLoadBlocked(false);
    }

    public final void setLoadBlocked(boolean blocked) {

        synchronized (pauseLock) {
            loadBlocked = blocked;
            if (!loadBlocked) {
                // Only unblocking notifies; blocking just sets the flag, which a task checks when
                // it starts loading.
                pauseLock.notifyAll();
            }
        }
    }

    /**
     * get memory cache
     * @return
     */
    public final BitmapMemoryCache getMemoryCache() {
        return memoryCache;
    }

    /**
     * Called on the task's background thread after a disk-cache miss; returning null leaves the
     * view on its placeholder.
     */
    protected abstract Bitmap decodeImage(Object obj);

    /**
     * Applied to every non-null bitmap from disk or decodeImage before it is wrapped in a
     * CacheableBitmapDrawable.
     */
    protected abstract Bitmap transformBitmap(Bitmap input);

    /**
     * Static synchronized, so decodeFile and decodeResource share the ImageLoader2 class lock and
     * never run at once. With width or height 0 the image is decoded at full size. Otherwise a
     * bounds-only pass feeds calculateInSampleSize, the chosen factor is written into
     * bi.sampleSize, and a second pass decodes with it.
     */
    public synchronized static Bitmap decodeFile(String path, BitmapInfo bi) {

        Bitmap ret = null;

        if(bi.width==0 || bi.height==0) {

            // Only RGB_565 is passed on as a preferred config; any other config uses
            // BitmapLoader's plain decodeFile.
            if(bi.config == Bitmap.Config.RGB_565) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = bi.config;

                ret = BitmapLoader.getInstance().decodeFileWithOptions(path, options);
            } else {
                ret = BitmapLoader.getInstance().decodeFile(path);
            }
        } else {
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            // The bounds pass only fills the size fields of newOpts, and the flag is reset before
            // the real decode.
            newOpts.inJustDecodeBounds = true;

            BitmapLoader.getInstance().decodeFileWithOptions(path, newOpts);
            newOpts.inSampleSize = BitmapLoader.calculateInSampleSize(newOpts, bi.width, bi.height);
            newOpts.inPreferredConfig = bi.config;

            bi.sampleSize = newOpts.inSampleSize;

            newOpts.inJustDecodeBounds = false;

            ret = BitmapLoader.getInstance().decodeFileWithOptions(path, newOpts);
        }

        return ret;
    }

    /**
     * Follows the same two paths as decodeFile, for a resource id.
     */
    public synchronized static Bitmap decodeResource(Resources res, int resId, BitmapInfo bi) {

        Bitmap ret = null;

        if (bi.width == 0 || bi.height == 0) {

            if(bi.config==Bitmap.Config.RGB_565) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = bi.config;

                ret = BitmapLoader.getInstance().decodeResourceWithOptions(res, resId, options);
            } else {
                ret = BitmapLoader.getInstance().decodeResource(res, resId);
            }
        } else {
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inJustDecodeBounds = true;

            BitmapLoader.getInstance().decodeResourceWithOptions(res, resId, newOpts);
            newOpts.inSampleSize = BitmapLoader.calculateInSampleSize(newOpts, bi.width, bi.height);
            newOpts.inPreferredConfig = bi.config;
            bi.sampleSize = newOpts.inSampleSize;

            newOpts.inJustDecodeBounds = false;

            ret = BitmapLoader.getInstance().decodeResourceWithOptions(res, resId, newOpts);
        }

        return ret;
    }

    /**
     * Unlike decodeFile this is not synchronized, and bi.config is passed as the preferred config
     * in both branches.
     */
    public static Bitmap decodeAsset(Context context, String path, BitmapInfo bi) {

        Bitmap ret = null;
        AssetManager am = context.getAssets();

        if (bi.width == 0 || bi.height == 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = bi.config;
            ret = BitmapLoader.getInstance().decodeAsset(am, path, options);
        } else {

            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inJustDecodeBounds = true;

            BitmapLoader.getInstance().decodeAsset(am, path, newOpts);
            newOpts.inSampleSize = BitmapLoader.calculateInSampleSize(newOpts, bi.width, bi.height);
            newOpts.inPreferredConfig = bi.config;

            bi.sampleSize = newOpts.inSampleSize;

            newOpts.inJustDecodeBounds = false;
            ret = BitmapLoader.getInstance().decodeAsset(am, path, newOpts);
        }

        return ret;
    }

    public static Bitmap decodeLocalFile(String filePath, BitmapInfo bi) {
        Bitmap ret = null;

        // Needs bi.tag to be a String naming the file that holds the entry, otherwise it returns
        // null; filePath is the entry name given to decodeZipEntry.
        if(bi.tag!=null && String.class.isInstance(bi.tag)) {

            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            File file = new File((String)bi.tag);

            // With a size, the first decodeZipEntry only reads bounds into newOpts for
            // calculateInSampleSize.
            if(bi.width!=0 && bi.height!=0) {

                newOpts.inJustDecodeBounds = true;
                BitmapLoader.getInstance().decodeZipEntry(file, filePath, newOpts);
                newOpts.inSampleSize = BitmapLoader.calculateInSampleSize(newOpts, bi.width, bi.height);
                newOpts.inPreferredConfig = bi.config;
                bi.sampleSize = newOpts.inSampleSize;
                newOpts.inJustDecodeBounds = false;
            } else {
                newOpts.inPreferredConfig = bi.config;
            }

            ret = BitmapLoader.getInstance().decodeZipEntry(file, filePath, newOpts);
        }

        return ret;
    }

    /**
     * check if a task for the same request is running on the view; any other task is cancelled
     * 
     * @param data
     * @param imageView
     * @return true if the same task is already running
     */
    private static boolean cancelPotentialWork(Object data, ImageView imageView) {

        // The running task's request is compared with data through BitmapInfo.equals.
        boolean ret = false;

        final ImageLoadTask bitmapWorkerTask = getLoadTask(imageView);

        // A task that is already cancelled counts as absent, so display starts a new one.
        if (bitmapWorkerTask != null && !bitmapWorkerTask.isCancelled()) {
            final BitmapInfo bitmapData = bitmapWorkerTask.getRequest();
            if(bitmapData != null && bitmapData.equals(data)) {
                ret = true;
            } else {
                // The old task's own isCancelled checks then stop its loading, and its showResult
                // drops the result.
                bitmapWorkerTask.cancel(true);
            }
        }

        return ret;
    }

    /**
     * Package-level so that ImageLoadTask can check whether the view still belongs to it.
     */
    static ImageLoadTask getLoadTask(ImageView imageView) {

        // Any other drawable, such as a finished image, means no task is pending for the view.
        if (imageView != null && LoadingDrawable.class.isInstance(imageView.getDrawable())) {
            final LoadingDrawable loadingDrawable = (LoadingDrawable) imageView.getDrawable();
            return loadingDrawable.getLoadTask();
        }

        return null;
    }


    static Bitmap cropCenter(Bitmap bitmap) {
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            // Only portrait or square bitmaps are cropped, and wider ones are returned unchanged.
            // The kept region is half the width and half the height, centred: a 100x200 bitmap
            // gives a 50x100 copy of the area from (25, 50) to (75, 150). The input is recycled,
            // so callers must use only the returned bitmap.
            if (w <= h) {
                Rect rectSrc = new Rect();

                rectSrc.right = w/2;
                rectSrc.bottom = h/2;

                // A side of 1 pixel halves to 0, so such a bitmap is returned unchanged.
                if(rectSrc.width()>0 && rectSrc.height()>0) {

                    Rect centredSrc = new Rect(rectSrc);
                    centredSrc.offset((w-rectSrc.width())/2, (h-rectSrc.height())/2);

                    Bitmap cropped=Bitmap.createBitmap(rectSrc.width(), rectSrc.height(),
                            Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(cropped);
                    Paint paint = new Paint();
                    paint.setFilterBitmap(true);
                    // SRC mode writes the source pixels, alpha included, onto the blank target as
                    // they are.
                    paint
                            .setXfermode(new PorterDuffXfermode(
                                    PorterDuff.Mode.SRC));
                    canvas.drawBitmap(bitmap, centredSrc, rectSrc, paint);

                    bitmap.recycle();
                    bitmap = cropped;
                }

            }
        }

        return bitmap;
    }

    void setImageWithFade(ImageView iv, Drawable drawable) {

        if(!crossFade) {
            iv.setImageDrawable(drawable);
        } else {
            // The fade starts from a new drawable of the placeholder bitmap, not from what the
            // view currently shows.
            Drawable currentDrawable = new BitmapDrawable(resources, this.placeholder);
                TransitionDrawable td = new TransitionDrawable(new Drawable[] { currentDrawable, drawable });

                if(centerCrop) {
                    // Each layer is inset by half the gap between its size and the transition's
                    // size so that it sits centred: a 200x200 image over a 100x100 placeholder
                    // gives the placeholder 50 on each side and the image 0.
                    int lhw = td.getIntrinsicWidth();
                    int lhh = td.getIntrinsicHeight();
                    int cw_defaultIcon = (lhw - currentDrawable.getIntrinsicWidth()) / 2;
                    int ch_defaultIcon = (lhh - currentDrawable.getIntrinsicHeight()) / 2;
                    int cw_bitmapIcon = (lhw - drawable.getIntrinsicWidth()) / 2;
                    int ch_bitmapIcon = (lhh - drawable.getIntrinsicHeight()) / 2;
                    td.setLayerInset(0, cw_defaultIcon, ch_defaultIcon, cw_defaultIcon, ch_defaultIcon);
                    td.setLayerInset(1, cw_bitmapIcon, ch_bitmapIcon, cw_bitmapIcon, ch_bitmapIcon);
                }

                iv.setImageDrawable(td);

                // The first layer fades out while the second fades in, over 250 ms.
                td.setCrossFadeEnabled(true);
                td.startTransition(250);
        }
    }

    private static boolean isExternalStorageMounted() {
        boolean mounted = false;
        try {
            // Any exception from the storage query counts as not mounted.
            mounted = TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState());
        } catch (Exception e) {
        }
        return mounted;
    }

    /**
     * returns a file under the app's external directory, or null when it is unavailable
     * @param context
     * @param dirName
     * @param canSimulate
     * @return
     */
    public static File getCacheFile(Context context, String dirName, boolean canSimulate) {

        File cacheFile = null;
        // A null context or empty name gives null.
        if(context == null || TextUtils.isEmpty(dirName)) {
            return cacheFile;
        }

        File extFile = FileUtils.getAppExternalDir(context, null);
        String cacheDir = null;

        if(extFile != null && isExternalStorageMounted()) {
            cacheDir = extFile.getAbsolutePath();
        }

        if (cacheDir != null) {
            // The path is only built, not created; setDiskCacheDir creates it when this file is
            // passed as the cache directory.
            cacheFile = new File(cacheDir + (File.separator+dirName));
        }

        return cacheFile;
    }

    public final boolean isCached(BitmapInfo bi) {

        boolean cached = false;

        // The memory check hashes bi.getKey() while the disk check hashes bi.name, and the disk
        // check runs only when a memory cache is attached.
        if (memoryCache != null && null != memoryCache.get(bi)) {
            cached = true;
        } else if (memoryCache != null && diskCacheDir != null) {
            // A type 1 request counts as cached whenever its named file exists.
            cached = BitmapMemoryCache.existsInCache(diskCacheDir.getAbsolutePath(), bi);
        }

        return cached;
    }

}
