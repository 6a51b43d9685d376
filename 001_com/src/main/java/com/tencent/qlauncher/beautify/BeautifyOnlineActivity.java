/*
 * The chosen page lives in currentPage: readIntent sets it, selectPage applies it to both the
 * pager and the title indicator, and the local button maps it to the local screen's page. onCreate
 * lets forwardIntent divert the request first, then reads the intent, builds the views and starts
 * BeautifyOnlineLoadTask. A repeated launch arrives in onNewIntent, which rereads the intent and
 * reselects the page without rebuilding the views.
 */
package com.tencent.qlauncher.beautify;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qlauncher.beautify.opt.HomeOptFragment;
import com.tencent.qlauncher.beautify.theme.core.ThemeDataManager;
import com.tencent.qlauncher.beautify.theme.ui.ThemeOnLineFragment;
import com.tencent.qlauncher.beautify.view.BeautifyViewPager;
import com.tencent.qlauncher.beautify.wallpaper.ui.WallPaperOnLineFragment;
import com.tencent.qlauncher.common.magicindicator.MagicIndicator;
import com.tencent.qlauncher.common.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线美化中心：精选、主题、壁纸三个分页（BeautifyOnlinePagerAdapter），顶部为分页标题，
 * “本地”按钮打开本地主题和壁纸（BeautifyLocalActivity）。intent 的 extra_page 选择分页，
 * TabIndex 选择分页内的分类
 */
public class BeautifyOnlineActivity extends BaseBeatifyActivity implements View.OnClickListener {
    public static final String BEAUTIFY_EXTRA_PAGE = "extra_page";
    public static final String BEAUTIFY_EXTRA_TAB = "TabIndex";

    BeautifyViewPager viewPager;
    MagicIndicator magicIndicator;
    CommonNavigator commonNavigator;
    List tabTitles;

    HomeOptFragment homeOptFragment;
    ThemeOnLineFragment themeOnLineFragment;
    WallPaperOnLineFragment wallPaperOnLineFragment;

    /** 当前分页：0 精选，1 主题，2 壁纸 */
    int currentPage = 0;
    /** 分页内要打开的分类，-1 表示没有指定 */
    int tabIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so a forwarded request never inflates the layout or
        // starts the load task.
        if (forwardIntent(getIntent())) {
            finish();
            return;
        }
        setContentView(R.layout.beautify_online_view);
        // Must precede initViews, which selects currentPage when it builds the pager.
        readIntent(getIntent());
        initViews();
        new BeautifyOnlineLoadTask(this).execute();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new request; if it lacks extra_page,
        // currentPage keeps its previous value.
        setIntent(intent);
        readIntent(intent);
        selectPage(currentPage);
    }

    /** 交给别的界面处理的请求返回 true，本界面随即关闭 */
    boolean forwardIntent(Intent intent) {
        return false;
    }

    /** extra_page 可以是整数或数字文本 */
    void readIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing or non-numeric extra_page leaves currentPage unchanged; the isEmpty check is
        // needed because isDigitsOnly returns true for an empty string, which parseInt would
        // reject.
        Object page = intent.getExtras() == null ? null : intent.getExtras().get(BEAUTIFY_EXTRA_PAGE);
        if (page instanceof Integer) {
            currentPage = (Integer) page;
        } else if (page instanceof String && TextUtils.isDigitsOnly((String) page) && !TextUtils.isEmpty((String) page)) {
            currentPage = Integer.parseInt((String) page);
        }
        // Out-of-range pages fall back to 0: extra_page "5" or the integer -1 opens the featured
        // page.
        if (currentPage < 0 || currentPage > 2) {
            currentPage = 0;
        }
        // Read on every call, so a new intent without TabIndex resets it to -1.
        tabIndex = intent.getIntExtra(BEAUTIFY_EXTRA_TAB, -1);
    }

    private void initViews() {
        findViewById(R.id.beautify_online_back_btn).setOnClickListener(this);
        findViewById(R.id.beautify_online_local_btn).setOnClickListener(this);
        tabTitles = new ArrayList();
        tabTitles.add(getString(R.string.beautify_online_tab_home));
        tabTitles.add(getString(R.string.setting_beautification_theme));
        tabTitles.add(getString(R.string.setting_beautification_wallpaper));
        magicIndicator = (MagicIndicator) findViewById(R.id.beautify_online_tab_layout);
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new BeautifyOnlineTabAdapter(this));
        magicIndicator.setNavigator(commonNavigator);
        viewPager = (BeautifyViewPager) findViewById(R.id.beautify_online_viewPager);
        // A limit of 2 keeps all three fragments alive whichever page is shown, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new BeautifyOnlinePagerAdapter(this, getFragmentManager()));
        viewPager.setOnPageChangeListener(new BeautifyOnlinePageListener(this));
        selectPage(currentPage);
    }

    /** 后台准备在线数据：主题数据管理器在此加载本地主题库 */
    static void prepareOnlineState(BeautifyOnlineActivity activity) {
        ThemeDataManager.getInstance();
    }

    /** 数据准备好后回到主线程选中当前分页 */
    void updateViews() {
        // Posting to the pager runs the selection on the UI thread, so this may be called from
        // another thread.
        viewPager.post(new BeautifyOnlineTabSelectTask(this));
    }

    /** 刷新分页标题 */
    void refreshState() {
        // runOnUiThread lets callers on any thread refresh the titles; the indicator is resynced
        // to currentPage after the navigator rebuilds.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                commonNavigator.notifyDataSetChanged();
                magicIndicator.onPageSelected(currentPage);
            }
        });
    }

    void updateTabSelection(int position) {
        currentPage = position;
    }

    void selectPage(int position) {
        currentPage = position;
        // Skips setCurrentItem when the pager already shows position; the indicator is updated
        // either way.
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
        magicIndicator.onPageSelected(position);
    }

    public void setCurrentIndex(int index) {
        selectPage(index);
    }

    public int getCurrentIndex() {
        return currentPage;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.beautify_online_back_btn) {
            finishWithAnimation();
        } else if (id == R.id.beautify_online_local_btn) {
            // Example: from the wallpaper page (2) the local screen opens on wallpapers (1); from
            // featured (0) or themes (1) it opens on themes (0).
            Intent intent = new Intent(this, BeautifyLocalActivity.class);
            // 本地界面的分页：0 主题，1 壁纸
            intent.putExtra(BeautifyLocalActivity.BEAUTIFY_EXTRA_PAGE, currentPage == 2 ? 1 : 0);
            startActivity(intent);
            overridePendingTransition(R.anim.launcher_settings_activity_enter, 0);
        }
    }
}
