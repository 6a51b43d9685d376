/*
 * Main theme management screen with footer menus for themes, wallpapers, lock screens and more.
 * Each menu owns the content_layout child at the same index, and each has local and online title
 * tabs. onCreate records any pending theme from the intent, then loads ThemeManager and builds the
 * UI. It opens the theme menu and may also request the push banner config. selectMenu and
 * selectTab track the shown menu in mCurrentMenu and each menu's chosen tab in mMenuTabs,
 * inflating a menu's ViewStub on its first visit. Static fields expose the popup layer and title
 * buttons to other classes. They are cleared on destroy only if they still belong to this
 * instance, and shared managers are released only by the most recently created instance.
 */
package com.tencent.module.theme;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.home.HomeChecker;
import com.tencent.launcher.home.HomeSettings;
import com.tencent.module.appcenter.AppCenterManager;
import com.tencent.module.screenlock.ScreenLockManager;
import com.tencent.module.thememanage.LocalLockView;
import com.tencent.module.thememanage.LocalThemeView;
import com.tencent.module.thememanage.MenuContentView;
import com.tencent.module.thememanage.TabContentView;
import com.tencent.module.thememanage.ThemeManager;
import com.tencent.pushbanner.PushBannerConfig;
import com.tencent.pushbanner.PushBannerHelper;
import com.tencent.qqlauncher.R;
import com.tencent.util.StringUtils;

public class ThemeSettingActivity extends Activity {

    public static final String TAG = "ThemeSettingActivity";

    /**
     * These are broadcast action names shared as public constants.
     */
    public static final String DOWNLOAD_ACTION = "com.tencent.launcher.theme.download.complete";
    public static final String DOWNLOAD_CANCLE = "com.tencent.launcher.theme.download.cancle";
    public static final String DOWNLOAD_START = "com.tencent.launcher.theme.download.start";
    public static final String APK_INSTALL = "com.tencent.launcher.theme.apk.install";
    public static final String APK_DEL = "com.tencent.launcher.theme.apk.del";
    public static final String THEME_ACTION = "com.tencent.qqlauncher.THEME";
    public static final String LOCK_ACTION = "com.tencent.launcher.SCREENLOCK";

    public static final String waterPackageName = "com.tencent.qqlauncher.theme.water";
    public static final String cutePackageName = "com.tencent.qqlauncher.theme.cute";
    public static final String macPackageName = "com.tencent.qqlauncher.theme.mac";

    public static final String macUrl =
            "http://files.example:8080/msoft/179/15250/24927/Theme_MacTheme.apk";
    public static final String cuteUrl =
            "http://files.example:8080/msoft/179/15250/24927/Theme_CuteTheme.apk";
    public static final String waterUrl =
            "http://files.example:8080/msoft/179/15250/24927/Theme_WaterTheme.apk";

    /**
     * These are footer button ids indexed by the MENU_ constants; the same index selects the
     * matching content_layout child.
     */
    private int[] mMenuIds = new int[] {
            R.id.btn_theme, R.id.btn_wallpaper, R.id.btn_lockscreen, R.id.btn_more
    };

    /**
     * This holds the last chosen tab per menu. The value 0 means the menu was never shown, and
     * selectTab treats that as a first visit.
     */
    private int[] mMenuTabs = new int[mMenuIds.length];

    /**
     * These static copies of the instance views are read through the static getters and are set to
     * null again in onDestroy.
     */
    private static TextView sOnlineTitle;
    private static TextView sLocalTitle;
    private TextView mOnlineTitle;
    private TextView mLocalTitle;

    private static ViewGroup sPopupLayer;
    private ViewGroup mPopupLayer;

    private ViewGroup mContentLayout;
    private ViewGroup mFooter;

    /**
     * -1 means no menu has been selected yet, which selectMenu checks before hiding the previous
     * menu.
     */
    int mCurrentMenu = -1;
    
    public static final int TAB_ONLINE = 1;
    public static final int TAB_LOCAL = 2;

    private static final int MENU_THEME = 0, MENU_WALLPAPER = 1, MENU_LOCKSCREEN = 2,
            MENU_MORE = 3, MENU_NONE = -1;

