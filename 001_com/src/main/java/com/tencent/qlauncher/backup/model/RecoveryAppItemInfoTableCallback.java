/*
 * Answers false to every upgrade, downgrade and schema-change call, whatever the versions, and
 * touches neither the helper nor the table.
 */
package com.tencent.qlauncher.backup.model;

import com.tencent.component.db.DbHelper;
import com.tencent.component.db.callback.TableCallback;

/**
 * Schema callback of the recovery_app_item_info table; it migrates nothing and leaves every change
 * to DbUtils by returning false.
 */
public class RecoveryAppItemInfoTableCallback implements TableCallback {
    @Override
    public boolean onUpgrade(DbHelper helper, Class entityClass, int oldVersion, int newVersion) {
        return false;
    }

    @Override
    public boolean onDowngrade(DbHelper helper, Class entityClass, int oldVersion, int newVersion) {
        return false;
    }

    @Override
    public boolean onSchemaChanged(DbHelper helper, Class entityClass, int version) {
        return false;
    }
}
