/*
 * Loads, off the main thread, the themes to show without a network: it takes the first cached
 * entry for the current theme count and asks ThemeDataManager for the list under that entry's
 * themeId. Back on the main thread, a null or empty result marks the list frame as failed, and any
 * other result is pushed into the frame.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import com.tencent.qlauncher.beautify.theme.core.ThemeDataManager;
import com.tencent.qlauncher.beautify.theme.model.OnlineThemeInfo;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.util.List;

/**
 * 没有网络时的在线主题页：显示缓存里第一个栏目第一个分类的主题，没有缓存则显示网络不佳
 */
final class ThemeLoadTask extends AsyncTaskCompat<Void, Void, List> {
    final ThemeOnLineFragment fragment;
    final ThemeOnlineListFrame listFrame;

    ThemeLoadTask(ThemeOnLineFragment fragment, ThemeOnlineListFrame listFrame) {
        this.fragment = fragment;
        this.listFrame = listFrame;
    }

    @Override
    protected List doInBackground(Void... params) {
        ThemeDataManager manager = ThemeDataManager.getInstance();
        List classes = manager.getCachedThemes(manager.getThemeCount());
        if (classes == null || classes.isEmpty()) {
            return null;
        }
        return manager.getThemeList(((OnlineThemeInfo) classes.get(0)).themeId);
    }

    @Override
    protected void onPostExecute(List themes) {
        if (themes == null || themes.isEmpty()) {
            listFrame.setLoadFailed();
        } else {
            // run() is called directly rather than posted, because onPostExecute already runs on
            // the main thread.
            new ThemeOnlineUpdateRunnable(fragment, listFrame, themes).run();
        }
    }
}