    private ThemeManager mThemeService;

    private ScreenLockManager mLockLoader;

    private Handler mHandler = new Handler();

    public static final int SHOW_LOADING_DIALOG = 100;
    public static final int APPLY_DEFAULT_THEME = 200;
    public static final int REFRESH_THEME_LIST = 300;
    public static final int APPLY_CHRISTMAS_THEME = 500;
    public static final int SHOW_DOWNLOAD_DEFAULT_THEME_APPICON_DIALOG = 400;
    public static final int SHOW_DOWNLOAD_DEFAULT_THEME_APPICON_DIALOG_CANCEL = 401;
    public static final int SHOW_DOWNLOAD_DEFAULT_THEME_APPICON_DIALOG_OK = 402;

    private BroadcastReceiver updateViewReceiver = new UpdateViewReceiver(this);

    /**
     * This points to the most recently created instance. onDestroy compares against it so that
     * destroying an older instance does not release state a newer one still uses.
     */
    private static Activity sActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
    	
        super.onCreate(savedInstanceState);
        sActivity = this;
        String logMessage = "onCreate this activity " + this;

        // parseIntent may call ThemeManager.reset, so it runs before the manager instance is
        // fetched and loaded.
        parseIntent();

        mThemeService = ThemeManager.getInstance();

        mThemeService.load();

        mLockLoader = ScreenLockManager.getInstance();

        setContentView(R.layout.tm_main);

        initUI();

        // Because mCurrentMenu starts at -1, this call always takes the first-visit path: the
        // theme stub is inflated and set to the online tab.
        selectMenu(MENU_THEME);
        startLoadConfig();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            String themePkg = intent.getStringExtra("package");
            // The type defaults to -1 here. A pending theme is recorded only when a package extra
            // is present.
            int themeType = intent.getIntExtra("theme_type", -1);
            if (null != themePkg) {
                HomeChecker.setPendingTheme(themePkg, themeType);
                ThemeManager.reset();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each static is cleared only if it still refers to this instance's view, so a newer
        // instance keeps its own.
        if (mPopupLayer != null && mPopupLayer == sPopupLayer) {
            sPopupLayer = null;
        }

        if (mOnlineTitle != null && mOnlineTitle == sOnlineTitle) {
            sOnlineTitle = null;
        }

        if (mLocalTitle != null && mLocalTitle == sLocalTitle) {
            sLocalTitle = null;
        }

        final ViewGroup layout = mContentLayout;

        // count is reused by the second loop below. Children still held as ViewStubs fail the
        // instanceof checks and are skipped.
        final int count = layout.getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = layout.getChildAt(i);
            if (view instanceof MenuContentView) {
                ((MenuContentView) view).release();
            }
        }

        unregisterReceiver(updateViewReceiver);
        
