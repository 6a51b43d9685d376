/*
 * Makes a backup of the launcher's launcher.db and settings.db, uploads it over WUP, and rebuilds
 * the home-screen item tables from a restored copy. It also keeps track of apps that were in the
 * backup but are not installed, so they can be downloaded again. A backup copies the live
 * databases into the qube "backup" folder, empties three tables in the copy, tags built-in apps by
 * AppType ordinal, then zips and commits the copy. Server replies arrive in onWupResponse and are
 * routed by packet type to weakly held listeners. restoreFromDirectory runs its steps in a fixed
 * order because they share state: syncInstalledItems fills installedPackages and uninstalledApps
 * for mergeItems and the later download requests, and deleteEmptyContainers leaves the folders it
 * drops in cachedContainers for relinkContainers.
 */
package com.tencent.qlauncher.backup;

import TRom.AppDetailS;
import TRom.BackUpSAGDataRsp;
import TRom.BackUpSAGListRsp;
import TRom.CommitSAGDataRsp;
import TRom.GetAppBatchRsp;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.account.QAccountManager;
import com.tencent.qlauncher.backup.model.RecoveryAppItemInfo;
import com.tencent.qlauncher.backup.recoverydb.BackupDbManager;
import com.tencent.qlauncher.backup.restore.RestoreImages;
import com.tencent.qlauncher.common.DialogPrefs;
import com.tencent.qlauncher.db.LauncherDBHelper;
import com.tencent.qlauncher.defaults.AppType;
import com.tencent.qlauncher.defaults.ClassifyManager;
import com.tencent.qlauncher.engine.download.LauncherDownloadManager;
import com.tencent.qlauncher.engine.download.ThemeIconCache;
import com.tencent.qlauncher.engine.download.installer.SilentInstallUtil;
import com.tencent.qlauncher.engine.download.manager.DownloadTaskListener;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.ItemPair;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.qlauncher.remote.RomWupRequests;
import com.tencent.qlauncher.utils.GuideRouter;
import com.tencent.qlauncher.utils.PackageUtils;
import com.tencent.qlauncher.utils.ZipUtils;
import com.tencent.qlauncher.widget.optgame.control.OptGameWidgetManager;
import com.tencent.qmasterpluginsdk.PluginInstallManager;
import com.tencent.settings.LauncherSettingKeys;
import com.tencent.settings.LauncherVersionKeys;
import com.tencent.settings.SettingItem;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.qube.memory.BitmapCache;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.qube.memory.ImageLoadCallback;
import com.tencent.tms.qube.memory.ImageLoader;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.qube.util.FileUtils2;
import com.tencent.tms.remote.util.IoUtils;
import com.tencent.tms.remote.wup.request.WupRequestCallback;
import com.tencent.tms.remote.wup.util.WupUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipException;

import qrom.component.wup.QRomWupReqExtraData;

/**
 * 桌面数据的云端备份与恢复管理器
 */
public final class BackupManager implements DownloadTaskListener, ImageLoadCallback, WupRequestCallback {
    /**
     * Column projection shared by the item readers. They read cursor columns by position in this
     * array: cache[10] is intent, cache[24] is innerTitle and cache[35] is item_flags. A name
     * inserted anywhere but the end shifts every one of those indexes. fillColumnIndexes resolves
     * each name with getColumnIndexOrThrow, so every name listed here must exist in the items
     * table being read.
     */
    public final static String[] itemColumns = new String[] {
            "_id", "title", "itemType", "container", "screen", "cellX", "cellY", "spanX", "spanY", "tags",
            "intent", "packageName", "className", "appWidgetId", "isDefault", "iconType", "enabled", "webappId",
            "appType", "uri", "isPushPrompted", "pushMessage", "startTimes", "excludeClassification",
            "innerTitle", "isNewInstall", "unableRemove", "isOperating", "appVersion",
            "pushItemId", "pushItemOwnerId", "pushItemSource", "pushItemType", "build_in_file_name", "priority", "item_flags" };
    
    /**
     * Single shared instance, created by the first getInstance call and returned by every later
     * one.
     */
    private static BackupManager instance = null;
    /**
     * Failure code of the last failing step. The code sets -100 when external storage is not
     * mounted, -101 when space falls short, -102 on copy, zip or write failures, and -105 in
     * saveBackupZip when storage is missing. startBackup resets it to 0.
     */
    int errorCode;

    /**
     * Backup listener, held weakly so the manager does not keep it alive. Every notification
     * re-reads the reference and is skipped once it has been collected or replaced by
     * setListener(null).
     */
    WeakReference callbackRef = new WeakReference(null);

    /**
     * Weakly held RecoverListener that receives uninstalled-app lists and download status changes.
     * It follows the same rules as callbackRef.
     */
    WeakReference uninstalledListenerRef = new WeakReference(null);

    /** 未安装的应用列表 */
    private List uninstalledApps = new ArrayList();

    /** 下载任务ID对应的未安装应用列表 */
    private SparseArray pendingTasksByKey = new SparseArray();

    /**
     * Folders that deleteEmptyContainers removed from the restored database because no row pointed
     * to them. relinkContainers looks them up by their old id and reinserts only the ones that
     * restored shortcuts point at.
     */
    private List cachedContainers = new ArrayList();

    /**
     * Settings captured by loadSettingItems, written back by saveSettingItems and emptied by
     * clearSettingItems. It stays null until the first load.
     */
    private List settingItems;

    
    /**
     * Store of RecoveryAppItemInfo records. getUninstalledApps, findByPackageName and the store,
     * update and delete helpers all read or write through it, unlike the in-memory uninstalledApps
     * list.
     */
    private BackupDbManager dataStore = null;

    /**
     * Packages from the restored workspace that resolve a launcher activity on this device.
     * syncInstalledItems fills it and mergeItems reads it, so it reflects only the most recent
     * restore.
     */
    private Set installedPackages = new HashSet();

    /**
     * Handler bound to the main looper. Download-state and icon callbacks post their UI runnables
     * here, so those runnables run on the main thread whichever thread delivered the callback.
     */
    private Handler mainHandler = null;

    /**
     * Set to true by the first attachItem call and never cleared. Until then, onTaskStateChanged
     * posts no UI updates for progress or status changes.
     */
    private boolean restoreStarted = false;

    /**
     * Image loader that loadItemIcon uses to fetch icons missing from the disk cache. The
     * constructor switches it to use the active theme.
     */
    private ThemeIconCache downloadManager = null;

    /**
     * Sets up the shared services: the recovery record store, the WUP handler started with the
     * application context so later send calls work, a handler bound to the main looper whatever
     * thread builds the singleton, and the icon loader.
     */
    private BackupManager() {
        LauncherApp ctx = LauncherApp.getInstance();
        dataStore = BackupDbManager.getInstance(ctx);
        RemoteWupHandler.getInstance().start(ctx);

        mainHandler = new Handler(Looper.getMainLooper());

        downloadManager = RestoreImages.createDownloader(ctx);
        downloadManager.setUseActiveTheme(true);
    }

    public static BackupManager getInstance() {
        if (instance == null) {
            instance = new BackupManager();
        }
        return instance;
    }

    /**
     * 备份Launcher数据
     * 
     * @return 是否已经启动了备份任务
     */
    public final boolean startBackup() {
        // Resets errorCode so that getErrorCode reports only a failure from this attempt.
        errorCode = 0;
        QAccountManager accountManager = QAccountManager.getInstance();

        // Without an account, no backup runs. The callback's onStart is the only signal, and the
        // false return means nothing was started.
        if (!accountManager.hasAccount()) {
            BackupCallback callback = (BackupCallback) callbackRef.get();
            if (callback != null) {
                callback.onStart();
            }
            return false;
        }

        // isStorageAvailable sets errorCode to -100 when external storage is not mounted.
        if (!isStorageAvailable()) {
            return false;
        }

        // True only if the zipped copy was built, contains databases/launcher.db, and the commit
        // was issued. The server's answer arrives later in onWupResponse, and a failed send is
        // reported through onProgress(-200) instead of this return value.
        return packDatabasesToBackup();
    }

    /**
     * Rebuilds settingItems from SettingsCloudManager, reusing the same list object. Null entries
     * and entries that isExcludedSetting flags are skipped, so the list holds only settings the
     * filter lets through. A null query result leaves the list empty.
     */
    private void loadSettingItems() {
        if (settingItems == null) {
            settingItems = new ArrayList();
        }
        settingItems.clear();
        List items = SettingsCloudManager.getInstance().queryOperations();
        if (items != null) {
            for (Object item : items) {
                if (item != null && !isExcludedSetting((SettingItem) item)) {
                    this.settingItems.add(item);
                }
            }
        }
    }

