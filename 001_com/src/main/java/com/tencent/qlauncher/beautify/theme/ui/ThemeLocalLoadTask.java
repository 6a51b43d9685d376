/*
 * Loads the local themes off the UI thread and hands them to the fragment's list frame. First it
 * makes sure the default theme apk and its database record exist. It then reads all themes from
 * ThemeDatabase, seeds ThemeDataManager's category 0 list when that list is empty, and sorts the
 * result. Next it appends a built-in entry with id 0 and, when external storage is mounted, drops
 * downloaded themes whose files are gone. onPostExecute then shows the list.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.theme.core.ThemeDataManager;
import com.tencent.qlauncher.beautify.theme.download.ThemeDownloadManager;
import com.tencent.qlauncher.theme.apply.ThemeInstaller;
import com.tencent.qlauncher.theme.config.ThemeConstants;
import com.tencent.qlauncher.theme.database.ThemeDatabase;
import com.tencent.qlauncher.theme.db.model.ThemeInfo;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.qube.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ThemeLocalLoadTask extends AsyncTaskCompat {
    final ThemeLocalFragment fragment;

    ThemeLocalLoadTask(ThemeLocalFragment fragment) {
        this.fragment = fragment;
    }

    private List loadLocalThemes(Void... params) {
        List loadThemeList = loadThemeList();
        if (loadThemeList == null) {
            loadThemeList = new ArrayList();
        }
        // The built-in entry is appended after sorting, so it always sits last in the returned
        // list.
        loadThemeList.add(createDefaultTheme());
        ThemeDownloadManager downloadManager = ThemeDownloadManager.getInstance();
        if (FileUtils.isExternalStorageMounted()) {
            // Drop downloaded themes whose files no longer exist
            List missingThemes = new ArrayList();
            // Entries are only collected during the loop and removed afterwards, so indices do not
            // shift while iterating.
            for (int i = 0; i < loadThemeList.size(); i++) {
                ThemeInfo themeInfo = (ThemeInfo) loadThemeList.get(i);
                // A theme is kept when its id is defaultThemeId or 0, when enabled is true, or
                // when a file exists at category. Each dropped theme loses its data-manager record
                // and download task mapping and gets a status 7 broadcast.
                if (!(themeInfo.themeId == ThemeConstants.defaultThemeId || themeInfo.themeId == 0 || themeInfo.enabled || FileUtils.fileExists(themeInfo.category))) {
                    ThemeDataManager.getInstance().deleteTheme(themeInfo.themeId);
                    downloadManager.deleteTaskMapping(themeInfo.themeId);
                    ThemeDownloadManager.sendStatusBroadcast(themeInfo.themeId, 7);
                    missingThemes.add(themeInfo);
                }
            }
            loadThemeList.removeAll(missingThemes);
        }
        return loadThemeList;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadLocalThemes((Void[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        showLocalThemes((List) result);
    }

    private void showLocalThemes(List list) {
        // A null list still ends in view state 3, after a toast saying there is no local data.
        if (list != null) {
            this.fragment.listFrame.setThemeList(list);
            this.fragment.listFrame.setViewState(3);
            return;
        }
        Toast.makeText(LauncherApp.getInstance(), R.string.theme_download_no_local_data, Toast.LENGTH_SHORT).show();
        this.fragment.listFrame.setViewState(3);
    }

    /**
     * Builds the built-in entry with id 0 and an asset thumbnail. Its category is empty rather
     * than a file path, which is why the pruning loop exempts id 0.
     */
    private static ThemeInfo createDefaultTheme() {
        ThemeInfo themeInfo = new ThemeInfo();
        themeInfo.themeId = 0;
        themeInfo.title = LauncherApp.getInstance().getString(R.string.theme_detail_name_default);
        themeInfo.previewPath = "com.tencent.qlauncher.theme";
        themeInfo.enabled = false;
        themeInfo.kind = 1;
        themeInfo.author = LauncherApp.getInstance().getString(R.string.theme_detail_author_default);
        themeInfo.apiLevel = 1;
        themeInfo.priority = 1;
        themeInfo.downloadTime = 0L;
        themeInfo.description = LauncherApp.getInstance().getString(R.string.theme_detail_author_default);
        themeInfo.state = 2;
        themeInfo.category = "";
        themeInfo.localPath = "ASSETS:theme/thumbnail/thumbnail.jpg";
        themeInfo.maxUiVersion = 0;
        themeInfo.minUiVersion = 0;
        // The built-in theme is marked in use when no other theme is
        if (ThemeDatabase.queryTheme("theme_used = 1") == null) {
            themeInfo.enabled = true;
        }
        return themeInfo;
    }

    private List loadThemeList() {
        boolean themeApkInDB;
        int defaultThemeId = ThemeConstants.defaultThemeId;
        ThemeInfo defaultTheme = ThemeDatabase.queryThemeById(defaultThemeId);
        if (defaultTheme != null) {
            themeApkInDB = new File(defaultTheme.category).exists();
        } else {
            themeApkInDB = false;
        }
        LauncherApp launcherApp = LauncherApp.getInstance();
        // The apk is copied and its record saved again when the default record is missing, its
        // category file is gone or the theme apk file is absent. Short-circuiting skips the apk
        // check once an earlier test has already failed.
        if (!themeApkInDB || !ThemeInstaller.getThemeApkFile(launcherApp).exists()) {
            ThemeInstaller.copyThemeApk(launcherApp, defaultThemeId);
            ThemeInstaller.saveThemeToDb(LauncherApp.getInstance(), defaultThemeId);
        }
        ThemeDataManager dataManager = ThemeDataManager.getInstance();
        List themeList = dataManager.getThemeList(0);
        // 1 when ThemeDataManager already holds a non-empty category 0 list.
        int cached = themeList != null && !themeList.isEmpty() ? 1 : 0;
        List queryThemeList = ThemeDatabase.queryThemes(null);
        if (!queryThemeList.isEmpty()) {
            if (cached == 0) {
                dataManager.saveThemes(0, queryThemeList);
            }
            // The comparator moves defaultThemeId entries after all others; Collections.sort is
            // stable, so the rest keep their database order.
            Collections.sort(queryThemeList, new ThemeLocalSortComparator(this));
        }
        return queryThemeList;
    }
}
