/*
 * Chooses the storage folder and opens streams on files in it; the caller must close every stream
 * it opens.
 */
package com.tencent.tms.remote.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the app keeps its larger files (the app's folder on external storage when it is
 * mounted, its private files folder otherwise), and streams on files there.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    public static File getStorageDir(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, and in that case
        // the internal files folder is used instead.
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /** Creates the parent folders first. */
    public static OutputStream openOutputStream(File file) throws IOException {
        File parent = file.getParentFile();
        // The result of mkdirs is ignored; if it fails, the FileOutputStream below throws.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Opens without append, so an existing file is truncated.
        return new FileOutputStream(file);
    }

    public static InputStream openInputStream(File file) throws IOException {
        return new FileInputStream(file);
    }
}
