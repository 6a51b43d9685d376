/*
 * Keeps the recent search history for the search screen. loadHistory reads up to 15 newest rows
 * into an in-memory list. saveHistoryItem and clearHistory copy their arguments into this object's
 * package fields and start SaveSearchTask or ClearHistoryTask, which read those fields on a
 * background thread. Because the fields are shared, each call overwrites the values left by the
 * previous one.
 */
package com.tencent.tms.search.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.tencent.tms.search.db.SearchProvider;
import com.tencent.tms.search.util.SearchLog;

import java.util.ArrayList;

public class SearchHistoryModel
{

    /**
     * Hand-off values for the background tasks; they hold the last item passed to saveHistoryItem
     * and the last context given to a save or clear.
     */
    String intentStr;
    String searchStr;
    int actionType;
    Context context;
    private final ArrayList history = new ArrayList();
    private ArrayList pendingItems;

    public SearchHistoryModel(Context context)
    {
        intentStr = null;
        searchStr = null;
        actionType = 0;
        this.context = null;
        pendingItems = new ArrayList();
    }

    /**
     * Adds rows to history in date order, newest first, without clearing the list first; rows with
     * empty content are skipped.
     */
    public final void loadHistory(Context context, int mode)
    {
        // The limit is appended to the sort order, so the provider returns at most 15 rows,
        // matching the cap kept by trimHistory.
        Cursor cursor = context.getContentResolver().query(SearchProvider.getHistoryUri(context), null, null, null, "date DESC LIMIT " + 15);
        if (cursor != null)
            try
            {
                if (cursor.moveToFirst())
                {
                    int contentColumn = cursor.getColumnIndexOrThrow("content");
                    int typeColumn = cursor.getColumnIndexOrThrow("type");
                    int intentColumn = cursor.getColumnIndexOrThrow("intent");
                    do
                    {
                        String content = cursor.getString(contentColumn);
                        int actionType = cursor.getInt(typeColumn);
                        String intentStr = cursor.getString(intentColumn);
                        if (!TextUtils.isEmpty(content))
                        {
                            SearchHistoryItem item = new SearchHistoryItem();
                            item.searchStr = content;
                            item.actionType = actionType;
                            item.intentStr = intentStr;
                            SearchLog.info("SearchHistoryModel", "loadSearchHistory item.mContent=" + item.searchStr + "item.mActionType=" + item.actionType + "item.mIntentStr=" + item.intentStr);
                            if (1 == actionType)
                                history.add(item);
                            else
                                history.add(item);
                        }
                    } while (cursor.moveToNext());
                    history.size();
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            finally
            {
                try
                {
                    cursor.close();
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }
    }

    public final void saveHistoryItem(Context context, SearchHistoryItem searchhistoryitem)
    {
        intentStr = searchhistoryitem.intentStr;
        searchStr = searchhistoryitem.searchStr;
        actionType = searchhistoryitem.actionType;
        this.context = context;
        (new SaveSearchTask(this)).execute(new Void[0]);
    }

    /**
     * Deletes only the single oldest row, and only when the table holds more than 15: with 16 rows
     * the oldest goes and 15 remain, while with 17 one row still stays over the cap until the next
     * call.
     */
    static void trimHistory(Context context)
    {
        Cursor cursor = context.getContentResolver().query(SearchProvider.getHistoryUri(context), null, null, null, "date ASC");
        if (cursor != null)
        {
            int oldestId;
            try
            {
                if (cursor.getCount() > 15 && cursor.moveToFirst())
                {
                    oldestId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    context.getContentResolver().delete(SearchProvider.getHistoryUri(context), "_id = " + oldestId, null);
                }
                return;
            }
            finally
            {
                try
                {
                    cursor.close();
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the live list, so callers see later loadHistory additions.
     */
    public final ArrayList getHistory()
    {
        return history;
    }

    /**
     * A null context is ignored; the in-memory list from loadHistory is left unchanged by this
     * call.
     */
    public final void clearHistory(Context context)
    {
        if (context != null)
        {
            this.context = context;
            (new ClearHistoryTask(this)).execute(new Void[0]);
        }
    }
}
