/*
 * Database-file migration hook that receives the database's config together with the old and new
 * file versions.
 */
package com.tencent.component.db.callback;

import com.tencent.component.db.DbConfig;

/**
 * Moves a whole database file between versions. Returning false lets the helper delete the file
 * and create the database anew.
 */
public interface UpgradeListener {
    boolean onUpgrade(DbConfig config, int oldVersion, int newVersion);

    boolean onDowngrade(DbConfig config, int oldVersion, int newVersion);
}
