/*
 * Hosts one wallpaper page in a plain FrameLayout and serves as that page's SettingsCallback2. The
 * main page is built from the intent's extras the first time the window attaches. The rolling page
 * can add a time page on top, which hides the main page until back or the page's own back callback
 * removes it. Results reach the launcher through setResult, with an intent aimed at Launcher, and
 * then the activity finishes.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qlauncher.beautify.wallpaper.view.v2.SetRollingTimeView;
import com.tencent.qlauncher.beautify.wallpaper.view.v2.SetRollingWallpaperView;
import com.tencent.qlauncher.beautify.wallpaper.view.v2.WallPaperRelateView;
import com.tencent.qlauncher.beautify.wallpaper.view.v2.WallpaperGroupView;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.StateCachedFragmentActivity;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCallback2;
import com.tencent.settings.v2.BaseSettingHeaderView;

/**
 * 一组壁纸的界面，按 intent 的 pageType 显示：
 * set_rolling_wallpaper 选择轮播壁纸（可再进入轮播时间页），show_related_wallpaper 主题的相关壁纸，
 * 其余（show_subclass_wallpaper、横幅的壁纸组）显示 groupId 对应的壁纸分组；
 * 页面的回调（确认、返回）由本界面接
 */
public class WallpaperGroupListActivity extends StateCachedFragmentActivity implements SettingsCallback2 {
    /**
     * Holds the main page and, while it is shown, the time page stacked over it.
     */
    private FrameLayout container;
    private View mainPage;
    private View timePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
    }

    /**
     * 页面在窗口显示时才建：页面建时就开始加载，加载结果只交给已挂到窗口上的页面
     * （SetRollingWallpaperView 在 onAttachedToWindow 里才登记为加载的监听者）
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check keeps the page from being built a second time if the window attaches
        // again.
        if (mainPage == null) {
            BaseSettingHeaderView page = createPage(getIntent());
            page.setListener(this);
            mainPage = page;
            container.addView(mainPage);
        }
    }

    private BaseSettingHeaderView createPage(Intent intent) {
        String pageType = intent.getStringExtra("pageType");
        // groupId falls back to id, then to -1; for example, an intent carrying only id "12" gives
        // 12.
        int groupId = readInt(intent, "groupId", readInt(intent, "id", -1));
        String groupName = intent.getStringExtra("groupName");
        if ("set_rolling_wallpaper".equals(pageType)) {
            return new SetRollingWallpaperView(this);
        } else if ("show_related_wallpaper".equals(pageType)) {
            return new WallPaperRelateView(this, groupId, groupName, readInt(intent, "relatedType", -1), 1, true, 0);
        }
        // Any other or missing pageType lands here, with type defaulting to 3.
        return new WallpaperGroupView(this, groupId, groupName, readInt(intent, "type", 3), -1, 4);
    }

    /** 整数参数可能以整数或数字文本传来（横幅传的是文本） */
    private static int readInt(Intent intent, String key, int defaultValue) {
        // A missing extras bundle or key gives the default, and so does any other value type, such
        // as Long.
        Object value = intent.getExtras() == null ? null : intent.getExtras().get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof String) {
            try {
                // Whitespace is trimmed first, so " 7 " parses as 7, while "7a" falls back to the
                // default.
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /** 轮播壁纸页的“轮播时间”：显示时间设置页，返回时回到壁纸选择 */
    public void showSetRollingTimePage() {
        // Calling again while the time page is shown does nothing, so at most one time page
        // exists.
        if (timePage == null) {
            SetRollingTimeView page = new SetRollingTimeView(this);
            page.setListener(this);
            timePage = page;
            container.addView(timePage);
            mainPage.setVisibility(View.GONE);
        }
    }

    /** 时间设置页显示时回到壁纸选择 */
    private boolean closeTimePage() {
        if (timePage == null) {
            return false;
        }
        container.removeView(timePage);
        timePage = null;
        mainPage.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the time page if it is shown, and only otherwise leaves the activity
        // with the exit animation.
        if (closeTimePage()) {
            return;
        }
        super.onBackPressed();
        overridePendingTransition(0, R.anim.launcher_settings_activity_exit);
    }

    /** 页面的确认或返回按钮：时间设置页回到壁纸选择，否则关闭本界面 */
    @Override
    public void backToPreviousPage() {
        if (!closeTimePage()) {
            // Always asks for the transition, while the notifyLauncherResult paths pass along the
            // page's own choice.
            finishActivity(true);
        }
    }

    @Override
    public void finishActivity(boolean needTransition) {
        finish();
        if (needTransition) {
            overridePendingTransition(0, R.anim.launcher_settings_activity_exit);
        }
    }

    @Override
    public void notifyLauncherResult(int resultCode, boolean needTransition) {
        notifyLauncherResultWithExtras(resultCode, needTransition, new Bundle());
    }

    @Override
    public void notifyLauncherResultWithExtras(int resultCode, boolean needTransition, Bundle extras) {
        // The result intent carries the code under setting_item_key plus any extras, and RESULT_OK
        // is sent whatever resultCode is.
        Intent intent = new Intent(this, Launcher.class);
        intent.putExtra("setting_item_key", resultCode);
        intent.putExtras(extras);
        setResult(RESULT_OK, intent);
        finishActivity(needTransition);
    }

    /** 页面不在可滑动的分页里，无可开关的滑动 */
    @Override
    public void setPageViewEnableScroll(boolean enableScroll) {
    }

    @Override
    public boolean isVersionUpdateFromNotification() {
        return false;
    }

    @Override
    public boolean isVersionUpdateFromPushNotification() {
        return false;
    }
}
