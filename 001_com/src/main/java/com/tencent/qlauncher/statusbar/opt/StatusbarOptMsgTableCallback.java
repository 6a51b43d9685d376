/*
 * Supplies a TableCallback whose upgrade, schema-change and downgrade hooks do no work and each
 * return false. What DbHelper does with a false result is decided inside DbHelper.
 */
package com.tencent.qlauncher.statusbar.opt;

import com.tencent.component.db.DbHelper;
import com.tencent.component.db.callback.TableCallback;

/**
 * statusbar optimize table
 *
 */
public class StatusbarOptMsgTableCallback implements TableCallback {
    private static final String TAG = "StatusbarOptMsgTableCallback";

    @Override
    public boolean onUpgrade(DbHelper dbHelper, Class cls, int oldVersion, int newVersion) {
        return false;
    }

    @Override
    public boolean onSchemaChanged(DbHelper dbHelper, Class cls, int oldVersion) {
        return false;
    }

    @Override
    public boolean onDowngrade(DbHelper dbHelper, Class cls, int oldVersion, int newVersion) {
        return false;
    }

}
