/*
 * Singleton wrapper around the app's own search provider table of widget keywords.
 * getSearchHistory reads keywords from the last seven days, and clearSearchHistory deletes every
 * row. Both build the content URI from the application package name.
 */
package com.tencent.qlauncher.search;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryManager {
    private static SearchHistoryManager instance;
    private Context appContext;

    private SearchHistoryManager(Context context) {
        // Keeps only the application context, so the singleton holds no Activity.
        this.appContext = context.getApplicationContext();
    }

    public static SearchHistoryManager getInstance(Context context) {
        // Lazy creation under the class lock; the first caller's context is the one kept.
        synchronized(SearchHistoryManager.class){
            if (instance == null){
               instance = new SearchHistoryManager(context);
            }
            SearchHistoryManager result = instance;
            return result;
        }
    }

    /**
     * Returns null, not an empty list, when the query gives no cursor or no rows, or throws.
     */
    public final  List getSearchHistory() {
        List list = null;
        SystemClock.currentThreadTimeMillis();
        ContentResolver contentResolver = this.appContext.getContentResolver();
        // Only keywords from the last seven days
        long since = System.currentTimeMillis() - 604800000L;
        Cursor cursor = null;
        try {
            Uri historyUri = getHistoryUri();
            // Selects rows whose time column is at or after the cutoff, passed as a string
            // argument.
            cursor = contentResolver.query(historyUri, null, "time>=?", new String[] { String.valueOf(since) }, null);
            if (cursor != null){
                if ( cursor.getCount() > 0) {
                    list = new ArrayList();
                    cursor.moveToFirst();
                    while (true)
                    {
                        if (cursor.isAfterLast()) {
                            break;
                        }
                        String word = cursor.getString(cursor.getColumnIndex("keyword"));
                        list.add(word);
                        cursor.moveToNext();
                    }
                }
            }
            return list;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return list;
        }
        finally
        {
            // Runs on both the normal and the exception return.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * True only when at least one row was deleted; an exception is printed and gives false.
     */
    public final boolean clearSearchHistory()
    {
        int i = 0;
        try
        {
            i = this.appContext.getContentResolver().delete(getHistoryUri(), null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        boolean cleared = false;
        if (i > 0) {
            cleared = true;
        }

        return cleared;
    }

    private Uri getHistoryUri()
    {StringBuilder sb = new StringBuilder();
        sb.append("content://");
        sb.append(this.appContext.getPackageName());
        sb.append(".db.SearchProvider/");
        sb.append("widget_keyword_search_history");
        return    Uri.parse(sb.toString());
    }
}
