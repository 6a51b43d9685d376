/*
 * Static helpers for launcher wallpapers: they decode images from a file or a resource, suggest
 * the system wallpaper size, cache the wallpaper brightness style and find wallpaper files on
 * external storage. A theme's default wallpaper comes in through extractDefaultWallpaper, which
 * copies entries out of an APK zip, or through prepareWallpaper, which copies assets from the
 * theme's context. Both copy an original image and a thumbnail and record them with
 * saveWallpaperRecord, which uses queryProtoPath to choose between an insert and an update. Both
 * then call resizeDefaultWallpaper, which redraws a portrait original to screen size and replaces
 * it through saveBitmapAtomically. refreshCachedValue and notifyIfChanged share the static
 * sBrightStyle and sNeedRefresh fields, so a refresh must run before a notify acts on a change.
 */
package com.tencent.qlauncher.beautify.wallpaper.cache;

import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperListenerRegistry;
import com.tencent.qlauncher.beautify.wallpaper.mode.base.WallpaperConstants;
import com.tencent.qlauncher.db.LauncherFunctionProvider;
import com.tencent.qlauncher.theme.apply.ThemeResources;
import com.tencent.qlauncher.theme.bitmap.WallpaperUtils;
import com.tencent.qlauncher.theme.database.ThemeDBProvider;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.qube.util.WallpaperStyleUtils;
import com.tencent.tms.remote.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 壁纸模块使用的静态工具方法。
 */
public final class WallpaperHelper {

  /**
   * @return 第二个参数是否不小于第一个参数。
   */
  public static boolean isAtLeast(final int height, final int width) {
    // Argument order matters: applyDesiredDimensions passes (width, height) and so gets height >=
    // width, which is true for portrait or square images and false for landscape ones.
    return width >= height;
  }

  /**
   * 根据解码的图片选项构建bitmap。是一个通用的使用方式。
   *
   * @param context
   *          上下文。
   * @param type
   *          壁纸的类型。1：文件；2：资源id。
   * @param watoPath
   *          壁纸路径或资源id。
   * @param opt
   *          解码选项。
   * @return 构建的bitmap。
   */
  public static Bitmap loadBitmap(final Context context, final int type,
      final String watoPath, final BitmapFactory.Options opt) {
    // A null context or an empty path returns null before any decode; resizeDefaultWallpaper first
    // calls this with inJustDecodeBounds set, only to read opt.outWidth and opt.outHeight.
    if (context == null || TextUtils.isEmpty(watoPath)) {
      return null;
    }
    Bitmap bp = null;
    if (type == 1) {
      bp = BitmapLoader.getInstance().decodeFileWithThumbnail(context,
          watoPath, opt);
    } else if (type == 2) {
      // For type 2 the path string holds a decimal resource id, and Integer.parseInt throws
      // NumberFormatException if it is not numeric; any type other than 1 or 2 returns null.
      final int resId = Integer.parseInt(watoPath);
      bp = BitmapLoader.getInstance().decodeResourceWithOptions(
          context.getResources(), resId, opt);
    }
    return bp;
  }

  /**
   * 告诉系统壁纸的大小。
   *
   * @param context
   *          上下文。
   * @param opt
   *          壁纸选项。
   */
  public static void applyDesiredDimensionsForImage(final Context context,
      final BitmapFactory.Options opt) {
    final WallpaperManager manager = WallpaperManager.getInstance(
        LauncherApp.getInstance());
    if (manager != null) {
      // opt must already carry outWidth and outHeight, for example from a bounds-only decode; the
      // manager here serves only as a null guard before delegating.
      applyDesiredDimensions(context, opt.outWidth, opt.outHeight);
    }
  }

