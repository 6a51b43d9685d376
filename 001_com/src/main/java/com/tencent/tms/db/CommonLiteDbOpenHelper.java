/*
 * SQLite helper for a statistics database with two tables of the same shape, a regular one and an
 * "immediately" one. The schema version is fixed at 4. onCreate builds both tables with the
 * stat_module_version column, and onUpgrade adds what older files lack: it creates the second
 * table below version 3 and adds the column below version 4. Each SQL step catches its own
 * exceptions, so a failed statement can leave the schema partly changed without the error reaching
 * the caller.
 */
package com.tencent.tms.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.tms.reflect.ReflectFieldSetter;

public final class CommonLiteDbOpenHelper extends SQLiteOpenHelper {

    public static final String TABLE_COMMON = "lite_stat_table";

    public static final String TABLE_IMMEDIATE = "lite_immediately_table";

    private final String tag = "QCommonDatabase";

    /**
     * Selects the schema variant in the switch statements; the constructor sets it to 0, the only
     * case handled.
     */
    private final int mode;

    private final int alterFlag;

    /**
     * Stops the version-4 alteration from running twice on this instance.
     */
    private boolean v4Applied = false;

    private static final int DATABASE_VERSION = 4;

    /**
     * Order matters here: both statements share one try in applyAlterSqls, so a failure in the
     * first skips the second.
     */
    public static final String[] upgradeSqls = new String[] {
            "ALTER TABLE " + TABLE_COMMON + " ADD COLUMN " + "stat_module_version"
                    + " TEXT ;",
            "ALTER TABLE " + TABLE_IMMEDIATE + " ADD COLUMN " + "stat_module_version"
                    + " TEXT ;" };

    /**
     * The version and flag arguments are ignored; the schema version is
     * always DATABASE_VERSION.
     */
    private CommonLiteDbOpenHelper(Context context, String name, int version,
                                  int flag) {
        super(context, name, null, DATABASE_VERSION);
        mode = 0;
        alterFlag = 0;
    }

    public CommonLiteDbOpenHelper(Context context, String name, int version) {
        this(context, name, 0, 0);
    }

    private void createTables(SQLiteDatabase db) {
        try {
            switch (mode) {
                case 0:
                    db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_COMMON + " ("
                            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "stat_key TEXT NOT NULL,"
                            + "stat_value TEXT ,"
                            + "stat_module_version TEXT, "
                            + "stat_data_type TEXT NOT NULL " + ");");

                    db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_IMMEDIATE + " ("
                            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "stat_key TEXT NOT NULL,"
                            + "stat_value TEXT ,"
                            + "stat_module_version TEXT, "
                            + "stat_data_type TEXT NOT NULL " + ");");
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion,
                                int newVersion) {
        // Only oldVersion drives the steps; newVersion is not consulted because the target is
        // always DATABASE_VERSION.
        upgradeFrom(db, oldVersion);
    }

    private void upgradeFrom(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 3) {
            switch (mode) {
                case 0:
                    // The table created here already has stat_module_version. On an upgrade from
                    // below 3, the matching ALTER that follows therefore throws on the duplicate
                    // column, and the catch in applyAlterSqls absorbs it. That ALTER is last in
                    // the array, so nothing else is skipped.
                    createImmediatelyTable(db);
                    break;
            }
        }
        if (!v4Applied && oldVersion < 4) {
            switch (mode) {
                case 0:
                    applyAlterSqls(db);
                    v4Applied = true;
                    if (alterFlag != 0) {
                        setNewVersion(oldVersion);
                    }
                    break;
            }
        }
    }

    private static void applyAlterSqls(SQLiteDatabase db) {
        try {
            for (String upgradeSql : upgradeSqls) {
                db.execSQL(upgradeSql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void createImmediatelyTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_IMMEDIATE + " ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "stat_key TEXT NOT NULL,"
                    + "stat_value TEXT ,"
                    + "stat_module_version TEXT, "
                    + "stat_data_type TEXT NOT NULL " + ");");
        } catch (Exception e) {
        }
    }

    /**
     * This empty override replaces SQLiteOpenHelper's default, which throws on a downgrade, so a
     * newer file opens with its tables kept as they are.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion,
                                  int newVersion) {
    }

    private void setNewVersion(int newVersion) {
        // Writes SQLiteOpenHelper's private mNewVersion field through reflection, changing the
        // version the helper targets.
        ReflectFieldSetter.setField(this, SQLiteOpenHelper.class.getName(), "mNewVersion", newVersion);
    }

}