    /**
     * True for a setting whose needBackup is 1 and for module "yiya". For modules "launcher" and
     * "misc" it is true when the name appears in LauncherSettingKeys.settingKeys or
     * LauncherVersionKeys.versionKeys respectively. Any other module, a null key array or a null
     * item gives false. Example: module "launcher" with a name found in settingKeys returns true,
     * so loadSettingItems drops it; module "misc" with a name absent from versionKeys returns
     * false and is kept.
     */
    private static boolean isExcludedSetting(SettingItem item) {
        if (item == null) {
            return false;
        }
        if (item.needBackup == 1) {
            return true;
        }
        String module = item.module;

        if (module.equals("yiya")) {
            return true;
        }
        String[] keys = null;

        if (module.equals("launcher")) {
            keys = LauncherSettingKeys.settingKeys;
        } else if (module.equals("misc")) {
            keys = LauncherVersionKeys.versionKeys;
        } else {
            return false;
        }
        if (keys == null) {
            return false;
        }
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals(item.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Disables the TestActivity component without killing the app, opens the guide screen, and
     * stores key_launch_from_backup = true in DialogPrefs. backupCurrentDatabases calls it before
     * the live databases are renamed.
     */
    private static void finishRestoreSetup() {
        PackageManagerUtils.setComponentEnabled(LauncherApp.getInstance(),
                new ComponentName(LauncherApp.getInstance(), TestActivity.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        GuideRouter.openGuide(LauncherApp.getInstance());
        DialogPrefs.putValue(LauncherApp.getInstance(), "key_launch_from_backup", Boolean.valueOf(true));
    }

    /**
     * Starts RecoverTask asynchronously. The true result only means the task was started, not that
     * the restore succeeded.
     */
    public final boolean startRestoreTask() {
        RecoverTask task = new RecoverTask(this);
        task.execute(new Void[0]);
        return true;
    }

    /**
     * True when backup/backup.zip exists in the qube folder and has a databases/launcher.db entry.
     * A missing file or any exception gives false.
     */
    public static boolean restoreFromLocalZip() {
        boolean needRestoreFromCloud = false;
        File backupDir = FileUtils.getQubeSubDir("backup");
        File backupZip = new File(backupDir, "backup" + "." + "zip");
        if (backupZip.exists()) {
            try {
                needRestoreFromCloud = extractBackupZip(backupZip);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return needRestoreFromCloud;
    }

    /**
     * Only tests whether the archive has an entry named "databases", a separator and
     * "launcher.db"; nothing is written to disk. Zip or I/O errors are printed and give false.
     */
    private static boolean extractBackupZip(File backupZip) {
        boolean needRestoreFromCloud = false;
        try {
            needRestoreFromCloud = ZipUtils.containsEntry(backupZip, "databases" + File.separator + "launcher.db");
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return needRestoreFromCloud;
    }

    /**
     * Deletes the live launcher.db and settings.db through the context, then renames each file
     * that BakFileFilter accepts so it loses its last four characters. This undoes the ".bak"
     * suffix that backupCurrentDatabases adds.
     */
    final void restoreBakFiles() {
        File dbDir = new File(LauncherApp.getInstance().getApplicationInfo().dataDir,
                "databases");
        LauncherApp.getInstance().deleteDatabase("launcher.db");
        LauncherApp.getInstance().deleteDatabase("settings.db");
        File[] files = dbDir.listFiles(new BakFileFilter(this));
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                String newFileName = file.getName();
                // Cuts exactly four characters, the length of ".bak". For example,
                // "launcher.db.bak" becomes "launcher.db". A failed renameTo is ignored.
                newFileName = newFileName.substring(0, newFileName.length() - 4);
                file.renameTo(new File(dbDir, newFileName));
            }
        }
    }

    final void backupCurrentDatabases() {
        // Settings are captured before the database files are renamed away below.
        loadSettingItems();

        finishRestoreSetup();

        File dbDir = new File(LauncherApp.getInstance().getApplicationInfo().dataDir, "databases");
        // Every file DbFileFilter accepts gets ".bak" appended; for example, settings.db becomes
        // settings.db.bak. restoreBakFiles can later put these files back under their old names.
        File[] files = dbDir.listFiles(new DbFileFilter(this));
        if (files != null && files.length > 0) {
            File next;
            String newFileName;
            for (int i = 0; i < files.length; i++) {
                next = files[i];
                newFileName = next.getName();
                newFileName = newFileName + ".bak";
                next.renameTo(new File(dbDir, newFileName));
            }
        }
    }

    /**
     * Writes the captured settings back through SettingsCloudManager.insertItems. Nothing happens
     * when none were captured.
     */
    final void saveSettingItems() {
        if (settingItems != null && settingItems.size() != 0) {
            SettingsCloudManager.getInstance().insertItems(settingItems);
        }
    }

    /**
     * Empties the captured settings and resets the start counter kept by FileUtils.
     */
    final void clearSettingItems() {
        if (settingItems != null) {
            settingItems.clear();
        }
        FileUtils.clearStartCounter();
    }

    private boolean packDatabasesToBackup() {
        String dataDir = LauncherApp.getInstance().getApplicationInfo().dataDir;
        File dbDir = new File(dataDir + File.separator + "databases");
        // The size of the whole databases folder, summed recursively, must be below the free
        // external bytes. Otherwise hasEnoughSpace sets -101 and no file is touched.
        if (!hasEnoughSpace(getSize(dbDir))) {
            return false;
        }
        File backupDir = FileUtils.getQubeSubDir("backup");
        try {
            if (!backupDir.exists()) {
                backupDir.mkdirs();
            }
            // The old archive is deleted and an empty file is created in its place. uploadBackup
            // repeats this same step before zipping.
            File backupZip = new File(backupDir, "backup" + "." + "zip");
            if (backupZip.exists()) {
                backupZip.delete();
            }
            if (!backupZip.exists()) {
                backupZip.createNewFile();
            }

            // The settings dump writes the settings' queued writes first, so the copy holds them.
            SettingsCloudManager.getInstance().queryOperations();
            // Only launcher.db* and settings.db* files that do not end in .bak are collected for
            // copying.
            List dbFiles = listDatabaseFiles(dbDir.getAbsolutePath());

            // backup/databases is wiped and recreated so files left over from an earlier run
            // cannot end up in the archive.
            File backupTargetDir = new File(backupDir, "databases");
            if (backupTargetDir.exists()) {
                FileUtils.deleteDirectory(backupTargetDir);
            }
            if (!backupTargetDir.exists()) {
                backupTargetDir.mkdirs();
            }

            for (Iterator it = dbFiles.iterator(); it.hasNext();) {
                File file = new File((String) it.next());
                if (file.exists()) {
                    copyFile(file, backupTargetDir);
                }
            }

            // Table clearing and built-in tagging run on the copy in backup/databases, never on
            // the live database.
            clearBackupTables(backupTargetDir);

            // The current time in milliseconds becomes the backup version. It is stored with
            // writeBackupInfo and sent as backupVersion; a decoded commit reply later overwrites
            // it with the server's lTime.
            long smallversion = System.currentTimeMillis();
            FileUtils.writeBackupInfo((String.valueOf(smallversion)).getBytes());

            return uploadBackup(backupTargetDir, smallversion,false);
        } catch (Exception e) {
            e.printStackTrace();
            this.errorCode = -102;
        }
        return false;
    }

    /**
     * Returns absolute paths of files whose names start with launcher.db or settings.db and do not
     * end in .bak. For example, launcher.db, launcher.db-journal and settings.db are kept, while
     * launcher.db.bak and other.db are not. A missing or unreadable folder gives an empty list.
     */
    private static List listDatabaseFiles(String path) {
        List list = new ArrayList();
        File dir = new File(path);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    String name = files[i].getName();

                    if (!(name.startsWith("launcher.db") || name.startsWith("settings.db"))) {
                        continue;
                    }
                    if (name.endsWith(".bak")) {
                        continue;
                    }
                    list.add(files[i].getAbsolutePath());
                }
            }
        }
        return list;
    }

    /**
     * For a directory it sums file lengths recursively; for a file it returns the bytes available
     * on a fresh stream. A missing path or an exception gives 0, which hasEnoughSpace accepts as
     * long as any space is free.
     */
    private long getSize(File f) {
        long size = 0;
        try {
            if (f.isDirectory()) {
                size = getDirectorySize(f);
            } else {
                size = getFileAvailable(f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * A missing file gives 0. Otherwise the result is the int from FileInputStream.available() on
     * a newly opened stream, which is closed before returning.
     */
    private static long getFileAvailable(File f) throws IOException {
        long size = 0;
        if (!f.exists()) {
            return size;
        }
        FileInputStream fis = new FileInputStream(f);
        size = fis.available();
        fis.close();
        return size;
    }

    /**
     * Adds File.length() of every file below f, descending into subfolders. A folder whose listing
     * returns null contributes 0.
     */
    private long getDirectorySize(File f) {
        long size = 0;
        if (!f.exists()) {
            return size;
        }
        File flist[] = f.listFiles();
        if (flist != null) {
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getDirectorySize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        }
        return size;
    }

    /**
     * Free bytes come from FileUtils.getExternalAvailableBytes. If that call throws, available
     * stays 0 and any positive size fails. Example: a 5,000,000-byte folder with 4,000,000 bytes
     * free sets -101 and returns false; with 6,000,000 bytes free it returns true.
     */
    private boolean hasEnoughSpace(long size) {
        long available = 0;
        try {
            available = FileUtils.getExternalAvailableBytes();
        } catch (Exception e) {
        }
        if (size > available) {
            this.errorCode = -101;
        }

        return size < available;
    }

    /**
     * Sets -100 and returns false when external storage is not mounted. Callers that need a
     * different code, such as saveBackupZip, overwrite it afterwards.
     */
    private boolean isStorageAvailable() {
        if (!FileUtils.isExternalStorageMounted()) {
            this.errorCode = -100;
            return false;
        }
        return true;
    }

    /**
     * Copies the contents of src into dist recursively. A plain file sitting at dist's path is
     * deleted and replaced by a folder. Each stream pair is closed before its result is checked.
     * The copy stops at the first file whose stream copy fails or throws, setting -102 and
     * returning false.
     */
    private boolean copyDirectoryContents(File src, File dist) {
        if (src.isDirectory()) {
            if (dist.exists() && !dist.isDirectory()) {
                dist.delete();
                dist.mkdirs();
            }
            if (!dist.exists()) {
                dist.mkdirs();
            }
        }

        File flist[] = src.listFiles();
        if (flist != null) {
            try {
                if (flist.length > 0) {
                    for (int i = 0; i < flist.length; i++) {
                        File file = new File(dist, flist[i].getName());
                        if (flist[i].isDirectory()) {
                            copyDirectoryContents(flist[i], file);
                        } else {
                            if (!file.exists()) {
                                file.createNewFile();
                            }

                            FileInputStream fis = new FileInputStream(flist[i]);
                            FileOutputStream fos = new FileOutputStream(file);
                            boolean ok = IoUtils.copyStream(fis, fos);
                            IoUtils.closeQuietly(fis, fos);

                            if (!ok) {
                                this.errorCode = -102;
                                return false;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                this.errorCode = -102;
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the code from the last failing step, or 0 if nothing has failed since startBackup
     * reset it.
     */
    public final int getErrorCode() {
        return this.errorCode;
    }

    /**
     * Copies f into directory under its own name, creating the directory first or replacing a
     * plain file that sits at that path. Folders go through copyDirectoryContents. A failed or
     * throwing single-file copy sets -102 and returns false.
     */
    private boolean copyFile(File f, File directory) {
        if (directory.exists() && !directory.isDirectory()) {
            directory.delete();
            directory.mkdirs();
        }
        if (!directory.exists()) {
            directory.mkdirs();
        }
        try {
            File dist = new File(directory, f.getName());
            if (f.isDirectory()) {
                copyDirectoryContents(f, dist);
            } else {
                if (!dist.exists()) {
                    dist.createNewFile();
                }
                FileInputStream fis = new FileInputStream(f);
                FileOutputStream fos = new FileOutputStream(dist);
                boolean ok = IoUtils.copyStream(fis, fos);
                IoUtils.closeQuietly(fis, fos);
                if (!ok) {
                    this.errorCode = -102;
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            this.errorCode = -102;
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens the launcher.db copy inside backupTargetDir and empties all_app, items_backup and
     * app_classification, each in its own try so a missing table does not stop the others. It then
     * tags built-in apps. Nothing happens if the folder or the file is absent.
     */
    private static void clearBackupTables(File backupTargetDir) {
        if (!backupTargetDir.exists()) {
            return;
        }
        LauncherApp ctx = LauncherApp.getInstance();

        File db = new File(backupTargetDir, "launcher.db");
        if (!db.exists()) {
            return;
        }
        SQLiteDatabase database = ctx.openOrCreateDatabase(db.getAbsolutePath(), Context.MODE_PRIVATE, null);

        try {
            database.execSQL("delete from " + "all_app");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            database.execSQL("delete from " + "items_backup");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            database.execSQL("delete from " + "app_classification");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs on the same open handle after the deletes and before close, so the tags land in the
        // copy that gets zipped.
        reassignComponentIds(database);

        database.close();
    }

    /**
     * Builds one BackupEntry per items row matching selection. build_in_file_name text is parsed
     * as an int, and null, empty or non-numeric text gives -1: "3" gives 3, "" gives -1 and "a"
     * gives -1. isOperating is true for any positive stored value. No matching rows give an empty
     * list.
     */
    private static List queryItemRecords(SQLiteDatabase db, String selection, String[] args) {
        List references = new ArrayList();
        String[] projection = { "_id", "title", "intent", "packageName", "className", "build_in_file_name", "isOperating" };
        Cursor cursor = db.query("items", projection, selection, args, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex("_id");
            int titleIndex = cursor.getColumnIndex("title");
            int intentIndex = cursor.getColumnIndex("intent");
            int pkgIndex = cursor.getColumnIndex("packageName");
            int clsIndex = cursor.getColumnIndex("className");
            int buildInFileIndex = cursor.getColumnIndex("build_in_file_name");
            int flagIndex = cursor.getColumnIndex("isOperating");

            do {
                long rowId = cursor.getLong(idIndex);
                String title = cursor.getString(titleIndex);
                String intent = cursor.getString(intentIndex);
                String pkg = cursor.getString(pkgIndex);
                String cls = cursor.getString(clsIndex);
                int buildInType = -1;
                String buildInStr = cursor.getString(buildInFileIndex);
                if (!TextUtils.isEmpty(buildInStr)) {
                    try {
                        buildInType = Integer.valueOf(buildInStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                boolean isOperating = cursor.getInt(flagIndex) > 0;

                BackupEntry ref = new BackupEntry(rowId, title, intent, pkg, cls, buildInType,
                        isOperating);
                references.add(ref);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return references;
    }

    private static List queryAppItems(SQLiteDatabase db) {
        // App rows only: itemType 0 with appType 0.
        return queryItemRecords(db, "itemType=? AND appType=?", new String[] { "0", "0" });
    }

    private static List queryFolderItems(SQLiteDatabase db) {
        // Rows with itemType 13, the same rows queryType13Items reads in full.
        return queryItemRecords(db, "itemType=?", new String[] { "13" });
    }

    private static List queryWorkspaceItems(SQLiteDatabase db) {
        // Full AppShortcutInfo objects for every itemType 0 row, whatever its appType.
        return queryItemsByType(db, 0);
    }

    private static List queryType13Items(SQLiteDatabase db) {
        return queryItemsByType(db, 13);
    }

    /**
     * Reads every itemColumns column of the rows with the given itemType into AppShortcutInfo
     * objects. The cursor is closed in finally on every path, including the empty one.
     */
    private static List queryItemsByType(SQLiteDatabase db, int itemType) {
        List list = new ArrayList(32);
        final String[] args = { String.valueOf(itemType) };
        Cursor cursor = db.query("items", itemColumns, "itemType=?", args, null, null, null);
        try {
            if (cursor == null || !cursor.moveToFirst()) {
                return list;
            }
            final int[] cache = new int[itemColumns.length];
            fillColumnIndexes(cursor, itemColumns, cache);
            do {
                AppShortcutInfo info = new AppShortcutInfo();
                final String intentStr = cursor.getString(cache[10]);
                info.packageName = cursor.getString(cache[11]);
                info.className = cursor.getString(cache[12]);
                info.itemType = cursor.getInt(cache[2]);
                // The intent is set only when stored intent text exists. itemType 0 rows with both
                // package and class get a fresh launcher intent built from them, and the stored
                // text is ignored. Other rows parse the stored URI, and a malformed URI leaves the
                // intent null.
                if (intentStr != null) {
                    if (info.itemType == 0 && info.packageName != null && info.className != null) {
                        info.intent = PackageUtils.makeLauncherIntent(new ComponentName(info.packageName, info.className));
                    } else {
                        try {
                            info.intent = Intent.parseUri(intentStr, 0);
                        } catch (URISyntaxException e) {
                        }
                    }
                }
                info.iconType = cursor.getInt(cache[15]);
                info.appType = cursor.getInt(cache[18]);
                info.webappId = cursor.getString(cache[17]);
                info.uriString = cursor.getString(cache[19]);
                info.isPushPrompted = cursor.getInt(cache[20]) > 0;
                info.pushMessage = cursor.getString(cache[21]);
                info.isNewInstall = cursor.getInt(cache[25]);
                info.isOperating = cursor.getInt(cache[27]) > 0;
                info.appVersion = cursor.getInt(cache[28]);

                info.pushItemId = cursor.getString(cache[29]);
                info.pushItemOwnerId = cursor.getString(cache[30]);
                info.pushItemSource = cursor.getString(cache[31]);
                info.pushItemType = cursor.getInt(cache[32]);

                info.id = cursor.getLong(cache[0]);
                info.title = cursor.getString(cache[1]);
                info.containerId = cursor.getInt(cache[3]);
                info.screen = cursor.getInt(cache[4]);
                info.cellX = cursor.getInt(cache[5]);
                info.cellY = cursor.getInt(cache[6]);
                info.spanX = cursor.getInt(cache[7]);
                info.spanY = cursor.getInt(cache[8]);
                info.isDefault = cursor.getInt(cache[14]) > 0;
                info.tags = cursor.getString(cache[9]);

                info.excludeClassification = cursor.getInt(cache[23]) > 0;
                info.innerTitle = cursor.getString(cache[24]);

                info.itemFlags = cursor.getInt(cache[35]);

                list.add(info);
            } while (cursor.moveToNext());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Reads every itemType 4 row as an ItemCollection with its position, span, flags and titles.
     * Children are not loaded.
     */
    private static List queryContainerItems(SQLiteDatabase db) {
        List list = new ArrayList(16);
        String[] args = { String.valueOf(4) };
        String selection = "itemType=?";
        Cursor cursor = db.query("items", itemColumns, selection, args, null, null, null);
        try {
            if (cursor == null || !cursor.moveToFirst()) {
                return list;
            }
            int[] cache = new int[itemColumns.length];
            fillColumnIndexes(cursor, itemColumns, cache);
            do {
                ItemCollection folder = new ItemCollection();
                folder.id = cursor.getLong(cache[0]);
                folder.title = cursor.getString(cache[1]);
                folder.itemType = cursor.getInt(cache[2]);
                folder.containerId = cursor.getInt(cache[3]);
                folder.screen = cursor.getInt(cache[4]);
                folder.cellX = cursor.getInt(cache[5]);
                folder.cellY = cursor.getInt(cache[6]);
                folder.spanX = cursor.getInt(cache[7]);
                folder.spanY = cursor.getInt(cache[8]);
                folder.isDefault = cursor.getInt(cache[14]) > 0;
                folder.unableRemove = cursor.getInt(cache[26]) > 0;
                folder.tags = cursor.getString(cache[9]);

                folder.excludeClassification = cursor.getInt(cache[23]) > 0;
                folder.innerTitle = cursor.getString(cache[24]);

                list.add(folder);
            } while (cursor.moveToNext());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Reads the same rows as queryContainerItems but keys them by innerTitle. Two folders with the
     * same innerTitle leave only the later one in the map, and a null innerTitle becomes the null
     * key. mergeItems matches item tags against these keys.
     */
    private static Map queryContainersByKey(SQLiteDatabase db) {
        Map map = new HashMap(16);
        String[] args = { String.valueOf(4) };
        String selection = "itemType=?";
        Cursor cursor = db.query("items", itemColumns, selection, args, null, null, null);
        try {
            if (cursor == null || !cursor.moveToFirst()) {
                return map;
            }
            int[] cache = new int[itemColumns.length];
            fillColumnIndexes(cursor, itemColumns, cache);
            do {
                ItemCollection folder = new ItemCollection();
                folder.id = cursor.getLong(cache[0]);
                folder.title = cursor.getString(cache[1]);
                folder.itemType = cursor.getInt(cache[2]);
                folder.containerId = cursor.getInt(cache[3]);
                folder.screen = cursor.getInt(cache[4]);
                folder.cellX = cursor.getInt(cache[5]);
                folder.cellY = cursor.getInt(cache[6]);
                folder.spanX = cursor.getInt(cache[7]);
                folder.spanY = cursor.getInt(cache[8]);
                folder.isDefault = cursor.getInt(cache[14]) > 0;
                folder.unableRemove = cursor.getInt(cache[26]) > 0;
                folder.tags = cursor.getString(cache[9]);

                folder.excludeClassification = cursor.getInt(cache[23]) > 0;
                folder.innerTitle = cursor.getString(cache[24]);

                map.put(folder.innerTitle, folder);
            } while (cursor.moveToNext());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * True when no items row has a container equal to the folder's id. A null cursor also counts
     * as empty.
     */
    private static boolean isContainerEmpty(SQLiteDatabase db, ItemCollection folder) {
        String[] args = { String.valueOf(folder.id) };
        String selection = "container=?";
        Cursor cursor = db.query("items", itemColumns, selection, args, null, null, null);

        boolean result = true;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return false;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return result;
    }

    /**
     * Resolves each name to its cursor index; getColumnIndexOrThrow throws
     * IllegalArgumentException for a missing column. The caller's indices array must be at least
     * as long as columnNames, because a shorter one is left unfilled. A null cursor, null names or
     * no names do nothing.
     */
    private static void fillColumnIndexes(Cursor cursor, String[] columnNames, int[] indices) {
        final int len = (columnNames != null ? columnNames.length : 0);
        if (cursor == null || columnNames == null || (len <= 0)) {
            return;
        }

        int[] array;
        if (indices.length < columnNames.length) {
            array = new int[columnNames.length];
        } else {
            array = indices;
        }

        for (int i = 0; i < columnNames.length; ++i) {
            array[i] = cursor.getColumnIndexOrThrow(columnNames[i]);
        }
    }

    /**
     * For each AppType that ClassifyManager maps to a component, the first app row whose package
     * and class equal that component gets build_in_file_name = type.ordinal(). All tagged rows are
     * written in one transaction. Example: if the type at ordinal 2 maps to p/c, the first row
     * holding p/c stores 2, and updateComponentLocations later turns 2 back into that type on the
     * restoring device.
     */
    private static void reassignComponentIds(SQLiteDatabase db) {
        List list = queryAppItems(db);
        List buildInItems = new ArrayList();
        if (list.size() > 0) {
            for (AppType type : AppType.values()) {
                ComponentName cn = ClassifyManager.getInstance().getComponentByType(type);
                if (cn == null) {
                    continue;
                }
                for (Iterator it = list.iterator(); it.hasNext();) {
                    BackupEntry ref = (BackupEntry) it.next();
                    if (!TextUtils.equals(ref.packageName, cn.getPackageName())
                        || !TextUtils.equals(ref.className, cn.getClassName())) {
                        continue;
                    }
                    ref.buildInFileName = type.ordinal();
                    buildInItems.add(ref);
                    // Only the first matching row per type is tagged; later rows with the same
                    // component keep their old value.
                    break;
                }
            }
            if (buildInItems.size() > 0) {
                db.beginTransaction();
                try {
                    for (Iterator it = buildInItems.iterator(); it.hasNext();) {
                        BackupEntry ref = (BackupEntry) it.next();
                        ContentValues values = ref.toBuildInFileValues();
                        db.update("items", values, "_id=?", new String[] { String.valueOf(ref.rowId) });
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Processes dir/launcher.db in place. It returns quietly when dir or the file is missing, and
     * closes the database only after every step has run.
     */
    final void restoreFromDirectory(File dir) {
        if (dir == null || (!dir.exists())) {
            return;
        }

        LauncherApp context = LauncherApp.getInstance();

        File dbFile = new File(dir, "launcher.db");
        if (!dbFile.exists()) {
            return;
        }
        SQLiteDatabase db = context.openOrCreateDatabase(dbFile.getAbsolutePath(), Context.MODE_PRIVATE,
                null);

        // The schema is set to version 39 before the reads below, which look up every itemColumns
        // name with getColumnIndexOrThrow.
        upgradeDatabaseVersion(context, db);
        // Order matters. Built-in rows are first pointed at this device's components, itemType 13
        // rows are relinked, and then syncInstalledItems fills installedPackages, which mergeItems
        // reads.
        updateComponentLocations(db);
        updateValidShortcuts(db);

        syncInstalledItems(db);

        // A launcher.db.bak in the same folder, if present, supplies extra workspace rows to fold
        // into matching folders.
        File backupFile = new File(dir, "launcher.db" + ".bak");
        if (backupFile.exists()) {
            SQLiteDatabase bakdb = context.openOrCreateDatabase(backupFile.getAbsolutePath(),
                    Context.MODE_PRIVATE, null);
            mergeItems(db, bakdb);
            bakdb.close();
        }

        // Empty folders are removed last, after merging may have filled some of them. The removed
        // folders stay in cachedContainers for relinkContainers.
        deleteEmptyContainers(db);

        db.close();
    }

    /**
     * Takes items whose containerId matches a folder cached by deleteEmptyContainers and inserts
     * each such folder once through LauncherDataHelper. It then sets those items' containerId to
     * the folder object's id as it stands after insertItems, and inserts all items. Items in any
     * other container keep their containerId. An empty list does nothing.
     */
    private void relinkContainers(List items) {
        if (items.isEmpty()) {
            return;
        }

        Map containerMap = new HashMap();

        for (Iterator it = this.cachedContainers.iterator(); it.hasNext();) {
            ItemCollection oldFolder = (ItemCollection) it.next();
            containerMap.put(oldFolder.id, oldFolder);
        }

        List containers = new ArrayList();
        for (Iterator it = items.iterator(); it.hasNext();) {
            AppShortcutInfo info = (AppShortcutInfo) it.next();
            ItemCollection newFolder = (ItemCollection) containerMap.get(info.containerId);
            // The contains check makes sure a folder is inserted only once, even when several
            // items point to it.
            if (newFolder != null && !containers.contains(newFolder)) {
                containers.add(newFolder);
            }
        }

        LauncherDataHelper ldh = LauncherDataHelper.getInstance();
        ldh.insertItems(containers);

        for (Iterator it = items.iterator(); it.hasNext();) {
            AppShortcutInfo info = (AppShortcutInfo) it.next();

            ItemCollection newFolder = (ItemCollection) containerMap.get(info.containerId);
            if (newFolder != null) {
                info.containerId = newFolder.id;
            }
        }
        ldh.insertItems(items);
    }

    /**
     * Deletes the shortcut. If it lived in a folder (containerId > 0) that now has no children,
     * the folder is deleted too. Null input does nothing.
     */
    private static void removeItemAndEmptyContainer(AppShortcutInfo info) {
        if (info == null) {
            return;
        }

        LauncherDataHelper ldh = LauncherDataHelper.getInstance();
        ldh.deleteItem2(info);
        if (info.containerId <= 0) {
            return;
        }

        ItemCollection folder = ldh.getFolder(info.containerId);
        if (folder == null) {
            return;
        }

        List childs = ldh.getChildrenInContainer(folder.id);
        if (childs == null || childs.isEmpty()) {
            ldh.deleteItem2(folder);
        }
    }

    /**
     * Batch-deletes the given shortcuts, then checks every type-4 item LauncherDataHelper reports
     * and batch-deletes those with no children. Folders emptied by this call or by earlier
     * removals are cleared together.
     */
    private static void removeEmptyContainers(List items) {
        if (items.isEmpty()) {
            return;
        }
        LauncherDataHelper ldh = LauncherDataHelper.getInstance();

        ldh.batchDeleteItems(items);

        List list = ldh.getItemsOfType4();
        List empty = new ArrayList();
        for (Iterator it = list.iterator(); it.hasNext();) {
            ItemCollection info = (ItemCollection) it.next();
            List childs = ldh.getChildrenInContainer(info.id);
            if (childs == null || childs.isEmpty()) {
                empty.add(info);
            }
        }
        ldh.batchDeleteItems(empty);
    }

    /**
     * Reverses reassignComponentIds during a restore. Each app row with build_in_file_name inside
     * [0, number of AppTypes) is mapped to its AppType. buildComponentItems rewrites the row's
     * title, package, class and intent to the component ClassifyManager now gives for that type,
     * and the rows are updated in one transaction. Values outside the range, such as the -1
     * default, are ignored.
     */
    private static void updateComponentLocations(SQLiteDatabase db) {
        List references = queryAppItems(db);
        if (references.size() <= 0) {
            return;
        }

        AppType[] items = AppType.values();

        Map types2cns = new HashMap();
        for (AppType type : items) {
            ComponentName cn = ClassifyManager.getInstance().getComponentByType(type);
            if (cn == null) {
                continue;
            }
            types2cns.put(type, cn);
        }

        Map types2references = new HashMap();
        for (Iterator it = references.iterator(); it.hasNext();) {
            BackupEntry ref = (BackupEntry) it.next();
            if (ref.buildInFileName >= 0 && ref.buildInFileName < items.length) {
                // When two rows carry the same ordinal, the later one replaces the earlier in the
                // map, so only one row per type is rewritten.
                types2references.put(items[ref.buildInFileName], ref);
            }
        }

        List buildInItems = buildComponentItems(types2references, types2cns);
        if (buildInItems.size() <= 0) {
            return;
        }

        db.beginTransaction();
        try {
            for (Iterator it = buildInItems.iterator(); it.hasNext();) {
                BackupEntry ref = (BackupEntry) it.next();
                ContentValues values = ref.toValues();
                db.update("items", values, "_id=?", new String[] { String.valueOf(ref.rowId) });
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * For each itemType 13 row whose package resolves a MAIN/LAUNCHER activity on this device,
     * isOperating is cleared and the intent is rebuilt from the row's stored package and class.
     * Rows that do not resolve are left untouched. All changed rows are written in one
     * transaction.
     */
    private static void updateValidShortcuts(SQLiteDatabase db) {
        final LauncherApp context = LauncherApp.getInstance();

        List references = queryFolderItems(db);
        List validItems = new ArrayList();
        if (references.size() > 0) {
            for (Iterator it = references.iterator(); it.hasNext();) {
                BackupEntry ref = (BackupEntry) it.next();

                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.setPackage(ref.packageName);
                ResolveInfo rInfo = PackageManagerUtils.resolveActivity(context, intent, 0);
                if (rInfo != null) {
                    ref.isOperating = false;
                    final ComponentName cn = new ComponentName(ref.packageName, ref.className);
                    ref.intent = PackageUtils.makeLauncherIntent(cn).toUri(0);
                    validItems.add(ref);
                }
            }

            if (validItems.size() > 0) {
                db.beginTransaction();
                try {
                    for (Iterator it = validItems.iterator(); it.hasNext();) {
                        BackupEntry ref = (BackupEntry) it.next();
                        ContentValues values = ref.toValues();
                        db.update("items", values, "_id=?",
                                new String[] { String.valueOf(ref.rowId) });
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Sorts the restored workspace rows by whether their package resolves a launcher activity on
     * this device. Installed rows get refreshed flags, installing or operating rows survive only
     * if the plugin is installed, and the rest are deleted and recorded as uninstalled apps.
     * itemType 13 rows whose plugin is not installed are deleted as well. All deletes and updates
     * run in one transaction.
     */
    private void syncInstalledItems(SQLiteDatabase db) {
        final LauncherApp context = LauncherApp.getInstance();
        List backupApps = queryWorkspaceItems(db);
        List removedApps = new ArrayList();
        List invalidApps = new ArrayList();
        List updatedApps = new ArrayList();
        AppShortcutInfo appInfo;

        // Both fields are reset so that they describe only this restore.
        this.uninstalledApps.clear();
        this.installedPackages.clear();

        // type == 13 的条目，若对应插件未安装，则删除
        List dbInstallApps = queryType13Items(db);
        if (dbInstallApps != null && !dbInstallApps.isEmpty()) {
            for (Iterator it = dbInstallApps.iterator(); it.hasNext();) {
                appInfo = (AppShortcutInfo) it.next();
                PluginInstallManager.getInstance();
                boolean isInstalled = PluginInstallManager.isInstalled(appInfo.packageName);
                if (!isInstalled) {
                    invalidApps.add(appInfo);
                }
            }
        }

        RecoveryAppItemInfo uninstalledApp;

        if (backupApps.size() > 0) {
            // Stored recovery records are wiped before the new list is built. This happens only
            // when the restored workspace has rows.
            this.clearAllItems();
            Set uninstalledUniqueId = new HashSet();
            // Row ids for recovery records count up from 1, once per distinct package. For
            // example, uninstalled rows for packages A, A and B give A the id 1 and B the id 2,
            // while all three rows are still deleted from items.
            int currPosition = 1;
            for (Iterator it = backupApps.iterator(); it.hasNext();) {
                appInfo = (AppShortcutInfo) it.next();
                Intent intent = null;
                ResolveInfo rInfo = null;

                intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.setPackage(appInfo.packageName);
                rInfo = PackageManagerUtils.resolveActivity(context, intent, 0);

                // For an installed package, isNewInstall is cleared and appType and appVersion are
                // refreshed from the installed package. The row is rewritten only if one of those
                // values changed.
                if (rInfo != null) {
                    // 更新NewInstall、应用类型和版本号标记
                    boolean needUpdate = false;
                    this.installedPackages.add(appInfo.packageName);

                    if (appInfo.isNewInstall != 0) {
                        appInfo.isNewInstall = 0;
                        needUpdate = true;
                    }
                    int intType = PackageUtils.getAppType(rInfo.activityInfo.applicationInfo.packageName);
                    if (intType != appInfo.appType) {
                        appInfo.appType = intType;
                        needUpdate = true;
                    }
                    int versionCode = PackageUtils.getVersionCode(rInfo.activityInfo.applicationInfo.packageName);
                    if (versionCode != appInfo.appVersion) {
                        appInfo.appVersion = versionCode;
                        needUpdate = true;
                    }
                    if (needUpdate) {
                        updatedApps.add(appInfo);
                    }
                } else if (appInfo.isInstallingOrOperating()) {
                    // 未安装的包，若插件也未安装，则删除该条目
                    PluginInstallManager.getInstance();
                    boolean isInstalled = PluginInstallManager.isInstalled(appInfo.packageName);
                    if (!isInstalled) {
                        invalidApps.add(appInfo);
                    }
                    // Installing or operating rows are neither deleted as removed nor recorded as
                    // uninstalled; at most they are marked invalid.
                    continue;
                } else {
                    // System-type entries get appType 1 before the shortcut is kept in the
                    // recovery record.
                    if (appInfo.isSystemType()) {
                        appInfo.appType = 1;
                    }
                    removedApps.add(appInfo);
                    // 记录未安装的应用，每个包名只记录一次
                    if (!uninstalledUniqueId.contains(appInfo.packageName)) {
                        uninstalledUniqueId.add(appInfo.packageName);
                        uninstalledApp = new RecoveryAppItemInfo();
                        uninstalledApp.rowId = currPosition;
                        uninstalledApp.title = appInfo.title.toString();
                        uninstalledApp.packageName = appInfo.packageName;
                        uninstalledApp.className = appInfo.className;
                        uninstalledApp.appInfo = appInfo;
                        this.uninstalledApps.add(uninstalledApp);
                        currPosition++;
                    }
                }
            }
        }
        // Runs on every call, even when nothing below changes.
        OptGameWidgetManager.getInstance().restoreMsgs();
        // No transaction is opened when there is nothing to delete or update.
        if (removedApps.size() <= 0 && invalidApps.size() <= 0 && updatedApps.size() <= 0) {
            return;
        }

        ContentValues values = new ContentValues();
        db.beginTransaction();
        try {

            for (Iterator it = invalidApps.iterator(); it.hasNext();) {
                appInfo = (AppShortcutInfo) it.next();

                // Invalid rows also lose their opt_items rows, matched by item_id. Removed
                // uninstalled rows lose only their items row; their data lives on in
                // uninstalledApps.
                db.delete("items", "_id=?", new String[] { String.valueOf(appInfo.id) });
                db.delete("opt_items", "item_id=?", new String[] { String.valueOf(appInfo.id) });
            }
            for (Iterator it = removedApps.iterator(); it.hasNext();) {
                AppShortcutInfo removed = (AppShortcutInfo) it.next();
                db.delete("items", "_id=?", new String[] { String.valueOf(removed.id) });
            }

            for (Iterator it = updatedApps.iterator(); it.hasNext();) {
                AppShortcutInfo updated = (AppShortcutInfo) it.next();
                values.clear();
                updated.writeValues(values);
                db.update("items", values, "_id=?", new String[] { String.valueOf(updated.id) });
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Takes workspace rows from bakdb and places each one in the restored database's folder whose
     * innerTitle equals the row's tags, at the folder's next free cell. A row is skipped if it is
     * installing, operating or folder-flagged, has empty tags, belongs to a package already
     * installed, or matches no folder. Rows are written with CONFLICT_REPLACE, so a row whose key
     * already exists replaces the old one.
     */
    private void mergeItems(SQLiteDatabase db, SQLiteDatabase bakdb) {
        List allReferences = queryWorkspaceItems(bakdb);

        Map containersByKey = queryContainersByKey(db);

        List existItems = new ArrayList();

        AppShortcutInfo item;
        ItemCollection folder;
        for (Iterator it = allReferences.iterator(); it.hasNext();) {
            item = (AppShortcutInfo) it.next();
            if (item.isInstallingOrOperating() || item.isFolderFlagged()) {
                continue;
            }
            if (TextUtils.isEmpty(item.tags)) {
                continue;
            }

            if (installedPackages.contains(item.packageName)) {
                // 包名相同，无需merge
                continue;
            }
            folder = (ItemCollection) containersByKey.get(item.tags);
            if (folder != null) {
                folder.addItem(item);
                item.containerId = folder.id;

                // The returned array is read as screen, cellX, cellY.
                int[] cell = folder.computeNextCell();

                item.screen = cell[0];
                item.cellX = cell[1];
                item.cellY = cell[2];

                existItems.add(item);
            }
        }

        if (existItems.size() > 0) {
            ContentValues values = new ContentValues();
            db.beginTransaction();
            try {
                for (Iterator it = existItems.iterator(); it.hasNext();) {
                    item = (AppShortcutInfo) it.next();
                    values.clear();
                    item.writeValues(values);
                    db.insertWithOnConflict("items",
                            null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Clears cachedContainers and refills it with folders that no row points to, then deletes
     * those folders in one transaction. relinkContainers reads this cache later.
     */
    private void deleteEmptyContainers(SQLiteDatabase db) {
        cachedContainers.clear();
        List allFolders = queryContainerItems(db);
        for (Iterator it = allFolders.iterator(); it.hasNext();) {
            ItemCollection folder = (ItemCollection) it.next();
            if (isContainerEmpty(db, folder)) {
                cachedContainers.add(folder);
            }
        }

        if (cachedContainers.size() > 0) {
            db.beginTransaction();
            try {
                for (Iterator it = cachedContainers.iterator(); it.hasNext();) {
                    ItemCollection folder = (ItemCollection) it.next();
                    db.delete("items", "_id=?", new String[] { String.valueOf(folder.id) });
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Asks the server for the backup list of data type 101, using packet 200 with a 10000 ms
     * timeout. Replies reach onWupResponse and failures reach onWupError, and both report through
     * onListResult. With no account, only onStart is called.
     */
    public final void requestBackupList() {
        final RemoteWupHandler wupHandler = RemoteWupHandler.getInstance();


        QAccountManager accountManager = QAccountManager.getInstance();
        if (!accountManager.hasAccount()) {
            BackupCallback callback = (BackupCallback) callbackRef.get();
            if (callback != null) {
                callback.onStart();
            }
            return;
        }

        int seq = wupHandler.send(200,
                RomWupRequests.getSyncList(wupHandler.getRomBaseInfo(LauncherApp.getInstance()),
                        accountManager.getAccountInfo(), 101),
                10000L, true, null);

        // A negative sequence number means the send failed immediately, which is reported as -200
        // with no list.
        if (seq < 0) {
            BackupCallback callback = (BackupCallback) callbackRef.get();
            if (callback != null) {
                callback.onListResult(-200, null);
            }
        }
    }

    /**
     * Works like requestBackupList but uses packet 201 for one backup version. smallVersion
     * travels in extraStr, so the response handler gets it back in extra and passes it to
     * BackupDataTask.
     */
    public final void requestBackupData(long smallVersion) {

        final RemoteWupHandler wupHandler = RemoteWupHandler.getInstance();

        QAccountManager accountManager = QAccountManager.getInstance();
        if (!accountManager.hasAccount()) {
            BackupCallback callback = (BackupCallback) callbackRef.get();
            if (callback != null) {
                callback.onStart();
            }
            return;
        }

        QRomWupReqExtraData extras = new QRomWupReqExtraData();
        extras.extraStr = String.valueOf(smallVersion);
        int seq = wupHandler.send(201,
                RomWupRequests.getSyncData(wupHandler.getRomBaseInfo(LauncherApp.getInstance()),
                        accountManager.getAccountInfo(), 101, smallVersion),
                10000L, true, extras);

        if (seq < 0) {
            BackupCallback callback = (BackupCallback) callbackRef.get();
            if (callback != null) {
                callback.onDataResult(-200, null, null);
            }
        }
    }

    /**
     * Sends packet 202 with the zip bytes, the version, data type 1 from uploadBackup and the
     * encoded hash as templateID. A non-null extra marks a background commit, whose reply is not
     * passed to the callback. The account is not checked here; startBackup and restoreFromCloud
     * check it before reaching this call.
     */
    private void commitBackupData(int dataType, long backupVersion, byte[] data, String templateID, String descri, QRomWupReqExtraData extra) {
        final RemoteWupHandler wupHandler = RemoteWupHandler.getInstance();

        QAccountManager accountManager = QAccountManager.getInstance();

        int seq = wupHandler.send(202,
                RomWupRequests.commitSyncData(wupHandler.getRomBaseInfo(LauncherApp.getInstance()),
                        accountManager.getAccountInfo(), 101, dataType, backupVersion, data, templateID, descri),
                10000L, true, extra);

        if (seq < 0) {
            BackupCallback callback = (BackupCallback) callbackRef.get();
            if (callback != null) {
                callback.onProgress(-200, 0L);
            }
        }
    }

    /**
     * Replaces the weak reference; passing null stops callback delivery.
     */
    public final void setListener(BackupCallback callback) {
        if (callback != null) {
            callbackRef = new WeakReference(callback);
        } else {
            callbackRef = new WeakReference(null);
        }
    }

    /**
     * Maps server codes to callback codes: 0 gives 0, -106 gives -206, -105 gives -205, and -104,
     * -103 and -102 give -207. Any other value gives -200; for example, 7 gives -200.
     */
    static int toErrorCode(int error) {
        int errorCode = -200;
        switch (error) {
        case 0:
            errorCode = 0;
            break;
        case -106:
            errorCode = -206;
            break;
        case -105:
            errorCode = -205;
            break;
        case -104:
        case -103:
        case -102:
            errorCode = -207;
            break;
        }

        return errorCode;
    }

    /**
     * Dispatches by packetType to match the send calls: 129 for app details, 200 for the list, 201
     * for data and 202 for a commit. Every packet, known or not, returns true.
     */
    @Override
    public final boolean onWupResponse(int seqNo, byte[] response, int packetType, QRomWupReqExtraData extra) {
        switch (packetType) {
        case 129: {
            GetAppBatchRsp batchRsp = (GetAppBatchRsp) WupUtils.decodeRsp(response, "rsp");
            // Each uninstalled app found in the reply gets its icon URL, size and download URL
            // filled in. Only those with a non-empty download URL are passed to the listener, and
            // uninstalledApps is cleared afterwards.
            if (batchRsp != null && batchRsp.mAppDetail.size() > 0) {
                List availableApps = new ArrayList();
                List notFoundApps = new ArrayList();
                for (Iterator it = uninstalledApps.iterator(); it.hasNext();) {
                    RecoveryAppItemInfo info = (RecoveryAppItemInfo) it.next();
                    AppDetailS detail = (AppDetailS) batchRsp.mAppDetail.get(info.packageName);
                    if (detail != null) {
                        info.iconUrl = detail.iconUrl;
                        info.apkSize = detail.fileSize;
                        info.downloadUrl = detail.apkUrl;
                        if (!TextUtils.isEmpty(info.downloadUrl)) {
                            availableApps.add(info);
                        }
                        continue;
                    }
                    notFoundApps.add(info);
                }
                uninstalledApps.clear();
                RecoverListener listener = (RecoverListener) uninstalledListenerRef.get();
                if (listener != null) {
                    listener.onGetUninstalledAppInfoList(availableApps);
                }
                return true;
            }
            // A null or empty reply still informs the listener, passing the just-cleared, empty
            // list.
            uninstalledApps.clear();
            RecoverListener listener = (RecoverListener) uninstalledListenerRef.get();
            if (listener != null) {
                listener.onGetUninstalledAppInfoList(uninstalledApps);
            }
            return true;
        }
        case 200:
            BackUpSAGListRsp listRsp = (BackUpSAGListRsp) WupUtils.decodeRsp(response, "rsp");
            if (listRsp != null) {
                BackupCallback callback = (BackupCallback) callbackRef.get();
                if (callback != null) {
                    callback.onListResult(toErrorCode(listRsp.eRetCode), listRsp.vSAGList);
                }
            } else {
                BackupCallback callback = (BackupCallback) callbackRef.get();
                if (callback != null) {
                    callback.onListResult(-200, null);
                }
            }
            return true;
        case 201:
            BackUpSAGDataRsp DataRsp = (BackUpSAGDataRsp) WupUtils.decodeRsp(response, "rsp");
            if (DataRsp != null) {
                if (DataRsp.eRetCode != 0) {
                    BackupCallback callback = (BackupCallback) callbackRef.get();
                    if (callback != null) {
                        callback.onDataResult(toErrorCode(DataRsp.eRetCode), null, null);
                    }
                } else {
                    // A successful reply is handed to BackupDataTask together with the extra that
                    // carries the requested version.
                    BackupDataTask task = new BackupDataTask(this, DataRsp, extra);
                    task.execute(new Void[0]);
                }
            } else {
                BackupCallback callback = (BackupCallback) callbackRef.get();
                if (callback != null) {
                    callback.onDataResult(-200, null, null);
                }
            }
            return true;
        case 202:
            CommitSAGDataRsp commitRsp = (CommitSAGDataRsp) WupUtils.decodeRsp(response, "rsp");
            // The extraStr "background" is set by uploadBackup for uploads started from
            // restoreFromCloud.
            boolean isBackground = (extra != null && TextUtils.equals("background", extra.extraStr));

            if (commitRsp != null) {
                // The server time is stored as the new backup version whenever a reply decodes,
                // whatever its eRetCode, including background commits.
                FileUtils.writeBackupInfo((String.valueOf(commitRsp.lTime)).getBytes());
                if (!isBackground) {
                    BackupCallback callback = (BackupCallback) callbackRef.get();
                    if (callback != null) {
                        callback.onProgress(toErrorCode(commitRsp.eRetCode), commitRsp.lTime);
                    }
                }
            } else {
                if (!isBackground) {
                    BackupCallback callback = (BackupCallback) callbackRef.get();
                    if (callback != null) {
                        callback.onProgress(-200, 0L);
                    }
                }
            }
            return true;
        }
        return true;
    }

    @Override
    public final boolean onWupError(int seqNo, int packetType, int error, String errorMsg, QRomWupReqExtraData extras) {
        switch (packetType) {
        case 200: {
            BackupCallback callback = (BackupCallback) callbackRef.get();
            if (callback != null) {
                callback.onListResult(-200, null);
            }
            return true;
        }
        case 201: {
            BackupCallback callback = (BackupCallback) callbackRef.get();
            if (callback != null) {
                callback.onDataResult(-200, null, null);
            }
            return true;
        }
        case 202: {
            BackupCallback callback = (BackupCallback) callbackRef.get();
            if (callback != null) {
                callback.onProgress(-200, 0L);
            }
            return true;
        }
        case 129:
            this.uninstalledApps.clear();
            RecoverListener listener = (RecoverListener) this.uninstalledListenerRef.get();
            if (listener != null) {
                listener.onGetUninstalledAppInfoList(uninstalledApps);
            }
            return true;
        }
        return true;
    }

    /**
     * Writes downloaded archive bytes to backup/backup.zip, replacing any old file. Unmounted
     * storage sets -105, overriding the -100 set by isStorageAvailable. Too little space sets
     * -101, and an exception sets -102.
     */
    boolean saveBackupZip(byte[] data) {
        if (!isStorageAvailable()) {
            this.errorCode = -105;
            return false;
        }
        if (!hasEnoughSpace(data.length)) {
            return false;
        }
        try {
            File backupDir = FileUtils.getQubeSubDir("backup");
            if (!backupDir.exists()) {
                backupDir.mkdirs();
            }
            File backupZip = new File(backupDir, "backup" + "." + "zip");
            if (backupZip.exists()) {
                backupZip.delete();
            }
            if (!backupZip.exists()) {
                backupZip.createNewFile();
            }
            FileUtils.writeBytes(backupZip, data);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            this.errorCode = -102;
        }
        return false;
    }

    /**
     * Uploads the local backup.zip again as a background commit. It unpacks the archive, empties
     * the tables in the extracted launcher.db, reads the stored version and calls uploadBackup. It
     * returns false without an account, with storage unmounted, or with no backup folder or
     * archive.
     */
    public final boolean restoreFromCloud() {
        QAccountManager accountManager = QAccountManager.getInstance();

        if (!accountManager.hasAccount()) {
            return false;
        }

        if (!isStorageAvailable()) {
            return false;
        }

        File backupDir = FileUtils.getQubeSubDir("backup");
        try {
            if (!backupDir.exists()) {
                return false;
            }

            File backupZip = new File(backupDir, "backup" + "." + "zip");
            if (!backupZip.exists()) {
                return false;
            }

            File backupTargetDir = new File(backupDir, "databases");
            if (backupTargetDir.exists()) {
                FileUtils.deleteDirectory(backupTargetDir);
            }
            if (!backupTargetDir.exists()) {
                backupTargetDir.mkdirs();
            }

            // The archive is unpacked into backupTargetDir's parent, the backup folder, so its
            // databases entries land in backupTargetDir.
            ZipUtils.unzip(backupZip, backupTargetDir.getParent());

            clearBackupTables(backupTargetDir);

            // The version is the stored text parsed as a long; for example, "12345" gives 12345.
            // Null data keeps 0. Text that cannot be parsed is replaced by the current time, which
            // is also written back.
            long smallversion = 0;
            try {
                byte[] data = FileUtils.readBackupInfo();
                if (data != null) {
                    smallversion = Long.valueOf(new String(data));
                }
            } catch (Exception e) {
                e.printStackTrace();
                smallversion = System.currentTimeMillis();
                FileUtils.writeBackupInfo((String.valueOf(smallversion)).getBytes());
            }

            return uploadBackup(backupTargetDir, smallversion,true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }



    /**
     * Zips src into a fresh backup.zip and deletes src. It then checks that the archive has
     * databases/launcher.db and commits the archive bytes with the encoded MD5 hex as the template
     * id. A missing entry returns false; an exception sets -102. True means the commit was issued,
     * not that it was acknowledged.
     */
    private boolean uploadBackup(File src, long smallversion,boolean isbackground) {
        File backupDir = FileUtils.getQubeSubDir("backup");
        try {
            if (!backupDir.exists()) {
                backupDir.mkdirs();
            }
            File backupZip = new File(backupDir, "backup" + "." + "zip");
            if (backupZip.exists()) {
                backupZip.delete();
            }
            if (!backupZip.exists()) {
                backupZip.createNewFile();
            }

            ArrayList filterList = new ArrayList();
            ZipUtils.zip(src.getAbsolutePath(), backupZip.getAbsolutePath(), filterList);

            if (src.exists()) {
                FileUtils.deleteDirectory(src);
            }

            boolean needRestoreFromCloud = extractBackupZip(backupZip);

            if (!needRestoreFromCloud) {
                return false;
            }

            byte[] backupZipData = FileUtils.readBytes(backupZip);

            String hex = FileUtils2.encodeSafe(FileUtils2.md5Hex(backupZipData));

            QRomWupReqExtraData data = null;
            if (isbackground) {
                data = new QRomWupReqExtraData();
                data.extraStr = "background";
            }
            commitBackupData(1, smallversion, backupZipData, hex, "", data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            this.errorCode = -102;
        }

        return false;
    }

    /**
     * True when the first launcher.db file in the folder that opens without error has at least one
     * items row. Matching uses endsWith on the full path. A file that throws is skipped and the
     * next one is tried.
     */
    static boolean hasLauncherDatabase(File backupTargetDir) {
        boolean needRestoreFromCloud = false;

        if (backupTargetDir.exists()) {
            File[] dbFiles = backupTargetDir.listFiles();
            if (dbFiles != null) {
                LauncherApp context = LauncherApp.getInstance();
                for (File tgtFile : dbFiles) {
                    String path = tgtFile.getAbsolutePath();
                    if (path.endsWith("launcher.db")) {
                        try {
                            SQLiteDatabase db = context.openOrCreateDatabase(path, Context.MODE_PRIVATE,
                                    null);
                            Cursor cursor = db.query("items", null, null, null, null,
                                    null, null);
                            int count = cursor.getCount();
                            if (count > 0) {
                                needRestoreFromCloud = true;
                            }
                            db.close();
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return needRestoreFromCloud;
    }

    /**
     * Deletes every file in the databases folder that BakFileFilterAlt accepts. Delete failures
     * are ignored.
     */
    final void deleteOldDatabases() {
        File dbDir = new File(LauncherApp.getInstance().getApplicationInfo().dataDir,
                "databases");
        File[] files = dbDir.listFiles(new BakFileFilterAlt(this));
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                file.delete();
            }
        }
    }

    /**
     * For each type that has both a tagged row and a current component, the row's title becomes
     * ClassifyManager.getTypeName(ordinal) and its package and class become the component's. Its
     * intent becomes a launcher intent URI. Types missing either part are skipped.
     */
    private static List buildComponentItems(Map types2references, Map types2cns) {
        List items = new ArrayList();
        for (Iterator it = types2cns.keySet().iterator(); it.hasNext();) {
            AppType type = (AppType) it.next();
            BackupEntry ref = (BackupEntry) types2references.get(type);
            if (ref == null) {
                continue;
            }
            ComponentName cn = (ComponentName) types2cns.get(type);
            if (cn == null) {
                continue;
            }
            ref.title = ClassifyManager.getTypeName(type.ordinal());
            ref.packageName = cn.getPackageName();
            ref.className = cn.getClassName();
            Intent intent = PackageUtils.makeLauncherIntent(cn);
            ref.intent = intent.toUri(0);
            items.add(ref);
        }
        return items;
    }

    /** 设置未安装应用信息及下载状态的监听 **/
    public final void setUninstalledListener(RecoverListener listener) {
        // Replaces the weak reference; passing null stops listener delivery.
        if (listener != null) {
            uninstalledListenerRef = new WeakReference(listener);
        } else {
            uninstalledListenerRef = new WeakReference(null);
        }
    }

    /**
     * 请求未安装应用的下载信息
     */
    final void requestUninstalledAppInfo() {
        // Sends packet 129 with the package name of each uninstalled record, and the reply is
        // handled in onWupResponse. A sequence number of 0 or below, or an empty list, goes
        // straight to onWupError, so the listener gets an empty list at once.
        if (uninstalledApps.size() > 0) {
            final ArrayList packages = new ArrayList();
            for (Iterator it = uninstalledApps.iterator(); it.hasNext();) {
                RecoveryAppItemInfo info = (RecoveryAppItemInfo) it.next();
                packages.add(info.packageName);
            }
            final RemoteWupHandler wupHandler = RemoteWupHandler.getInstance();

            int seq = wupHandler.send(129,
                    RomWupRequests.getAppBatch(wupHandler.getRomBaseInfo(LauncherApp.getInstance()), packages));

            if (seq <= 0) {
                onWupError(seq, 129, 0, "", null);
            }
        } else {
            onWupError(0, 129, 0, "", null);
        }
    }

    /**
     * Replaces uninstalledApps with result. Each bound shortcut becomes a folder-flagged
     * placeholder with isNewInstall 0 and no push message, and is relinked into the folders
     * dropped during the restore. Every record in result, including those with no shortcut, is
     * then saved to the store.
     */
    public final void setUninstalledApps(List result) {
        uninstalledApps.clear();
        uninstalledApps.addAll(result);
        List containers = new ArrayList();
        for (Iterator it = result.iterator(); it.hasNext();) {
            RecoveryAppItemInfo uninstalledAppInfo = (RecoveryAppItemInfo) it.next();
            if (uninstalledAppInfo.appInfo == null) {
                continue;
            }
            uninstalledAppInfo.appInfo.isNewInstall = 0;
            uninstalledAppInfo.appInfo.pushMessage = null;
            uninstalledAppInfo.appInfo.setFolderFlag(true);
            containers.add(uninstalledAppInfo.appInfo);
        }
        relinkContainers(containers);
        storeItems(result);
    }

    /**
     * Deletes the records from the store and removes their shortcuts and any folders left empty.
     * It then broadcasts the removed ids to the workspace and drops the records from
     * uninstalledApps.
     */
    private void removeBackupItems(List result) {
        deleteItems(result);
        List containers = new ArrayList();
        AppShortcutInfo info;
        for (Iterator it = result.iterator(); it.hasNext();) {
            RecoveryAppItemInfo r = (RecoveryAppItemInfo) it.next();
            if (r.appInfo != null) {
                info = r.appInfo;
                containers.add(info);
            }
        }
        removeEmptyContainers(containers);

        broadcastRemoveWorkspaceItems(containers);

        uninstalledApps.removeAll(result);
    }

    /**
     * Collects the records for each task id and removes non-empty entries from pendingTasksByKey.
     * Ids with no entry are ignored, and entries holding an empty list stay in the map.
     */
    public final void removeTasks(List ids) {
        if (ids.isEmpty()) {
            return;
        }
        List result = new ArrayList();
        for (Iterator it = ids.iterator(); it.hasNext();) {
            Integer key = (Integer) it.next();
            List list = (List) this.pendingTasksByKey.get(key);
            if (list == null) {
                continue;
            }
            if (list.size() > 0) {
                result.addAll(list);
                this.pendingTasksByKey.remove(key);
            }
        }

        removeBackupItems(result);
    }

    /**
     * Sends ACTION_REMOVE_WORKSPACE_ITEMS with a long array of ids in list order. A null item or a
     * non-positive id leaves 0 in its slot; for example, ids 5, -1 and 9 give {5, 0, 9}.
     */
    private static void broadcastRemoveWorkspaceItems(List items) {
        if (items.isEmpty()) {
            return;
        }

        long[] ids = new long[items.size()];

        for (int i = 0, len = ids.length; i < len; ++i) {
            AppShortcutInfo info = (AppShortcutInfo) items.get(i);
            if (info != null && info.id > 0) {
                ids[i] = info.id;
            }
        }

        Intent intent = new Intent("com.tencent.qlauncher.action.ACTION_REMOVE_WORKSPACE_ITEMS");
        intent.putExtra("com.tencent.qlauncher.extra.EXTRA_WORKSPACE_ITEM_IDS", ids);
        LauncherApp.getInstance().sendBroadcast(intent);
    }

    /** 获取数据 **/
    public final List getUninstalledApps() {
        // Reads the stored recovery records, not the in-memory uninstalledApps list.
        return dataStore.queryAll();
    }

    /** 根据条件查询 **/
    private List queryBackupItems(String prop, String value) {
        return dataStore.query(prop, value);
    }

    public final List findByPackageName(String packageName) {
        // Returns stored records whose package_name column equals packageName.
        return queryBackupItems("package_name", packageName);
    }

    /** 当检测到有卸载过的应用时调用这个方法来加入 **/
    private void storeItems(List itemInfos) {
        dataStore.saveAll(itemInfos);
    }

    /**
     * Writes the changed records back through the store; onTaskStateChanged uses it to persist the
     * downloaded flag.
     */
    private void updateItems(List itemInfos) {
        dataStore.updateAll(itemInfos);
    }

    private void deleteItems(List itemInfos) {
        dataStore.deleteAll(itemInfos);
    }

    /**
     * Passes the single record to dataStore.deleteAll, which removes it from the store.
     */
    public final void addItem(RecoveryAppItemInfo info) {
        List itemInfos = new ArrayList();
        itemInfos.add(info);
        dataStore.deleteAll(itemInfos);
    }

    /** 清空全部数据 **/
    public final void clearAllItems() {
        dataStore.clearAll();
    }

    /** 检查所有下载的应用是否都完成下载 */
    public final boolean checkDownloadsComplete() {
        List storedUninstalledApps = this.dataStore.queryAll();
        if (storedUninstalledApps != null && storedUninstalledApps.size() > 0) {
            List deleleList = new ArrayList();
            List updateList = new ArrayList();
            boolean ret = true;

            for (Iterator it = storedUninstalledApps.iterator(); it.hasNext();) {
                RecoveryAppItemInfo info = (RecoveryAppItemInfo) it.next();
                if (!info.downloaded) {
                    LauncherDownloadManager downloadManager = LauncherDownloadManager.getInstance(LauncherApp.getInstance());
                    DownloadTask task = downloadManager.getTaskByUrl(info.downloadUrl);
                    if (task == null) {
                        // 记录不存在，删除记录
                        deleleList.add(info);
                    } else {
                        int status = task.getStatus();
                        if (status != 4) {
                            ret = false;
                            break;
                        } else {
                            // 如果下载完成，则更新info，表示已下载完成
                            info.downloaded = true;
                            updateList.add(info);
                        }
                    }
                }
            }
            if (updateList.size() > 0) {
                this.dataStore.updateAll(updateList);
            }
            if (deleleList.size() > 0) {
                this.dataStore.deleteAll(deleleList);
            }
            return ret;
        }
        return true;
    }

    /**
     * Binds a newly created shortcut to the recovery records of task downloadTaskId and subscribes
     * to that task. A match by package and class in the pending list returns true. Otherwise the
     * stored record with the same package and class is bound and added to the pending list and to
     * uninstalledApps, and the result is false. A null info returns false before subscribing.
     */
    public final boolean attachItem(int downloadTaskId, AppShortcutInfo info) {
        if (!restoreStarted) {
            this.restoreStarted = true;
        }
        boolean attached = false;
        if (info == null) {
            return attached;
        }

        List readingAttached = (List) this.pendingTasksByKey.get(downloadTaskId);
        if (readingAttached != null) {
            for (Iterator it = readingAttached.iterator(); it.hasNext();) {
                RecoveryAppItemInfo item = (RecoveryAppItemInfo) it.next();
                if (TextUtils.equals(item.packageName, info.packageName) && TextUtils.equals(item.className, info.className)) {
                    attached = true;
                    item.appInfo = info;
                    break;
                }
            }
        }

        if (!attached) {
            List attachedItems = findByPackageName(info.packageName);
            if (attachedItems != null && attachedItems.size() > 0) {
                for (Iterator it = attachedItems.iterator(); it.hasNext();) {
                    RecoveryAppItemInfo item = (RecoveryAppItemInfo) it.next();
                    if (TextUtils.equals(item.className, info.className)) {
                        item.appInfo = info;
                        List storedApps = (List) this.pendingTasksByKey.get(downloadTaskId);
                        if (storedApps == null) {
                            storedApps = new ArrayList();
                            storedApps.add(item);
                            this.pendingTasksByKey.put(downloadTaskId, storedApps);
                        } else if (!storedApps.contains(item)) {
                            storedApps.add(item);
                        }
                        if (!this.uninstalledApps.contains(item)) {
                            this.uninstalledApps.add(item);
                        }
                        break;
                    }
                }
            }
        }

        LauncherDownloadManager.getInstance(LauncherApp.getInstance()).addObserver(downloadTaskId, this);

        return attached;
    }

    /**
     * Adds backupItem to the pending list for taskId, creating the list if needed. It returns true
     * if the list already held a record with the same package. An item new to uninstalledApps is
     * bound to the existing shortcut when that shortcut is folder-flagged, then added. Any
     * non-null item subscribes to the task.
     */
    public final boolean attachBackupItem(int taskId, RecoveryAppItemInfo backupItem) {
        if (backupItem == null) {
            return false;
        }

        boolean attached = false;

        List listApps = (List) this.pendingTasksByKey.get(taskId);
        if (listApps != null) {
            String packageName = backupItem.packageName;
            for (Iterator it = listApps.iterator(); it.hasNext();) {
                RecoveryAppItemInfo item = (RecoveryAppItemInfo) it.next();
                if (packageName.equals(item.packageName)) {
                    attached = true;
                    break;
                }
            }

            if (!listApps.contains(backupItem)) {
                listApps.add(backupItem);
            }
        } else {
            List newApps = new ArrayList();
            newApps.add(backupItem);
            this.pendingTasksByKey.put(taskId, newApps);
        }

        if (!this.uninstalledApps.contains(backupItem)) {

            AppShortcutInfo info = LauncherDataHelper.getInstance().getAppShortcut(backupItem.packageName, backupItem.className);
            if (info != null) {
                if (info.isFolderFlagged()) {
                    backupItem.appInfo = info;
                }
            }
            this.uninstalledApps.add(backupItem);
        }

        LauncherDownloadManager.getInstance(LauncherApp.getInstance()).addObserver(taskId, this);

        return attached;
    }

    @Override
    public final void onTaskStateChanged(DownloadTask task) {
        // The listener hears every task change, even for tasks this manager does not track.
        RecoverListener listener = (RecoverListener) this.uninstalledListenerRef.get();
        if (listener != null) {
            listener.onDownloadTaskStatusChanged(task);
        }

        List list = (List) pendingTasksByKey.get(task.getTaskId());
        if (list == null || list.isEmpty()) {
            return;
        }
        int status = task.getStatus();
        int percent = task.getPercent();

        // Statuses 1 to 6 refresh the bound placeholders; status 7 takes the path below that
        // removes them. Any other status changes nothing here.
        if (status == 3 || status == 2 || status == 1 || status == 6
                || status == 5 || status == 4) {
            if (restoreStarted) {
                List stateList = new ArrayList();
                for (Iterator it = list.iterator(); it.hasNext();) {
                    RecoveryAppItemInfo item = (RecoveryAppItemInfo) it.next();
                    AppShortcutInfo info = item.appInfo;
                    if (info != null && info.isFolderFlagged()) {
                        info.downloadState = status;
                        info.downloadPercent = percent;
                        ItemCollection collection = null;
                        // A containerId of -1 means the shortcut sits outside any folder, so no
                        // collection is looked up.
                        if (info.containerId != -1L) {
                            collection = LauncherApp.getInstance().getLauncherManager().getFolderById(info.containerId);
                        }

                        stateList.add(new ItemPair(info, null, collection));
                    }
                }

                this.mainHandler.post(new AddUninstalledAppsRunnable(this, stateList));
            }
            // Status 4, which checkDownloadsComplete also treats as finished, marks each bound
            // record downloaded and stores it, and points the shortcut at the downloaded file.
            if (status == 4) {
                String filePath = null;
                for (Iterator it = list.iterator(); it.hasNext();) {
                    RecoveryAppItemInfo item = (RecoveryAppItemInfo) it.next();
                    AppShortcutInfo info = item.appInfo;
                    if (info != null && info.isFolderFlagged()) {
                        item.downloaded = true;

                        List updateList = new ArrayList();
                        updateList.add(item);
                        updateItems(updateList);
                        // The file path is built once per task and shared by every bound shortcut.
                        if (filePath == null) {
                            filePath = task.getDirPath() + File.separator + task.getFileName();
                        }
                        info.cacheFile = new File(filePath);
                    }
                }
                if (filePath != null) {
                    // 下载完成自动安装
                    if (task.isMultiSection()) {
                        SilentInstallUtil.startSilentInstall(task.getPackageName(), filePath, task.getTaskId(), null);
                    }
                } else {
                    // When no folder-flagged shortcut was bound, no install starts and the
                    // completion statistic is checked instead.
                    reportWifiCountIfDone();
                }
            }

        } else if (status == 7) {

            // Status 7 deletes the records from the store first, then removes the placeholder
            // shortcuts and any folders they leave empty.
            deleteItems(list);

            for (Iterator it = list.iterator(); it.hasNext();) {
                RecoveryAppItemInfo item = (RecoveryAppItemInfo) it.next();
                AppShortcutInfo info = item.appInfo;
                if (info != null && info.isFolderFlagged()) {
                    removeItemAndEmptyContainer(info);
                }
            }
            if (restoreStarted) {
                List stateList = new ArrayList();

                for (Iterator it = list.iterator(); it.hasNext();) {
                    RecoveryAppItemInfo item = (RecoveryAppItemInfo) it.next();
                    AppShortcutInfo info = item.appInfo;
                    if (info != null && info.isFolderFlagged()) {
                        info.downloadState = status;
                        info.downloadPercent = percent;
                        ItemCollection collection = null;
                        if (info.containerId != -1L) {
                            collection = LauncherApp.getInstance().getLauncherManager().getFolderById(info.containerId);
                        }
                        stateList.add(new ItemPair(info, null, collection));
                    }
                }

                if (stateList.size() > 0) {
                    this.mainHandler.post(new ShowAppListRunnable(this, stateList));
                }
            }

            // After the UI update is posted, the task stops being tracked and this manager
            // unsubscribes from it.
            this.pendingTasksByKey.remove(task.getTaskId());
            this.uninstalledApps.removeAll(list);

            LauncherDownloadManager.getInstance(LauncherApp.getInstance()).removeObserver(task.getTaskId(), this);

            reportWifiCountIfDone();
        }
    }

    /**
     * 根据下载状态执行安装、暂停、继续或重新下载
     * 
     */
    public final void handleDownloadAction(AppShortcutInfo info) {
        // Uses the first stored record for the package to find the task by its download URL.
        // Nothing happens if there is no record or no task.
        List appInfos = findByPackageName(info.packageName);
        if (appInfos == null || appInfos.isEmpty()) {
            return;
        }
        Context context = LauncherApp.getInstance();
        LauncherDownloadManager downloadManager = LauncherDownloadManager.getInstance(context);
        DownloadTask task = downloadManager.getTaskByUrl(((RecoveryAppItemInfo) appInfos.get(0)).downloadUrl);
        if (task == null) {
            return;
        }
        int status = task.getStatus();

        // For status 4, the APK is installed if the file still exists; otherwise the task is
        // deleted. Statuses 0 to 3 pause the task, 6 resumes it and 5 restarts it. Other statuses
        // do nothing.
        if (status == 4) {
            String dirPath = task.getDirPath();
            String fileName = task.getFileName();
            File file = new File(dirPath, fileName);
            if (file.exists()) {
                FileUtils.installApk(context, dirPath + File.separator + fileName);
            } else { // 文件不存在，即文件被删除
                LauncherDownloadManager.getInstance(context).deleteTask(task.getTaskId(), true);
            }
        } else if (status == 3 || status == 0 || status == 2 || status == 1) {
            LauncherDownloadManager.getInstance(context).pauseTask(task.getTaskId());
        } else if (status == 6) {
            LauncherDownloadManager.getInstance(context).resumeTask(task.getTaskId());
        } else if (status == 5) {
            // 重新下载
            LauncherDownloadManager.getInstance(context).restartTask(task);
        }
    }

    /**
     * 取消当前的下载
     * 
     */
    public final void cancelItemDownload(AppShortcutInfo info) {
        int key;
        // len and i step back when an entry is removed inside the loop.
        for (int i = 0, len = pendingTasksByKey.size(); i < len; i++) {
            List list = (List) pendingTasksByKey.valueAt(i);
            if (list == null || list.isEmpty()) {
                continue;
            }
            for (Iterator it = list.iterator(); it.hasNext();) {
                RecoveryAppItemInfo itemInfo = (RecoveryAppItemInfo) it.next();
                if (TextUtils.equals(itemInfo.packageName, info.packageName)) {
                    addItem(itemInfo);
                    key = pendingTasksByKey.keyAt(i);
                    Context context = LauncherApp.getInstance();
                    if (key > 0) {
                        LauncherDownloadManager.getInstance(context).deleteTask(key, true);
                    }
                    // removeAt takes the index i.
                    pendingTasksByKey.removeAt(i);
                    i--;
                    len--;
                    uninstalledApps.removeAll(list);
                    break;
                }
            }
        }
    }

    /**
     * 获取应用图标
     * 
     */
    public final Bitmap loadItemIcon(AppShortcutInfo info) {
        // Looks for the icon of the first stored record in the "download" disk cache, named by its
        // iconUrl. On a miss it starts an asynchronous load and returns null, and onExecuteTaskEnd
        // posts a refresh when the image arrives. No record or no cache folder also gives null.
        List appInfos = findByPackageName(info.packageName);
        if (appInfos == null || appInfos.isEmpty()) {
            return null;
        }
        RecoveryAppItemInfo download = (RecoveryAppItemInfo) appInfos.get(0);
        Context context = LauncherApp.getInstance();
        File diskCacheDir = ImageLoader.getCacheFile(context, "download", true);
        if (diskCacheDir == null) {
            return null;
        }


        BitmapInfo imageInfo = new BitmapInfo();
        imageInfo.rotation = 0;
        imageInfo.name = download.iconUrl;
        // 尝试从缓存中取图标
        BitmapCache bitmapCache = BitmapCache.getInstance(context);
        Bitmap cachedIcon = bitmapCache.decodeToCache(diskCacheDir.getAbsolutePath(), imageInfo);
        if (cachedIcon != null) {
            return cachedIcon;
        }
        this.downloadManager.display(RestoreImages.buildImageRequest(context, 0, download),
                null, this);
        return null;
    }

    @Override
    public final void onExecuteTaskEnd(BitmapInfo info, ImageView v, BitmapDrawable d) {
        // Expects the request tag to be a RecoveryAppItemInfo. If the tag has a bound shortcut, a
        // refresh with its folder is posted to the main thread; a null tag is ignored.
        if (info.tag != null) {
            AppShortcutInfo appInfo = ((RecoveryAppItemInfo) info.tag).appInfo;
            if (appInfo != null) {
                List stateList = new ArrayList();
                ItemCollection collection = null;
                if (appInfo.containerId != -1L) {
                    collection = LauncherApp.getInstance().getLauncherManager().getFolderById(appInfo.containerId);
                }
                stateList.add(new ItemPair(appInfo, null, collection));
                mainHandler.post(new AddUninstalledAppsRunnableAlt(this, stateList));
            }
        }
    }

    /**
     * Logs the statistic when uninstalledApps is empty or when every record in it is downloaded.
     * It returns silently at the first record not yet downloaded.
     */
    private void reportWifiCountIfDone() {
        if (this.uninstalledApps == null || this.uninstalledApps.size() <= 0) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1238");
            return;
        }
        for (Iterator it = uninstalledApps.iterator(); it.hasNext();) {
            RecoveryAppItemInfo item = (RecoveryAppItemInfo) it.next();
            if (!item.downloaded) {
                return;
            }
        }
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1238");
    }
    
    /**
     * Brings the database to version 39 inside one transaction, so a throwing step leaves the old
     * version in place. Version 0 runs onCreate, a higher version runs onDowngrade and a lower one
     * runs onUpgrade. For example, version 35 calls onUpgrade(db, 35, 39); version 39 returns at
     * once.
     */
    private static void upgradeDatabaseVersion(Context context, SQLiteDatabase db) {
        int oldVersion = db.getVersion();
        int newVersion = 39;

        if (oldVersion == newVersion) {
            return;
        }

        final LauncherDBHelper dbHelper = LauncherDBHelper.getInstance(context);

        db.beginTransaction();
        try {
            if (oldVersion == 0) {
                dbHelper.onCreate(db);
            } else {
                if (oldVersion > newVersion) {
                    dbHelper.onDowngrade(db, oldVersion, newVersion);
                } else {
                    dbHelper.onUpgrade(db, oldVersion, newVersion);
                }
            }

            db.setVersion(newVersion);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }
}
