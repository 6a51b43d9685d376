/*
 * Creates and migrates settings.db at schema version 2. It holds three name/value tables
 * (launcher, yiya, misc), each with a need_backup flag. onCreate builds the tables and seeds known
 * names with empty values, onUpgrade adds the flag column to tables that lack it, and a downgrade
 * leaves the schema untouched.
 */
package com.tencent.settings;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.component.db.util.DbUtils;

public class SettingsDBHelper extends SQLiteOpenHelper
{
    /**
     * Projection shared with SettingsProvider. Index 0 is name and index 1 is value; the provider
     * reads value with getString(1) and builds its single-row cache cursors with these columns.
     */
    public static final String[] COLUMNS = new String[] { "name", "value" };

    public SettingsDBHelper(Context context)
    {
        super(context, "settings.db", null, 2);
    }

    public void onCreate(SQLiteDatabase db)
    {
        // All tables and seed rows are created in one transaction. If any statement throws, the
        // exception is logged, setTransactionSuccessful is skipped, and endTransaction commits
        // none of this block's changes.
        db.beginTransaction();
        try
        {
            // name is UNIQUE, so a later insert of a seeded name conflicts with its row. The
            // provider's conflict mode (ignore or replace) decides which value stays.
            db.execSQL("CREATE TABLE IF NOT EXISTS launcher (name TEXT NOT NULL UNIQUE," +
                "value TEXT,need_backup INTEGER DEFAULT 0);");
            db.execSQL("INSERT INTO launcher (name,value) VALUES (\'disable_vacant\',\'\');");
            db.execSQL("INSERT INTO launcher (name,value) VALUES (\'desktop_circle\',\'\');");
            db.execSQL("INSERT INTO launcher (name,value) VALUES (\'launcher_default_screen\',\'\');");
            db.execSQL("INSERT INTO launcher (name,value) VALUES (\'screen_anim_type\',\'\');");
            db.execSQL("INSERT INTO launcher (name,value) VALUES (\'start_classify_in_setting\',\'\');");
            
            // yiya gets no seed rows; its entries exist only once they are written.
            db.execSQL("CREATE TABLE IF NOT EXISTS yiya (name TEXT NOT NULL UNIQUE," +
                "value TEXT,need_backup INTEGER DEFAULT 0);");
            
            db.execSQL("CREATE TABLE IF NOT EXISTS misc (name TEXT NOT NULL UNIQUE," +
                "value TEXT,need_backup INTEGER DEFAULT 0);");
            
            db.execSQL("INSERT INTO misc (name,value) VALUES (\'is_launcher_first_launch\',\'\');");
            db.execSQL("INSERT INTO misc (name,value) VALUES (\'splash_screen_version\',\'\');");
            db.execSQL("INSERT INTO misc (name,value) VALUES (\'first_load_start\',\'\');");
            
            db.setTransactionSuccessful();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        if (oldVersion < 2)
        {
            // columnExists guards each ALTER, so an upgrade on a table that already has
            // need_backup does not fail on a duplicate column.
            if (!DbUtils.columnExists(db, "launcher", "need_backup")) 
                db.execSQL("ALTER TABLE launcher ADD COLUMN need_backup INTEGER  DEFAULT 0;");

            if (!DbUtils.columnExists(db, "yiya", "need_backup"))
                db.execSQL("ALTER TABLE yiya ADD COLUMN need_backup INTEGER  DEFAULT 0;");
            
            if (!DbUtils.columnExists(db, "misc", "need_backup"))
                db.execSQL("ALTER TABLE misc ADD COLUMN need_backup INTEGER  DEFAULT 0;");
        }
    }

    /**
     * The empty override keeps SQLiteOpenHelper from throwing when the file's version is higher
     * than 2, and the existing schema is used as it is.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
