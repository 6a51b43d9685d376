/*
 * Hosts the theme manager screen, with a footer of four menus (theme, wallpaper, lockscreen,
 * more), each backed by one MenuContentView child of the content layout, and a shared pair of
 * local/online title tabs whose labels and highlight follow the selected menu. onCreate starts the
 * ThemeManager singleton, then a FileMonitor on the theme directory, then builds the UI.
 * selectMenu swaps the visible menu view and restores the tab last chosen for it through
 * selectTab. File add and remove events, restarts and the registered broadcast all refresh only
 * the currently visible menu.
 */
package com.tencent.module.thememanage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.file.monitor.FileEvent;
import com.tencent.file.monitor.FileEventListener;
import com.tencent.file.monitor.FileMonitor;
import com.tencent.module.theme.ThemeConstants;
import com.tencent.qqlauncher.R;

import java.io.File;

/**
 * 主界面
 *
 */
public class ThemeActivity extends Activity implements FileEventListener {

    /**
     * The MENU_ values are indices shared by the children of mContentLayout, mMenuIds and
     * mMenuTabs, so their order must match the layout.
     */
    private static final int MENU_THEME = 0;

    private static final int MENU_WALLPAPER = 1;

    private static final int MENU_LOCKSCREEN = 2;

    private static final int MENU_MORE = 3;

    private static final int MENU_NONE = -1;

    /**
     * Index of the visible menu, or MENU_NONE (-1) before the first selectMenu call;
     * updateContentView and onEvent do nothing to the views while it is negative.
     */
    int mCurrentMenu = MENU_NONE;

    /**
     * These three views are static so other classes can reach them through the static getters;
     * they are non-null only between initUI and onDestroy.
     */
    private static ViewGroup sPopupLayer;

    private static TextView mLocalTitle;

    private static TextView mOnlineTitle;

    /**
     * Tab codes start at 1 so that a 0 in mMenuTabs means the menu has never had a tab chosen.
     */
    public static final int TAB_LOCAL = 2;

    public static final int TAB_ONLINE = 1;

    private int[] mMenuIds = new int[] {R.id.btn_theme,
            R.id.btn_wallpaper, R.id.btn_lockscreen, R.id.btn_more};

    /**
     * Last tab chosen per menu, indexed like mMenuIds; all entries start at 0.
     */
    private int[] mMenuTabs = new int[mMenuIds.length];

    private ViewGroup mContentLayout;
    private ViewGroup mFooter;

    private Handler mHandler = new Handler();

    /**
     * Registered in initUI and unregistered in onDestroy; onCreate and onDestroy always run both,
     * so the pair stays balanced.
     */
    private BroadcastReceiver updateViewReceiver = new UpdateViewReceiver(this);

    private FileMonitor mFileMonitor;

    private ThemeManager mThemeService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mThemeService = ThemeManager.getInstance();
        // The service is ready before watchThemePath starts the monitor, because onEvent calls
        // mThemeService as soon as events arrive.
        mThemeService.init();

        watchThemePath();

        setContentView(R.layout.tm_main);
        initUI();

        mHandler.postDelayed(new DelayedInitTask(this), 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The monitor stops before mThemeService is destroyed and nulled below, so no later event
        // reaches a null service.
        mFileMonitor.stopWatching();

        sPopupLayer = null;
        mLocalTitle = null;
        mOnlineTitle = null;

        if (mThemeService != null) {
            mThemeService.destroy();
            mThemeService = null;
        }

        // Runs after the static views are cleared but while mContentLayout is still set, since
        // recycleContentView reads it.
        recycleContentView();

        this.unregisterReceiver(updateViewReceiver);
    }

    private void watchThemePath() {
        File file = new File(ThemeConstants.THEME_PATH);
        // The directory is created first so the monitor has an existing path to watch.
        if (!file.exists()) {
            file.mkdirs();
        }
        mFileMonitor = new FileMonitor(ThemeConstants.THEME_PATH);

        mFileMonitor.setListener(this);
        mFileMonitor.start();
    }

