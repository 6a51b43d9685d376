/*
 * Wraps BitmapFactory and Bitmap creation calls so that an OutOfMemoryError is caught and passed
 * to reclaimMemory, which requests a GC, records a statistic and kills the current process; most
 * other failures yield null. A lazily created single instance holds per-device state: a flag that
 * makes buildDecodeOptions swap RGB_565 for ARGB_8888, and the upper-cased thumbnail directory
 * that getImageOrientation compares paths against. Orientation-aware decoding reads the rotation
 * from the media store for thumbnail paths and from EXIF otherwise, rotates the decoded bitmap and
 * swaps the options' out dimensions to match. A memory section reads MemTotal from /proc/meminfo
 * and available memory from ActivityManager, and trimMemoryIfNeeded uses the resulting ratio,
 * spaced out by a timestamp and an interval, to kill background processes listed from /proc or
 * ActivityManager depending on API level.
 */
package com.tencent.tms.qube.memory;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.engine.statistics.UserStatAction;
import com.tencent.tms.qube.util.FileUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import qrom.component.log.QRomLog;

/**
 * BitmapLoader封装系统Bitmap相关API，在加载Bitmap图片时捕获内存耗尽异常；另提供内存检测及后台进程清理功能<br />
 *
 */
public final class BitmapLoader {
    /**
     * 本图片提供器的唯一实例
     */
    private static BitmapLoader instance = null;

    /**
     * 图片提供器实例必须由getInstance获取
     */
    @SuppressLint("DefaultLocale")
    private BitmapLoader() {
        // The model is trimmed and lower-cased so it can be compared with the lower-case list
        // entries; matching uses contains, so a model string that only includes a listed entry as
        // a substring also counts as blacklisted.
        String model = Build.MODEL.trim().toLowerCase();

        if (!TextUtils.isEmpty(model)) {
            Iterator it = blacklistedModels.iterator();
            while (it.hasNext()) {
                String name = (String) it.next();
                if (model.contains(name)) {
                    isBlacklistedDevice = true;
                    break;
                }
            }
        } else {
            // An empty model string is treated the same as a listed model, so decoding on such a
            // device never falls back to RGB_565.
            isBlacklistedDevice = true;
        }

        // thumbnailDir is static but assigned only here, so the static getImageOrientation depends
        // on getInstance having run at least once; the value is upper-cased so later prefix checks
        // ignore case.
        thumbnailDir = FileUtils.getExternalStorageRoot().getAbsolutePath() + File.separator + "DCIM" + File.separator
                + ".thumbnails";
        thumbnailDir = thumbnailDir.toUpperCase();
    }

    /**
     * 获取本提供器实例
     *
     * @return 返回实例
     */
    public static BitmapLoader getInstance() {
        // The instance is created on first use, and the constructor's blacklist and
        // thumbnail-directory work runs only then.
        if (instance == null) {
            instance = new BitmapLoader();
        }
        return instance;
    }

    /**
     * 调用BitmapFactory的decodeFile接口
     * <p>
     * 参考{@link BitmapFactory#decodeFile(String)}
     *
     * @param pathName    图片路径名
     * @return  返回的Bitmap图片实例
     */
    public final Bitmap decodeFile(String pathName) {
        // Returns null for a null or empty path without calling BitmapFactory. An OutOfMemoryError
        // is not rethrown; reclaimMemory runs instead, and it ends by killing the current process.
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(pathName)) {
            try {
                bitmap = BitmapFactory.decodeFile(pathName);
            } catch (OutOfMemoryError e) {
                reclaimMemory();
            }
        }

