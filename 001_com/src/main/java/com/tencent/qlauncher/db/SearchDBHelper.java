/*
 * Opens search.db at schema version 4 with search_history and search_app tables. New databases get
 * the full schema in onCreate. Older ones are brought up by upgradeTables, which picks one branch
 * by oldVersion and runs the shared ALTER, DROP and CREATE arrays through execStatement.
 */
package com.tencent.qlauncher.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import qrom.component.log.QRomLog;

/**
 * 搜索历史与搜索应用数据库
 *
 */
public class SearchDBHelper extends SQLiteOpenHelper {

    /**
     * Adds the columns a version 1 search_history lacks; execStatement ignores duplicate column
     * errors, so rerunning them is harmless.
     */
    public static final String[] alterStatements = {
            "ALTER TABLE search_history ADD COLUMN type INTEGER NOT NULL DEFAULT 0;",
            "ALTER TABLE search_history ADD COLUMN intent TEXT DEFAULT '';",
    };

    public static final String[] dropStatements = {
            "DROP TABLE IF EXISTS search_app",
    };

    public static final String[] createStatements = {
            "CREATE TABLE IF NOT EXISTS search_app (_id INTEGER PRIMARY KEY,title TEXT,packageName TEXT,className INTEGER);",
    };

    public SearchDBHelper(Context context) {
        super(context, "search.db", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS search_history (_id INTEGER PRIMARY KEY,content TEXT,date INTEGER,type INTEGER,intent TEXT,times INTEGER);");
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS search_app (_id INTEGER PRIMARY KEY,title TEXT,packageName TEXT,className INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        upgradeTables(db, oldVersion, newVersion);
    }

    /**
     * Left empty so the default throwing downgrade does not run; the tables stay as they are.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        // From version 1: add the history columns, then rebuild search_app. Any error rethrown by
        // execStatement lands in the catch, which drops and recreates both tables, losing saved
        // history.
        if (oldVersion < 2) {
            try {
                for (String statement : alterStatements) {
                    execStatement(db, statement);
                }
                for (String statement : dropStatements) {
                    execStatement(db, statement);
                }
                for (String statement : createStatements) {
                    execStatement(db, statement);
                }
            } catch (Exception e) {
                db.execSQL("DROP TABLE IF EXISTS search_history");
                db.execSQL("CREATE TABLE IF NOT EXISTS search_history (_id INTEGER PRIMARY KEY,content TEXT,date INTEGER,type INTEGER,intent TEXT,times INTEGER);");
                db.execSQL("DROP TABLE IF EXISTS search_app");
                db.execSQL("CREATE TABLE IF NOT EXISTS search_app (_id INTEGER PRIMARY KEY,title TEXT,packageName TEXT,className INTEGER);");

                QRomLog.w("SearchDBHelper", e.getMessage());
            }
        } else if (oldVersion < 3) {
            for (String statement : dropStatements) {
                execStatement(db, statement);
            }
            for (String statement : createStatements) {
                execStatement(db, statement);
            }
        } else if (oldVersion < 4) {
            for (String statement : createStatements) {
                execStatement(db, statement);
            }
        }
    }

    private static void execStatement(SQLiteDatabase db, String statement) {
        if (db == null) {
            return;
        }

        // Null or empty statements are skipped.
        if (TextUtils.isEmpty(statement)) {
            return;
        }

        try {
            db.execSQL(statement);
        } catch (SQLException e) {
            // A "duplicate column" message means the column already exists, so the ALTER is
            // skipped; any other SQL error is rethrown as IllegalArgumentException.
            if (e.getMessage().contains("duplicate column")) {
                return;
            }
            throw new IllegalArgumentException(e.getMessage(), e.getCause());
        }
    }
}