    public static ViewGroup getPopupLayer() {
        return sPopupLayer;
    }

    public static TextView getLocalButton() {
        return mLocalTitle;
    }

    public static TextView getOnlineButton() {
        return mOnlineTitle;
    }

    /**
     * Content child i is paired with footer button mMenuIds[i], so the content layout may hold at
     * most four children, each a MenuContentView; more children would overrun mMenuIds.
     */
    private void initUI() {
        mLocalTitle = (TextView) findViewById(R.id.title_local);
        mOnlineTitle = (TextView) findViewById(R.id.title_online);

        OnClickListener ocl = new TitleClickListener(this);
        mLocalTitle.setOnClickListener(ocl);
        mOnlineTitle.setOnClickListener(ocl);

        sPopupLayer = (ViewGroup) findViewById(R.id.popup_layer);
        mContentLayout = (ViewGroup) findViewById(R.id.content_layout);
        MenuContentView view;
        int count = mContentLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            view = (MenuContentView) mContentLayout.getChildAt(i);
            view.initTabs();
            view.setMenuButton((TextView) findViewById(mMenuIds[i]));
        }

        mFooter = (ViewGroup) findViewById(R.id.footer);
        OnClickListener menuClickListener = new FooterClickListener(this);
        count = mFooter.getChildCount();
        View footerItem;
        for (int j = 0; j < count; j++) {
            footerItem = mFooter.getChildAt(j);
            footerItem.setOnClickListener(menuClickListener);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("theme_action_update_end_update_view");
        registerReceiver(updateViewReceiver, intentFilter);
    }

    /**
     * Does nothing if id is already selected. Otherwise it deselects the old menu, retitles or
     * hides the shared tabs, restores the new menu's remembered tab, and then shows only the new
     * menu's view.
     */
    final void selectMenu(int id) {
        if (mCurrentMenu != id) {
            if (mCurrentMenu >= 0) {
                ((MenuContentView)mContentLayout.getChildAt(mCurrentMenu)).deselect();
            }
            int oldMenu = mCurrentMenu;
            mCurrentMenu = id;
            switch (id) {
                case MENU_THEME:
                    mLocalTitle.setText(R.string.thememanage_title_local_theme);
                    mOnlineTitle.setText(R.string.thememanage_title_online_theme);
                    break;
                case MENU_WALLPAPER:
                    mLocalTitle.setText(R.string.thememanage_title_local_wallpaper);
                    mOnlineTitle.setText(R.string.thememanage_title_online_wallpaper);
                    break;
                case MENU_LOCKSCREEN:
                    mLocalTitle.setText(R.string.thememanage_title_local_lockscreen);
                    mOnlineTitle.setText(R.string.thememanage_title_online_lockscreen);
                    break;
                case MENU_MORE:
                    mLocalTitle.setVisibility(View.GONE);
                    mOnlineTitle.setVisibility(View.GONE);
                    break;
                default:
                    return;
            }
            // MENU_MORE hides the titles, so every other menu sets them visible again in case MORE
            // was shown last.
            if (id != MENU_MORE) {
                mLocalTitle.setVisibility(View.VISIBLE);
                mOnlineTitle.setVisibility(View.VISIBLE);
            }
            // mMenuTabs[id] is the new menu's remembered tab (0 if never chosen), and oldMenu lets
            // selectTab compare it with the previous menu's tab.
            selectTab(oldMenu, mMenuTabs[id]);
            showTabContent(id);
        }
    }

