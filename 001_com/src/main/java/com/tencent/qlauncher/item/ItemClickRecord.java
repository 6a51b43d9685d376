/*
 * Per-item click and operation state kept as its own database row, mapped to and from the columns
 * _id, item_id, is_clicked and operate. The operate value is a bit set whose lowest bit is the
 * operated flag; higher bits are carried through reads and writes untouched. toContentValues
 * leaves _id out, so the row id only enters through setId or readFromCursor.
 */
package com.tencent.qlauncher.item;

import android.content.ContentValues;
import android.database.Cursor;

public final class ItemClickRecord {
    /**
     * Stays -1 until setId or readFromCursor supplies a row id.
     */
    private long id = -1L;
    private long itemId;
    private boolean clicked;
    private long operate;

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final long getItemId() {
        return itemId;
    }

    public final void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public final boolean isClicked() {
        return clicked;
    }

    public final void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public final boolean isOperated() {
        // Tests bit 0 only: operate 3 gives true, operate 2 gives false.
        return (operate & 1) > 0;
    }

    public final void setOperated(boolean state) {
        // Sets or clears bit 0 alone, so any higher bits in operate survive.
        if (state) {
            operate |= 1;
        } else {
            operate &= ~1;
        }
    }

    public final ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("item_id", itemId);
        values.put("is_clicked", clicked);
        values.put("operate", operate);

        return values;
    }

    public final void readFromCursor(Cursor cursor) {
        // A null cursor leaves every field unchanged; otherwise the cursor must sit on a row that
        // has all four columns.
        if (cursor == null) {
            return;
        }

        this.id = cursor.getLong(cursor.getColumnIndex("_id"));
        this.itemId = cursor.getLong(cursor.getColumnIndex("item_id"));
        // Any positive is_clicked value counts as clicked.
        this.clicked = cursor.getInt(cursor.getColumnIndex("is_clicked")) > 0;
        this.operate = cursor.getLong(cursor.getColumnIndex("operate"));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[ id : ").append(id);
        sb.append(", itemId : ").append(itemId);
        sb.append(", operate : ").append(operate);
        sb.append(", isClicked : ").append(clicked);

        sb.append("]");

        return sb.toString();
    }
}
