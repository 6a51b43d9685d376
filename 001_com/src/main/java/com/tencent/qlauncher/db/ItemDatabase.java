/*
 * Collects the distinct non-null package names from the desktop items table into an unordered set.
 */
package com.tencent.qlauncher.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.qlauncher.LauncherApp;

import java.util.HashSet;

/** Reads the desktop's items (LauncherDBHelper's items table). */
public final class ItemDatabase {
    /** The package names of the apps on the desktop. */
    public HashSet getItemNames() {
        HashSet<String> names = new HashSet<String>();
        // Uses LauncherDBHelper's shared readable database for the application context.
        SQLiteDatabase db = LauncherDBHelper.getInstance(LauncherApp.getInstance()).getReadableDatabase();
        // DISTINCT, together with the NOT NULL filter, means each package is read once and null
        // names never enter the set.
        Cursor c = db.query(true, "items", new String[] {"packageName"}, "packageName IS NOT NULL", null, null, null,
                null, null);
        try {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            c.close();
        }
        return names;
    }
}
