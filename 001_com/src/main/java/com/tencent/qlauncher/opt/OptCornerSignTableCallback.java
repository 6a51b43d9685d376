/*
 * Table callback for the corner-sign message table. onUpgrade acts only for the CornerSignMsg
 * class and, when upgrading from a version below 2, calls OptTableHelper.upgradeTable on
 * "corner_sign_msg". Schema changes and downgrades return false.
 */
package com.tencent.qlauncher.opt;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.component.db.DbHelper;
import com.tencent.component.db.callback.TableCallback;
import com.tencent.qlauncher.opt.mode.CornerSignMsg;
import com.tencent.wehome.component.opt.entity.OptTableHelper;

public class OptCornerSignTableCallback implements TableCallback {
	private static final String TAG = "OptCornerSignTableCallback";

	@Override
	public boolean onSchemaChanged(DbHelper helper, Class cls, int version) {
		return false;
	}

	@Override
	public boolean onUpgrade(DbHelper helper, Class cls, int oldVersion, int newVersion) {
		// Any other class returns false without opening the database.
		if (!TextUtils.equals(cls.getName(), CornerSignMsg.class.getName())) {
			return false;
		}
		// A SQLException is printed and not rethrown, and the method still returns true for
		// CornerSignMsg.
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			if (oldVersion < 2) {
				OptTableHelper.upgradeTable(db, "corner_sign_msg");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public boolean onDowngrade(DbHelper helper, Class cls, int oldVersion, int newVersion) {
		return false;
	}
}
