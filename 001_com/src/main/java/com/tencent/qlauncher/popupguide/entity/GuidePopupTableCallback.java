/*
 * Migrates the guide_popup_msg table to the version declared on GuidePopupOptMsg, and acts only
 * when called for that class. onUpgrade runs the ALTER TABLE group for each version above the old
 * one, in order, so a version 1 table gains both the version 2 columns and the version 3 condition
 * column. Downgrades and schema changes do nothing. Each callback returns false.
 */
package com.tencent.qlauncher.popupguide.entity;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.component.db.DbHelper;
import com.tencent.component.db.callback.TableCallback;

public class GuidePopupTableCallback implements TableCallback {

    private final static String TAG = "GuidePopupTableCallback";

    public static final String[] UPDATE_GUIDE_POPUP_UPGRADE_TO_VERSION_2 = {
        "ALTER TABLE " + GuidePopupOptMsg.TABLE_NAME + " ADD COLUMN " + GuidePopupOptMsg.COLUMN_STYLE_TYPE + " INTEGER;",
        "ALTER TABLE " + GuidePopupOptMsg.TABLE_NAME + " ADD COLUMN " + GuidePopupOptMsg.COLUMN_UPGRADE_SIZE + " INTEGER;",
        "ALTER TABLE " + GuidePopupOptMsg.TABLE_NAME + " ADD COLUMN " + GuidePopupOptMsg.COLUMN_UPGRADE_LENGTH + " INTEGER;",
        "ALTER TABLE " + GuidePopupOptMsg.TABLE_NAME + " ADD COLUMN " + GuidePopupOptMsg.COLUMN_UPGRADE_VERSION + " INTEGER;",
        "ALTER TABLE " + GuidePopupOptMsg.TABLE_NAME + " ADD COLUMN " + GuidePopupOptMsg.COLUMN_UPGRADE_CONTENT + " BLOB;"
    };

    public static final String[] UPDATE_GUIDE_POPUP_UPGRADE_TO_VERSION_3 = {
        "ALTER TABLE " + GuidePopupOptMsg.TABLE_NAME + " ADD COLUMN " + GuidePopupOptMsg.COLUMN_CONDITION + " TEXT;",
    };

    @Override
    public boolean onUpgrade(DbHelper dbHelper, Class cls, int oldVersion, int newVersion) {
        if (TextUtils.equals(cls.getName(), GuidePopupOptMsg.class.getName())) {
            // One try covers both groups, so any failing statement stops all later ones, including
            // the whole version 3 group, and the exception is swallowed.
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // These are separate ifs, not else-ifs: going from 1 to 3 runs both groups, while
                // going from 2 to 3 adds only the condition column.
                if (oldVersion < 2) {
                    for (String sql : UPDATE_GUIDE_POPUP_UPGRADE_TO_VERSION_2) {
                        db.execSQL(sql);
                    }
                }

                if (oldVersion < 3) {
                    for (String sql : UPDATE_GUIDE_POPUP_UPGRADE_TO_VERSION_3) {
                        db.execSQL(sql);
                    }
                }
            } catch (Exception e) {

            }
            return false;
        }
        return false;
    }

    @Override
    public boolean onDowngrade(DbHelper dbHelper, Class cls, int oldVersion, int newVersion) {
        // nothing todo
        return false;
    }

    @Override
    public boolean onSchemaChanged(DbHelper dbHelper, Class cls, int oldVersion) {
        // nothing todo
        return false;
    }

}
