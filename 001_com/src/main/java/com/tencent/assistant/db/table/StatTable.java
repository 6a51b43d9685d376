/*
 * Stores stat packets as rows of the st_data table and reads them back by type. saveUserActions
 * inserts rows of type 6. getTypes lists the types present, queryByType returns one type's blobs
 * with their row ids, and deleteReported removes rows by those ids. Every method reaches the
 * database through the DatabaseManager singleton, which it obtains with SearchSdk's context.
 */
package com.tencent.assistant.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.assistant.db.helper.DatabaseManager;
import com.tencent.assistant.search.SearchSdk;
import com.tencent.assistant.storage.StorageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stat data waiting to be reported (st_data): one row per packet, with its type and length.
 */
public class StatTable implements TableDefinition {

    private static StatTable instance;

    public StatTable() {
    }

    public static synchronized StatTable getInstance() {
        if (instance == null) {
            instance = new StatTable();
        }
        return instance;
    }

    public static DatabaseManager getHelper() {
        return DatabaseManager.getInstance(SearchSdk.getInstance().getContext());
    }

    @Override
    public final String getTableName() {
        return "st_data";
    }

    @Override
    public final String getCreateSql() {
        return "CREATE TABLE if not exists st_data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " type INTEGER, data BLOB, datalength INTEGER);";
    }

    @Override
    public final String[] getUpgradeSql(int oldVersion, int newVersion) {
        // No upgrade statements are given for any version step.
        return null;
    }

    /** The types that have rows stored. */
    public static List getTypes() {
        List types = new ArrayList();
        // DISTINCT yields each type once however many rows it has. A null cursor leaves the list
        // empty.
        Cursor c = getHelper().getReadableWrapper().rawQuery("SELECT DISTINCT type FROM st_data", null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    types.add(Integer.valueOf(c.getInt(0)));
                }
            } finally {
                // finally closes the cursor even when reading a row throws.
                c.close();
            }
        }
        return types;
    }

    public final StatQueryResult queryByType(byte type) {
        StatQueryResult result = new StatQueryResult();
        // Orders by _id ascending, so with the AUTOINCREMENT key rows come back in insertion
        // order. The byte type is matched as its decimal text; for example, 6 becomes "6".
        Cursor c = getHelper().getReadableWrapper().queryRows("st_data", new String[] {"_id", "data"},
                "type = ?", new String[] {String.valueOf(type)}, "_id ASC", null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    // ids and dataList grow together, keeping index i of both for the same row.
                    result.ids.add(Integer.valueOf(c.getInt(0)));
                    result.dataList.add(c.getBlob(1));
                }
            } finally {
                c.close();
            }
        }
        return result;
    }

    public final void deleteReported(List ids) {
        StorageUtils db = getHelper().getWritableWrapper();
        // Each id is deleted by its own statement and matches at most one row, since _id is the
        // primary key; for example, Integer 42 becomes "42".
        for (Object id : ids) {
            // When the wrapper has no open database, the id is skipped and its row stays for a
            // later call.
            if (db.database != null) {
                db.database.delete("st_data", "_id = ?", new String[] {String.valueOf(id)});
            }
        }
    }

    /** Stores encoded user actions (type 6) until the next report. */
    public final void saveUserActions(List encoded) {
        StorageUtils db = getHelper().getWritableWrapper();
        for (Object item : encoded) {
            byte[] data = (byte[]) item;
            // Null entries are skipped. Every other entry becomes one row whose datalength records
            // the blob size; for example, a 120-byte array stores 120.
            if (data != null) {
                ContentValues values = new ContentValues();
                values.put("type", Byte.valueOf((byte) 6));
                values.put("data", data);
                values.put("datalength", Integer.valueOf(data.length));
                db.insertRow("st_data", values);
            }
        }
    }
}
