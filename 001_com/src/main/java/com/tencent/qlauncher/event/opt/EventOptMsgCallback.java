/*
 * Table callback whose upgrade, downgrade and schema-change hooks each return false without
 * touching the DbHelper or the database, so it performs no migration of its own.
 */
package com.tencent.qlauncher.event.opt;

import com.tencent.component.db.DbHelper;
import com.tencent.component.db.callback.TableCallback;

public class EventOptMsgCallback implements TableCallback {
    @Override
    public boolean onUpgrade(DbHelper dbHelper, Class dbModel, int oldVersion, int newVersion) {
        return false;
    }

    @Override
    public boolean onDowngrade(DbHelper dbHelper, Class dbModel, int oldVersion, int newVersion) {
        return false;
    }

    @Override
    public boolean onSchemaChanged(DbHelper dbHelper, Class dbModel, int oldVersion) {
        return false;
    }
}
