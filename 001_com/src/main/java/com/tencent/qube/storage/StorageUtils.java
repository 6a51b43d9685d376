/*
 * Static file helpers around one launcher folder. getExternalDir picks the external storage when
 * it is mounted, else the app's files folder, and makes the folder on each call, so the download,
 * cloud and backup folders below it follow the same choice. Failures mostly come back as null,
 * false or 0 rather than thrown. Many methods are aliases of a single worker.
 */
package com.tencent.qube.storage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.webkit.MimeTypeMap;

import com.tencent.qlauncher.LauncherApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the launcher keeps its files (a folder on the external storage when it is mounted, else
 * the app's own files) and the file operations its screens share.
 */
public final class StorageUtils {
    /** The launcher's folder on the external storage. */
    private static final String EXTERNAL_DIR = "qlauncher";

    private StorageUtils() {
    }

    // ---- external storage state ----

    public static boolean isExternalStorageAvailable() {
        // True only in the MEDIA_MOUNTED state, so read-only, shared or removed storage counts as
        // unavailable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardAvailable() {
        return isExternalStorageAvailable();
    }

    public static boolean isSdcardAvailable() {
        return isExternalStorageAvailable();
    }

    public static boolean isSdCardMounted() {
        return isExternalStorageAvailable();
    }

    public static boolean isSdcardMounted() {
        return isExternalStorageAvailable();
    }

    public static boolean isExternalStorageMounted() {
        return isExternalStorageAvailable();
    }

    public static boolean isExternalAvailable() {
        return isExternalStorageAvailable();
    }

    public static boolean hasSdCard() {
        return isExternalStorageAvailable();
    }

    public static boolean hasSdcard() {
        return isExternalStorageAvailable();
    }

    /** Free bytes where the launcher keeps its files. */
    public static long getAvailableBytes() {
        // Checks the same place getExternalDir would choose, but measures the storage root rather
        // than the launcher's folder.
        File dir = isExternalStorageAvailable() ? Environment.getExternalStorageDirectory()
                : LauncherApp.getInstance().getFilesDir();
        try {
            StatFs fs = new StatFs(dir.getPath());
            return fs.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public static long getAvailableSize() {
        return getAvailableBytes();
    }

    public static long getAvailableSpace() {
        return getAvailableBytes();
    }

    // ---- folders and files ----

    public static File getExternalStorageDir() {
        return Environment.getExternalStorageDirectory();
    }

    /** The launcher's folder: on the external storage when mounted, else in the app's files. */
    public static File getExternalDir() {
        File dir = isExternalStorageAvailable()
                ? new File(Environment.getExternalStorageDirectory(), EXTERNAL_DIR)
                : new File(LauncherApp.getInstance().getFilesDir(), EXTERNAL_DIR);
        // The mkdirs result is not checked, so the returned folder may still be missing; each
        // later call tries again.
        dir.mkdirs();
        return dir;
    }

    public static File getInternalDir() {
        return LauncherApp.getInstance().getFilesDir();
    }

    /** The app's data folder (databases, preferences and files live below it). */
    public static String getDataDirectory() {
        return LauncherApp.getInstance().getApplicationInfo().dataDir;
    }

    /** A folder below parent, made if missing. */
    public static File getDir(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir;
    }

    /** The path of a folder below the launcher's folder ("hd_icons/"). */
    public static String getStoragePath(String sub) {
        // sub is resolved against the launcher folder and returned absolute; File drops a trailing
        // slash from it.
        return new File(getExternalDir(), sub).getAbsolutePath();
    }

    public static File getDownloadDir() {
        return getDir(getExternalDir(), "download");
    }

    public static File getCloudDir() {
        return getDir(getExternalDir(), "cloud");
    }

    /** The zip of the last desktop backup. */
    public static String getBackupZip() {
        // Makes the backup folder if needed but not the zip, which may not exist yet.
        return new File(getDir(getExternalDir(), "backup"), "backup.zip").getAbsolutePath();
    }

    /** The time of the last backup (the text of backup/time), null if there is none. */
    public static byte[] readBackupTime() {
        File f = new File(getDir(getExternalDir(), "backup"), "time");
        if (!f.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(f);
            // The buffer is sized from the file's length and filled across short reads. If the
            // file shrinks while being read, the loop stops and the tail stays zero bytes. The raw
            // bytes are returned, not decoded text.
            byte[] data = new byte[(int) f.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** The file the device id is exported to. */
    public static File getGuidFile() {
        return new File(getExternalDir(), "guid");
    }

    /** The notification database of the remote process. */
    public static File getDbFile() {
        // Only resolves the path; getDatabasePath neither opens nor creates the database.
        return LauncherApp.getInstance().getDatabasePath("qube_notify.db");
    }

    /** Empties the database file's tables (the file stays). */
    public static void clearDb(File dbFile) {
        if (dbFile == null || !dbFile.exists()) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            // Lists user tables only, leaving out android_metadata and sqlite_-prefixed system
            // tables; in LIKE the underscore matches any one character.
            android.database.Cursor c = db.rawQuery(
                    "SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'android_%' AND name NOT LIKE 'sqlite_%'", null);
            // Names are collected and the cursor closed before any delete, so no read cursor is
            // open while rows are removed.
            java.util.List<String> tables = new java.util.ArrayList<String>();
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
            c.close();
            for (String t : tables) {
                // A null where clause removes every row, while the table and its schema stay.
                db.delete(t, null, null);
            }
        } catch (RuntimeException e) {
            // A database that cannot be opened is left as it is.
        } finally {
            if (db != null) {
                // Closed in finally so the file is released even when a delete throws.
                db.close();
            }
        }
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return fileExists(path);
    }

    public static boolean deleteFile(String path) {
        // File.delete gives false for a missing file and for a folder that is not empty.
        return path != null && new File(path).delete();
    }

    public static boolean deleteFile(String dir, String name) {
        return dir != null && name != null && new File(dir, name).delete();
    }

    /** Deletes the folder with everything in it. */
    public static void deleteDirectory(String path) {
        if (path != null) {
            deleteRecursive(new File(path));
        }
    }

    private static void deleteRecursive(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                // Children go first because a folder must be empty to delete. For a plain file
                // listFiles gives null, so only the file itself is deleted. Failures are not
                // reported.
                deleteRecursive(c);
            }
        }
        f.delete();
    }

    /** Copies the stream to the end and closes both. */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        try {
            // Copies in 8 KB chunks until read gives -1. Both streams are closed in finally even
            // when the copy throws, and the exception still reaches the caller.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** Moves a downloaded file from its temporary name (name + ".tmp") to its name. */
    public static boolean moveDownloadedFile(String dir, String name) {
        if (dir == null || name == null) {
            return false;
        }
        File tmp = new File(dir, name + ".tmp");
        File target = new File(dir, name);
        // A missing .tmp file counts as already moved and gives true; otherwise renameTo's result
        // is returned, false when the rename is refused.
        return !tmp.exists() || tmp.renameTo(target);
    }

    /** Opens the file with the app the system picks for its type; false if there is none. */
    public static boolean openFile(Context context, String dir, String name) {
        File f = new File(dir, name);
        String ext = MimeTypeMap.getFileExtensionFromUrl(f.getName());
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(f), type == null ? "*/*" : type);
        // NEW_TASK lets a context that is not an activity start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /** Makes a new picture show in the gallery. */
    public static void notifyMediaScanner(String path) {
        if (path != null) {
            // Scans with no MIME type and no callback; the scan runs asynchronously, so the
            // picture appears later.
            MediaScannerConnection.scanFile(LauncherApp.getInstance(), new String[] {path}, null, null);
        }
    }

    public static void scanFile(String path) {
        notifyMediaScanner(path);
    }

    /** The key of an app's item: package and activity. */
    public static String buildKey(String packageName, String className) {
        // String concatenation turns a null part into the text null rather than failing.
        return packageName + "/" + className;
    }

    private static void closeQuietly(java.io.Closeable c) {
        // Close errors are swallowed so cleanup never hides the original outcome.
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
