/*
 * Answers the database layer's three schema hooks with a fixed false for any helper, entity class
 * or version; the manager passed in is only stored.
 */
package com.tencent.qlauncher.backup.recoverydb;

import com.tencent.component.db.DbHelper;
import com.tencent.component.db.callback.DbCallback;

/**
 * Schema callback of backup.db. The rows only list apps still to download after a restore, so no
 * change is migrated: every callback returns false and DbUtils creates the table anew.
 */
final class DbUpgradeListener implements DbCallback {
    final BackupDbManager manager;

    DbUpgradeListener(BackupDbManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean onUpgrade(DbHelper helper, Class entityClass, int oldVersion, int newVersion) {
        // The same answer for a one-step upgrade such as 1 to 2 as for a jump from 1 to 5.
        return false;
    }

    @Override
    public final boolean onDowngrade(DbHelper helper, Class entityClass, int oldVersion, int newVersion) {
        return false;
    }

    @Override
    public final boolean onSchemaChanged(DbHelper helper, Class entityClass, int version) {
        return false;
    }
}
