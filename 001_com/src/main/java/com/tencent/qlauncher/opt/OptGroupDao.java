/*
 * Static helpers that read and write message-group rows through the launcher content provider's
 * group URI. Single-row writes build their values from the group's getContentValues, and update
 * and delete match rows by group_id alone, while queryGroup matches service_id and group_id
 * together. The list methods loop over the single-row calls, except updateGroups, which sends one
 * batch. Most methods turn null input or provider errors into false or null rather than throwing.
 */
package com.tencent.qlauncher.opt;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.SparseArray;

import com.tencent.qlauncher.db.LauncherProvider;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;

import java.util.ArrayList;
import java.util.List;

public final class OptGroupDao {

    public static boolean insertGroup(Context context, OptMsgGroup optMsgGroup) {
        if (context == null || optMsgGroup == null) {
            return false;
        }
        try {
            ContentResolver cr = context.getContentResolver();
            Uri uri = cr.insert(LauncherProvider.ITEM_OPT_MSG_GROUP_URI, optMsgGroup.getContentValues());
            // Success needs a returned URI whose trailing row id is positive; any exception,
            // including a failed parse, gives false.
            return uri != null && ContentUris.parseId(uri) > 0L;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean insertGroups(Context context, List<OptMsgGroup> optMsgGroups) {
        // Returns true whenever the list is non-empty, even if some or all single inserts fail,
        // since their results are ignored.
        if (context == null || optMsgGroups.isEmpty()) {
            return false;
        }
        for (OptMsgGroup group : optMsgGroups) {
            insertGroup(context, group);
        }
        return true;
    }

    public static boolean updateGroup(Context context, OptMsgGroup optMsgGroup) {
        if (context == null || optMsgGroup == null) {
            return false;
        }
        ContentResolver cr = context.getContentResolver();
        int ret = 0;
        try {
            // Rows are matched by group_id only, so every row with that group id gets the new
            // values regardless of service id.
            ret = cr.update(LauncherProvider.ITEM_OPT_MSG_GROUP_URI, optMsgGroup.getContentValues(), "group_id=?",
                    new String[] { String.valueOf(optMsgGroup.getGroupId()) });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True only when at least one row changed; an exception leaves ret at 0 and so returns
        // false.
        return ret > 0;
    }

    public static boolean updateGroups(Context context, List<OptMsgGroup> optMsgGroups) {
        if (optMsgGroups.isEmpty()) {
            return false;
        }
        ContentResolver cr = context.getContentResolver();
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (OptMsgGroup group : optMsgGroups) {
            // One update operation per group, each selected by its group id; all of them are sent
            // together in the single applyBatch call below.
            operations.add(ContentProviderOperation.newUpdate(LauncherProvider.ITEM_OPT_MSG_GROUP_URI).withValues(group.getContentValues())
                    .withSelection("group_id=?", new String[] { String.valueOf(group.getGroupId()) }).build());
        }
        try {
            cr.applyBatch(LauncherProvider.AUTHORITY, operations);
            // True means the batch ran without exception; per-operation counts are not checked, so
            // groups that match no row still yield true.
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean deleteGroup(Context context, OptMsgGroup optMsgGroup) {
        if (context == null || optMsgGroup == null) {
            return false;
        }
        ContentResolver cr = context.getContentResolver();
        // Deletes every row with the group's id; true if at least one was removed.
        int ret = cr.delete(LauncherProvider.ITEM_OPT_MSG_GROUP_URI, "group_id=?", new String[] { String.valueOf(optMsgGroup.getGroupId()) });
        return ret > 0;
    }

    public static boolean deleteGroups(Context context, List<OptMsgGroup> optMsgGroups) {
        // Returns true for any non-empty list; individual delete results are discarded.
        if (context == null || optMsgGroups.isEmpty()) {
            return false;
        }
        for (OptMsgGroup group : optMsgGroups) {
            deleteGroup(context, group);
        }
        return true;
    }

    public static OptMsgGroup queryGroup(Context context, int serviceId, int groupId) {
        OptMsgGroup ret = null;
        if (context != null) {
            ContentResolver cr = context.getContentResolver();
            // Only the first matching row is parsed; null is returned when nothing matches, the
            // context is null or parsing throws.
            Cursor c = cr.query(LauncherProvider.ITEM_OPT_MSG_GROUP_URI, null, "service_id=? and group_id=?",
                    new String[] { String.valueOf(serviceId), String.valueOf(groupId) }, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        ret = new OptMsgGroup();
                        ret.parseFromCursor(c);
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

    /**
     * Synchronized on the class, so only one full-table read runs at a time through this method.
     */
    public static synchronized SparseArray<OptMsgGroup> queryAllGroups(Context context) {
        SparseArray<OptMsgGroup> ret = null;
        if (context != null) {
            ContentResolver cr = context.getContentResolver();
            Cursor c = null;
            try {
                c = cr.query(LauncherProvider.ITEM_OPT_MSG_GROUP_URI, null, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
                c = null;
            }
            if (c != null) {
                try {
                    if (c.getCount() > 0) {
                        // The array is only created when rows exist, so an empty table yields null
                        // rather than an empty array.
                        ret = new SparseArray<OptMsgGroup>();
                        c.moveToFirst();
                        while (!c.isAfterLast()) {
                            OptMsgGroup group = new OptMsgGroup();
                            group.parseFromCursor(c);
                            // Keyed by group id; a later row with the same group id replaces the
                            // earlier one, e.g. two rows with group 5 leave only the last.
                            ret.put(group.getGroupId(), group);
                            c.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    // A failure partway through the loop returns the array holding the rows parsed
                    // so far.
                    e.printStackTrace();
                } finally {
                    c.close();
                }
            }
        }
        return ret;
    }

}
