/*
 * Per-table schema migration hook that DbUtils calls with a helper for running statements, the
 * entity class and the versions involved.
 */
package com.tencent.component.db.callback;

import com.tencent.component.db.DbHelper;

/**
 * Moves an entity's table between schema versions (DbUtils asks the table's own callback first,
 * then the database's). Each method returns whether it handled the change; when none did, the
 * table is dropped and built again.
 */
public interface DbCallback {
    boolean onUpgrade(DbHelper helper, Class table, int oldVersion, int newVersion);

    boolean onDowngrade(DbHelper helper, Class table, int oldVersion, int newVersion);

    /**
     * Receives the single version in use rather than an old and new pair.
     */
    boolean onSchemaChanged(DbHelper helper, Class table, int version);
}