  /**
   * 告诉系统壁纸的大小。
   *
   * @param context
   *          上下文。
   * @param width
   *          壁纸宽度。
   * @param height
   *          壁纸高度。
   */
  public static void applyDesiredDimensions(final Context context,
      final int width, final int height) {
    final WallpaperManager manager = WallpaperManager.getInstance(
        LauncherApp.getInstance());
    if (manager == null)
      return;

    final int scrWidth = ScreenMetrics.getInstance(context).getWidth();
    final int wallHeight = ScreenMetrics.getInstance(context).getRealHeight();

    // The longer and shorter screen sides become height and width, so the result is portrait in
    // either orientation. Example: a screen 1080 wide and 2340 high gives 1080 x 2340; for a 4000
    // x 3000 image isAtLeast(4000, 3000) is false, so the width doubles to 2160.
    final int desiredHeight = Math.max(scrWidth, wallHeight);
    int desiredWidth = Math.min(scrWidth, wallHeight);
    // 横图使用双倍宽度
    if (!isAtLeast(width, height)) {
      desiredWidth *= 2;
    }

    try {
      final int curHeight = manager.getDesiredMinimumHeight();
      final int curWidth = manager.getDesiredMinimumWidth();
      // suggestDesiredDimensions is called only when the values differ from the current minimums,
      // and any exception from the manager is swallowed so the caller continues.
      if (desiredWidth != curWidth || desiredHeight != curHeight) {
        manager.suggestDesiredDimensions(desiredWidth, desiredHeight);
      }
    } catch (final Exception e) {
      // 设置失败时忽略
    }
  }

  /**
   * 清除重复播放壁纸的标记。
   */
  public static void clearRepeatPlay() {
    final boolean isRepeat = SettingsCloudManager.getInstance().
        launcherHandler.getBoolean("repeat_play_wallpaper");
    // The setting is written only when it is currently true, so the common case writes nothing.
    if (isRepeat) {
      SettingsCloudManager.getInstance().
        launcherHandler.setBoolean("repeat_play_wallpaper", false);
    }
  }

  /**
   * Holds -1 until refreshCachedValue first runs; after that it is always 0 or above, because
   * negative or failed reads are clamped to 0.
   */
  public static int sBrightStyle = -1; // 缓存壁纸是否为明亮风格的值
  /**
   * Set by refreshCachedValue to whether the style changed; read by notifyIfChanged.
   */
  public static boolean sNeedRefresh = false;

  /**
   * 刷新缓存值，并记录其是否发生了变化。
   *
   * @param context
   *          上下文环境
   */
  public static void refreshCachedValue(final Context context) {
    final int oldValue = WallpaperHelper.sBrightStyle;
    try {
      WallpaperHelper.sBrightStyle = WallpaperStyleUtils.getWallpaperBrightness(context);
      // 无法获取时默认为0
      if (WallpaperHelper.sBrightStyle < 0) {
        WallpaperHelper.sBrightStyle = 0;
      }
    } catch (final Exception e) {
      e.printStackTrace();
      WallpaperHelper.sBrightStyle = 0;
    }
    // The cache starts at -1 and is clamped to at least 0, so the first refresh always sets
    // sNeedRefresh; later refreshes set it only when the style differs from the previous value.
    if (oldValue != WallpaperHelper.sBrightStyle) {
      WallpaperHelper.sNeedRefresh = true;
    } else {
      WallpaperHelper.sNeedRefresh = false;
    }
  }

  /**
   * 获取缓存的值。
   *
   * @return 缓存数据。为负表示尚未获取。
   */
  public static int getCachedMode() {
    return WallpaperHelper.sBrightStyle;
  }

  /**
   * 当值变化后，通知监听者。
   */
  public static void notifyIfChanged() {
    // sNeedRefresh is not reset here, so two calls with no refresh between them notify twice.
    if (WallpaperHelper.sNeedRefresh) {
      WallpaperListenerRegistry.getInstance().notifyBrightStyleChanged();
    }
  }

  /* 返回壁纸文件真实的路径。 */
  /**
   * 获取壁纸路径。
   *
   * @param filename
   *          壁纸文件名字。
   * @return 壁纸路径。
   */
  public static File getWallpaperFile(final String filename) {
    File file = null;
    if (!TextUtils.isEmpty(filename)) {
      String name = filename;
      // A name without a .jpg suffix gets one appended, so "a" and "a.jpg" resolve to the same
      // file.
      if (!name.endsWith(".jpg")) {
        name += ".jpg";
      }
      final File parentFile = WallpaperHelper.getWallpaperDir();
      file = new File(parentFile, name);
      // Unlike getWallpaperFileIn, this creates the directory through getWallpaperDir and an empty
      // file when none exists; a null or empty name returns null.
      if (!file.exists()) {
        try {
          file.createNewFile();
        } catch (final IOException e) {
          // 创建失败时仍返回该文件
        }
      }
    }
    return file;
  }

