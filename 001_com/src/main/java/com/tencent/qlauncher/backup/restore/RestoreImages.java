/*
 * Supplies icon loading for the restore lists. createDownloader builds a cache whose placeholder
 * is the themed default download icon. resolveIconUrl rewrites a stored icon address into an
 * internal prefixed form. buildImageRequest reads that prefix to pick the source type and strips
 * it to get the image name. An entry with no usable address still yields a sized request, but its
 * name is null.
 */
package com.tencent.qlauncher.backup.restore;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.download.ThemeIconCache;
import com.tencent.qlauncher.backup.model.RecoveryAppItemInfo;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.theme.apply.ThemeResources;
import com.tencent.qlauncher.theme.icon.ThemeIconManager;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.qube.memory.ImageLoader;

public final class RestoreImages {
    public static ThemeIconCache createDownloader(Context context) {
        ThemeIconCache dl = new ThemeIconCache(
                context, ImageLoader.getCacheFile(context, "download", true));
        // When decoding fails this is null, and no placeholder is set on the cache.
        Bitmap defLoadingImg = loadDefaultIcon(context);
        if (defLoadingImg != null) {
            dl.setPlaceholder(defLoadingImg);
        }
        // The memory share and the fade setting apply to every icon this cache loads for the restore lists.
        dl.setMemoryCacheRatio(0.2f);
        dl.setAnimateEnabled(false);
        return dl;
    }

    private static Bitmap loadDefaultIcon(Context context) {
        Resources res = context.getResources();
        Bitmap bm = BitmapLoader.getInstance().decodeResource(res, R.drawable.launcher_download_default_icon);
        if (bm != null) {
            LauncherApp app = LauncherApp.getInstance();
            ThemeResources tr = ThemeManager.getInstance().getTheme(app);
            ThemeIconManager icons = app.getThemeIconManager();
            // Runs the default icon through the current theme's icon processing, so the
            // placeholder matches the themed icons around it.
            bm = icons.processIcon(null, null, tr, bm);
        }
        return bm;
    }

    public static BitmapInfo buildImageRequest(Context context, int imageSize, RecoveryAppItemInfo appItemInfo) {
        BitmapInfo req = null;
        if (appItemInfo != null) {
            String imageUrl = resolveIconUrl(context, appItemInfo.iconUrl);
            String schema = null;
            req = new BitmapInfo();
            req.width = imageSize;
            req.height = imageSize;
            // source type (BitmapInfo.rotation): 0 url, 1 local file, 2 resource, 3 assets, 5 apk assets
            if (!TextUtils.isEmpty(imageUrl)) {
                if (imageUrl.startsWith("ASSETS:")) {
                    schema = "ASSETS:";
                    req.rotation = 3;
                } else if (imageUrl.startsWith("APK_ASSETS:")) {
                    schema = "APK_ASSETS:";
                    req.rotation = 5;
                } else if (imageUrl.startsWith("URL:")) {
                    schema = "URL:";
                    req.rotation = 0;
                } else if (imageUrl.startsWith("LOCAL:")) {
                    schema = "LOCAL:";
                    req.rotation = 1;
                } else if (imageUrl.startsWith("RES:")) {
                    schema = "RES:";
                    req.rotation = 2;
                } else {
                    req.name = null;
                    req.rotation = 0;
                }
            }
            // When imageUrl is empty, schema stays null, so the name is null as well.
            req.name = stripPrefix(imageUrl, schema);
            req.config = Bitmap.Config.ARGB_8888;
            req.recyclable = true;
            // The tag carries the entry along with the request.
            req.tag = appItemInfo;
        }
        return req;
    }

    private static String stripPrefix(String imageUrl, String schema) {
        // Cuts at the first occurrence of the schema, which the callers' startsWith checks place
        // at the start; for example, RES:123 gives 123.
        return TextUtils.isEmpty(schema) || TextUtils.isEmpty(imageUrl) ?
                null : imageUrl.substring(imageUrl.indexOf(schema) + schema.length());
    }

    public static String resolveIconUrl(Context context, String iconUrl) {
        String result = null;
        if (!TextUtils.isEmpty(iconUrl)) {
            if (iconUrl.startsWith("res:///drawable/")) {
                iconUrl = iconUrl.replace("res:///drawable/", "");
                iconUrl = "RES:" + context.getResources().getIdentifier(
                        iconUrl, "drawable", context.getPackageName());
            } else if (!iconUrl.startsWith("file:///android_asset/")) {
                if (iconUrl.startsWith("http://")) {
                    iconUrl = "URL:" + iconUrl;
                }
            } else {
                iconUrl = null;
            }
            result = iconUrl;
        }
        return result;
    }
}
