/*
 * Converts between this object and a ContentValues or Cursor row of data_version. Two field names
 * differ from their column names. No validation is done, so any value set is written as is.
 */
package com.tencent.qlauncher.folder.opt.model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * A row of the launcher database's data_version table: what version of some data (a folder's
 * messages, a category's app list...) this client has, to compare with the server's. dataType
 * says which data, key which item of it; value is kept as "version" and extra as
 * "server_version".
 */
public class FolderOptRecord {
    /**
     * Stays -1 until setId or readFromCursor assigns a row id.
     */
    private long id = -1;
    private int dataType;
    private String key;
    private String value;
    private String extra;

    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final int getDataType() {
        return this.dataType;
    }

    public final void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public final String getKey() {
        return this.key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final String getExtra() {
        return this.extra;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final ContentValues toContentValues(boolean withId) {
        ContentValues values = new ContentValues();
        // With withId false, _id is left out of the values, for example for an insert while id is
        // still -1. Pass true to keep an existing id.
        if (withId) {
            values.put("_id", this.id);
        }
        values.put("data_type", this.dataType);
        values.put("key", this.key);
        values.put("version", this.value);
        values.put("server_version", this.extra);
        return values;
    }

    public final void readFromCursor(Cursor c) {
        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so the
        // cursor must include all five columns. Unlike FolderOptInfo.readFromCursor, there is no
        // partial read.
        this.id = c.getLong(c.getColumnIndexOrThrow("_id"));
        this.dataType = c.getInt(c.getColumnIndexOrThrow("data_type"));
        this.key = c.getString(c.getColumnIndexOrThrow("key"));
        this.value = c.getString(c.getColumnIndexOrThrow("version"));
        this.extra = c.getString(c.getColumnIndexOrThrow("server_version"));
    }
}
