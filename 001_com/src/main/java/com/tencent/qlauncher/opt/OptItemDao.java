/*
 * Static helpers over the opt_items table, which links a message group, identified by service_id
 * and group_id, to a launcher item id. saveGroupItem acts as an upsert, using hasGroup to choose
 * between update and insert. Most access goes through the launcher content provider, but
 * getGroupIdsByItem reads the database directly through LauncherDBHelper. Lookups return -1 or
 * null when no row matches.
 */
package com.tencent.qlauncher.opt;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.tencent.qlauncher.db.DbUtils;
import com.tencent.qlauncher.db.LauncherDBHelper;
import com.tencent.qlauncher.db.LauncherProvider;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;

import java.util.List;

public class OptItemDao {

    /**
     * Example: service 3, group 7 and item 42 give values {service_id 3, group_id 7, item_id 42},
     * which either update the existing rows for that pair or are inserted as a new row.
     */
    public static boolean saveGroupItem(Context context, OptMsgGroup optMsgGroup, AppShortcutInfo item) {
        if (optMsgGroup == null || item == null) {
            return false;
        }
        boolean result = false;
        int service_id = optMsgGroup.getServiceId();
        long group_id = optMsgGroup.getGroupId();
        ContentValues values = new ContentValues();
        values.put("service_id", Integer.valueOf(service_id));
        values.put("group_id", Long.valueOf(group_id));
        values.put("item_id", Long.valueOf(item.id));
        // hasGroup matches group_id only; the update then narrows to service_id and group_id, and
        // returns false if that pair has no row.
        if (hasGroup(context, optMsgGroup)) {
            ContentResolver cr = context.getContentResolver();
            int updated = cr.update(LauncherProvider.OPT_ITEMS_URI, values, "service_id=? and group_id=?", new String[] { String.valueOf(service_id),
                    String.valueOf(group_id) });
            result = updated > 0;
            return result;
        } else {
            ContentResolver cr = context.getContentResolver();
            Uri uri = cr.insert(LauncherProvider.OPT_ITEMS_URI, values);
            // Any parsed id of 0 or more counts as success.
            if (ContentUris.parseId(uri) > -1L) {
                result = true;
            }
            return result;
        }
    }

    public static boolean hasGroup(Context context, OptMsgGroup optMsgGroup) {
        boolean found = false;
        // The class lock lets only one existence check run at a time; a failed query leaves found
        // false.
        synchronized (OptItemDao.class) {
            Cursor c = null;
            try {
                c = context.getContentResolver().query(LauncherProvider.OPT_ITEMS_URI, null, "group_id=?",
                        new String[] { String.valueOf(optMsgGroup.getGroupId()) }, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (c != null) {
                // Any matching row counts; the cursor is closed right after counting.
                found = c.getCount() > 0;
                c.close();
            }
        }
        return found;
    }

    public static int[] getGroupIdsByItem(Context context, long itemId) {
        // int[] {service_id, group_id}
        int[] ids = null;
        // Reads the table directly rather than through the content provider, using DbUtils over
        // the readable database.
        SQLiteDatabase db = LauncherDBHelper.getInstance(context).getReadableDatabase();
        Cursor c = null;
        try {
            c = DbUtils.query(db, "opt_items", null, "item_id=?", new String[] { String.valueOf(itemId) }, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            c = null;
        }
        if (c != null) {
            try {
                // Only the first row for the item is used; null is returned if the item has no row
                // or the query fails.
                if (c.moveToFirst()) {
                    ids = new int[2];
                    ids[0] = c.getInt(c.getColumnIndex("service_id"));
                    ids[1] = c.getInt(c.getColumnIndex("group_id"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close();
            }
        }
        return ids;
    }

    public static long getItemId(Context context, OptMsgGroup group) {
        // Stays -1 when the context or group is null, no row matches, or reading the cursor
        // throws.
        long ret = -1L;
        if (context != null && group != null) {
            ContentResolver cr = context.getContentResolver();
            Cursor c = cr.query(LauncherProvider.OPT_ITEMS_URI, null, "service_id=? and group_id=?", new String[] { String.valueOf(group.getServiceId()),
                    String.valueOf(group.getGroupId()) }, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        ret = c.getInt(c.getColumnIndex("item_id"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    c.close();
                }
            }
        }
        return ret;
    }

    public static boolean deleteGroupItem(Context context, OptMsgGroup optMsgGroup) {
        if (optMsgGroup == null) {
            return false;
        }
        ContentResolver cr = context.getContentResolver();
        // Removes only rows matching both service and group id; true if any were deleted.
        int deleted = cr.delete(LauncherProvider.OPT_ITEMS_URI, "service_id=? and group_id=?", new String[] { String.valueOf(optMsgGroup.getServiceId()),
                String.valueOf(optMsgGroup.getGroupId()) });
        return deleted > 0;
    }

    public static boolean deleteItem(Context context, long itemId) {
        ContentResolver cr = context.getContentResolver();
        // Removes every link to the item, whichever group it belonged to.
        int ret = cr.delete(LauncherProvider.OPT_ITEMS_URI, "item_id=?", new String[] { String.valueOf(itemId) });
        return ret > 0;
    }

    public static boolean deleteAllItems(Context context) {
        int ret = 0;
        try {
            ContentResolver cr = context.getContentResolver();
            // A null selection deletes every row; true only if at least one row existed, so an
            // already empty table gives false.
            ret = cr.delete(LauncherProvider.OPT_ITEMS_URI, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret <= 0) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean deleteItems(Context context, List<AppShortcutInfo> items) {
        if (!items.isEmpty()) {
            for (AppShortcutInfo item : items) {
                // Only items flagged as installing or operating have their link rows deleted;
                // others are left alone, and the method always returns true.
                if (item.isInstallingOrOperating()) {
                    OptItemDao.deleteItem(context, item.id);
                }
            }
        }
        return true;
    }

}
