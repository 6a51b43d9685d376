/*
 * Performs the background first step of HomeRecommendManager.refresh: it reads the locally known
 * themes of list 0, loading them first if that list is null or empty, then hands them to
 * HomeRecommendManager.submitSelection in onPostExecute.
 */
package com.tencent.qlauncher.beautify.opt.recommend;

import com.tencent.qlauncher.beautify.theme.core.ThemeDataManager;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.util.List;

final class RecommendLoadTask extends AsyncTaskCompat {
    final HomeRecommendManager owner;

    RecommendLoadTask(HomeRecommendManager homeRecommendManager) {
        owner = homeRecommendManager;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        return loadCachedThemes((Void[]) args);
    }

    @Override
    protected final void onPostExecute(Object result) {
        submitCachedSelection((List) result);
    }

    /**
     * The list may still be null or empty after loadThemes; it is passed on as it is.
     */
    private static List loadCachedThemes(Void... args) {
        List themes = ThemeDataManager.getInstance().getThemeList(0);
        if (themes == null || themes.isEmpty()) {
            ThemeDataManager.getInstance().loadThemes();
            themes = ThemeDataManager.getInstance().getThemeList(0);
        }
        return themes;
    }

    private static void submitCachedSelection(List themes) {
        HomeRecommendManager.submitSelection(themes);
    }
}
