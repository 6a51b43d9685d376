/*
 * Reads, stores and deletes hot search word rows through SearchProvider's hot word Uri, which the
 * provider maps to the hot_words table. Inserts and deletes are each sent as one applyBatch call
 * with one operation per record. Inserts write the generated row ids back into the passed records,
 * so a later delete, which selects by _id, can find those rows.
 */
package com.tencent.tms.search.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.tencent.tms.search.main.HotWordRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName:HotWordDao
 * @Description:热词Dao
 *
 */
public final class HotWordDao {

    /**
     * 保存热词列表
     */
    public static boolean insertHotWords(Context context, List<HotWordRecord> newHotWordList) {

        // An empty list returns false before any batch is built, so false means either nothing to
        // do or a failed batch.
        if (newHotWordList.isEmpty()) {
            return false;
        }

        boolean state = true;
        ContentProviderOperation op;
        ArrayList<ContentProviderOperation> arrayList = new ArrayList<ContentProviderOperation>();
        for (HotWordRecord hotWord : newHotWordList) {
            op = ContentProviderOperation.newInsert(SearchProvider.hotWordUri)
                                         .withValues(hotWord.toContentValues())
                                         .build();
            arrayList.add(op);
        }

        // Only these three exception types turn the result into false; any other exception thrown
        // by the batch reaches the caller.
        try {
            ContentProviderResult[] results = context.getContentResolver().applyBatch(SearchProvider.authority, arrayList);
            // Ids are copied back only when the batch gives one result per record, paired by
            // position: with three records and three results, record 0 gets the id parsed from
            // result 0's Uri, and so on. Otherwise the records keep their old ids, yet the method
            // still returns true.
            if (null != results && results.length == newHotWordList.size()) {
                int i = 0;
                for (ContentProviderResult result : results) {
                    HotWordRecord item = newHotWordList.get(i);
                    if (null != item && null != result) {
                        item.setRecordId(ContentUris.parseId(result.uri));
                    }
                    i++;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            state = false;
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            state = false;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            state = false;
        }
        return state;
    }

    /**
     * 取得热搜词列表
     */
    public static List<HotWordRecord> queryHotWords(Context context, int limit) {
        List<HotWordRecord> hotWordList = null;
        // Only rows with source_type 1 are read, in the provider's default order. The method
        // returns null, not an empty list, when the cursor is null or empty, and an exception
        // while reading returns the rows read so far, with the cursor closed in finally.
        Cursor cursor = context.getContentResolver().query(SearchProvider.hotWordUri, null,
                "source_type=?",
                new String[]{"1"}, null);
        if (null != cursor) {
            try {
                if (cursor.getCount() > 0) {
                    hotWordList = new ArrayList<HotWordRecord>();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        HotWordRecord item = new HotWordRecord();
                        item.readFromCursor(cursor);
                        hotWordList.add(item);
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return hotWordList;
    }

    /**
     * 删除热词记录
     */
    public static boolean deleteHotWords(Context context, List<HotWordRecord> needDeleteList) {
        if (needDeleteList.isEmpty()) {
            return false;
        }

        boolean state = true;
        ContentProviderOperation op;
        ArrayList<ContentProviderOperation> arrayList = new ArrayList<ContentProviderOperation>();
        for (HotWordRecord hotword : needDeleteList) {
            // Each record is deleted by its stored _id, so a record whose id was never set by
            // insertHotWords matches no row; unlike insert, every exception here is caught and
            // reported as false.
            op = ContentProviderOperation.newDelete(SearchProvider.hotWordUri)
                    .withSelection("_id=?",
                            new String[]{String.valueOf(hotword.getRecordId())})
                    .build();
            arrayList.add(op);
        }

        try {
            context.getContentResolver().applyBatch(SearchProvider.authority, arrayList);
        } catch (Exception e) {
            e.printStackTrace();
            state = false;
        }
        return state;
    }
}
