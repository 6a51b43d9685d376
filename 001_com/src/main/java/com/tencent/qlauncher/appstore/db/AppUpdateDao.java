/*
 * Writes the apps found by an update check into the update table through AppUpdateProvider's
 * content URI, and reads them back as AppUpdateInfo objects. saveUpdateList always wipes the table
 * first, so only the latest check is stored. loadUpdates maps each row back by the same column
 * names. The columns match the appupdate table that AppUpdateDbHelper creates.
 */
package com.tencent.qlauncher.appstore.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tencent.apkupdate.logic.model.AppUpdateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the result of the last update check through AppUpdateProvider and reads it back.
 */
public final class AppUpdateDao {

    /**
     * Only static methods; no instances.
     */
    private AppUpdateDao() {
    }

    /** Replaces the stored updates with the list (AppUpdateInfo each). */
    public static void saveUpdateList(Context context, List updateInfoList) {
        // The delete runs before the empty check, so saving null or an empty list leaves the table
        // empty.
        context.getContentResolver().delete(AppUpdateProvider.CONTENT_URI, null, null);
        if (updateInfoList == null || updateInfoList.isEmpty()) {
            return;
        }
        // One ContentValues per entry, all inserted in a single bulkInsert call; each entry must
        // be an AppUpdateInfo or the cast throws.
        ContentValues[] rows = new ContentValues[updateInfoList.size()];
        for (int i = 0; i < rows.length; i++) {
            AppUpdateInfo info = (AppUpdateInfo) updateInfoList.get(i);
            ContentValues v = new ContentValues();
            v.put("package_name", info.packageName);
            v.put("version_code", info.versionCode);
            v.put("version_name", info.versionName);
            v.put("new_version_name", info.newVersionName);
            v.put("update_type", info.type);
            v.put("download_url", info.downloadUrl);
            v.put("apk_size", info.size);
            v.put("patch_size", info.patchSize);
            rows[i] = v;
        }
        context.getContentResolver().bulkInsert(AppUpdateProvider.CONTENT_URI, rows);
    }

    /** The stored updates, in the order they were stored; empty when there are none. */
    public static List<AppUpdateInfo> loadUpdates(Context context) {
        List<AppUpdateInfo> list = new ArrayList<AppUpdateInfo>();
        Cursor c = context.getContentResolver().query(AppUpdateProvider.CONTENT_URI, null, null, null, null);
        // A null cursor gives an empty list rather than an error.
        if (c == null) {
            return list;
        }
        try {
            while (c.moveToNext()) {
                AppUpdateInfo info = new AppUpdateInfo();
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing;
                // the finally block still closes the cursor.
                info.packageName = c.getString(c.getColumnIndexOrThrow("package_name"));
                info.versionCode = c.getInt(c.getColumnIndexOrThrow("version_code"));
                info.versionName = c.getString(c.getColumnIndexOrThrow("version_name"));
                info.newVersionName = c.getString(c.getColumnIndexOrThrow("new_version_name"));
                info.type = c.getInt(c.getColumnIndexOrThrow("update_type"));
                info.downloadUrl = c.getString(c.getColumnIndexOrThrow("download_url"));
                info.size = c.getLong(c.getColumnIndexOrThrow("apk_size"));
                info.patchSize = c.getLong(c.getColumnIndexOrThrow("patch_size"));
                list.add(info);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
