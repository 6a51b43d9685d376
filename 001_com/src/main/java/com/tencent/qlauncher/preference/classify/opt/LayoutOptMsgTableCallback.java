/*
 * Table callback for layout_opt_msg. Schema changes and downgrades return false. An upgrade runs
 * OptTableHelper.upgradeTable once for each version step it crosses.
 */
package com.tencent.qlauncher.preference.classify.opt;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.component.db.DbHelper;
import com.tencent.component.db.callback.TableCallback;
import com.tencent.wehome.component.opt.entity.OptTableHelper;

public class LayoutOptMsgTableCallback implements TableCallback{

	private static final String TAG = "LayoutOptMsgTableCallback";
	
	@Override
	public boolean onSchemaChanged(DbHelper helper, Class table, int schemaVersion) {
		return false;
	}

	@Override
	public boolean onUpgrade(DbHelper helper, Class table, int oldVersion,
			int newVersion) {
		try {
			SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
			// Example: oldVersion 1 upgrades the table twice (below 2 and below 3), oldVersion 2
			// upgrades once, and 3 or later upgrades nothing.
			if(oldVersion < 2){
				OptTableHelper.upgradeTable(sqLiteDatabase, "layout_opt_msg");
			}
			
			if(oldVersion < 3){
				OptTableHelper.upgradeTable(sqLiteDatabase, "layout_opt_msg");
			}
			
		} catch (SQLException e) {
			// A SQLException is only printed; the method still returns true.
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public boolean onDowngrade(DbHelper helper, Class table, int oldVersion,
			int newVersion) {
		return false;
	}
	
}
