/*
 * Finds installed launcher apps by label for local search. The constructor first asks
 * LauncherSearchManager to fill the app table. search then queries that table through
 * SearchProvider, drops apps that SearchProgressManager lists as hidden, and puts one launch
 * intent per match in the inherited items list.
 */
package com.tencent.tms.search.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.tencent.qqlauncher.R;
import com.tencent.tms.search.SearchProgressManager;
import com.tencent.tms.search.db.SearchProvider;
import com.tencent.tms.search.main.LauncherSearchManager;

import java.util.ArrayList;

import qrom.component.log.QRomLog;

public class AppsSearchableModel extends BaseDialog
{

    private Context appContext;
    private int iconSize;

    /**
     * A failure while filling the app table is only logged, so the model is still built and search
     * runs on whatever the table holds.
     */
    public AppsSearchableModel(Context context)
    {
        items = new ArrayList();
        appContext = context;
        iconSize = appContext.getResources().getDimensionPixelSize(R.dimen.search_list_icon_size);
        try
        {
            initSearchManager(context);
            return;
        }
        catch(Exception exception)
        {
            QRomLog.e("AppsSearchableModel", exception.getMessage());
        }
    }

    /**
     * Lists the apps of the app table whose label holds the keyword, as app items that open the
     * app (item type 1, section 0), leaving out the hidden apps the launcher passed (package and
     * class). The keyword is a query parameter, with ! escaping LIKE's signs.
     */
    @Override
    public int search(Context context, SearchRequest request)
    {
        items.clear();
        // The escape sign is escaped first so the signs added next are not doubled; for example
        // 50%_off becomes 50!%!_off, and the pattern %50!%!_off% matches labels holding that text
        // literally.
        String word = request.keyword.replace("!", "!!").replace("%", "!%").replace("_", "!_");
        Cursor c = context.getContentResolver().query(SearchProvider.getAppUri(context),
                new String[] {"title", "packageName", "className"}, "title LIKE ? ESCAPE '!'",
                new String[] {"%" + word + "%"}, "title ASC");
        // A null cursor gives an empty list and a result of 0.
        while (c != null && c.moveToNext())
        {
            if (isHidden(c.getString(1), c.getString(2)))
                continue;
            SearchItem item = new SearchItem();
            item.itemType = 1;
            item.name = c.getString(0);
            item.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(new ComponentName(c.getString(1), c.getString(2)));
            items.add(item);
        }
        if (c != null)
            c.close();
        return items.size();
    }

    /**
     * Matches only when both the package and the class equal an entry's key and value, so hiding
     * one activity leaves other activities of the same package listed.
     */
    private static boolean isHidden(String packageName, String className)
    {
        for (Object entry : SearchProgressManager.getInstance().getEntries())
        {
            SearchEntry hidden = (SearchEntry) entry;
            if (packageName.equals(hidden.getKey()) && className.equals(hidden.getValue()))
                return true;
        }
        return false;
    }

    private static void initSearchManager(Context context)
    {
        LauncherSearchManager.initAndInsertApps(context);
    }
}
