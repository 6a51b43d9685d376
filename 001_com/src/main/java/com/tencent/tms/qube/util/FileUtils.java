/*
 * Static file-system helpers: they build directories under external storage and the app files
 * area, with the getters creating missing folders as a side effect; copy streams, assets and byte
 * arrays to files; delete files and directory trees; and measure space with StatFs. They also list
 * storage volumes, start install and uninstall screens, and keep a start counter and a backup info
 * file in the backup subfolder. Apart from the static MIME map filled once at class load, the
 * helpers share no state, and most report failure by returning false or null rather than throwing.
 */
package com.tencent.tms.qube.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qlauncher.engine.download.installer.SilentInstallService;
import com.tencent.tms.device.DeviceUtils;
import com.tencent.tms.remote.util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.util.HashMap;

import org.apache.http.util.ByteArrayBuffer;

public final class FileUtils {

    private static HashMap mimeTypes = new HashMap();

    /**
     * MIME types of video file suffixes
     **/
    static {
        mimeTypes.put("flv", "video/flv");
        mimeTypes.put("rmvb", "video/rmvb");
    }

    private static String getQubeRelativePath() {
        return "/tencent/qube/";
    }

    /**
     * Prefers Context.getExternalFilesDir; if that throws or returns null, builds the same layout
     * by hand under the external storage root and creates it if missing, e.g. package a.b and type
     * x give <root>/Android/data/a.b/files/x. A null type maps to the files folder itself.
     */
    public static File getAppExternalDir(final Context context, final String type) {
        File file = null;

        try {
            file = context.getExternalFilesDir(type);
        } catch (Exception e) {
        }
        if (file == null) {
            final String relativePath = type == null ? "/Android/data/" + context.getPackageName() + "/files" : "/Android/data/" + context.getPackageName() + "/files/" + type;
            file = new File(getExternalStorageRoot().getAbsolutePath() + relativePath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        return file;
    }

    public static String getThemesDir(Context context) {
        // mkdir creates only this last level, so the themes folder appears only when the
        // StorageUtils directory already exists.
        final File dir = new File(StorageUtils.getStorageDir(context), "themes");
        if (!dir.exists())
            dir.mkdir();

        return dir.getAbsolutePath();
    }

    public static File getHdIconDir(Context context, long themeId) {
        // Each theme gets its own folder under the app external dir, e.g. theme 7 maps to
        // files/themes/hd_icons/7.
        return FileUtils.getAppExternalDir(context, "themes/hd_icons/" + themeId);
    }

    /**
     * Returns null when either argument is empty, the directory cannot be made, or the file cannot
     * be created; an existing file is returned as is, contents kept.
     */
    private static File ensureFile(final String filePath, final String fileName) {
        File file = null;
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)) {
            return file;
        }
        File dir = new File(filePath);
        boolean dirReady = false;
        if (!dir.exists()) {
            if (dir.mkdirs()) {
                dirReady = true;
            }
        } else {
            dirReady = true;
        }
        if (dirReady) {
            file = new File(filePath, fileName);
            if (!file.exists()) {
                try {
                    if (!file.createNewFile()) {
                        return null;
                    }
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return file;
    }

    public static boolean isExternalStorageMounted() {
        boolean mounted = false;
        try {
            // Any exception from the state query is treated as not mounted.
            mounted = TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState());
        } catch (Exception e) {
        }
        return mounted;
    }

    public static File getDownloadDir() {
        return getQubeDir("Download");
    }

    public static InputStream openAssetStream(final Context context, final String assetName) {
        InputStream inputStream = null;
        try {
            // Returns null on failure, so callers must check.
            inputStream = context.getAssets().open(assetName, AssetManager.ACCESS_STREAMING);
        } catch (IOException e) {
            e.printStackTrace();
            inputStream = null;
        }
        return inputStream;
    }

    public static File getQubeDir(final String dir) {
        // java.io.File collapses the doubled separator between the root and the leading slash of
        // the relative path. A failed mkdirs is ignored, so callers can get a File that does not
        // exist.
        final String parentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getQubeRelativePath();
        File result = new File(parentPath, dir);
        if (!result.exists()) {
            result.mkdirs();
        }

        return result;
    }

    public static File getQubeSubDir(final String dir) {
        // Resolves to the same location as getQubeDir, with the base path written inline.
        final String parentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "/tencent/qube/";
        File result = new File(parentPath, dir);
        if (!result.exists()) {
            result.mkdirs();
        }

        return result;
    }

    public static String getBackupZipPath() {
        final String parentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "/tencent/qube/";
        // Only assembles the string; nothing is created, so the backup folder may be absent.
        return parentPath + "backup" + File.separator + "backup.zip";
    }
    
    /**
     * Empty paths return false. The whole source is handed to a single transferFrom call starting
     * at position 0; true means that call returned without an IOException, and both channels are
     * closed in finally.
     */
    public static boolean copyFile(final String src, final String dst) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dst))
            return false;

        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel in = null;
        FileChannel out = null;
        try {
            fis = new FileInputStream(src);
            in = fis.getChannel();
            fos = new FileOutputStream(dst);
            out = fos.getChannel();

            out.transferFrom(in, 0, in.size());
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
            }
        }
    }
    
    /**
     * Takes ownership of inputStream: once non-null it is closed on every path, success included.
     * A null stream returns false before filePath is opened; any failure while opening or copying
     * is printed and gives false. The destination is overwritten, not appended.
     */
    public static boolean writeStreamToFile(final InputStream inputStream, final String filePath) {
        boolean success = false;
        FileOutputStream outputStream = null;
        if (inputStream == null)
            return success;
        try {
            outputStream = new FileOutputStream(new File(filePath));
            byte buffer[] = new byte[1444];
            int count;
            while ((count = inputStream.read(buffer)) != -1)
                outputStream.write(buffer, 0, count);
            outputStream.flush();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    public static boolean copyAssetToFile(final Context context, final String srcPath, final String destPath) {
        boolean success = false;
        // Null context, empty source or empty destination return false without touching assets.
        if (context == null || TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath)) {
            return success;
        }
        final AssetManager assetManager = context.getAssets();
        if (assetManager == null)
            return success;

        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(srcPath);
            if (inputStream == null)
                return success;

            final File dest = new File(destPath);
            if (!dest.exists()) {
                dest.createNewFile();
            }
            // writeStreamToFile closes the asset stream itself; the close in finally covers
            // failures before this call, such as createNewFile throwing.
            success = writeStreamToFile(inputStream, destPath);
            return success;
        } catch (IOException e) {
            return success;
        } finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    public static File getExternalStorageRoot() {
        return Environment.getExternalStorageDirectory();
    }

    public static long getExternalAvailableBytes() {
        StatFs statFs = new StatFs(getExternalStorageRoot().getAbsolutePath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        // blockSize was widened to long on assignment, so the product is 64-bit, e.g. 4096-byte
        // blocks times 1,000,000 available blocks give 4,096,000,000 bytes, past the int range.
        return blockSize * availableBlocks;
    }

    public static long getExternalTotalBytes() {
        StatFs statFs = new StatFs(getExternalStorageRoot().getAbsolutePath());
        long blockSize = statFs.getBlockSize();
        long totalBlocks = statFs.getBlockCount();
        return blockSize * totalBlocks;
    }

    public static long getDataTotalBytes() {
        // Same block arithmetic, applied to the data partition from Environment.getDataDirectory.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long blockCount = statFs.getBlockCount();
        return blockCount * blockSize;
    }

    public static long getDataAvailableBytes() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    public static long getTotalBytesAt(String path) {
        // StatFs throws IllegalArgumentException for a path it cannot query; nothing here catches
        // it.
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSize();
        long blockCount = statFs.getBlockCount();
        return blockCount * blockSize;
    }

    public static long getAvailableBytesAt(String path) {
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * Deletes every entry below dir, recursing through deleteFileOrDir and deleteDirectory, but
     * keeps dir itself; a missing path or a plain file is ignored. A failure on one entry does not
     * stop the loop: the rest are still tried and only the last exception is rethrown. A null
     * listing throws at once.
     */
    public static void deleteContents(File dir) throws IOException {
        if (dir.exists() && dir.isDirectory()) {
            IOException lastException = null;
            File[] files = dir.listFiles();
            if (files == null) {
                throw new IOException("Failed to list contents of " + dir);
            } else {
                int count = files.length;
                for (int i = 0; i < count; i++) {
                    try {
                        deleteFileOrDir(files[i]);
                    } catch (IOException e) {
                        lastException = e;
                    }
                }
                if (lastException != null)
                    throw lastException;
            }
        }
    }

    /**
     * Existence is sampled before delete so a failed delete reports FileNotFoundException for a
     * file that was already gone, and IOException otherwise.
     */
    private static void deleteFileOrDir(File file)
            throws IOException {
        if (file.isDirectory()) {
            deleteDirectory(file);
        } else {
            boolean existed = file.exists();
            if (!file.delete()) {
                if (!existed)
                    throw new FileNotFoundException("File does not exist: " + file);
                throw new IOException("Unable to delete file: " + file);
            }
        }
    }

    /**
     * Contents go first because File.delete removes only empty directories; a content error
     * propagates before the directory itself is tried.
     */
    public static void deleteDirectory(File dir) throws IOException {
        deleteContents(dir);
        if (!dir.delete()) {
            throw new IOException("Unable to delete directory " + dir + ".");
        }
    }

    /**
     * Returns true when the file was already absent; false only when delete fails or an exception
     * is raised.
     */
    public static boolean deleteFileIn(String dir, String fileName) {
        boolean deleted = true;
        try {
            File file = new File(dir, fileName);
            if (file.exists()) {
                deleted = file.delete();
            }
        } catch (Exception e) {
            deleted = false;
            e.printStackTrace();
        }

        return deleted;
    }

    /**
     * Same rule as deleteFileIn, except an empty path returns false.
     */
    public static boolean deleteFile(String filePath) {
        boolean deleted = true;

        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.exists()) {
                    deleted = file.delete();
                }
            } catch (Exception e) {
                deleted = false;
                e.printStackTrace();
            }
        } else {
            deleted = false;
        }

        return deleted;
    }

    public static File getCacheDir() {
        return getQubeDir("cache");
    }

    public static boolean writeBytes(File file, byte[] bytes) {
        boolean succ = false;
        OutputStream os = null;
        try {
            // An open failure or null bytes land in the catch and return false; true only after
            // the full array is written.
            os = StorageUtils.openOutputStream(file);
            os.write(bytes, 0, bytes.length);
            succ = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return succ;
    }

    /**
     * Returns null for a missing file or any read error, otherwise the whole content; the buffer
     * grows past its 512-byte start as chunks are appended, and an empty file gives an empty
     * array.
     */
    public static byte[] readBytes(File file) {
        byte[] data = null;
        if (file.exists()) {
            InputStream is = null;
            try {
                is = StorageUtils.openInputStream(file);
                byte[] buffer = new byte[512];
                ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(512);
                int len;
                while ((len = is.read(buffer)) != -1) {
                    byteArrayBuffer.append(buffer, 0, len);
                }
                data = byteArrayBuffer.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    @SuppressLint("DefaultLocale")
    public static boolean isApkFile(String path) {
        // Case-insensitive suffix test using the default locale, e.g. Game.APK matches; null
        // returns false.
        return path != null && path.toLowerCase().endsWith(".apk");
    }

    public static void installApk(final Context context, final String path) {
        startInstallIntent(context, new File(path));
    }

    public static void startInstallIntent(Context context, File file) {
        // Nothing happens for a missing file. The path is registered with SilentInstallService
        // before the installer starts, so if startActivity throws, the registration stays and the
        // error is swallowed.
        if (file.exists()) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            intent.addFlags(268959744);
            try {
                // the accessibility module confirms only the installs that the launcher hands over
                SilentInstallService.addRequestedInstall(context, file.getPath());
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    public static void uninstallApp(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            Uri uri = Uri.parse("package:" + packageName);
            Intent intent = new Intent(Intent.ACTION_DELETE, uri);
            // NEW_TASK lets the delete screen start from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    public static boolean fileExists(final String path) {
        if (TextUtils.isEmpty(path))
            return false;
        return new File(path).exists();
    }

    public static String getHashedKey(String url, String params) {
        // Joins the parts with an underscore before encoding, e.g. url u and params p encode the
        // string u_p.
        return FileUtils2.encode(url + "_" + params);
    }

    /**
     * Stored as backup/backup.inf under the qube folder; readBackupInfo reads the same path and
     * returns null while it is absent.
     */
    public static void writeBackupInfo(byte[] data) {
        try {
            File file = new File(getQubeSubDir("backup"), "backup.inf");
            if (!file.exists()) {
                file.createNewFile();
            }
            writeBytes(file, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static byte[] readBackupInfo() {
        return readBytes(new File(getQubeSubDir("backup"), "backup.inf"));
    }

    /**
     * Returns null when external storage is not mounted. Below Honeycomb only the primary root is
     * put, at key 1. Later releases call StorageManager.getVolumePaths by reflection and keep at
     * most the first two paths, index 0 under key 0 and index 1 under key 1, each only if it
     * exists and is readable and writable.
     */
    @SuppressLint("InlinedApi")
    public static SparseArray<String> getStorageVolumes(Context context) {
        SparseArray<String> paths = null;

        if (FileUtils.isExternalStorageMounted()) {
            paths = new SparseArray<String>();
            if(DeviceUtils.getSdkInt() < Build.VERSION_CODES.HONEYCOMB) {
                paths.append(1, FileUtils.getExternalStorageRoot().getAbsolutePath());
                return paths;
            }

            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            try {
                Class<?> storageManagerClass = storageManager.getClass();
                if (storageManagerClass != null) {
                    Method method = storageManagerClass.getMethod("getVolumePaths");
                    if (method != null) {
                        Object result = method.invoke(storageManager);
                        if (result != null) {
                            String[] volumePaths = (String[]) result;
                            if (volumePaths != null && volumePaths.length > 0) {
                                for (int i=0;i<volumePaths.length; i++) {
                                    int storageId = (i == 1) ? 1 : 0;
                                    if(i < 2) {
                                        final String path = volumePaths[i];
                                        if (!TextUtils.isEmpty(path)) {
                                            final File dir = new File(path);
                                            if (dir.exists() && dir.canRead() && dir.canWrite()) {
                                                paths.put(storageId, path);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                // Runs even after an exception, so once storage is mounted the result always holds
                // at least the primary root at key 1.
                if (paths.size() == 0) {
                    paths.put(1, FileUtils.getExternalStorageRoot().getAbsolutePath());
                }
            }	
        }

        return paths;
    }

    /**
     * Counts launches in a one-byte file backup/startcount and returns true once per six calls.
     * First call: the file is missing, ensureFile creates it holding 0, result false. Calls two to
     * five raise the value from 0 to 4, each false. The sixth reads 4, returns true and deletes
     * the file, so the next call starts over. An empty file reads -1 and becomes 0. Any exception
     * deletes the file and reports true.
     */
    public static boolean updateStartCounter() {
        boolean isCountFull = false;
        File counter = new File(getQubeSubDir("backup"), "startcount");
        try {
            if (counter.exists()) {
                FileInputStream fi = new FileInputStream(counter);
                int val = 0;
                try {
                    val = fi.read();
                } finally {
                    fi.close();
                }
                isCountFull = val >= 4;
                if (isCountFull) {
                    val = 0;
                } else {
                    ++val;
                }
                FileOutputStream fo = new FileOutputStream(counter);
                try {
                    fo.write(val);
                } finally {
                    fo.close();
                }
                if (isCountFull) {
                    // 删掉文件
                    FileUtils.deleteFile(counter.getAbsolutePath());
                }
            } else {
                File f = FileUtils.ensureFile(getQubeSubDir("backup").getPath(), "startcount");
                if (f != null) {
                    FileOutputStream fo = new FileOutputStream(f);
                    fo.write(0);
                    fo.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.deleteFile(counter.getAbsolutePath());
            isCountFull = true;
        }
        return isCountFull;
    }

    /**
     * Deleting the file makes the next updateStartCounter call begin a fresh cycle.
     */
    public static void clearStartCounter() {
        final File counter = new File(getQubeSubDir("backup"), "startcount");
        FileUtils.deleteFile(counter.getAbsolutePath());
    }

    private static String getNetDirPath(final Context context) {
        if (context == null) return null;

        // Dots become underscores, e.g. com.a.b maps to <root>/tencent/qrom/net/com_a_b.
        final String pkgName = context.getPackageName().replace(".", "_");
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "/tencent/qrom" + "/net" + File.separator + pkgName;
    }

    public static File getEnvIniFile(final Context context) {
        if (context == null) return null;

        // Only builds the File; neither the folder nor env.ini is created.
        return new File(getNetDirPath(context), "env.ini");
    }

}
