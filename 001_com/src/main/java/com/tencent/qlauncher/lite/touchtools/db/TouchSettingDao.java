/*
 * Stores integer settings keyed by name in TouchToolsProvider's setting table. saveSetting looks
 * for rows with the name, then updates them or inserts a new row. loadSetting reads the stored
 * integer back and returns -1 when there is nothing to read.
 */
package com.tencent.qlauncher.lite.touchtools.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

/**
 * The touch setting data access object.
 */
public final class TouchSettingDao {
    private static final String[] COLUMNS = new String[]{
        "setting_name",
        "setting_key"
    };

    public static void saveSetting(Context context, String settingName, int settingKey) {
        if (context == null || TextUtils.isEmpty(settingName))
            return;

        ContentResolver cr = context.getContentResolver();
        if (cr == null)
            return;

        Cursor cursor = null;
        try {
            // A parameterized selection matches rows by exact name. The same clause and arguments
            // drive both the lookup and the update.
            String whereClause = "(setting_name=?)";
            String whereArgs[] = new String[]{settingName};
            cursor = cr.query(TouchToolsProvider.getSettingUri(context),
                    COLUMNS, whereClause, whereArgs, null);

            // When a row is found, every row with this name is updated. No row, or a null cursor,
            // falls through to an insert.
            if (null != cursor && cursor.moveToFirst()) {
                ContentValues cv = new ContentValues();
                cv.put("setting_name", settingName);
                cv.put("setting_key", settingKey);
                cr.update(TouchToolsProvider.getSettingUri(context), cv,
                        whereClause, whereArgs);
            } else {
                ContentValues cv = new ContentValues();
                cv.put("setting_name", settingName);
                cv.put("setting_key", settingKey);
                cr.insert(TouchToolsProvider.getSettingUri(context), cv);
                cv.clear();
            }

        } catch (Exception e) {
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static int loadSetting(Context context, String settingName) {
        // -1 is returned for empty input, no match or any swallowed error. A stored -1 therefore
        // cannot be told apart from a missing setting.
        int result = -1;

        if (context == null || TextUtils.isEmpty(settingName))
            return result;

        ContentResolver cr = context.getContentResolver();
        if (cr == null)
            return result;

        Cursor cursor = null;
        try {
            String whereClause = "(setting_name=?)";
            String whereArgs[] = new String[]{settingName};
            cursor = cr.query(TouchToolsProvider.getSettingUri(context),
                    COLUMNS, whereClause, whereArgs, null);

            if (null != cursor && cursor.moveToFirst()) {
                // Index 1 is setting_key because COLUMNS lists setting_name first. If several rows
                // share the name, the first one returned wins.
                result = cursor.getInt(1);
            }

        } catch (Exception e) {
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
