/*
 * Holds one queued change: the row id and the column values that flushUpdates writes to that row.
 */
package com.tencent.qlauncher.allapps.data;

import android.content.ContentValues;

final class PendingUpdate {
    final AllAppDataHelper outer;
    long itemId;
    ContentValues values;

    public PendingUpdate(AllAppDataHelper allAppDataHelper, long j, ContentValues contentValues) {
        this.outer = allAppDataHelper;
        this.itemId = j;
        this.values = contentValues;
    }
}
