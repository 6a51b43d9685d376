/*
 * Table callback whose three hooks, for upgrade, downgrade and schema change, do no work and all
 * return true, whatever the entity class or version numbers.
 */
package com.tencent.qlauncher.account;

import com.tencent.component.db.DbHelper;
import com.tencent.component.db.callback.TableCallback;

public class AccountCenterMsgCallback implements TableCallback {

    @Override
    public boolean onUpgrade(DbHelper helper, Class entityClass, int oldVersion, int newVersion) {
        return true;
    }

    @Override
    public boolean onDowngrade(DbHelper helper, Class entityClass, int oldVersion, int newVersion) {
        return true;
    }

    @Override
    public boolean onSchemaChanged(DbHelper helper, Class entityClass, int version) {
        return true;
    }
}
