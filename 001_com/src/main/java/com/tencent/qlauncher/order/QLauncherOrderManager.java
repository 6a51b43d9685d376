/*
 * Writes the order database's backup flag through the content resolver at CONFIG_URI, so the write
 * goes through the provider rather than straight to the database helper.
 */
package com.tencent.qlauncher.order;

import android.content.ContentValues;
import android.content.Context;

import com.tencent.qlauncher.order.db.OrderDatabaseHelper;
import com.tencent.qlauncher.order.util.DebugUtils;

/**
 * Keeps the state of the order kept in the order database: whether a backed-up order waits to
 * be restored ("backup_order_success" = "1", read by OrderConfigItem.isBackupSuccess).
 */
public final class QLauncherOrderManager {
    private static final String KEY_BACKUP_SUCCESS = "backup_order_success";

    private final Context context;

    public QLauncherOrderManager(Context context) {
        this.context = context;
    }

    /**
     * Marks the kept order as waiting (true) or as used up (false, once the order has been
     * loaded into the desktop).
     */
    public final void applyOrder(boolean pending) {
        ContentValues values = new ContentValues();
        values.put("value", pending ? "1" : "0");
        try {
            // Updates the existing setting row first; the setting table's key column is UNIQUE, so
            // at most one row can match.
            int count = context.getContentResolver().update(OrderDatabaseHelper.CONFIG_URI, values,
                    "key = ?", new String[] {KEY_BACKUP_SUCCESS});
            // No row updated means the key was never stored, so the same values plus the key are
            // inserted; the first applyOrder(true), for example, creates key backup_order_success
            // with value "1".
            if (count <= 0) {
                values.put("key", KEY_BACKUP_SUCCESS);
                context.getContentResolver().insert(OrderDatabaseHelper.CONFIG_URI, values);
            }
        } catch (RuntimeException e) {
            // Provider failures are only logged, so the caller can't tell whether the flag was
            // stored.
            DebugUtils.logError("QLauncherOrderManager", "applyOrder: " + e);
        }
    }
}
