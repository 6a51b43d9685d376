/*
 * Process-wide helper for the search_sdk.db database at version 7. It gives its base helper the
 * two table classes, SettingTable and StatTable. getInstance creates it once under a lock and
 * keeps only the application context, so the first caller's own context is not held.
 */
package com.tencent.assistant.db.helper;

import android.content.Context;

import com.tencent.assistant.db.table.SettingTable;
import com.tencent.assistant.db.table.StatTable;

/**
 * The search SDK's database: the settings table and the stat data table.
 */
public final class DatabaseManager extends BaseDatabaseHelper {

    /**
     * Passed to the base constructor and also returned by getDbVersion, so both always report the
     * same number.
     */
    private static final int DB_VERSION = 7;

    private static DatabaseManager instance;

    private DatabaseManager(Context context) {
        super(context, "search_sdk.db", DB_VERSION);
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public Class[] getTableClasses() {
        return new Class[] {SettingTable.class, StatTable.class};
    }

    @Override
    public int getDbVersion() {
        return DB_VERSION;
    }
}
