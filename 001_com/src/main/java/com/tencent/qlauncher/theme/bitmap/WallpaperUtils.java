/*
 * Chooses the default wallpaper path for the current screen, looking first in a resolution-named
 * folder and falling back to the generic image. Also locates the external directory that holds
 * theme files.
 */
package com.tencent.qlauncher.theme.bitmap;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.tms.qube.config.ScreenMetrics;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class WallpaperUtils {

    public static String getWallpaperEntryPath(ZipFile zipFile) {
        // The returned path omits the "assets/" prefix used for the lookup; e.g.
        // "wallpaper/720x1280/default_wallpaper.jpg" is checked as
        // "assets/wallpaper/720x1280/default_wallpaper.jpg".
        String path = "wallpaper/" + getWallpaperResolutionDir() + "/default_wallpaper.jpg";
        ZipEntry entry = zipFile.getEntry("assets/" + path);
        if (entry == null) {
            path = "wallpaper/default_wallpaper.jpg";
        }

        return path;
    }

    public static String getWallpaperAssetPath(Context context) {

        String path = "wallpaper/default_wallpaper.jpg";

        if (context != null) {

            AssetManager am = context.getAssets();
            if (am != null) {
                try {
                    String dir = "wallpaper/" + getWallpaperResolutionDir();
                    // A non-empty listing of the resolution folder is taken as enough; the jpg
                    // inside it is not checked on its own.
                    String[] list = am.list(dir);
                    if (list != null && list.length > 0) {
                        path = dir + "/default_wallpaper.jpg";
                    }
                } catch (IOException e) {
                }
            }
        }

        return path;
    }

    private static String getWallpaperResolutionDir() {
        String dir;

        LauncherApp app = LauncherApp.getInstance();
        // Screens at scale 3.0 or above all share the 1080x1920 folder; others use width by real
        // height, e.g. 720x1280.
        if (ScreenMetrics.getInstance(app).getScale() >= 3.0f) {
            dir = "1080x1920";
        } else {
            dir = ScreenMetrics.getInstance(app).getWidth() + "x" + ScreenMetrics.getInstance(app).getRealHeight();
        }

        return dir;
    }

    /**
     * Resolves to <external storage>/<package name>/theme_file and creates the folders on first
     * use.
     */
    public static File getThemeFileDir(Context context) {
        File path = new File(Environment.getExternalStorageDirectory() + File.separator + context.getPackageName()
                + File.separator + "theme_file");
        if (!path.exists()) {
            path.mkdirs();
        }

        return path;
    }
}
