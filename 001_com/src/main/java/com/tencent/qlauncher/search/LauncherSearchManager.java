/*
 * Keeps the search provider's app table in step with installed launchable activities and queries
 * it by title. initAndInsertApps rebuilds the whole table from PackageManager when the "apps
 * inserted" preference is unset or the table is empty. insertSearchAppInfo and deleteSearchAppInfo
 * then update single packages. searchApps turns keywords into an OR of LIKE clauses on title and
 * passes them to queryApps. queryApps reads title, packageName and className into AppSearchItem
 * objects. The instance side only holds a context and a SearchMatchManager for native matching.
 */
package com.tencent.qlauncher.search;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.db.SearchProvider;
import com.tencent.qlauncher.search.model.AppSearchItem;
import com.tencent.qlauncher.search.util.PrefUtils;
import com.tencent.qlauncher.search.util.SearchUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import qrom.component.log.QRomLog;

public class LauncherSearchManager {
    private static final String LOG_TAG = "LauncherSearchManager";

    private Context context;
    private SearchMatchManager matchManager;

    public LauncherSearchManager(Context context) {
        this.context = context;
        matchManager = new SearchMatchManager();
    }

    public final SearchMatchManager getMatchManager() {
        return matchManager;
    }

    /**
     * Projection for queryApps. The order matters, because queryApps reads indexes 0, 1 and 2 as
     * title, packageName and className.
     */
    private static final String[] columns = new String[] { "title", "packageName", "className" };

    private static void fillColumnIndexes(Cursor c, String[] columnNames, int[] columnIndexes) {
        if (c != null && columnNames != null && columnNames.length > 0) {
            if (columnIndexes.length < columnNames.length) {
                columnIndexes = new int[columnNames.length];
            }
            for (int i = 0; i < columnNames.length; i++) {
                // Throws if the provider does not return a named column. queryApps catches this
                // and returns what it had collected.
                columnIndexes[i] = c.getColumnIndexOrThrow(columnNames[i]);
            }
        }
    }

    public final List searchApps(String[] words, int limit) {
        List result;

        // A null context or no words gives an empty list without touching the provider.
        if (context == null || words == null || words.length == 0) {
            result = new ArrayList();
        } else {
            // Shadows the static projection. It only drives the WHERE clause, and the query still
            // fetches all three columns.
            String[] columns = { "title" };
            String selection = buildSelection(columns, words);
            String[] selectionArgs = buildSelectionArgs(columns, words);
            QRomLog.i(LOG_TAG, "getSearchAppInfosContainsWords, selection=" + selection);

            if (selectionArgs != null && selectionArgs.length > 0) {
                QRomLog.i(LOG_TAG, "getSearchAppInfosContainsWords, selectionArgs=" + Arrays.toString(selectionArgs));
            }
            // Sort order is title ascending with a LIMIT of Integer.MAX_VALUE, which in practice
            // returns every match.
            result = queryApps(context, selection, selectionArgs, (new StringBuilder()).append("title ASC LIMIT ").append(2147483647).toString());
        }
        return result;
    }

    private static String buildSelection(String[] columns, String[] words) {
        String result = null;
        if (words != null && words.length != 0) {
            StringBuffer selection = new StringBuffer();
            // One clause per word, all on the first column and joined with OR. For words {"we",
            // "chat"} this gives "(title LIKE ? ESCAPE '!' OR title LIKE ? ESCAPE '!')". The
            // ESCAPE clause makes '!' the LIKE escape character.
            selection.append("(" + columns[0] + " LIKE ? ESCAPE '!'");// TODO 为何只取第一个做Like判断？是否应该or所有的columns？
            for (int i = 1; i < words.length; i++) {
                selection.append(" OR " + columns[0] + " LIKE ? ESCAPE '!'");
            }
            selection.append(")");
            result = selection.toString();
        }
        return result;
    }

    private static String[] buildSelectionArgs(String[] columns, String[] words) {
        String[] result = null;

        if (words != null && words.length != 0) {
            result = new String[words.length * 1]; // TODO 为何要这么算？tag值？
            // Runs once with tag 0, so index i fills slot i.
            for (int tag = 0; tag <= 0; tag++) {
                for (int index = 0; index < words.length; index++) {
                    // Each word becomes a substring pattern, "%" + escaped word + "%". The
                    // arguments line up one-to-one with the placeholders from buildSelection.
                    result[tag * words.length + index] = (new StringBuilder()).append("%").append(SearchUtils.escapeLike(words[index])).append("%").toString();
                }
            }
        }

        return result;
    }

