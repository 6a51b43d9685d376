/*
 * Keeps the search app table, reached through SearchProvider's app URI, in step with launcher
 * activities. initAndInsertApps rebuilds the whole table from the package manager.
 * insertSearchAppInfo and deleteSearchAppInfo add or remove one package's rows after install or
 * removal. Each row holds title, packageName and className.
 */
package com.tencent.tms.search.main;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import com.tencent.tms.search.db.SearchProvider;
import com.tencent.tms.search.model.AppInfo;
import com.tencent.tms.search.util.SearchLog;
import com.tencent.tms.search.util.SearchPrefUtils;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

public class LauncherSearchManager {
    private static final String[] projection = new String[]{
            "title", "packageName",
            "className"};
    private Context context;

    public LauncherSearchManager(Context context) {
        this.context = context;
    }

    public static void initAndInsertApps(Context context) {
        ContentResolver cr = context.getContentResolver();
        if (cr != null) {
            // This query only checks whether the table has any row, and the cursor is closed right
            // after moveToFirst.
            Cursor c = cr.query(SearchProvider.getAppUri(context), null, null,
                    null, null);
            boolean contains = c.moveToFirst();
            c.close();
            // The table is wiped and refilled when the preference flag reads false or the table is
            // empty. After a fill the flag is set to true, so a later call with a non-empty table
            // leaves the rows as they are.
            if (!SearchPrefUtils.isAppsNeedUpdate(context) || !contains) {
                //清空Apps表
                cr.delete(SearchProvider.getAppUri(context), null, null);
                List<AppInfo> apps = queryLauncherApps(context);
                SearchLog.i("LauncherSearchManager", "initAndInsertApps in list.size()=" + apps.size());
                QRomLog.d("LauncherSearchManager", "initAndInsertApps -> list.size() = " + apps.size());
                for (AppInfo appInfo : apps) {
                    ContentValues values = new ContentValues();
                    values.put("title", appInfo.title);
                    values.put("packageName",
                            appInfo.packageName);
                    values.put("className", appInfo.className);
                    cr.insert(SearchProvider.getAppUri(context), values);
                    values.clear();
                }
                SearchPrefUtils.setAppsNeedUpdate(context, true);
            }
        }
    }

    /**
     * Asks the package manager for every activity that handles MAIN with the LAUNCHER category, so
     * a package with two launcher activities yields two AppInfo entries, each titled with its
     * label.
     */
    private static List queryLauncherApps(Context context) {
        List apps = new ArrayList();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> info = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo aInfo : info) {
            AppInfo appInfo = new AppInfo();
            appInfo.title = aInfo.loadLabel(pm).toString();
            appInfo.packageName = aInfo.activityInfo.packageName;
            appInfo.className = aInfo.activityInfo.name;
            apps.add(appInfo);
        }
        return apps;
    }

    /**
     * 安装成功以后，插入到搜索到appProvider中
     */
    public static void insertSearchAppInfo(Context context, String packageName) {

        PackageManager pm = context.getPackageManager();
        // getLaunchIntentForPackage returns null for a package with no launcher activity, and then
        // nothing is inserted. Otherwise each activity matching that intent becomes one row, added
        // without removing rows already present for the package.
        Intent intent = pm.getLaunchIntentForPackage(packageName);

        if (intent != null) {
            List<ResolveInfo> info = pm.queryIntentActivities(intent, 0);

            if (info != null && info.size() != 0) {
                ContentResolver cr = context.getContentResolver();
                for (ResolveInfo aInfo : info) {
                    ContentValues values = new ContentValues();
                    values.put("title", aInfo.loadLabel(pm)
                            .toString());
                    values.put("packageName", packageName);
                    values.put("className",
                            aInfo.activityInfo.name);
                    cr.insert(SearchProvider.getAppUri(context), values);
                    values.clear();
                }
            }
        }
    }

    /**
     * 卸载成功以后，从searchProvider中删除app
     */
    public static void deleteSearchAppInfo(Context context, String packageName) {
        ContentResolver cr = context.getContentResolver();
        // Deletes every row whose packageName matches, so all of the package's launcher activities
        // go at once. The count of removed rows is only logged.
        int count = cr.delete(SearchProvider.getAppUri(context), "packageName= ?", new String[]{packageName});
        SearchLog.d("LauncherSearchManager", "deleteSearchAppInfo -> delete " + packageName + ", count = " + count);
    }
}
