/*
 * Schema hook for the touch_opt_msg table that does no work on downgrade, upgrade or schema change
 * and answers false to each, leaving the outcome to how DbHelper treats a false return.
 */
package com.tencent.qlauncher.lite.touchtools.opt;

import com.tencent.component.db.DbHelper;
import com.tencent.component.db.callback.TableCallback;

public class TouchOptMsgTableCallback implements TableCallback {
    private static final String TAG = "TouchOptMsgTableCallback";

    @Override
    public boolean onDowngrade(DbHelper dbHelper, Class clazz, int oldVersion, int newVersion) {
        return false;
    }

    @Override
    public boolean onUpgrade(DbHelper dbHelper, Class clazz, int oldVersion, int newVersion) {
        return false;
    }

    @Override
    public boolean onSchemaChanged(DbHelper dbHelper, Class clazz, int version) {
        return false;
    }

}
