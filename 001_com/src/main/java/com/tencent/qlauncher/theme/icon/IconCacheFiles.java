/*
 * Holds the icon directory name and file suffix, and deletes the icon files found under the app's
 * files directory.
 */
package com.tencent.qlauncher.theme.icon;

import android.content.Context;

import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.remote.util.DirUtils;

import java.io.File;

/**
 * Where the themed icon files live (files/themes/icons, names ending in ".theme") and their
 * cleanup, apart from ThemeIconManager so the theme database and ThemeManager can clear them
 * without the icon manager's dependencies.
 */
public final class IconCacheFiles {
    /** Every icon file written, read or deleted ends in this suffix. */
    public static final String FILE_SUFFIX = ".theme";
    public static final String DIR_NAME = "themes/icons";

    private IconCacheFiles() {
    }

    /**
     * Deletes every file whose name contains ".theme" in the icons subdirectory. Any failure is
     * ignored.
     */
    public static void deleteCachedFiles(Context context) {
        try {
            // getSubDir resolves files/themes/icons under the app's getFilesDir.
            File dir = DirUtils.getSubDir(context.getFilesDir(), DIR_NAME);
            String[] list = dir.list();
            // dir.list returns null when the directory is missing or cannot be read, and in that
            // case nothing is deleted.
            if ((list != null) && (list.length > 0)) {
                for (String file : list) {
                    // The test uses contains, not endsWith, so a name such as a.theme.tmp is
                    // deleted as well.
                    if (file.contains(FILE_SUFFIX)) {
                        FileUtils.deleteFileIn(dir.getAbsolutePath(), file);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