    private void showTabContent(int id) {
        int currentTab = id;
        int count = mContentLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            // 显示当前菜单内容，隐藏其余
            if (i == currentTab) {
                mContentLayout.getChildAt(i).setVisibility(View.VISIBLE);
                ((MenuContentView)mContentLayout.getChildAt(i)).select();
            } else {
                mContentLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies a tab to the current menu unless nothing would change. When oldMenu is valid, oldTab
     * is positive and mMenuTabs[oldMenu] already equals oldTab, the title styling is already right
     * and the call returns. Example: leaving wallpaper on LOCAL (2) for a theme menu that also
     * remembers 2 skips; the theme view keeps the tab it already had. A first visit passes 0, and
     * the guard lets it through.
     */
    final void selectTab(int oldMenu, int oldTab) {
        if (oldMenu < 0 || oldTab <= 0 || mMenuTabs[oldMenu] != oldTab) {
            // A non-positive tab falls back to TAB_ONLINE, so a menu's first visit opens its
            // online tab.
            int newTab = 0 < oldTab ? oldTab : TAB_ONLINE;
            ((MenuContentView)mContentLayout.getChildAt(mCurrentMenu)).switchTab(newTab);
            mMenuTabs[mCurrentMenu] = newTab;
            switch (newTab) {
                case TAB_ONLINE:
                    mLocalTitle.setBackgroundResource(R.drawable.tm_tab_right_background);
                    mLocalTitle.setTextColor(getResources().getColorStateList(R.color.tm_tab_textcolor));

                    mOnlineTitle.setBackgroundResource(R.drawable.tm_tab_background_selected);
                    mOnlineTitle.setTextColor(getResources().getColor(R.color.tm_tab_textcolor_press));
                    break;
                case TAB_LOCAL:
                    mOnlineTitle.setBackgroundResource(R.drawable.tm_tab_left_background);
                    mOnlineTitle.setTextColor(getResources().getColorStateList(R.color.tm_tab_textcolor));

                    mLocalTitle.setBackgroundResource(R.drawable.tm_tab_background_selected);
                    mLocalTitle.setTextColor(getResources().getColor(R.color.tm_tab_textcolor_press));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // On any key release, while a theme, wallpaper or lockscreen menu shows its local tab,
            // an open delete or edit mode is closed and the event is consumed.
            if ((mCurrentMenu == MENU_THEME || mCurrentMenu == MENU_LOCKSCREEN || mCurrentMenu == MENU_WALLPAPER) && mMenuTabs[mCurrentMenu] == TAB_LOCAL) {
                ViewGroup currentView = (MenuContentView) mContentLayout.getChildAt(mCurrentMenu);
                if (currentView != null) {
                    // The child at index TAB_LOCAL (2) of the menu view is taken as its local tab
                    // view.
                    TabContentView tabView = (TabContentView) currentView.getChildAt(TAB_LOCAL);
                    if (tabView != null) {
                        if (tabView instanceof LocalThemeView && LocalThemeView.isDeleteMode()) {
                            ((LocalThemeView) tabView).exitDeleteMode();
                            return true;
                        }
                        if (tabView instanceof LocalLockView && LocalLockView.isEditMode()) {
                            ((LocalLockView) tabView).exitEditMode();
                            return true;
                        }
                    }
                }
            }
        }
        // All other cases, including every key-down, go through normal dispatch.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public String getPath() {
        return ThemeConstants.THEME_PATH;
    }

    @Override
    public void onEvent(FileEvent event) {
        String path = event.getPath();
        if (path == null)
            return;
        switch (event.getType()) {
            case 1:
                mThemeService.addTheme(path);
                updateContentView();
                break;

            case 2:
                mThemeService.removeTheme(path);
                updateContentView();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the visible menu on return to the activity, so changes made while it was
        // stopped are shown.
        updateContentView();
    }

    /**
     * 回收占用的资源
     */
    private void recycleContentView() {
        ViewGroup group = mContentLayout;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            ((MenuContentView)group.getChildAt(i)).recycle();
        }
    }

    /**
     * Refreshes only the visible menu view; before any menu is selected it does nothing.
     */
    public void updateContentView() {
        if (mCurrentMenu >= 0) {
            MenuContentView view = (MenuContentView) mContentLayout.getChildAt(mCurrentMenu);
            if (view != null) {
                view.refresh();
            }
        }
    }

}
