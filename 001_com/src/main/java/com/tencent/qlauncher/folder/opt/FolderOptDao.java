/*
 * Stores and reads FolderOptRecord rows through the content resolver at
 * LauncherProvider.DATA_VERSION_URI. saveRecord chooses between insert and update according to
 * whether the record already has an id. A successful insert writes the new row id back into the
 * record, so the next save of that record becomes an update. queryRecord fetches one row by data
 * type and key, buildRecord and makeRecordKey assemble a type-2 record keyed as folderId_index,
 * and needsRefresh decides from a record's key and value whether it calls for a refresh.
 */
package com.tencent.qlauncher.folder.opt;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qlauncher.db.LauncherProvider;
import com.tencent.qlauncher.folder.opt.model.FolderOptRecord;

public final class FolderOptDao {

    /**
     * Inserts r and, when the provider returns a row URI, copies the parsed id into r. It returns
     * true only for an id of zero or more. A failed insert, whether it throws or returns a null
     * URI, leaves r's id unchanged and returns false.
     */
    private static boolean insertRecord(Context context, FolderOptRecord r) {
        if (r == null) {
            return false;
        }
        Uri newItemUri = null;
        try {
            newItemUri = context.getContentResolver().insert(LauncherProvider.DATA_VERSION_URI,
                    r.toContentValues(false));
        } catch (Exception e) {
            e.printStackTrace();
        }
        long newId = -1;
        if (newItemUri != null) {
            newId = ContentUris.parseId(newItemUri);
            r.setId(newId);
        }
        return -1 < newId;
    }

    /**
     * A negative id means the record has never been stored, so it is inserted. Otherwise the row
     * with that _id is updated, and zero matched rows count as failure. Unlike insertRecord, this
     * method does not catch exceptions thrown by update.
     */
    protected static boolean saveRecord(Context context, FolderOptRecord r) {
        if (r == null) {
            return false;
        }
        boolean operateSuccess = true;
        if (r.getId() < 0) {
            operateSuccess = insertRecord(context, r);
        } else {
            // The id goes in as a string selection argument, so id 17 becomes "17".
            int count = context.getContentResolver().update(LauncherProvider.DATA_VERSION_URI,
                    r.toContentValues(false), "_id=?",
                    new String[] {
                        r.getId() + ""
                    });
            if (count <= 0) {
                operateSuccess = false;
            }
        }
        return operateSuccess;
    }

    /**
     * Returns a record built from the first row that matches dataType and key. It returns null
     * when the query throws, gives no cursor, has no rows or fails while reading. Whenever a
     * cursor was returned, it is closed in the finally block.
     */
    protected static FolderOptRecord queryRecord(Context context, int dataType, String key) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(
                    LauncherProvider.DATA_VERSION_URI,
                    null,
                    "data_type=? and key=?",
                    new String[] {
                            String.valueOf(dataType), key
                    }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FolderOptRecord r = null;
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    r = new FolderOptRecord();
                    r.readFromCursor(c);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close();
            }
        }
        return r;
    }

    /**
     * Builds a record of data type 2 with a null value, a key made from folderId and lastIndex,
     * and tagsHash in its extra field. The record is only built here and not saved.
     */
    protected static FolderOptRecord buildRecord(int folderId, int lastIndex, String folderNames,
            String tagsHash) {
        FolderOptRecord r = new FolderOptRecord();
        r.setDataType(2);
        r.setKey(makeRecordKey(folderId, lastIndex));
        r.setValue(null);
        r.setExtra(tagsHash);
        return r;
    }

    /**
     * Joins the two numbers with an underscore, so folderId 5 and subKey 2 give "5_2".
     */
    protected static String makeRecordKey(int folderId, int subKey) {
        return folderId + "_" + subKey;
    }

    /**
     * Returns true for a record keyed "def_version", or when the value is non-empty and differs
     * from the key. For key "5_2", a value of "5_3" gives true and an empty value gives false. A
     * null record gives false.
     */
    protected static boolean needsRefresh(FolderOptRecord r) {
        if (r == null) {
            return false;
        }
        String key = r.getKey();
        String value = r.getValue();
        boolean defVersion = "def_version".equals(key);
        if (!TextUtils.isEmpty(key) && defVersion) {
            return true;
        }
        boolean nameChanged = !TextUtils.isEmpty(value) && !value.equals(key);
        return nameChanged;
    }
}
