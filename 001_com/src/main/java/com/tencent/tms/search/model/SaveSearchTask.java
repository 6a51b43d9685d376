/*
 * Records one search in the history table on a background thread. It reads the text, action type,
 * intent and context that SearchHistoryModel.saveHistoryItem writes into its owner just before
 * starting the task. It looks for a matching row, then either inserts a new row or bumps the
 * existing one, and finally asks SearchHistoryModel to trim the table.
 */
package com.tencent.tms.search.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.search.db.SearchProvider;
import com.tencent.tms.search.util.SearchLog;

final class SaveSearchTask extends AsyncTaskCompat
{

    final SearchHistoryModel owner;

    SaveSearchTask(SearchHistoryModel model)
    {
        super();
        owner = model;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return saveSearch((Void[])aobj);
    }

    private Void saveSearch(Void avoid[])
    {
        ContentResolver contentresolver = owner.context.getContentResolver();
        Cursor cursor = null;
        try
        {
            // Types 1 and 2 also match on the intent, so the same text saved under two intents
            // gives two rows; other types match on text and type alone.
            if (owner.actionType == 1 || owner.actionType == 2)
                cursor = contentresolver.query(SearchProvider.getHistoryUri(owner.context), null, "content = ? AND type = ? AND intent = ?",
                        new String[] {owner.searchStr, "" +owner.actionType,owner.intentStr}, null);
            else
                cursor = contentresolver.query(SearchProvider.getHistoryUri(owner.context), null, "content = ? AND type = ?", new String[] {owner.searchStr, "" +owner.actionType}, null);
            // With no cursor nothing is written and the trim step is skipped.
            if (cursor == null)
            {
                return null;
            }
            if (!cursor.moveToFirst())
            {
                ContentValues values = new ContentValues();
                values.put("content", owner.searchStr);
                values.put("date", Long.valueOf(System.currentTimeMillis()));
                values.put("times", Integer.valueOf(1));
                values.put("type", Integer.valueOf(owner.actionType));
                values.put("intent", owner.intentStr);
                contentresolver.insert(SearchProvider.getHistoryUri(owner.context), values);
                SearchLog.info("SearchHistoryModel", "saveSearchAction searchStr=" + owner.searchStr + "actionType=" + owner.actionType + "intentStr=" + owner.intentStr);
            } else
            {
                ContentValues contentvalues = new ContentValues();
                contentvalues.put("date", Long.valueOf(System.currentTimeMillis()));
                // A row seen 3 times becomes 4, and its date moves to now so it sorts as newest.
                contentvalues.put("times", Integer.valueOf(1 + cursor.getInt(cursor.getColumnIndexOrThrow("times"))));
                contentvalues.put("intent", owner.intentStr);
                String selection = "_id = " + cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                contentresolver.update(SearchProvider.getHistoryUri(owner.context), contentvalues, selection, null);
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        // Runs after a failed insert or update too, since the catch only prints; trimHistory
        // removes at most the single oldest row.
        SearchHistoryModel.trimHistory(owner.context);
        return null;
    }
}
