/*
 * Supplies the table callback that the message entity's table annotation names. Every upgrade,
 * downgrade and schema-change hook returns false and does nothing else.
 */
package com.tencent.qlauncher.widget.optgame.entity;

import com.tencent.component.db.callback.TableCallback;
import com.tencent.component.db.DbHelper;

public class OptGameTableCallback implements TableCallback {
	@Override
	public boolean onUpgrade(DbHelper dbHelper, Class clazz, int oldVersion, int newVersion) {
		return false;
	}

	@Override
	public boolean onDowngrade(DbHelper dbHelper, Class clazz, int oldVersion, int newVersion) {
		return false;
	}

	@Override
	public boolean onSchemaChanged(DbHelper db, Class cls, int oldVersion) {
		return false;
	}

}
