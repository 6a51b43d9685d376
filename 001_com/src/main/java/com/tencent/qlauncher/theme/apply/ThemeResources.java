/*
 * Resolves resources for one theme by looking first in the theme package and then in the host app,
 * with an optional host fallback id. Name lookups go through appendModeSuffix, so in mode 1 a name
 * such as "icon" is tried as "icon_dark" before "icon". Decoded bitmaps are kept in a
 * weak-reference cache keyed by Resources identity and id. The object also holds weakly referenced
 * theme-change listeners under a lock shared with ThemeRefreshTask, which notifyThemeChanged posts
 * to the main thread.
 */
package com.tencent.qlauncher.theme.apply;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.SparseArray;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.wallpaper.control.ThumbnailLoader;
import com.tencent.qlauncher.beautify.wallpaper.cache.WallpaperHelper;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.theme.config.ThemeConstants;
import com.tencent.qlauncher.theme.bitmap.WallpaperUtils;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.qube.memory.BitmapLoader;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public final class ThemeResources {

    /**
     * Screen density, read once when the object is built.
     */
    public final float density = ScreenMetrics.getInstance(LauncherApp.getInstance()).getDensity();

    private Context hostContext;
    private String packageName;
    /**
     * Null when no theme package is loaded, in which case every lookup uses hostContext only.
     */
    private ThemeContext themePackage;
    private int themeId;

    /**
     * Three-state cache: -1 means not yet read, 1 means true, 0 means false.
     */
    private int defaultResourceUsed = -1;

    /**
     * Zero-length array used only as a monitor. registerListener and ThemeRefreshTask synchronize
     * on it.
     */
    final byte[] lock = new byte[0];
    /**
     * Keys are listener hashCode values and values are WeakReferences. A collected listener is
     * skipped when notifying, but its slot remains until it is replaced or cleared.
     */
    final SparseArray listeners = new SparseArray();

    /**
     * Maps string keys to WeakReference<Bitmap>. An entry whose bitmap was collected stays in the
     * map until a new decode overwrites it or clearCaches runs.
     */
    private final ConcurrentHashMap bitmapCache = new ConcurrentHashMap();

    protected ThemeResources(Context host, int id, String pkg, ThemeContext theme) {
        hostContext = host;
        this.themeId = id;
        this.packageName = pkg;
        themePackage = theme;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final Context getContext() {
        return themePackage != null ? themePackage : hostContext;
    }

    public final int getThemeId() {
        return themeId;
    }

    /**
     * The default theme always reports true. Other themes read the bool once and keep the answer
     * in defaultResourceUsed.
     */
    public final boolean isDefaultResourceUsed() {
        if (themeId != ThemeConstants.defaultThemeId) {
            if (defaultResourceUsed == -1) {
                defaultResourceUsed = getBoolean("launcher_theme_default_resource_used", R.bool.launcher_theme_default_resource_used) ? 1 : 0;
            }
            return defaultResourceUsed == 1;
        }

        return true;
    }

    public final void applyWallpaper() {
        // Lookup order: the stored path for this theme id, then a freshly prepared wallpaper, then
        // the wallpaper asset decoded directly from the theme or host assets.
        String path = WallpaperHelper.queryProtoPath(hostContext, themeId);
        if (path == null) {
            path = WallpaperHelper.prepareWallpaper(hostContext, this);
        }

        // An empty path from prepareWallpaper also falls through to the asset branch.
        if (!TextUtils.isEmpty(path)) {
            ThumbnailLoader.getInstance(LauncherApp.getInstance()).loadThumbnail(1, path, false, true, null);
        } else {
            try {
                String wallpaperAssetPath = WallpaperUtils.getWallpaperAssetPath(themePackage == null ? hostContext : themePackage);
                // If opening the asset throws IOException, the exception is printed and no
                // wallpaper is loaded.
                InputStream stream = getAssetManager().open(wallpaperAssetPath);
                Bitmap bitmap = BitmapLoader.getInstance().decodeStream(stream, null);
                ThumbnailLoader.getInstance(LauncherApp.getInstance()).loadThumbnailFromBitmap(false, bitmap, true, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String getResPackageName() {
        return themePackage != null ? themePackage.getThemePackageName() : hostContext.getPackageName();
    }

    private AssetManager getAssetManager() {
        return themePackage != null ? themePackage.getAssets() : hostContext.getAssets();
    }

    /**
     * Returns 0 when there is no theme package, when the name or type is empty, or when
     * getIdentifier throws or finds nothing. Every caller treats 0 as not found.
     */
    public final int getThemeResourceId(String type, String name) {
        if (themePackage == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(type)) {
            return 0;
        }

        try {
            Resources resources = themePackage.getResources();
            final int id = resources.getIdentifier(name, type, getResPackageName());
            return id;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Same contract as getThemeResourceId, but the lookup runs against the host package.
     */
    private int getHostResourceId(String type, String name) {
        if (hostContext == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(type)) {
            return 0;
        }

        int id = 0;
        try {
            Resources resources = hostContext.getResources();
            id = resources.getIdentifier(name, type, hostContext.getPackageName());
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * The key combines the Resources object identity and the id, so equal ids from the theme and
     * the host use separate cache entries. Options and replaceDensity do not take part in the key.
     */
    private Bitmap decodeCachedBitmap(Resources resources, int id, BitmapFactory.Options options, boolean replaceDensity) {
        String key = System.identityHashCode(resources) + ":" + id;
        // A cached entry whose bitmap was collected or recycled reads as null, which forces a new
        // decode that overwrites the entry.
        Bitmap bitmap = getCachedBitmap(key);
        if (bitmap == null) {
            BitmapLoader loader = BitmapLoader.getInstance();
            bitmap = loader.decodeResourceWithOptions(resources, id, options);
            if (bitmap != null) {
                // Only successful decodes are cached, so a null decode is attempted again on every
                // call.
                bitmapCache.put(key, new WeakReference<Bitmap>(bitmap));
            }
        }
        return bitmap;
    }

    /**
     * Returns the first candidate that decodes: the suffixed name in the theme, the plain name in
     * the theme, the suffixed name in the host, the plain name in the host, and finally defaultId
     * if allowed. Example in mode 1 with "bg": bg_dark in the theme, bg in the theme, bg_dark in
     * the host, bg in the host, then defaultId. When there is no suffix, the plain-name steps are
     * skipped because they would repeat.
     */
    private Bitmap loadBitmap(String name, int defaultId, boolean isDefaultResourceUsed, BitmapFactory.Options options, boolean replaceDensity) {
        String realName = appendModeSuffix(name);

        Bitmap bitmap = null;
        int id;
        if (themePackage != null) {
            id = getThemeResourceId("drawable", realName);
            if (id != 0) {
                bitmap = decodeCachedBitmap(themePackage.getResources(), id, options, true);
                if (bitmap != null) {
                    return bitmap;
                }
            }
            if (!TextUtils.equals(realName, name)) {
                id = getThemeResourceId("drawable", name);
                if (id != 0) {
                    bitmap = decodeCachedBitmap(themePackage.getResources(), id, options, true);
                    if (bitmap != null) {
                        return bitmap;
                    }
                }
            }
        }

        if (hostContext != null) {
            id = getHostResourceId("drawable", realName);
            if (id != 0) {
                bitmap = decodeCachedBitmap(hostContext.getResources(), id, options, true);
                if (bitmap != null) {
                    return bitmap;
                }
            }
            if (!TextUtils.equals(realName, name)) {
                id = getHostResourceId("drawable", name);
                if (id != 0) {
                    bitmap = decodeCachedBitmap(hostContext.getResources(), id, options, true);
                    if (bitmap != null) {
                        return bitmap;
                    }
                }
            }
            if (isDefaultResourceUsed) {
                bitmap = decodeCachedBitmap(hostContext.getResources(), defaultId, options, true);
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }
        return null;
    }

    public final Bitmap getBitmap(String name, int defaultId, boolean isDefaultResourceUsed) {
        // Each call builds fresh ARGB_8888 decode options.
        BitmapFactory.Options options = BitmapLoader.getInstance().createDecodeOptions(Bitmap.Config.ARGB_8888, false);
        return loadBitmap(name, defaultId, isDefaultResourceUsed, options, true);
    }

    /**
     * 通过ThemeDrawableRef获取Bitmap
     * @param themeDrawableRef ThemeDrawableRef对象
     * @return Bitmap
     */
    public final Bitmap getBitmapByRef(ThemeDrawableRef themeDrawableRef, BitmapFactory.Options options) {
        // Returns null only when there is no ref, or when the ref has neither a name nor a default
        // id.
        if (themeDrawableRef == null || (TextUtils.isEmpty(themeDrawableRef.resName) && themeDrawableRef.defaultResId == 0)) {
            return null;
        } else {
            return loadBitmap(themeDrawableRef.resName, themeDrawableRef.defaultResId, themeDrawableRef.useDefaultRes,
                    BitmapLoader.getInstance().createDecodeOptions(Bitmap.Config.ARGB_8888, false), true);
        }
    }

    /**
     * With a theme package and no match there, this falls straight to the host defaultId without
     * searching host resources by name. Without a theme package, only the host is searched.
     * Results are not cached.
     */
    public final Drawable getDrawable(String name, int defaultId, boolean isDefaultResourceUsed) {
        String realName = appendModeSuffix(name);

        int id = 0;
        Drawable drawable = null;
        try {
            if (themePackage != null) {
                id = getThemeResourceId("drawable", realName);
                if (id != 0) {
                    drawable = themePackage.getResources().getDrawable(id);
                } else {
                    id = getThemeResourceId("drawable", name);
                    if (id != 0) {
                        drawable = themePackage.getResources().getDrawable(id);
                    } else if (isDefaultResourceUsed && defaultId != 0) {
                        drawable = hostContext.getResources().getDrawable(defaultId);
                    } else {
                        drawable = null;
                    }
                }
            } else {
                id = getHostResourceId("drawable", realName);
                if (id != 0) {
                    drawable = hostContext.getResources().getDrawable(id);
                } else {
                    id = getHostResourceId("drawable", name);
                    if (id != 0) {
                        drawable = hostContext.getResources().getDrawable(id);
                    } else if (isDefaultResourceUsed && defaultId != 0) {
                        drawable = hostContext.getResources().getDrawable(defaultId);
                    } else {
                        drawable = null;
                    }
                }
            }
        } catch (Exception e) {
            StringBuilder s = new StringBuilder();
            s.append(e.getClass().getName() + e.getMessage()).append(":");
            s.append("packageName = ").append(themePackage == null ? hostContext.getPackageName() : themePackage.getThemePackageName());
            s.append("themeId = ").append(themeId);
            s.append("resName = ").append(name).append(";");
            s.append("defaultResId = ").append(defaultId).append(";");
            s.append("resId = ").append(id);

            // On any lookup or load exception, the result is the host default drawable if it is
            // allowed and defaultId is non-zero, otherwise null.
            drawable = isDefaultResourceUsed && defaultId != 0 ? hostContext.getResources().getDrawable(defaultId) : null;
        }

        return drawable;
    }

    /**
     * Follows the same search as getDrawable, but the host default color is used whenever
     * defaultId is non-zero. With no match and no default the result is 0, which cannot be told
     * apart from a real fully transparent black.
     */
    public final int getColor(String name, int defaultId, boolean isDefaultResourceUsed) {
        String realName = appendModeSuffix(name);

        int id = 0;
        int color = 0;
        if (themePackage != null) {
            id = getThemeResourceId("color", realName);
            if (id != 0) {
                color = themePackage.getResources().getColor(id);
            } else {
                id = getThemeResourceId("color", name);
                if (id != 0) {
                    color = themePackage.getResources().getColor(id);
                } else if (defaultId != 0) {
                    color = hostContext.getResources().getColor(defaultId);
                } else {
                    color = 0;
                }
            }
        } else {
            id = getHostResourceId("color", realName);
            if (id != 0) {
                color = hostContext.getResources().getColor(id);
            } else {
                id = getHostResourceId("color", name);
                if (id != 0) {
                    color = hostContext.getResources().getColor(id);
                } else if (defaultId != 0) {
                    color = hostContext.getResources().getColor(defaultId);
                } else {
                    color = 0;
                }
            }
        }

        return color;

    }

    /**
     * Mode 1 from WallpaperHelper appends "_dark", and every other mode leaves the name unchanged.
     * Example: "text" becomes "text_dark" in mode 1 and stays "text" otherwise.
     */
    private static String appendModeSuffix(String base) {
        String suffix;
        switch (WallpaperHelper.getCachedMode()) {
            case 1:
                suffix = "_dark";
                break;
            default:
                suffix = "";
                break;
        }
        return base + suffix;
    }

    /**
     * No suffix is applied and the host is never searched by name. -1000 means that neither the
     * theme nor an allowed non-zero default supplied a value.
     */
    public final int getInteger(String name, int defaultId, boolean isDefaultResourceUsed) {
        int id;
        if (themePackage != null) {
            id = getThemeResourceId("integer", name);
            if (id != 0) {
                return themePackage.getResources().getInteger(id);
            }
        }
        return isDefaultResourceUsed && defaultId != 0 ? hostContext.getResources().getInteger(defaultId) : -1000;
    }

    /**
     * Falls back to defaultId on the host unconditionally, so defaultId must be a valid host dimen
     * id.
     */
    public final int getDimensionPixelSize(String name, int defaultId) {
        int id;
        if (themePackage != null) {
            id = getThemeResourceId("dimen", name);
            if (id != 0) {
                return themePackage.getResources().getDimensionPixelSize(id);
            }
        }
        return hostContext.getResources().getDimensionPixelSize(defaultId);
    }

    public final boolean getBoolean(String name, int defaultId) {
        if (themePackage != null) {
            int id = getThemeResourceId("bool", name);
            if (id != 0) {
                return themePackage.getResources().getBoolean(id);
            }
        }
        // Host fallback is unconditional, so defaultId must be a valid host bool id.
        return hostContext.getResources().getBoolean(defaultId);
    }

    /**
     * Drops every listener and cached bitmap. A ThemeRefreshTask that was already posted still
     * uses its own snapshot.
     */
    public final void clearCaches() {
        listeners.clear();
        bitmapCache.clear();
    }

    private Bitmap getCachedBitmap(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        WeakReference<Bitmap> ref = (WeakReference<Bitmap>)bitmapCache.get(key);
        if (ref != null) {
            Bitmap bitmap = ref.get();
            // A recycled bitmap is evicted and reported as a miss, so the caller decodes it again.
            if (bitmap != null && bitmap.isRecycled()) {
                bitmapCache.remove(key);
                bitmap = null;
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Registration is keyed on hashCode. A second registration of the same live listener is
     * ignored, and a different listener with an equal hashCode takes the slot only after the
     * earlier one has been collected.
     */
    public final void registerListener(ThemeChangeListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (lock) {
            WeakReference<ThemeChangeListener> ref = (WeakReference<ThemeChangeListener>)listeners.get(listener.hashCode());
            if (ref == null || ref.get() == null) {
                listeners.put(listener.hashCode(), new WeakReference<ThemeChangeListener>(listener));
            }
        }
    }

    /**
     * Creates a new main-looper handler on each call. The posted task snapshots the listeners now
     * and notifies them later only if id is still the current theme.
     */
    protected final void notifyThemeChanged(int id) {
        final MessageHandler handler = new MessageHandler(Looper.getMainLooper());
        handler.post(new ThemeRefreshTask(this, id));
    }
}
