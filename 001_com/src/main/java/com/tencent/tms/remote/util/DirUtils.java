/*
 * Returns folders, creating them on demand, and passes null through when there is no folder to
 * use.
 */
package com.tencent.tms.remote.util;

import android.content.Context;

import java.io.File;

/**
 * The app's root folder for its larger files (see StorageUtils) and folders below a parent.
 */
public final class DirUtils {
    private DirUtils() {
    }

    public static File getRootDir(Context context) {
        File dir = StorageUtils.getStorageDir(context);
        // The result of mkdirs is not checked, so the folder returned can still be missing if
        // creation failed.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The folder name below parent, made if missing; null when parent is null. */
    public static File getSubDir(File parent, String name) {
        if (parent == null) {
            return null;
        }
        File dir = new File(parent, name);
        // A plain file already at this path counts as existing and is returned unchanged.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
