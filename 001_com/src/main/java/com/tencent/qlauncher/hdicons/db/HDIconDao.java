/*
 * Reads and writes the rows of the icons table through HDIconProvider's content URI, and loads
 * cached icon bitmaps from a per-theme directory. syncThemeIcons reconciles a theme's rows with
 * the launcher's current app items. It works out which rows to delete, reset or add, and sends
 * each group as one applyBatch. Other methods store server update info (updateIcons), record a
 * finished download (markUpdated) or clear pending updates (resetUpdateInfo). Record fields map to
 * columns under different names: type is version_code, version is new_version_code, iconPath is
 * new_version_url, timestamp is new_version_file_size and updateTime is date.
 */
package com.tencent.qlauncher.hdicons.db;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.hdicons.model.HDIconRecord;
import com.tencent.qlauncher.hdicons.model.HDIconRecord;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.qube.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class HDIconDao {
    private static HDIconDao instance;

    private HDIconDao() {
    }

    /**
     * The instance holds no state: every method except syncThemeIcons is static, and the instance
     * exists so that syncThemeIcons has a lock to synchronize on.
     */
    public static HDIconDao getInstance() {
        if (instance == null) {
            instance = new HDIconDao();
        }
        return instance;
    }

    /**
     * Returns null when the record is null, external storage is not mounted or the file does not
     * exist. The file name is the hashed key of package and class inside the theme's icon
     * directory, and it is decoded as RGB_565.
     */
    public static Bitmap loadIconBitmap(HDIconRecord record, BitmapFactory.Options options) {
        Bitmap bitmap = null;

        if (record != null && FileUtils.isExternalStorageMounted()) {
            File file = new File(FileUtils.getHdIconDir(LauncherApp.getInstance(), record.themeId), FileUtils.getHashedKey(record.packageName, record.className));
            if (file.exists()) {
                bitmap = BitmapLoader.getInstance().decodeFileWithConfig(file.getAbsolutePath(), Bitmap.Config.RGB_565, true);
            }
        }
        return bitmap;
    }

    /**
     * Clears the pending-update columns of every row in the theme and leaves version_code as it
     * is.
     */
    public static void resetUpdateInfo(int themeId) {
        ContentValues values = new ContentValues();
        values.put("new_version_code", Integer.valueOf(0));
        values.put("new_version_url", "");
        values.put("new_version_file_size", Integer.valueOf(0));
        LauncherApp.getInstance().getContentResolver().update(HDIconProvider.ICONS_URI, values, "theme_id = ?", new String[]{String.valueOf(themeId)});
    }

    /**
     * Returns false for an empty package or class, or if the update throws. It returns true
     * otherwise, even when no row matched, because the update count is not checked.
     */
    public static boolean markUpdated(HDIconRecord record) {
        if (TextUtils.isEmpty(record.packageName)) {
            return false;
        }
        if (TextUtils.isEmpty(record.className)) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            // The downloaded version becomes the current version_code, and the pending columns are
            // emptied so that the same update is not offered again.
            values.put("version_code", Integer.valueOf(record.version));
            values.put("new_version_code", Integer.valueOf(0));
            values.put("new_version_url", "");
            values.put("new_version_file_size", Integer.valueOf(0));
            values.put("date", Long.valueOf(System.currentTimeMillis()));

            LauncherApp.getInstance().getContentResolver().update(HDIconProvider.ICONS_URI, values, "package_name = ? AND class_name = ? AND theme_id = ?", new String[]{record.packageName, record.className, String.valueOf(record.themeId)});
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Adds one update per record, matched on package, class and theme, which stores the offered
     * version, URL and size. An empty list does nothing, and a failure is swallowed. Because the
     * provider applies a batch in one transaction, a failing operation rolls back the whole batch,
     * apart from any work already committed at a yield.
     */
    public static void updateIcons(List<HDIconRecord> records) {
        if (!records.isEmpty()) {
            int size = records.size();
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(size);
            ContentValues values = new ContentValues();
            for (int i = 0; i < size; i++) {
                HDIconRecord record = records.get(i);

                values.clear();
                values.put("new_version_code", Integer.valueOf(record.version));
                values.put("new_version_url", record.iconPath);
                values.put("new_version_file_size", Long.valueOf(record.timestamp));
                operations.add(ContentProviderOperation.newUpdate(HDIconProvider.ICONS_URI)
                        .withValues(values)
                        .withSelection("package_name = ? AND class_name = ? AND theme_id = ?", new String[]{record.packageName, record.className, String.valueOf(record.themeId)})
                        .build());
            }
            try {
                LauncherApp.getInstance().getContentResolver().applyBatch(HDIconProvider.AUTHORITY, operations);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Rewrites every column of the row with the record's id; syncThemeIcons uses it after reset().
     * Only RemoteException and OperationApplicationException are caught here, so any other
     * exception reaches the caller.
     */
    private static void updateRows(List<HDIconRecord> records) {
        if (!records.isEmpty()) {
            int size = records.size();
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(size);
            ContentValues values = new ContentValues();
            for (int i = 0; i < size; i++) {
                HDIconRecord record = records.get(i);

                values.clear();
                values.put("package_name", record.packageName);
                values.put("class_name", record.className);
                values.put("version_code", Integer.valueOf(record.type));
                values.put("new_version_code", Integer.valueOf(record.version));
                values.put("new_version_url", record.iconPath);
                values.put("new_version_file_size", Long.valueOf(record.timestamp));
                values.put("date", Long.valueOf(record.updateTime));
                values.put("theme_id", Long.valueOf(record.themeId));
                operations.add(ContentProviderOperation.newUpdate(HDIconProvider.ICONS_URI)
                        .withValues(values)
                        .withSelection("id = ?", new String[]{String.valueOf(record.id)})
                        .build());
            }
            try {
                LauncherApp.getInstance().getContentResolver().applyBatch(HDIconProvider.AUTHORITY, operations);
            } catch (RemoteException e) {
            } catch (OperationApplicationException e) {
            }
        }
    }

    /**
     * No id is set, so SQLite assigns one; icon_file and used are left to their column defaults,
     * which makes used 1.
     */
    private static void insertRows(List<HDIconRecord> records) {
        if (records.isEmpty()) {
            return;
        }
        int size = records.size();
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(size);
        ContentValues values = new ContentValues();
        for (int i = 0; i < size; i++) {
            values.clear();
            HDIconRecord record = records.get(i);

            values.put("theme_id", Long.valueOf(record.themeId));
            values.put("package_name", record.packageName);
            values.put("class_name", record.className);
            values.put("version_code", Integer.valueOf(record.type));
            values.put("new_version_code", Integer.valueOf(record.version));
            values.put("new_version_url", record.iconPath);
            values.put("new_version_file_size", Long.valueOf(record.timestamp));
            values.put("date", Long.valueOf(record.updateTime));
            operations.add(ContentProviderOperation.newInsert(HDIconProvider.ICONS_URI).withValues(values).build());
        }
        try {
            LauncherApp.getInstance().getContentResolver().applyBatch(HDIconProvider.AUTHORITY, operations);
        } catch (Exception e) {
        }
    }

    /**
     * Each record is deleted by its row id, so the records must come from a query.
     */
    private static void deleteRows(List<HDIconRecord> records) {
        if (records.isEmpty()) {
            return;
        }
        int size = records.size();
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(size);
        for (int i = 0; i < size; i++) {
            HDIconRecord record = records.get(i);

            operations.add(ContentProviderOperation.newDelete(HDIconProvider.ICONS_URI)
                    .withSelection("id = ?", new String[]{String.valueOf(record.id)})
                    .build());
        }
        try {
            LauncherApp.getInstance().getContentResolver().applyBatch(HDIconProvider.AUTHORITY, operations);
        } catch (Exception e) {
        }
    }

    public static List<HDIconRecord> queryByTheme(long themeId) {
        return queryIcons("theme_id = ?", new String[]{String.valueOf(themeId)});
    }

    /**
     * Selects only the rows of the theme whose version_code, which is record.type, is above 0.
     */
    public static List<HDIconRecord> queryUpdatable(long themeId) {
        return queryIcons("theme_id = ? AND version_code > ?", new String[]{String.valueOf(themeId), "0"});
    }

    /**
     * Returns null, not an empty list, when the cursor is null or has no rows; rows come newest
     * date first. The column indexes follow the projection; icon_file at index 7 is never read,
     * and enabled is true only when used equals 1.
     */
    private static List<HDIconRecord> queryIcons(String where, String[] whereArgs) {
        String[] projection = {"id", "package_name", "class_name", "version_code", "new_version_code", "new_version_url", "new_version_file_size", "icon_file", "date", "theme_id", "used"};
        Cursor cursor = null;
        try {
            cursor = LauncherApp.getInstance().getContentResolver().query(HDIconProvider.ICONS_URI, projection, where, whereArgs, "date DESC");
            if ((cursor != null) && (cursor.moveToFirst())) {
                List<HDIconRecord> records = new ArrayList<HDIconRecord>(cursor.getCount());
                do {
                    HDIconRecord record = new HDIconRecord();
                    record.id = cursor.getLong(0);
                    record.packageName = cursor.getString(1);
                    record.className = cursor.getString(2);
                    record.type = cursor.getInt(3);
                    record.version = cursor.getInt(4);
                    record.iconPath = cursor.getString(5);
                    record.timestamp = cursor.getLong(6);
                    record.updateTime = cursor.getLong(8);
                    record.themeId = cursor.getLong(9);
                    record.enabled = cursor.getInt(10) == 1;
                    records.add(record);
                } while (cursor.moveToNext());
                return records;
            }
        } finally {
            // The cursor is closed in the finally block, so it is closed on the return paths and
            // when an exception is thrown.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Brings the icon table of a theme in line with the current apps: rows of removed apps
     * are deleted, rows whose icon file is missing are reset, and new apps get rows.
     */
    public final synchronized void syncThemeIcons(long themeId) {
        // records is null when the theme has no rows, and the reconciliation step is then skipped.
        List<HDIconRecord> records = queryByTheme(themeId);
        List<AppShortcutInfo> apps = LauncherDataHelper.getInstance().getItemsOfType0();
        // A copy of the app list: each app that matches a row is taken out, so the apps left at
        // the end have no row yet.
        List<AppShortcutInfo> lostApps = new LinkedList(apps);

        if ((records != null) && (!records.isEmpty())) {
            List<HDIconRecord> deletions = new ArrayList(8);
            List<HDIconRecord> updates = new ArrayList(8);
            for (HDIconRecord record : records) {
                boolean matched = false;
                for (AppShortcutInfo app : lostApps) {
                    if ((TextUtils.equals(record.packageName, app.packageName)) && (TextUtils.equals(record.className, app.className))) {
                        matched = true;
                        // Removing from the list being iterated is only safe because the loop
                        // breaks at once. Each app matches at most one record, so a second record
                        // for the same package and class finds no match and is deleted.
                        lostApps.remove(app);
                        break;
                    }
                }
                if (!matched) {
                    deletions.add(record);
                } else if ((record.type > 0) && (!new File(FileUtils.getHdIconDir(LauncherApp.getInstance(), record.themeId), FileUtils.getHashedKey(record.packageName, record.className)).exists())) {
                    record.reset();
                    updates.add(record);
                }
            }
            // Deletes and updates are sent as separate batches, so each one commits on its own.
            if (!deletions.isEmpty()) {
                deleteRows(deletions);
            }
            if (!updates.isEmpty()) {
                updateRows(updates);
            }
        }
        if (!lostApps.isEmpty()) {
            List<HDIconRecord> newRecords = new ArrayList(lostApps.size());
            Set<String> badgeTexts = new HashSet(lostApps.size());
            for (AppShortcutInfo lostApp : lostApps) {
                // Apps that are installing or operating, or that lack a package or class, are
                // skipped. badgeTexts.add is false for a repeated badge text, so only the first
                // app with a given badge text gets a row.
                if ((!lostApp.isInstallingOrOperating()) && (!TextUtils.isEmpty(lostApp.packageName)) && (!TextUtils.isEmpty(lostApp.className)) && (badgeTexts.add(lostApp.getBadgeText()))) {
                    HDIconRecord record = new HDIconRecord();
                    record.packageName = lostApp.packageName;
                    record.className = lostApp.className;
                    record.themeId = themeId;

                    newRecords.add(record);
                }
            }
            if (!newRecords.isEmpty()) {
                insertRows(newRecords);
            }
        }
    }

}
