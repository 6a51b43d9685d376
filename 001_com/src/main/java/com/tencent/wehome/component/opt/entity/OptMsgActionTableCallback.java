/*
 * Migrates the opt_msg_actions table of OptMsgAction up to version 4 by adding one column per
 * step: apk_size at 2, tip_install_btn_text at 3 and categories at 4. Downgrades and schema
 * changes are declined by returning false.
 */
package com.tencent.wehome.component.opt.entity;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.component.db.DbHelper;
import com.tencent.component.db.callback.TableCallback;

public class OptMsgActionTableCallback implements TableCallback {

	private static final String TAG = "OptMsgActionTableCallback";

	/**
	 * Each step is an array of statements, which onUpgrade runs in array order.
	 */
	public static final String[] UPDATE_OPT_MSG_ACTION_TABLE_TO_VERSION_2 = new String[]{
		"ALTER TABLE " + OptMsgAction.TABLE_NAME + " ADD COLUMN " + OptMsgAction.COLUMN_APK_SIZE + " INTEGER;"
	};

	public static final String[] UPDATE_OPT_MSG_ACTION_TABLE_TO_VERSION_3 = new String[]{
		"ALTER TABLE " + OptMsgAction.TABLE_NAME + " ADD COLUMN " + OptMsgAction.COLUMN_TIP_INSTALL_BTN_TEXT + " TEXT;"
	};
	
	public static final String[] UPDATE_OPT_MSG_ACTION_TABLE_TO_VERSION_4 = new String[]{
		"ALTER TABLE " + OptMsgAction.TABLE_NAME + " ADD COLUMN " + OptMsgAction.COLUMN_CATEGORIES + " TEXT;"
	};

	/**
	 * Returns false for every class and version pair, so no downgrade handling happens here.
	 */
	@Override
	public boolean onDowngrade(DbHelper dbHelper, Class cls, int oldVersion, int newVersion) {
		return false;
	}

	/**
	 * Also returns false without touching the database.
	 */
	@Override
	public boolean onSchemaChanged(DbHelper dbHelper, Class cls, int newVersion) {
		return false;
	}

	/**
	 * Steps are cumulative and run in ascending order, so a table at version 1 gets all three
	 * ALTERs. A failed ALTER is printed and skipped and the later steps still run; it returns
	 * false when the database cannot be opened, and for any other class.
	 */
	@Override
	public boolean onUpgrade(DbHelper dbHelper, Class cls, int oldVersion, int newVersion) {
		// Compares by class name, so this callback acts only for OptMsgAction; for example, an
		// oldVersion of 3 runs just the version 4 ALTER.
		if (TextUtils.equals(cls.getName(), OptMsgAction.class.getName())) {
			try {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				if (oldVersion < 2) {
					for (String sql : UPDATE_OPT_MSG_ACTION_TABLE_TO_VERSION_2)
						try {
							db.execSQL(sql);
						} catch (SQLException e) {
							e.printStackTrace();
						}
				}

				if (oldVersion < 3) {
					for (String sql : UPDATE_OPT_MSG_ACTION_TABLE_TO_VERSION_3)
						try {
							db.execSQL(sql);
						} catch (SQLException e) {
							e.printStackTrace();
						}
				}
				if (oldVersion < 4) {
					for (String sql : UPDATE_OPT_MSG_ACTION_TABLE_TO_VERSION_4)
						try {
							db.execSQL(sql);
						} catch (SQLException e) {
							e.printStackTrace();
						}
				}
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		return false;
	}

}
