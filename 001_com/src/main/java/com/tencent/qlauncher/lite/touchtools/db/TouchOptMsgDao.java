/*
 * Records which touch-optimize messages have been shown, and when, through TouchToolsProvider's
 * showed-messages table. saveOptMsgs replaces the table with one row per message, each stamped
 * with the current time. loadOptMsgs returns only the messages whose stamp is less than a day old,
 * and stores that stamp in each message's tag.
 */
package com.tencent.qlauncher.lite.touchtools.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tencent.qlauncher.lite.touchtools.opt.TouchOptMsg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The touch optimize showed messages data access object.
 */
public final class TouchOptMsgDao {
    private static final String[] COLUMNS = new String[]{
        "opt_id",
        "opt_time",
    };

    public static void saveOptMsgs(Context context, List list) {
        if (context == null || list == null)
            return;

        ContentResolver cr = context.getContentResolver();
        if (cr == null)
            return;

        // Every row is removed first. Messages left out of the list are forgotten, and those kept
        // get a fresh time below.
        cr.delete(TouchToolsProvider.getOptMsgShowedUri(context), null, null);

        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            TouchOptMsg tmp = (TouchOptMsg) iterator.next();
            ContentValues cv = new ContentValues();
            cv.put("opt_id", tmp.getId());
            // Each row gets the time of this save, not the time the message was first shown.
            // Re-saving a loaded message therefore restarts its one-day window.
            cv.put("opt_time",
                    System.currentTimeMillis());
            cr.insert(TouchToolsProvider.getOptMsgShowedUri(context), cv);
            cv.clear();
        }
    }

    /**
     * Returns null for a null context or resolver; otherwise it returns a list, which may be
     * empty. Reading errors are swallowed, and the list keeps the items read so far.
     */
    public static List loadOptMsgs(Context context) {
        if (context == null)
            return null;

        ContentResolver cr = context.getContentResolver();
        if (cr == null)
            return null;

        List result = new ArrayList();

        if (null != context) {
            Cursor cursor = cr.query(TouchToolsProvider.getOptMsgShowedUri(context),
                    COLUMNS, null, null, null);
            try {
                if (null != cursor && cursor.moveToFirst()) {
                    int indexes[] = new int[COLUMNS.length];
                    resolveColumnIndexes(cursor, COLUMNS, indexes);
                    do {
                        TouchOptMsg mTmp = new TouchOptMsg();
                        mTmp.setId(cursor.getLong(indexes[0]));
                        long lastShowedTime = cursor.getLong(indexes[1]);
                        mTmp.setTag(lastShowedTime);
                        // skip messages shown more than a day ago
                        if (System.currentTimeMillis() - lastShowedTime < 86400000L) {
                            result.add(mTmp);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    private static void resolveColumnIndexes(Cursor cursor, String columns[], int indexes[]) {
        if (cursor == null || columns == null || columns.length <= 0) {
            return;
        }

        if (indexes.length < columns.length) {
            indexes = new int[columns.length];
        }

        for (int i = 0; i < columns.length; ++i) {
            indexes[i] = cursor.getColumnIndexOrThrow(columns[i]);
        }
    }
}
