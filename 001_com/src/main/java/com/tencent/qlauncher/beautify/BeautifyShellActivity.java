/*
 * Extends the online center only through its two intent hooks: forwardIntent, which runs first in
 * onCreate, and readIntent, which runs after the base parsing in both onCreate and onNewIntent.
 */
package com.tencent.qlauncher.beautify;

import android.content.Intent;

/**
 * 美化中心的入口（桌面菜单“主题壁纸”、设置、推送、横幅都打开它）：
 * 带 launcher_setting_flag 的请求（设置里的本地壁纸、轮播壁纸选择）转到本地壁纸页；
 * NEW_WALLPAPER 打开壁纸分页，NEW_THEME 打开主题分页，其余打开在线美化中心的 extra_page 分页
 */
public class BeautifyShellActivity extends BeautifyOnlineActivity {
    public static final String ACTION_NEW_WALLPAPER = "com.tencent.qlauncher.beautify.NEW_WALLPAPER";
    public static final String ACTION_NEW_THEME = "com.tencent.qlauncher.beautify.NEW_THEME";

    @Override
    boolean forwardIntent(Intent intent) {
        if (intent != null && intent.hasExtra("launcher_setting_flag")) {
            Intent local = new Intent(this, BeautifyLocalActivity.class);
            // All original extras are copied, then extra_page is overwritten with 1, so an
            // incoming page value never reaches the local screen.
            local.putExtras(intent);
            local.putExtra(BeautifyLocalActivity.BEAUTIFY_EXTRA_PAGE, 1);
            startActivity(local);
            return true;
        }
        return false;
    }

    @Override
    void readIntent(Intent intent) {
        super.readIntent(intent);
        // Actions map to pages only when extra_page is absent, so an explicit page always wins
        // over the action.
        if (intent != null && !intent.hasExtra(BEAUTIFY_EXTRA_PAGE)) {
            if (ACTION_NEW_WALLPAPER.equals(intent.getAction())) {
                currentPage = 2;
            } else if (ACTION_NEW_THEME.equals(intent.getAction())) {
                currentPage = 1;
            }
        }
    }
}