        // Global cleanup runs only for the most recently created instance: the active tabs,
        // ThemeManager, ScreenLockManager and AppCenterManager.
        if (sActivity == this) {
            
            sActivity = null;
            sPopupLayer = null;
            sOnlineTitle = sLocalTitle = null;

            for (int i = 0; i < count; i++) {
                View view = layout.getChildAt(i);
                if (view instanceof MenuContentView) {
                    TabContentView tab =
                            ((MenuContentView) view).getActiveTab();
                    if (tab != null) {
                        tab.release();
                    }
                }
            }
            
            if (mThemeService != null) {
                mThemeService.release();
                mThemeService = null;
            }

            if (mLockLoader != null) {
                mLockLoader.release();
                mLockLoader = null;
            }

            
            AppCenterManager.getInstance().stop();
        }
    }

    /**
     * Returns null before any instance has run initUI, and after the owning instance is destroyed.
     */
    public static ViewGroup getPopupLayer() {
        return sPopupLayer;
    }

    public static TextView getLocalButton() {
        return sLocalTitle;
    }

    public static TextView getOnlineButton() {
        return sOnlineTitle;
    }

    private void initUI() {
        mLocalTitle = (TextView) findViewById(R.id.title_local);
        mOnlineTitle = (TextView) findViewById(R.id.title_online);

        sLocalTitle = mLocalTitle;
        sOnlineTitle = mOnlineTitle;

        MenuTabClickListener tabClickListener = new MenuTabClickListener(this);
        mLocalTitle.setOnClickListener(tabClickListener);
        mOnlineTitle.setOnClickListener(tabClickListener);

        mPopupLayer = (ViewGroup) findViewById(R.id.popup_layer);
        sPopupLayer = mPopupLayer;

        mContentLayout = (ViewGroup) findViewById(R.id.content_layout);

        mFooter = (ViewGroup) findViewById(R.id.footer);
        FooterClickListener footerClickListener = new FooterClickListener(this);
        // Every footer child shares one listener.
        for (int i = 0, count = mFooter.getChildCount(); i < count; i++) {
        	View view = mFooter.getChildAt(i);
            view.setOnClickListener(footerClickListener);
        }

        IntentFilter intentfilter = new IntentFilter();
        // This receiver is unregistered in onDestroy.
        intentfilter.addAction("theme_action_update_end_update_view");
        registerReceiver(updateViewReceiver, intentfilter);
    }

    /**
     * Repeated selection of the same menu is ignored. Otherwise the previous menu is hidden, the
     * title texts are set, the remembered tab is applied and only the new content is shown.
     */
    final void selectMenu(final int menu) {
        if (mCurrentMenu == menu) {
            return;
        }

        // A non-negative previous menu has been shown before, so its child is already an inflated
        // MenuContentView.
        if (mCurrentMenu >= 0) {
            ((MenuContentView) mContentLayout.getChildAt(mCurrentMenu)).onHide();
        }

        final int menu2 = mCurrentMenu;
        mCurrentMenu = menu;

        switch (menu) {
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
                // The more menu hides both titles; every other menu makes them visible again
                // below.
                mLocalTitle.setVisibility(View.GONE);
                mOnlineTitle.setVisibility(View.GONE);
                break;
            default:
                return;
        }

        if (menu != MENU_MORE) {
            mLocalTitle.setVisibility(View.VISIBLE);
            mOnlineTitle.setVisibility(View.VISIBLE);
        }

        // This passes the previous menu and the new menu's remembered tab. For example, going from
        // themes (tab 1) to wallpapers for the first time gives tab 0, which triggers inflation
        // and the online tab.
        selectTab(menu2, mMenuTabs[menu]);

        showTabContent(menu);
    }

    /**
     * Every other child is hidden, whether it is inflated or still a stub; onShow is called only
     * on the selected child.
     */
    private void showTabContent(final int menu) {
        final ViewGroup layout = mContentLayout;
        for (int i = 0, count = layout.getChildCount(); i < count; i++) {
            if (i == menu) {
                layout.getChildAt(i).setVisibility(View.VISIBLE);
                ((MenuContentView) layout.getChildAt(i))
                        .onShow();
            } else {
                layout.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    final void selectTab(final int menu, final int tab) {
        // The work is skipped only when the given menu is valid, the tab is positive and equals
        // that menu's remembered tab; all changes apply to mCurrentMenu.
        if (menu < 0 || tab <= 0 || mMenuTabs[menu] != tab) {
            int tab2 = tab;
            // A non-positive tab marks a first visit: the stub is inflated and initialized, and
            // the tab defaults to online.
            if (tab <= 0) {
                final View v = mContentLayout.getChildAt(mCurrentMenu);
                MenuContentView mcv = null;
                // inflate returns the inflated view, which the layout must declare as a
                // MenuContentView. An already inflated child leaves mcv null, so init is skipped.
                if (v instanceof ViewStub) {
                    mcv = (MenuContentView) ((ViewStub) v).inflate();
                }

                if (mcv != null) {
                    // The content view's title view is the footer button for the same menu index.
                    mcv.setTitleView((TextView) findViewById(mMenuIds[mCurrentMenu]));
                    mcv.init();
                }

                tab2 = TAB_ONLINE;
            }

           
            ((MenuContentView) mContentLayout
                    .getChildAt(mCurrentMenu))
                    .setTab(tab2);
            // Recording the tab makes a later selectMenu with the same tab skip this work.
            mMenuTabs[mCurrentMenu] = tab2;

            switch (tab2) {
                case TAB_LOCAL:
                    // The selected title gets the selected background and pressed text color, and
                    // the other title goes back to its side background and the normal color list.
                    mOnlineTitle.setBackgroundResource(R.drawable.tm_tab_left_background);
                    mOnlineTitle.setTextColor(getResources()
                            .getColorStateList(R.color.tm_tab_textcolor));
                    mLocalTitle.setBackgroundResource(R.drawable.tm_tab_background_selected);
                    mLocalTitle.setTextColor(getResources().getColor(R.color.tm_tab_textcolor_press));
                    break;
                case TAB_ONLINE:
                    mLocalTitle.setBackgroundResource(R.drawable.tm_tab_right_background);
                    mLocalTitle.setTextColor(getResources()
                            .getColorStateList(R.color.tm_tab_textcolor));
                    mOnlineTitle.setBackgroundResource(R.drawable.tm_tab_background_selected);
                    mOnlineTitle.setTextColor(getResources().getColor(
                            R.color.tm_tab_textcolor_press));
                    if(mCurrentMenu == MENU_WALLPAPER) {
                    	// The tip is shown once: the setting is set back to false right after the
                    	// toast.
                    	if(HomeSettings.getInstance().getBoolean("soso_wallpaper_tips", false)) {
                    		BaseApp.showToastResource(R.string.soso_wallpaper_tips);
                    		HomeSettings.getInstance().putBoolean("soso_wallpaper_tips", false);
                    	}
                    }                    
                    break;
            }
        }
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
             
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
        	// On a key release while the theme or lock screen menu shows its local tab, an active
        	// delete or edit mode is exited. Returning true consumes the event so it does not
        	// reach super.
        	if((mCurrentMenu == MENU_THEME || mCurrentMenu == MENU_LOCKSCREEN || mCurrentMenu == MENU_LOCKSCREEN)
        			&&mMenuTabs[mCurrentMenu] == TAB_LOCAL) {
        		
        		MenuContentView menuContentView = (MenuContentView)mContentLayout.getChildAt(mCurrentMenu);
        		if (menuContentView != null) {
        			
        			TabContentView tabContentView = menuContentView.getTabView();
        			if (tabContentView != null) {
        				// isDeleteMode and isInEditMode are static checks, and the instanceof
        				// tests guard the casts.
        				if(tabContentView instanceof LocalThemeView && LocalThemeView.isDeleteMode()) {
        					((LocalThemeView)tabContentView).exitDeleteMode();
        					return true;
        				} else if(tabContentView instanceof LocalLockView && LocalLockView.isInEditMode()) {
        					((LocalLockView)tabContentView).exitEditMode();
        					return true;
        				}
        			}
        		}
        	}
        }
        return super.dispatchKeyEvent(event);
    	
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The current menu's content is refreshed whenever the activity comes back from being
        // stopped.
        updateContentView();
    }

    public void updateContentView() {
        // The guard skips the refresh while no menu has been selected.
        if (mCurrentMenu >= 0) {
            MenuContentView menuContentView = (MenuContentView) mContentLayout.getChildAt(mCurrentMenu);
            if (menuContentView != null) {
                menuContentView.refresh();
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

	public void startLoadConfig() {
        PushBannerConfig config = PushBannerConfig.getInstance();

        // The config is requested only while connected over Wi-Fi.
        if (StringUtils.isNetworkConnected() &&
             (StringUtils.isWifiConnected(BaseApp.getContext()))) {
        	long lastTime = HomeSettings.getInstance().getLong("last_get_pb_config_time", -1L);
        	String logMessage = "lastTime=" + lastTime;
            long time = System.currentTimeMillis();
            // reload at most once a day
            boolean tmp = (lastTime < 0) || (time - lastTime) > 86400000L;
            if (tmp) {
                config.requestConfig();
                PushBannerHelper.start();
            }
        }
    }
    
}
