/*
 * Serves as the table callback named in NotificationOptMsg's table annotation: it returns false
 * for upgrade, downgrade and schema change and does no database work itself.
 */
package com.tencent.qlauncher.notification.opt;

import com.tencent.component.db.DbHelper;
import com.tencent.component.db.callback.TableCallback;

public class NotificationOptMsgTableCallback implements TableCallback {

	@Override
	public boolean onUpgrade(DbHelper dbHelper, Class type, int oldVersion, int newVersion) {
		return false;
	}

	@Override
	public boolean onDowngrade(DbHelper dbHelper, Class type, int oldVersion, int newVersion) {
		return false;
	}

	@Override
	public boolean onSchemaChanged(DbHelper dbHelper, Class type, int newVersion) {
		return false;
	}

}