    public static List queryApps(Context context, String selection, String[] selectionArgs, String sortOrder) {
        List list = new ArrayList();
        if (context != null) {
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(SearchProvider.APP_URI, columns, selection, selectionArgs, sortOrder);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    QRomLog.i(LOG_TAG, "getSearchAppInfos, c != null && c.moveToFirst()");
                    int[] columnIndexes = new int[columns.length];
                    fillColumnIndexes(cursor, columns, columnIndexes);

                    do {
                        AppSearchItem viewerItem = new AppSearchItem();
                        viewerItem.title = cursor.getString(columnIndexes[0]);
                        viewerItem.packageName = cursor.getString(columnIndexes[1]);
                        viewerItem.className = cursor.getString(columnIndexes[2]);
                        // Duplicate removal relies on AppSearchItem.equals and a linear contains
                        // check, so it costs O(n²) for n rows.
                        if (!list.contains(viewerItem)) {
                            list.add(viewerItem);
                        }
                    } while (cursor.moveToNext());
                } else {
                    QRomLog.i(LOG_TAG, "getSearchAppInfos, c == null || !c.moveToFirst()");
                }
            } catch (Exception e) {
                QRomLog.e(LOG_TAG, e);
            } finally {
                // Closed in finally so the cursor is released on every path, including after an
                // exception.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }

        return list;
    }

    public static void initAndInsertApps(Context context) {
        ContentResolver resolver = context.getContentResolver();

        Cursor cursor = resolver.query(SearchProvider.APP_URI, null, null, null, null);
        // Only used to learn whether the table has any row.
        boolean notEmpty = cursor.moveToFirst();
        cursor.close();

        // Rebuilds when the preference flag is unset or the table is empty. The flag is set only
        // after all inserts run, so a rebuild that fails partway through is repeated on the next
        // call.
        if (!PrefUtils.isAppsInserted(context) || !notEmpty) {
            // Clears old rows first, so the rebuild never adds to stale entries.
            resolver.delete(SearchProvider.APP_URI, null, null);
            List list = loadInstalledApps(context);
            QRomLog.d(LOG_TAG, "initAndInsertApps -> list.size() = " + list.size());
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                AppSearchItem appSearchInfo = (AppSearchItem) iterator.next();
                ContentValues values = new ContentValues();
                values.put("title", appSearchInfo.title);
                values.put("packageName", appSearchInfo.packageName);
                values.put("className", appSearchInfo.className);
                resolver.insert(SearchProvider.APP_URI, values);
                values.clear();
            }
            PrefUtils.setAppsInserted(context, true);
        }
    }

    private static List loadInstalledApps(Context context) {
        List list = new ArrayList();

        // load apps info
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        PackageManager pm = LauncherApp.getInstance().getPackageManager();
        Iterator iterator = pm.queryIntentActivities(intent, 0).iterator();
        while (iterator.hasNext()) {
            ResolveInfo info = (ResolveInfo) iterator.next();
            AppSearchItem appSearchInfo = new AppSearchItem();
            // Labels are loaded through PackageManager, so they follow the current locale at load
            // time.
            appSearchInfo.title = info.loadLabel(pm).toString();
            appSearchInfo.packageName = info.activityInfo.packageName;
            appSearchInfo.className = info.activityInfo.name;
            list.add(appSearchInfo);
        }

        return list;
    }

    public static void insertSearchAppInfo(Context context, String packageName) {
        PackageManager pm = LauncherApp.getInstance().getPackageManager();
        // Returns null for packages with no launcher entry. In that case nothing is inserted.
        Intent intent = pm.getLaunchIntentForPackage(packageName);

        if (intent != null) {
            // Each resolved activity becomes its own row, with the package's label per activity.
            List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
            if (list != null && list.size() != 0) {
                ContentResolver resolver = context.getContentResolver();
                for (ResolveInfo info : list) {
                    ContentValues contentvalues = new ContentValues();
                    contentvalues.put("title", info.loadLabel(pm).toString());
                    contentvalues.put("packageName", packageName);
                    contentvalues.put("className", info.activityInfo.name);
                    resolver.insert(SearchProvider.APP_URI, contentvalues);
                    contentvalues.clear();
                }
            }
        }

    }

    public static void deleteSearchAppInfo(Context context, String packageName) {
        ContentResolver resolver = context.getContentResolver();
        // The selection "packageName= ?" removes every row for the package, whatever its class.
        int count = resolver.delete(SearchProvider.APP_URI, (new StringBuilder()).append("packageName").append("= ?").toString(), new String[] { packageName });
        (new StringBuilder()).append("deleteSearchAppInfo -> delete ").append(packageName).append(", count = ").append(count).toString();
    }
}