        return bitmap;
    }

    /**
     * 确认图片解码选项
     *
     * @param pathName    图片路径名
     * @param opts        图片解码选项
     * @return  返回的Bitmap图片实例
     */
    public final Bitmap decodeFileWithOptions(String pathName, BitmapFactory.Options opts) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(pathName)) {
            try {
                // opts may carry inJustDecodeBounds or inSampleSize from the caller; this wrapper
                // passes them through unchanged.
                bitmap = BitmapFactory.decodeFile(pathName, opts);
            } catch (OutOfMemoryError e) {
                reclaimMemory();
            }
        }
        return bitmap;
    }

    /**
     * 确认图片解码策略
     *
     * @param pathName          图片路径名
     * @param preferredConfig   优选的图片解码策略
     * @param forceRgb          未使用
     * @return  返回的Bitmap图片实例
     */
    public final Bitmap decodeFileWithConfig(String pathName, Bitmap.Config preferredConfig, boolean forceRgb) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(pathName)) {
            try {
                // inMutable is true here, so on API 11 and above buildDecodeOptions always returns
                // options, and the decoded bitmap is requested as mutable even when
                // preferredConfig is null or ARGB_8888.
                BitmapFactory.Options opts = buildDecodeOptions(preferredConfig, isBlacklistedDevice, true);
                bitmap = BitmapFactory.decodeFile(pathName, opts);
            } catch (OutOfMemoryError e) {
                reclaimMemory();
            }
        }
        return bitmap;
    }

    /**
     * 调用BitmapFactory的decodeResource接口
     * <p>
     * 参考 {@link BitmapFactory#decodeResource(Resources res, int id)}
     *
     * @param res       资源提供者
     * @param resId     资源id
     * @return  返回的Bitmap图片实例
     */
    public final Bitmap decodeResource(Resources res, int resId) {
        Bitmap bitmap = null;
        if (res != null) {
            try {
                bitmap = BitmapFactory.decodeResource(res, resId);
            } catch (OutOfMemoryError e) {
                reclaimMemory();
            }
        }
        return bitmap;
    }

    /**
     * 确认图片解码策略
     *
     * @param res               资源提供者
     * @param resId             资源id
     * @param preferredConfig   优选的图片解码策略
     * @param forceRgb          未使用
     * @return  返回的Bitmap图片实例
     */
    public final Bitmap decodeResourceWithConfig(Resources res, int resId, Bitmap.Config preferredConfig, boolean forceRgb) {
        Bitmap bitmap = null;
        if (res != null) {
            try {
                // inMutable is false, so for a null or ARGB_8888 config opts is null and
                // decodeResource uses its defaults. Exceptions other than OutOfMemoryError are
                // swallowed and give null.
                BitmapFactory.Options opts = buildDecodeOptions(preferredConfig, isBlacklistedDevice, false);
                bitmap = BitmapFactory.decodeResource(res, resId, opts);
            } catch (OutOfMemoryError e) {
                reclaimMemory();
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    /**
     * 调用BitmapFactory的decodeResource接口，资源id为0时返回null
     *
     * @param res       资源提供者
     * @param id        资源id
     * @param opts      位图参数
     * @return  返回的Bitmap图片实例
     */
    public final Bitmap decodeResourceWithOptions(Resources res, int id, Options opts) {
        Bitmap bitmap = null;
        // Resource id 0 is rejected up front, so it never reaches decodeResource.
        if (res != null && id != 0) {
            try {
                bitmap = BitmapFactory.decodeResource(res, id, opts);
            } catch (OutOfMemoryError e) {
                reclaimMemory();
            }
        }
        return bitmap;
    }

    /**
     * 调用BitmapFactory的decodeStream接口，解码后关闭输入流
     * <p>
     * 参考 {@link BitmapFactory#decodeStream(java.io.InputStream, android.graphics.Rect, android.graphics.BitmapFactory.Options)}
     *
     * @param is        输入流
     * @param opts      位图参数，可以为null
     * @return  返回的Bitmap图片实例
     */
    public final Bitmap decodeStream(InputStream is, Options opts) {
        Bitmap bitmap = null;
        if (is != null) {
            try {
                // The Rect argument is null, so no padding is reported back; opts may be null to
                // decode with defaults.
                bitmap = BitmapFactory.decodeStream(is, null, opts);
            } catch (OutOfMemoryError e) {
                reclaimMemory();
            } catch (Exception e) {
            } finally {
                // The stream is closed on every path, including decode failure, so callers must
                // not reuse it after this call; decodeZipEntry relies on this to close the entry
                // stream.
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return bitmap;
    }

    /**
     * 从Assets中读取图片
     * <p>
     * 参考 {@link BitmapFactory#decodeStream(java.io.InputStream, android.graphics.Rect, android.graphics.BitmapFactory.Options)}
     *
     * @param mgr       AssetManager BitmapLoader从里面获取assets资源进行解码
     * @param filename  assets文件名称
     * @param opts      位图选项，可以为null
     * @return  返回的Bitmap图片实例
     */
    public final Bitmap decodeAsset(AssetManager mgr, String filename, Options opts) {
        Bitmap bitmap = null;
        if (mgr != null && !TextUtils.isEmpty(filename)) {
            InputStream is = null;
            // mgr.open throws for a missing asset; that lands in the generic catch and the method
            // returns null.
            try {
                is = mgr.open(filename);
                if (is != null) {
                    bitmap = BitmapFactory.decodeStream(is, null, opts);
                }
            } catch (OutOfMemoryError e) {
                reclaimMemory();
            } catch (Exception e) {
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                }
            }
        }

        return bitmap;
    }

    /**
     * 根据用户指定的策略从传入的byte数组解码
     *
     * @param data              指定包含图片解码数据的byte数组
     * @param preferredConfig   指定解码策略
     * @param forceRgb          未使用
     * @return  返回的Bitmap图片实例
     */
    public final Bitmap decodeByteArrayWithConfig(byte[] data, Bitmap.Config preferredConfig, boolean forceRgb) {
        Bitmap bitmap = null;
        if (data != null) {
            try {
                // Uses the whole array, offset 0 to data.length; an empty array reaches
                // BitmapFactory and typically decodes to null.
                BitmapFactory.Options opts = buildDecodeOptions(preferredConfig, isBlacklistedDevice, false);
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            } catch (OutOfMemoryError e) {
                reclaimMemory();
            }
        }

        return bitmap;
    }

    /**
     * 调用BitmapFactory提供的decodeByteArray接口
     *
     * @param data      指定包含图片解码数据的byte数组
     * @return  返回的Bitmap图片实例
     */
    public final Bitmap decodeByteArray(byte[] data) {
        Bitmap bitmap = null;
        if (data != null) {
            try {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (OutOfMemoryError e) {
                reclaimMemory();
            }
        }
        return bitmap;
    }

    /**
     * 从压缩文件中读取图片，不需要关闭InputStream
     *
     * @param zip       指定的zip文件, 可能是以.zip, .apk等为后缀的文件
     * @param path      图片在zip文件中的位置
     * @return <code>Bitmap</code> 返回的位图对象
     */
    public static Bitmap decodeZipEntry(File zip, String path, Options opts) {
        Bitmap bitmap = null;
        // Both checks reject null, so an empty or null entry path returns null without opening the
        // zip.
        if (path != null && !TextUtils.isEmpty(path)) {
            ZipFile zf = null;
            try {
                // Opening a missing or non-zip file throws IOException, which is swallowed, so the
                // caller gets null.
                zf = new ZipFile(zip);
                ZipEntry entry = zf.getEntry(path);
                if (entry != null) {
                    InputStream is = zf.getInputStream(entry);
                    if (is != null) {
                        // decodeStream closes the entry stream itself; the finally block below
                        // only closes the ZipFile, which must happen after the entry has been
                        // fully read.
                        bitmap = getInstance().decodeStream(is, opts);
                    }
                }
            } catch (IOException e) {
            } finally {
                try {
                    if (zf != null) {
                        zf.close();
                    }
                } catch (IOException e) {
                }
            }
        }

        return bitmap;
    }
    
    /**
     * 根据给定参数创建一个空图
     * <p>
     * 请参考 {@link Bitmap#createBitmap(int, int, android.graphics.Bitmap.Config)}
     *
     * @param width     指定图片宽度
     * @param height    指定图片高度
     * @param config    指定BITMAP格式
     * @return  返回的Bitmap图片实例
     */
    public final Bitmap createBlankBitmap(int width, int height, Bitmap.Config config) {
        Bitmap bitmap = null;
        // Zero or negative sizes return null instead of letting createBitmap throw.
        if (width > 0 && height > 0) {
            try {
                if (config != null) {
                    bitmap = Bitmap.createBitmap(width, height, config);
                } else {
                    bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888); //默认是8888
                }
            } catch (OutOfMemoryError e) {
                reclaimMemory();
            }
        }
        return bitmap;
    }

    /**
     * 根据给定参数创建一个图片
     * <p>
     * 请参考 {@link Bitmap#createBitmap(android.graphics.Bitmap, int, int, int, int)}, 也可以对位图进行变换。<br />
     * 总是从原图左上角(0,0)开始截取，并且总是进行过滤；x、y和filter参数未使用
     *
     * @param src       原图指定
     * @param x         未使用
     * @param y         未使用
     * @param width     指定图片宽度
     * @param height    指定图片高度
     * @param m         图片变换矩阵
     * @param filter    未使用
     * @return  返回的Bitmap图片实例
     * @see #scaleBitmap(Bitmap, int, int)
     */
    public final Bitmap cropBitmap(Bitmap src, int x, int y, int width, int height, Matrix m, boolean filter) {
        Bitmap bitmap = null;

        try {
            if (src == null || width <= 0 || height <= 0) {
                bitmap = null;
            } else {
                // The crop always starts at (0,0), so width and height must not exceed the source
                // size; otherwise createBitmap throws IllegalArgumentException, which this method
                // does not catch because only OutOfMemoryError is handled.
                bitmap = Bitmap.createBitmap(src, 0, 0, width, height, m, true);
            }
        } catch (OutOfMemoryError e) {
            reclaimMemory();
        }
        
        return bitmap;
    }

    /**
     * 根据给定参数创建一个图片
     * <p>
     * 请参考 {@link Bitmap#createScaledBitmap(Bitmap, int, int, boolean)}
     *
     * @param src       原图指定
     * @param dstWidth  指定图片宽度
     * @param dstHeight 指定图片高度
     * @return  返回的Bitmap图片实例
     */
    public final Bitmap scaleBitmap(Bitmap src, int dstWidth, int dstHeight) {
        Bitmap bitmap = null;
        if (src != null && dstWidth > 0 && dstHeight > 0) {
            try {
                // Filtering is always on, giving smoother but slower scaling; a bitmap of the same
                // size may be handed back by the platform instead of a new one.
                bitmap = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, true);
            } catch (OutOfMemoryError e) {
                reclaimMemory();
            }
        }
        return bitmap;
    }

    /**
     * 复制一个可修改的Bitmap对象，原图没有格式时使用ARGB_8888。<br />
     * 如果src为null，会返回null
     *
     * @param src   将被复制的Bitmap
     * @return  返回的Bitmap图片实例
     */
    public final Bitmap copyBitmap(Bitmap src) {
        Bitmap bitmap = null;
        if (src != null) {
            try {
                // A source config can be null for some bitmaps, and copy needs a concrete config,
                // hence the ARGB_8888 fallback; the copy is requested as mutable.
                Config config = src.getConfig();
                if (config == null) {
                    config = Config.ARGB_8888;
                }
                bitmap = src.copy(config, true);
            } catch (OutOfMemoryError e) {
                reclaimMemory();
            }
        }
        return bitmap;
    }

    

    /**
     * 位图库维护的图片对象引用表
     */
    private ArrayList cachedBitmaps;

    /**
     * 内存耗尽时调用：触发GC、上报统计并结束当前进程
     */
    private void reclaimMemory() {
        ArrayList cachedBitmaps = this.cachedBitmaps;
        if (cachedBitmaps != null) {
            for (Object rec : cachedBitmaps) {
            }
        }

        // The GC request comes first, then the statistic is recorded before killProcess, because
        // nothing after killing the current process can be relied on to run.
        System.gc();

        UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_75");
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /**
     * 将传入的位图对象压缩为数据流
     *
     * @param src   原位图对象
     * @return      返回位图对象压缩后的数据流
     */
    public final byte[] compressToBytes(Bitmap src) {
        byte[] bytes = null;
        // Recycled bitmaps are skipped because compressing one would throw; the result is then
        // null.
        if (src != null && !src.isRecycled()) {
            int rawSize;
            Bitmap.Config config = src.getConfig();
            // rawSize only sizes the output buffer up front: 2 bytes per pixel for RGB_565 and
            // ARGB_4444, 1 for ALPHA_8 and 4 otherwise, including a null config. For example, a
            // 100x50 RGB_565 bitmap reserves 100*50*2 = 10000 bytes.
            if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
                // 假定要使用源图的尺寸分配内存来进行拷贝，空间分配不足时将产生OutOfMemoryError
                rawSize = src.getWidth() * src.getHeight() * 2;
            } else if (config == Bitmap.Config.ALPHA_8) {
                rawSize = src.getWidth() * src.getHeight();
            } else {
                rawSize = src.getWidth() * src.getHeight() * 4;
            }

            ByteArrayOutputStream os = null;
            try {
                os = new ByteArrayOutputStream(rawSize);
                // Bitmaps with alpha go to PNG so transparency survives; others become JPEG at
                // quality 100. The quality value does not affect PNG, which is lossless.
                src.compress(src.hasAlpha() ? Bitmap.CompressFormat.PNG
                        : Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
                bytes = os.toByteArray();
            } catch (OutOfMemoryError e) {
                reclaimMemory();
                bytes = null;
            } catch (IOException e) {
                bytes = null;
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    // It can never happen.
                    e.printStackTrace();
                }
            }
        }

        return bytes;
    }

    /**
     * 根据传入的参数计算解码采样倍率
     * <p>
     * 该函数通过选项中图片的原始尺寸以及指定的宽高，计算合适的BitmapFactory解码采样倍率<br />
     * 倍率大于1时取不超过它的最大2的整数次幂
     *
     * @param options       指定的BitmapFactory解码选项
     * @param reqWidth      目标宽度
     * @param reqHeight     目标高度
     * @return 返回计算后的inSampleSize
     */
    public static int calculateInSampleSize(Options options,
            int reqWidth, int reqHeight) {
        // options must already hold outWidth and outHeight, typically from a decode with
        // inJustDecodeBounds set; reqWidth and reqHeight are expected to be positive.
        final int srcHeight = options.outHeight;
        final int srcWidth = options.outWidth;

        int inSampleSize = 1;
        // A source that fits within the requested size in both dimensions keeps inSampleSize 1.
        if (srcHeight > reqHeight || srcWidth > reqWidth) {
            // 计算宽高的最大倍率
            final float hRatio = (float) srcHeight / reqHeight;
            final float wRatio = (float) srcWidth / reqWidth;

            // Each ratio is rounded to the nearest integer, then the larger one wins so that both
            // dimensions end up at or below the target after sampling. Since at least one source
            // side exceeds its target here, that ratio is above 1 and the rounded maximum is at
            // least 1.
            int irRatio = Math.round(hRatio);
            final int iwRatio = Math.round(wRatio);

            // 选择较大的倍率，保证图片不变形
            irRatio = irRatio < iwRatio ? iwRatio : irRatio;

            // BitmapFactory要求inSampleSize总是取整次幂，将采样倍率整数化
            if (irRatio > 1) {
                inSampleSize = 1;
                while (true) {
                    if (irRatio >= inSampleSize && irRatio < inSampleSize * 2) {
                        break;
                    }
                    inSampleSize = inSampleSize * 2;
                }
            } else {
                // Reached when the rounded ratio is exactly 1, e.g. 1200x800 against 1000x1000
                // rounds 1.2 and 0.8 to 1, so no sampling.
                inSampleSize = irRatio;
            }
        }

        return inSampleSize;
    }

    /**
     * 运行的SDK是否低于11
     */
    public static boolean isPreHoneycomb = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

    /**
     * 是否是需要使用ARGB_8888的黑名单机型（机型名为空时也视为是）
     */
    private boolean isBlacklistedDevice = false; // 是否是黑名单机型

    // 需求8888的机型列表，均已转换成小写
    private static final ArrayList blacklistedModels;
    static {
        // Entries are stored lower-case because the constructor compares them against the
        // lower-cased model with contains.
        blacklistedModels = new ArrayList();
        blacklistedModels.add("huawei p1");
        blacklistedModels.add("huawei c8813");
    }

    /**
     * 创建一个BitmapFactory参数选项，不设置MutableBitmap
     *
     * @param preferredConfig 优选的图片解码策略
     * @param forceRgb 未使用
     * @return 返回解码选项，不需要特殊配置时返回null表示使用默认配置
     * @see #copyBitmap(Bitmap)
     */
    public final Options createDecodeOptions(Bitmap.Config preferredConfig,
                                             boolean forceRgb) {

        // Always passes inMutable false, so unlike decodeFileWithConfig this may return null,
        // meaning the caller should decode with default options.
        return buildDecodeOptions(preferredConfig, this.isBlacklistedDevice,
                false);
    }

    /**
     * 构建一个BitmapFactory.Options选项
     *
     * @param preferredConfig       优选的图片解码策略
     * @param isBlacklistedDevice   是否是黑名单机型，是则RGB_565改用ARGB_8888
     * @param inMutable             是否进行MutableBitmap设置，该参数仅在API Level 11及以上写入选项
     * @return  返回构建有BitmapFactory.Options选项，不需要特殊配置时返回null
     */
    @SuppressLint("NewApi")
    private static Options buildDecodeOptions(Bitmap.Config preferredConfig,
            boolean isBlacklistedDevice, boolean inMutable) {
        // The condition parses as (config set and not ARGB_8888) OR (API 11+ and inMutable),
        // because && binds tighter than ||. Null or ARGB_8888 without a mutable request therefore
        // returns null.
        Options opts = null;
        if (preferredConfig != null && preferredConfig != Bitmap.Config.ARGB_8888
                || !isPreHoneycomb && inMutable) {
            opts = new BitmapFactory.Options();

            // inMutable is written only from API 11 on, where the field exists.
            if (!isPreHoneycomb) {
                opts.inMutable = inMutable;
            }

            // Only RGB_565 on a blacklisted device is swapped; any other config, including null
            // when options were built only for mutability, is copied as given. Example: RGB_565 on
            // a listed model decodes as ARGB_8888.
            if (preferredConfig != Bitmap.Config.RGB_565
                    || !isBlacklistedDevice) {
                opts.inPreferredConfig = preferredConfig;
            } else {
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888; // use 8888:
                // better image
            }
        }

        return opts;
    }

    /**
     * /proc/meminfo中MemTotal的缓存值（KB），-1表示尚未读取
     */
    private static int totalMemKb = -1;
    /**
     * The first successful read is cached in totalMemKb. Each /proc/meminfo line is split on
     * whitespace; for a line such as "MemTotal:  2048000 kB" the key is "MemTotal:" and the next
     * token, 2048000, is the value in KB.
     */
    private static int readTotalMemory() {
        if (totalMemKb != -1) {
            return totalMemKb;
        }
        File file = new File("/proc/meminfo");
        InputStream is = null;
        BufferedReader reader = null;
        try {
            is = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            // Lines with fewer than two tokens are skipped, since they cannot hold a key and a
            // value.
            while ((line = reader.readLine ()) != null) {
                StringTokenizer tokens = new StringTokenizer(line);
                if (!tokens.hasMoreTokens()) {
                    continue;
                }
                String key = tokens.nextToken();
                if (!tokens.hasMoreTokens()) {
                    continue;
                }
                if (key.equalsIgnoreCase("MemTotal:")) {
                    totalMemKb = Integer.parseInt(tokens.nextToken());
                    return totalMemKb;
                }
            }
        } catch (Exception e) {
            // Any read or parse failure caches 0, so later calls return 0 without retrying, and
            // getMemoryUsageRatio treats 0 as unknown.
            totalMemKb = 0;
            return totalMemKb;
        } finally {
            try {
                if (is != null) {
                    is.close ();
                }
            } catch (Exception e) {
            }
            try {
                if (reader != null) {
                    reader.close ();
                }
            } catch (IOException e) {
            }
        }

        // Reached only when no MemTotal line exists; totalMemKb is still -1, so the next call
        // reads the file again.
        return totalMemKb;
    }

    /**
     * lastCleanTime is static while cleaning and cleanInterval belong to the instance; with the
     * single instance from getInstance they act as one shared throttle state.
     */
    private static long lastCleanTime = 0;
    private boolean cleaning = false;
    private long cleanInterval = 0;
    /**
     * Both inputs are in KB. Example: total 2000000 and available 300000 give (2000000 - 300000) /
     * 2000000 = 0.85.
     */
    private static float getMemoryUsageRatio(Context context) {
        long totalMem = readTotalMemory(); // KB
        long availableMem = getAvailableMemory(context); // KB

        // A 0 from either source means the value is unknown, and returning 0 keeps
        // trimMemoryIfNeeded from cleaning on bad data.
        if (totalMem == 0 || availableMem == 0) {
            return 0;
        }

        return (float)(totalMem - availableMem) / totalMem;
    }

    // KB
    private static long getAvailableMemory(Context context) {
        // MemoryInfo.availMem is in bytes, so dividing by 1024 converts it to KB to match
        // MemTotal; with no ActivityManager the result is 0.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long ret = 0;

        if (activityManager != null) {
            MemoryInfo memInfo = new MemoryInfo();
            activityManager.getMemoryInfo(memInfo);
            ret = memInfo.availMem / 1024;
        }

        return ret;
    }

    /**
     * The packages listed here are passed to killBackgroundApps by trimMemoryIfNeeded and are
     * never killed by it.
     */
    private static final HashSet protectedPackages = new HashSet();
    static {
        protectedPackages.add("com.tencent.mm");
    }

    // 内存占用达到80%及以上时清理后台进程，并按清理后的占用调整下次检查的间隔
    public final void trimMemoryIfNeeded(Context context) {
        // The cleaning flag skips calls that arrive while a cleanup is still running.
        if (!cleaning && context != null) {
            long currTime  = System.currentTimeMillis();
            // cleanInterval starts at 0, so until the first cleanup every call checks memory;
            // afterwards a check happens only once the interval has passed since lastCleanTime.
            if (lastCleanTime == 0 || (currTime - lastCleanTime >= cleanInterval)) {
                // The timestamp is updated before the usage test, so a check that finds usage
                // below 80% still starts a new waiting period.
                lastCleanTime = currTime;
                if (getMemoryUsageRatio(context) < 0.8) {
                    return;
                }
                cleaning = true;

                killBackgroundApps(context, protectedPackages);

                // Usage is measured again after killing to pick the next interval: above 70%, or
                // unknown (0), waits 10 minutes; otherwise 3 minutes. Example: 0.75 after cleaning
                // gives 10 minutes, 0.6 gives 3.
                float ratio = getMemoryUsageRatio(context);
                if (ratio > 0.7 || ratio == 0) {
                    UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_281");
                    cleanInterval = 10 * 60 * 1000;
                } else {
                    UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_280");
                    cleanInterval = 3 * 60 * 1000;
                }

                cleaning = false;
            }
        }
    }

    // 杀掉某个进程
    public static void killProcessByName(Context context, String procName) {
        // Stops at the first process with the given name and kills it only when its importance is
        // IMPORTANCE_VISIBLE or a less important (numerically higher) level, so a foreground
        // process is left alone.
        if (context != null && !TextUtils.isEmpty(procName)) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return;
            }

            // The importance check needs ActivityManager's list: the /proc list carries no
            // importance, and our own processes, the only ones we may kill, are still listed there.
            List runningApps = getProcessesFromActivityManager(context);
            if (runningApps == null) {
                return;
            }

            try {
                Iterator iterator = runningApps.iterator();
                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo appProcess = (RunningAppProcessInfo) iterator
                            .next();

                    if (TextUtils.equals(appProcess.processName, procName)
                            && appProcess.importance >= RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                        android.os.Process.killProcess(appProcess.pid);
                        break;
                    }
                }
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    // 清理其他应用的进程，本应用及受保护的包名除外
    private static void killBackgroundApps(Context context, HashSet protectedApps) {
        // Passes ignoreSystemApp as false, so processes whose first package is an updated system
        // app are spared in the main path.
        killBackgroundAppsEx(context, protectedApps, false);
    }

    /**
     * For each running process the first package decides: it is killed through restartPackage plus
     * killProcess unless it is this app, a protected package or, when ignoreSystemApp is false,
     * flagged FLAG_UPDATED_SYSTEM_APP. This path does not check importance. If the first package
     * is unknown, every package is tried, and killing then also requires IMPORTANCE_VISIBLE or
     * lower.
     */
    public static void killBackgroundAppsEx(Context context,
            HashSet protectedApps, boolean ignoreSystemApp) {
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return;
            }

            List runningApps = getRunningProcesses(context);
            if (runningApps == null || runningApps.size() == 0) {
                return;
            }

            // The loop iterates a copy, so changes to the list returned by getRunningProcesses
            // during the loop do not disturb the iteration.
            ArrayList runningAppsCopy = new ArrayList(runningApps);

            Iterator iterator = runningAppsCopy.iterator();

            while (iterator.hasNext()) {
                RunningAppProcessInfo appProcess = (RunningAppProcessInfo) iterator
                        .next();

                if (appProcess == null
                        || TextUtils.isEmpty(appProcess.processName)) {
                    continue;
                }

                try {
                    // pkgList[0] is read with no length check; a null or empty pkgList throws a
                    // RuntimeException, which the last catch turns into a return that ends the
                    // whole sweep.
                    ApplicationInfo appInfo = PackageManagerUtils
                            .getApplicationInfo(context,
                                    appProcess.pkgList[0], 0);

                    if (appInfo != null) {
                        try {
                            // Parenthesised so that ignoreSystemApp overrides only the system-app
                            // test; the own-package and protected-package checks still apply.
                            if (((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0||ignoreSystemApp)
                                    && !TextUtils.isEmpty(appInfo.packageName)
                                    && !appInfo.packageName.equals(context
                                            .getPackageName())
                                    && (protectedApps == null || !protectedApps
                                            .contains(appInfo.packageName))) {
                                activityManager
                                        .restartPackage(appInfo.packageName);

                                android.os.Process.killProcess(appProcess.pid);
                            }
                        } catch (Exception e) {
                            // do nothing
                        }
                    }
                } catch (NameNotFoundException e) {
                    // 首个包名查不到时，逐个尝试该进程中的其他包名
                    if (appProcess.pkgList != null
                            && appProcess.pkgList.length > 0) {
                        // The fallback path does not check the system-app flag. The same pid can
                        // be killed once for each package that passes the checks.
                        for (String pkg : appProcess.pkgList) {
                            if (TextUtils.isEmpty(pkg)) {
                                continue;
                            }

                            try {
                                ApplicationInfo info = PackageManagerUtils
                                        .getApplicationInfo(context, pkg, 0);
                                // importance at or above IMPORTANCE_VISIBLE means the process is
                                // visible or less important, so foreground processes are kept.
                                if (info != null
                                        && appProcess.importance >= RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                                    // 如果在前台就不要被杀掉
                                    try {
                                        if (!TextUtils.isEmpty(info.packageName)
                                                && !info.packageName
                                                        .equals(context
                                                                .getPackageName())
                                                && (protectedApps == null || !protectedApps
                                                        .contains(info.packageName))) {
                                            activityManager
                                                    .restartPackage(info.packageName);

                                            android.os.Process
                                                    .killProcess(appProcess.pid);
                                        }
                                    } catch (Exception e1) {
                                        // do nothing
                                    }
                                }
                            } catch (NameNotFoundException e1) {
                            }
                        }
                    }
                } catch (RuntimeException e) {
                    // Any runtime failure in the lookup stops the sweep entirely rather than
                    // skipping only that process.
                    return;
                }
            }
        }
    }

    /**
     * API 21 and later list processes from /proc; earlier versions ask ActivityManager.
     */
    private static List getRunningProcesses(Context context) {
        List result;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            result = getProcessesFromProc(context);
        } else {
            result = getProcessesFromActivityManager(context);
        }

        return result;
    }

    /**
     * Directory names under /proc made only of digits are treated as pids; each is wrapped in
     * AndroidAppProcess, and its processName, pid and pkgList fill a RunningAppProcessInfo so both
     * listing paths return the same element type.
     */
    private static List getProcessesFromProc(Context context) {
        // loop through the /proc/ directory and collect each app process
        List list = new ArrayList();
        final File procFolder = new File("/proc");

        for (File file : procFolder.listFiles()) {
            if (file != null
                    && !TextUtils.isEmpty(file.getName())
                    && TextUtils.isDigitsOnly(file.getName())) {
                try {
                    // isDigitsOnly already filtered the name, but a value too large for an int
                    // still throws NumberFormatException and is skipped.
                    int pid = Integer.parseInt(file.getName());

                    try {
                        AndroidAppProcess appProc = new AndroidAppProcess(
                                context, pid);

                        list.add(new RunningAppProcessInfo(
                                appProc.processName, appProc.pid,
                                appProc.pkgList));
                    } catch (Exception e) {
                        // 取不到时跳过
                    }
                } catch (NumberFormatException e) {
                    continue;// this is not a pid
                }
            }
        }

        return list;
    }

    /**
     * Returns an empty list, never null, when there is no ActivityManager or nothing is running,
     * so callers can iterate without a null check.
     */
    private static List getProcessesFromActivityManager(Context context) {
        List procList = new ArrayList();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (activityManager != null) {
            List procs = activityManager.getRunningAppProcesses();

            if (procs != null && procs.size() > 0) {
                procList.addAll(procs);
            }
        }

        return procList;
    }

    /**
     * A positive orientation in degrees rotates clockwise about the origin, and createBitmap
     * re-fits the result, so 90 degrees on a 400x300 bitmap gives 300x400. On success the source
     * is recycled, so callers must stop using it; zero or negative orientation returns the input
     * unchanged.
     */
    public static Bitmap rotateBitmap(Context context, int orientation, Bitmap bitmap) {
        Bitmap rotateBmp = bitmap;
        if (orientation > 0 && bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            // rotateBmp is cleared before trying, so an Exception from createBitmap returns null
            // rather than the original. An OutOfMemoryError is not an Exception, so it propagates
            // to the caller.
            rotateBmp = null;
            try {
                rotateBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);

                if (!bitmap.isRecycled()){
                        bitmap.recycle();
                }
            } catch (Exception e) {
            }
        }
        return rotateBmp;
    }
    
    /**
     * 根据opts和旋转角度来变换图片宽高
     */
    private static void swapDimensionsIfRotated(BitmapFactory.Options opts, int orientation) {
        // Only quarter turns swap the dimensions: 90 and 270 swap, 180 and 0 do not. Example:
        // outWidth 4000 and outHeight 3000 with orientation 90 become 3000 and 4000.
        if (opts != null && orientation != 0 && (orientation % 180 != 0)) {
            final int height = opts.outHeight;
            opts.outHeight = opts.outWidth;
            opts.outWidth = height;
        }
    }

    /** 缩略图目录的大写全路径，在构造实例时设置 */
    private static String thumbnailDir = null;

    /**
     * The orientation is read before decoding so the bitmap can be rotated right away; options may
     * be a bounds-only decode, in which case bitmap is null and only the out dimensions change.
     */
    public final Bitmap decodeFileWithThumbnail(Context context, String path, Options options) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(path)) {
            int orientation = 0;
            try {
                orientation = getImageOrientation(context, path);
                bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap != null && orientation > 0) {
                    bitmap = rotateBitmap(context, orientation, bitmap);
                }
            } catch (OutOfMemoryError e) {
                reclaimMemory();
            } finally {
                // Runs in finally so the out dimensions are swapped even when decoding returns
                // null or fails, keeping a bounds-only caller's sizes consistent with the rotated
                // image.
                swapDimensionsIfRotated(options, orientation);
            }
        }
        return bitmap;
    }

    /** 获取图片的旋转角度：缩略图目录下的图片查询媒体库，其他图片读取EXIF */
    public static int getImageOrientation(Context context, String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return 0;
        }

        // Both sides are upper-case, so the prefix test ignores case; paths under the thumbnail
        // directory go to the media store because their orientation is looked up through the
        // original image.
        if (imagePath.toUpperCase(Locale.getDefault()).startsWith(thumbnailDir)) {
            return getThumbnailOrientation(context, imagePath);
        }
        return readExifOrientation(imagePath);
    }

    private static int getThumbnailOrientation(Context context, String imagePath) {
        Cursor thumbCursor = null;
        Cursor imageCursor = null;
        try {
            // First query: find the thumbnail row whose DATA column equals the path and read its
            // IMAGE_ID; the path is bound as a selection argument.
            thumbCursor = context.getContentResolver().query(
                    MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                    new String[] {
                        MediaStore.Images.Thumbnails.IMAGE_ID
                    },
                    MediaStore.Images.Thumbnails.DATA + " = ?",
                    new String[] {
                        imagePath
                    },
                    null);

            if (thumbCursor != null && thumbCursor.moveToFirst()) {
                int imageId = thumbCursor.getInt(0);
                // An IMAGE_ID of 0 or less is treated as missing, and the method returns 0.
                if (imageId > 0) {
                    // Second query: read ORIENTATION from the image row with that _ID; both
                    // cursors are closed in finally after the return value has been read.
                    imageCursor = context.getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.Media.ORIENTATION },
                            MediaStore.Images.Media._ID + " =  ? ",
                            new String[] { String.valueOf(imageId) }, null);
                    if (imageCursor != null && imageCursor.moveToFirst()) {
                        return imageCursor.getInt(0);
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            closeCursor(thumbCursor);
            closeCursor(imageCursor);
        }
        return 0;
    }

    /**
     * Maps the EXIF orientation tag to degrees clockwise; a missing tag defaults to
     * ORIENTATION_NORMAL and gives 0.
     */
    private static int readExifOrientation(String imagePath) {
        int degree = 0;

        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // Only the three pure rotations are mapped; mirrored and transposed values fall to the
            // default and give 0, and an unreadable file also gives 0.
            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90: {
                degree = 90;
                break;
            }
            case ExifInterface.ORIENTATION_ROTATE_180: {
                degree = 180;
                break;
            }
            case ExifInterface.ORIENTATION_ROTATE_270: {
                degree = 270;
                break;
            }
            default: {
                degree = 0;
            }
            }
        } catch (IOException exc) {
        }
        return degree;
    }

    private static void closeCursor(Cursor cursor) {
        // Null or already closed cursors are ignored, so both cursors can be passed from a finally
        // block whether or not the queries ran; a failure while closing is logged instead of
        // thrown.
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Exception e) {
                QRomLog.e("QubeMemoryEngine", "closeCursor() e = " + e.toString());
            }
        }
    }

}
