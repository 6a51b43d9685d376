/*
 * Deletes every row of the search history table on a background thread, using the context that
 * SearchHistoryModel.clearHistory stores in its owner just before starting the task; any failure
 * is printed and the task returns null.
 */
package com.tencent.tms.search.model;

import android.content.ContentResolver;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.search.db.SearchProvider;

final class ClearHistoryTask extends AsyncTaskCompat
{

    final SearchHistoryModel owner;

    ClearHistoryTask(SearchHistoryModel model)
    {
        super();
        owner = model;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return clearAll((Void[])aobj);
    }

    private Void clearAll(Void avoid[])
    {
        try
        {
            ContentResolver contentresolver = owner.context.getContentResolver();
            contentresolver.delete(SearchProvider.getHistoryUri(owner.context), null, null);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return null;
    }
}