  /**
   * @return 获取壁纸的文件夹。
   */
  public static File getWallpaperDir() {
    final File parentFile = new File(
        FileUtils.getExternalStorageRoot().getAbsolutePath()
            + File.separator + WallpaperConstants.wallpaperDirPath);
    // The mkdirs result is not checked, so the returned File may name a directory that does not
    // exist.
    if (!parentFile.exists()) {
      parentFile.mkdirs();
    }
    return parentFile;
  }

  /**
   * 获取壁纸路径。
   *
   * @param dir
   *          壁纸路径的上一级目录。
   * @param filename
   *          壁纸文件名字。
   * @return 壁纸路径。
   */
  public static File getWallpaperFileIn(final File dir,
      final String filename) {
    File file = null;
    if (dir != null && !TextUtils.isEmpty(filename)) {
      String name = filename;
      if (!name.endsWith(".jpg")) {
        name += ".jpg";
      }
      // Only the path is built and nothing is created on disk; a null dir or an empty name returns
      // null.
      file = new File(dir, name);
    }
    return file;
  }

  /**
   * 刷新Android媒体库，使曝光过的图片在其他APP中能马上显示。
   *
   * @param context
   *          上下文环境。
   * @param filePath
   *          图片路径。
   */
  public static void scanMediaFile(final Context context,
      final String filePath) {
    if (context == null || TextUtils.isEmpty(filePath)) {
      return;
    }
    final Uri data = Uri.parse("file://" + filePath);
    context.sendBroadcast(new Intent(
        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
  }

  /**
   * 获取屏幕宽度的一半。
   *
   * @return 屏幕宽度的一半。
   */
  public static float getHalfWidth() {
    // Measured through the application instance, so no caller context is needed.
    return ScreenMetrics.getInstance(LauncherApp.getInstance())
        .getWidth() * 0.5f;
  }

  /**
   * 获取屏幕真实高度的一半。
   *
   * @return 屏幕真实高度的一半。
   */
  public static float getHalfHeight() {
    return ScreenMetrics.getInstance(LauncherApp.getInstance())
      .getRealHeight() * 0.5f;
  }

  /**
   * 保存当前处理的壁纸记录.
   *
   * @param context
   *          上下文.
   * @param themeId
   *          主题id.
   * @param extra
   *          填入壁纸名称格式串的主题名.
   * @param thumbnailPath
   *          缩略图路径.
   * @param protolPath
   *          原图路径.
   * @return 保存是否成功.
   */
  private static boolean saveWallpaperRecord(final Context context,
      final int themeId, final String extra, final String thumbnailPath,
      final String protolPath) {
    // A themeId of 0 or an empty original path is rejected before any database work, and the
    // copied files are then left in place.
    if (context == null || themeId == 0
        || TextUtils.isEmpty(protolPath)) {
      return false;
    }
    final String format = context.getResources().getString(
        R.string.setting_wallpaper_theme_name_prefix);
    // The display name is the string resource formatted with extra, which is the theme name from
    // extractDefaultWallpaper or the package name from prepareWallpaper.
    final String filePath = String.format(format, extra);
    final ContentValues contentValues = new ContentValues();
    contentValues.put("iId", 0);
    contentValues.put("theme_id", themeId);
    contentValues.put("sName", filePath);
    contentValues.put("sAuthor", "");
    contentValues.put("sThumbnailsUrl", thumbnailPath);
    contentValues.put("sProtoUrl", protolPath);
    contentValues.put("eAdaptedColor", 0);
    contentValues.put("isProcessed", 1);
    contentValues.put("isLockScreen", 0);
    boolean ret = false;
    // queryProtoPath also deletes a row whose file is missing, so a stale record leads to a fresh
    // insert rather than an update.
    if (queryProtoPath(context, themeId) == null) {
      final Uri uri = context.getContentResolver().insert(
          LauncherFunctionProvider.WALLPAPER_URI, contentValues);
      if (uri == null) {
        // When the insert fails, or the update below touches no rows, both copied files are
        // deleted so that no unrecorded files remain.
        FileUtils.deleteFile(thumbnailPath);
        FileUtils.deleteFile(protolPath);
      } else {
        ret = true;
      }
    } else {
      // The update matches every row for the theme, without the isLockScreen filter that
      // queryProtoPath applies.
      final String selection = "theme_id = " + themeId;
      final int count = context.getContentResolver().update(
          LauncherFunctionProvider.WALLPAPER_URI, contentValues, selection, null);
      if (count == 0) {
        FileUtils.deleteFile(thumbnailPath);
        FileUtils.deleteFile(protolPath);
      } else {
        ret = true;
      }
    }
    return ret;
  }

  /**
   * 查询壁纸的原路径.
   *
   * @param context
   *          上下文.
   * @param themeId
   *          主题id.
   * @return 壁纸的原路径。 空值表示路径不存在或者删除.
   */
  public static String queryProtoPath(final Context context,
      final int themeId) {
    final String[] projection = {
      "sProtoUrl"
    };
    final String selection = "theme_id = " + themeId
        + " AND isLockScreen = 0";
    String path = null;
    // context is used without a null check here, so callers must pass a non-null one.
    final Cursor cr = context.getContentResolver().query(
        LauncherFunctionProvider.WALLPAPER_URI, projection, selection, null,
        null);
    try {
      // When several rows match, only the first cursor row is read.
      if (cr != null && cr.moveToFirst()) {
        path = cr.getString(0);
      }
    } finally {
      if (cr != null) {
        cr.close();
      }
    }
    if (path != null) {
      final File file = new File(path);
      // When the recorded file is gone, the matching non-lock-screen rows are deleted and null is
      // returned, so callers treat the wallpaper as absent.
      if (!file.exists()) {
        // 清理该无用记录.
        context.getContentResolver().delete(
            LauncherFunctionProvider.WALLPAPER_URI, selection, null);
        return null;
      }
    }
    return path;
  }

  /**
   * 将默认壁纸原图按屏幕尺寸重新绘制并覆盖保存，只处理竖图。
   *
   * @param context
   *          上下文.
   * @param themeId
   *          主题的id。
   */
  private static void resizeDefaultWallpaper(final Context context,
      final int themeId) {
    // Works on default_wallpaper_<themeId> in the app's wallpaper/proto directory, the name
    // prepareWallpaper writes; if that file is missing the method does nothing.
    final File file = FileUtils.getAppExternalDir(context,
        "wallpaper/proto");
    if (file == null) {
      return;
    }
    final String filePath = file + File.separator
        + "default_wallpaper_" + themeId;
    if (!new File(filePath).exists()) {
      return;
    }
    final BitmapFactory.Options opt = new BitmapFactory.Options();
    // This first pass reads only the bounds, so the size checks below can return without decoding
    // any pixels.
    opt.inJustDecodeBounds = true;
    WallpaperHelper.loadBitmap(context, 1, filePath, opt);
    final int width = opt.outWidth;
    final int height = opt.outHeight;
    // 只处理竖图
    if (width >= height) {
      return;
    }
    // 获取屏幕宽度和真实高度
    final int mWallpaperWidth = ScreenMetrics.getInstance(
        LauncherApp.getInstance()).getWidth();
    final int mWallpaperHeight = ScreenMetrics.getInstance(
        LauncherApp.getInstance()).getRealHeight();
    // An image that already matches the screen exactly is left untouched.
    if (width == mWallpaperWidth && height == mWallpaperHeight) {
      return;
    }
    // 源图区域
    final Rect rectSource = new Rect(0, 0, width, height);
    // 总宽度
    int totalWidth = mWallpaperWidth;
    if (rectSource.width() > rectSource.height()) {
      totalWidth *= 2;
    }
    // 获取源位图。
    opt.inJustDecodeBounds = false;
    final Bitmap bpSource = WallpaperHelper.loadBitmap(context, 1,
        filePath, opt);
    if (bpSource == null) {
      return;
    }
    // 构建新位图。
    final Bitmap thumbnail = BitmapLoader.getInstance()
        .createBlankBitmap(totalWidth, mWallpaperHeight,
            Bitmap.Config.ARGB_8888);
    if (thumbnail == null) {
      return;
    }
    // 需要绘制的矩形
    final Rect rect = new Rect();
    // 横图直接铺满
    if (rectSource.width() > rectSource.height()) {
      rect.right = totalWidth;
      rect.bottom = mWallpaperHeight;
    } else {
      // The image is scaled to the screen height, then widened if it is still too narrow. Example:
      // on a 1080 x 1920 screen a 720 x 1440 source gets ratio 1.333 and a width of 960; that is
      // below 1080, so wScale is 1.125 and the rect becomes 1080 x 2160.
      final float ratio = (float) mWallpaperHeight
          / (float) rectSource.height();
      rect.right = (int) (rectSource.width() * ratio);
      rect.bottom = mWallpaperHeight;
      // 壁纸的宽度小于屏幕的宽度，需要进行修正
      if (rect.width() < mWallpaperWidth) {
        final float wScale = (float) mWallpaperWidth
            / (float) rect.width();
        rect.right = mWallpaperWidth;
        rect.bottom = (int) (mWallpaperHeight * wScale);
      }
      final int offX = totalWidth - rect.right;
      final int offY = mWallpaperHeight - rect.bottom;
      // Half the leftover space centres the image; in the example offY is -240, so the rect moves
      // up 120 and the extra height is cropped equally from top and bottom.
      rect.offset(offX / 2, offY / 2);
    }
    // 进行绘制的画布
    final Canvas canvas = new Canvas(thumbnail);
    final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG
        | Paint.DITHER_FLAG);
    // The whole source is scaled into rect, and any part of rect that lies outside the new bitmap
    // is clipped.
    canvas.drawBitmap(bpSource, rectSource, rect, paint);
    // 回收资源
    bpSource.recycle();
    // 保存位图
    WallpaperHelper.saveBitmapAtomically(thumbnail, filePath);
  }

  /**
   * 先将位图写入临时文件，再用临时文件替换目标文件。
   *
   * @param bitmap
   *          要写入的位图。
   * @param destPath
   *          结果文件。
   */
  private static void saveBitmapAtomically(final Bitmap bitmap,
      final String destPath) {
    // 目标文件
    final File destFile = new File(destPath);
    // 临时文件
    final File tmpFile = new File(destPath + "_temp");
    OutputStream stream = null;
    boolean written = false;
    try {
      stream = new FileOutputStream(tmpFile, false);
      // The bitmap is written as a quality-100 JPEG to destPath_temp, and written records whether
      // compress reported success.
      written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
    } catch (final Exception e) {
      // The finally block still runs after this return, but the target is replaced only after a
      // successful write.
      return;
    } finally {
      // 只要临时文件已打开，就关闭它；写入成功时才替换目标文件。
      if (stream != null) {
        try {
          stream.close();
        } catch (final IOException e) {
          e.printStackTrace();
        }
        // The target is deleted and replaced by the temp file only after the stream has closed and
        // compress succeeded, so a failed write leaves the old file in place.
        if (written) {
          destFile.delete();
          tmpFile.renameTo(destFile);
        }
      }
    }
  }

  /**
   * 解压获取默认壁纸。
   *
   * @param context
   *          上下文.
   * @param themeId
   *          主题的id.
   * @param apkPath
   *          apk的路径。
   */
  public static void extractDefaultWallpaper(final Context context,
      final int themeId, final String apkPath) {
    if (TextUtils.isEmpty(apkPath)) {
      return;
    }
    // A theme that already has a live record is skipped; a stale record is removed by
    // queryProtoPath and extraction then goes ahead.
    if (queryProtoPath(context, themeId) != null) {
      return;
    }
    final File thumbtailDir = FileUtils.getAppExternalDir(context,
        "wallpaper/thumbnail");
    final File protoDir = WallpaperHelper.getWallpaperDir();
    if (thumbtailDir == null) {
      return;
    }
    InputStream stream = null;
    final String thumbtailPath = thumbtailDir.getAbsolutePath()
        + File.separator + "default_wallpaper_thumbnail_" + themeId;
    // The original goes to the shared external wallpaper directory with a .jpg suffix, and the
    // thumbnail goes to the app's wallpaper/thumbnail directory.
    final String protoPath = protoDir + File.separator
        + "default_wallpaper_" + themeId + ".jpg";
    FileOutputStream out = null;
    ZipFile apkFile = null;
    boolean helperOK = false, ok = false;
    try {
      apkFile = new ZipFile(apkPath);
      // The entry name for the original comes from WallpaperUtils and is looked up under assets/;
      // if the entry is missing, helperOK stays false.
      final ZipEntry entry = apkFile.getEntry("assets/"
          + WallpaperUtils.getWallpaperEntryPath(apkFile));
      if (entry != null) {
        stream = apkFile.getInputStream(entry);
        out = new FileOutputStream(new File(protoPath));
        // helperOK tracks the copy of the original and ok tracks the copy of the thumbnail.
        helperOK = IoUtils.copyStream(stream, out);
      }
      final ZipEntry thumbtailEntry = apkFile
          .getEntry("assets/wallpaper/default_wallpaper_thumbnail.jpg");
      if (thumbtailEntry != null) {
        stream = apkFile.getInputStream(thumbtailEntry);
        out = new FileOutputStream(new File(thumbtailPath));
        ok = IoUtils.copyStream(stream, out);
      }
    } catch (final IOException e) {
      // 按已复制的结果继续处理
    } finally {
      IoUtils.closeQuietly(stream, out);
      // 需要手动关掉ZipFile。
      if (apkFile != null) {
        try {
          apkFile.close();
        } catch (final IOException e) {
        }
      }
    }
    // Only the original's copy decides the outcome: a missing thumbnail stores an empty thumbnail
    // path, while a failed original deletes any copied thumbnail and writes no record. An
    // IOException partway through keeps whichever flags were already set.
    if (helperOK) {
      final String path = ok ? thumbtailPath : "";
      String theme = WallpaperHelper.queryThemeName(context,
          themeId);
      saveWallpaperRecord(context, themeId, theme, path, protoPath);
      scanMediaFile(context, protoPath);
      resizeDefaultWallpaper(context, themeId);
    } else {
      FileUtils.deleteFile(thumbtailPath);
    }
  }

  /**
   * 获取主题的名字.
   *
   * @param context
   *          上下文.
   * @param themeId
   *          主题的id.
   * @return 主题的名字。空值表示异常或者不存在.
   */
  private static String queryThemeName(final Context context,
      final int themeId) {
    final String[] projection = {
      "theme_name"
    };
    final String selection = "theme_id = " + themeId;
    // Starts as an empty string, so when no row matches or the query throws, the result is ""
    // rather than null.
    String path = "";
    final Cursor cr = context.getContentResolver().query(
        ThemeDBProvider.themeUri, projection, selection, null, null);
    try {
      if (cr != null && cr.moveToFirst()) {
        path = cr.getString(0);
      }
    } catch (final Exception e) {
      e.printStackTrace();
    } finally {
      if (cr != null) {
        cr.close();
      }
    }
    return path;
  }

  /**
   * 将主题中的默认壁纸及其缩略图复制到本地并记录到数据库。
   *
   * @return 复制到本地的壁纸路径；失败时返回null。
   */
  public static String prepareWallpaper(final Context context,
      final ThemeResources res) {
    // External storage must be mounted and both app directories must resolve, or null is returned.
    if (!FileUtils.isExternalStorageMounted()) {
      return null;
    }
    // 获取缩略图和原图的存放目录。
    final File thumbtailDir = FileUtils.getAppExternalDir(context,
        "wallpaper/thumbnail");
    final File protoDir = FileUtils.getAppExternalDir(context,
        "wallpaper/proto");
    if (thumbtailDir == null || protoDir == null) {
      return null;
    }
    final String thumbtailPath = thumbtailDir.getAbsolutePath()
        + File.separator + "default_wallpaper_thumbnail_"
        + res.getThemeId();
    final String protoPath = protoDir + File.separator
        + "default_wallpaper_" + res.getThemeId();
    try {
      // The thumbnail is copied before the original, both copies report success as booleans, and
      // any exception makes the method return null.
      final boolean ok = FileUtils.copyAssetToFile(res.getContext(),
          "wallpaper/default_wallpaper_thumbnail.jpg", thumbtailPath);
      final boolean helperOK = FileUtils.copyAssetToFile(
          res.getContext(),
          WallpaperUtils.getWallpaperAssetPath(res.getContext()),
          protoPath);
      final String path = ok ? thumbtailPath : "";
      if (helperOK) {
        final boolean success = saveWallpaperRecord(context,
            res.getThemeId(), res.getPackageName(), path, protoPath);
        // The resize runs whenever the original was copied, but protoPath is returned only when
        // the record was saved; if saving failed, the file has already been deleted, so the resize
        // finds nothing and returns.
        resizeDefaultWallpaper(context, res.getThemeId());
        if (success) {
          return protoPath;
        }
      } else {
        FileUtils.deleteFile(thumbtailPath);
        return null;
      }
    } catch (final Exception e) {
      return null;
    }
    // Reached when the original was copied but the record could not be saved.
    return null;
  }

}
