/*
 * Table callback for the opt message provider's database that only logs upgrade, downgrade and
 * schema-change events under the tag OptMsgProvider. Every hook returns false, so no custom
 * migration is done here for any table class or version pair; what false leads to is decided by
 * the calling DbHelper.
 */
package com.tencent.wehome.component.opt;

import android.util.Log;

import com.tencent.component.db.DbHelper;
import com.tencent.component.db.callback.TableCallback;

final class OptMsgTableCallback implements TableCallback {

    final OptMsgProvider provider;

    OptMsgTableCallback(OptMsgProvider optMsgProvider) {
        this.provider = optMsgProvider;
    }

    @Override
    public final boolean onUpgrade(DbHelper dbHelper, Class cls, int oldVersion, int newVersion) {
        Log.i("OptMsgProvider", "MyTableCallback onUpgrade()");
        // The old and new versions are not inspected; every version pair gets the same log line
        // and false.
        return false;
    }

    @Override
    public final boolean onDowngrade(DbHelper dbHelper, Class cls, int oldVersion, int newVersion) {
        Log.i("OptMsgProvider", "MyTableCallback onDowngrade()");
        return false;
    }

    @Override
    public final boolean onSchemaChanged(DbHelper dbHelper, Class cls, int newVersion) {
        Log.i("OptMsgProvider", "MyTableCallback onSchemaChanged()");
        return false;
    }

}
