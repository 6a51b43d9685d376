/*
 * Hosts a stack of setting pages inside one SettingPagedView. Each openSettingPage call appends a
 * page made by SettingViewFactory. When an earlier page is shown again, the pages after it are
 * removed, and reaching index 0 finishes the activity. The first opened page sits at index 1,
 * where onStart and notifySetDefaultSuccess look for MainSettingView. Intent extras choose the
 * starting page and set the browser and upgrade flags. Results go back to the launcher as a
 * setting_item_key extra in the result intent. The activity registers with ResolveUtil in onCreate
 * and clears that registration in onDestroy.
 */
package com.tencent.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.lite.touchtools.ui.PopupManager;
import com.tencent.qlauncher.lite.touchtools.util.PermissionUtils;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.qlauncher.resolver.ResolveUtil;
import com.tencent.qlauncher.resolver.SetDefaultListener;
import com.tencent.qlauncher.utils.SafeIntentExtras;
import com.tencent.settings.fragment.BaseSettingActivity;
import com.tencent.settings.fragment.BaseSettingView;
import com.tencent.settings.fragment.FloatViewSettingView;
import com.tencent.settings.fragment.MainSettingView;
import com.tencent.settings.fragment.PagedSettingView;
import com.tencent.settings.fragment.PrivateFolderSettingView;

public class SettingsActivity extends BaseSettingActivity implements SetDefaultListener, LayoutChangeListener, PageChangeListener {
    /**
     * Extra name under which result codes are returned; the notify methods use the same literal.
     */
    public static final String SETTING_ITEM_KEY = "setting_item_key";
    public static final int SETTING_ITEM_KEY_PRIVATE_FOLDER = 1;
    public static final String SETTING_ITEM_KEY_NEED_INTPUT_AUTH = "private_folder_need_input_auth";
    public static final int SETTING_ITEM_KEY_CLASSIFY_NEWADD = 5;
    public static final int SETTING_ITEM_KEY_CLASSIFY_ALL = 6;
    public static final int SETTING_ITEM_KEY_DESKTOP_LAYOUT_TYPE = 4;
    public static final int SETTING_ITEM_KEY_FOLDER_LOCMODE_CHANGE = 10;
    public static final int SETTING_ITEM_KEY_YIYA_PLUGIN_OFF = 9;
    public static final int SETTING_ITEM_KEY_SYSTEM_LAUNCHER_RESTORE = 11;
    public static final String SETTING_DATA_DESKTOP_LAYOUT_WORKSPACE_X_COUNT = "desktop_layout_workspace_x_count";
    public static final String SETTING_DATA_DESKTOP_LAYOUT_WORKSPACE_Y_COUNT = "desktop_layout_workspace_Y_count";
    public static final String SETTING_DATA_DESKTOP_LAYOUT_DOCKBAR_X_COUNT = "desktop_layout_dockbar_x_count";
    public static final String SETTING_DATA_DESKTOP_LAYOUT_DOCKBAR_Y_COUNT = "desktop_layout_dockbar_Y_count";
    /**
     * Request codes 10 and 11 are the ones onActivityResult acts on.
     */
    public static final int REQUESTCODE_FORGETPASSWORD = 10;
    public static final int REQUESTCODE_MODIFYPASSWORD = 11;
    /**
     * Sent by parseIntentExtras whenever the push-notification extra is present.
     */
    public static final String ACTION_FINISH_SETTING_ACTIVITY = AppConstants.PACKAGE_NAME + ".action.ACTION_FINISH_SETTING_ACTIVITY";
    public static final String OPEN_SETTINGS_FROM_BROWSER = "OPEN_SETTINGS_FROM_BROWSER";
    public static final String OPEN_VERSION_UPGRADE_FROM_NOTIFACATION = "OPEN_VERSION_UPGRADE_FROM_NOTIFACATION";
    public static final String OPEN_VERSION_UPGRADE_FROM_PUSH_NOTIFACATION = "OPEN_VERSION_UPGRADE_FROM_PUSH_NOTIFACATION";
    /**
     * Page opened at start; it is key_setting_main when the intent names none.
     */
    private String pageId;
    private boolean openedFromBrowser;
    private boolean versionUpgradeFromNotification = false;
    private boolean versionUpgradeFromPush = false;
    private String cloudLoginUrl = null;
    private SettingViewFactory listeners = new SettingViewFactory();
    /**
     * True when started on a page other than the main one. It is passed to the factory and makes a
     * PrivateFolderSettingView get disableTouchIntercept(false).
     */
    private boolean isSubPage = false;

    public SettingsActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(super.createEmptyPagedView(null));
        super.pagedView.setPageChangeListener(this);
        Intent intent = this.getIntent();
        try {
            // Any exception while reading the extra leaves pageId null, which selects the main
            // page.
            this.pageId = intent.getStringExtra("key_setting_page_id");
        }
        catch(Exception ignored) {
        }

        // Without a page id the extras are not parsed, so every flag keeps its default of false.
        if(this.pageId == null) {
            this.pageId = "key_setting_main";
        }
        else {
            if(this.pageId.equals("key_setting_version_upgrade_detail")) {
                // The upgrade detail page always counts as opened from a push notification. The
                // extra is added before parsing so that parseIntentExtras sees it.
                intent.putExtra("OPEN_VERSION_UPGRADE_FROM_PUSH_NOTIFACATION", true);
            }

            this.parseIntentExtras(intent);
            if(!"key_setting_main".equals(this.pageId)) {
                this.isSubPage = true;
            }
        }

        // Must follow parseIntentExtras, because it reads versionUpgradeFromNotification.
        this.trackVersionUpgrade(this.pageId);
        // Without a transition the page is selected at once through
        // SettingPagedView.onPageSelected, which calls back into onPageChanged.
        this.openSettingPage(this.pageId, false);
        try {
            // Registration failures are printed and otherwise ignored.
            ResolveUtil.setResolveListener(this);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if("key_setting_main".equals(this.pageId)) {
            View view = super.pagedView.getChildAt(1);
            if(view != null && view instanceof MainSettingView) {
                ((MainSettingView)view).refreshSetDefaultView();
            }
        }

        // onAfterLoad runs here and again in onResume, so on a normal start each setting page gets
        // it twice.
        int count = super.pagedView.getChildCount();
        int i = 0;
        while(i < count) {
            View view = super.pagedView.getChildAt(i);
            if(view instanceof BaseSettingView) {
                ((BaseSettingView)view).onAfterLoad();
            }

            ++i;
        }
    }

    @Override
    protected void onStop() {
        View view;
        super.onStop();
        int count = super.pagedView.getChildCount();
        int i = 0;
        while(i < count) {
            view = super.pagedView.getChildAt(i);
            if(view instanceof BaseSettingView) {
                // reset is static and runs once per BaseSettingView child, for example three times
                // with three setting pages and not at all with none.
                BaseSettingView.reset();
            }

            ++i;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        int count = super.pagedView.getChildCount();
        int i = 0;
        while(i < count) {
            View view = super.pagedView.getChildAt(i);
            if(view instanceof BaseSettingView) {
                ((BaseSettingView)view).onAfterLoad();
            }

            ++i;
        }

        this.updateFloatView(super.pagedView);
        PopupManager.getInstance().dismissPopup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listener registered in onCreate.
        ResolveUtil.setResolveListener(((SetDefaultListener)null));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Back is handled on release only, and everything
        // else goes to the base class.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            this.onBackPressed();
        }
        else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public void onPageChanged(int pageIndex) {
        // Index 0 is reached by swiping back past the first setting page, and it closes the
        // activity.
        if(pageIndex == 0) {
            this.finishActivity(false);
        }
        else {
            if(pageIndex == 1) {
                View view = super.pagedView.getChildAt(pageIndex);
                if(view != null && view instanceof MainSettingView) {
                    MainSettingView mainView = ((MainSettingView)view);
                    if(mainView != null) {
                        mainView.refreshFloatViewState();
                    }
                }
            }

            // Paging is turned off on page 1 and on again on deeper pages.
            this.updatePagerScrollForPage(pageIndex);
            // drop the pages after the one now shown
            int childCount = super.pagedView.getChildCount();
            if(pageIndex < childCount - 1) {
                // Example: with children 0..3 and page 1 now shown, 4 - 1 - 1 = 2 views are
                // removed starting at index 2.
                super.pagedView.removeViews(pageIndex + 1, childCount - pageIndex - 1);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Goes through backToPreviousPage, so back is ignored while a page is moving.
        this.backToPreviousPage();
    }

    public void updateFloatView(SettingPagedView settingView) {
        // Acts only when overlay permission is granted for the Launcher instance. Only the current
        // page is refreshed, and only if it is a FloatViewSettingView.
        if(PermissionUtils.hasOverlayPermission(Launcher.getInstance()) && settingView != null) {
            int index = settingView.getCurrentPage();
            if(index >= 0) {
                View child = settingView.getChildAt(index);
                if(child != null && child instanceof FloatViewSettingView) {
                    ((FloatViewSettingView)child).refreshContentView(((FloatViewSettingView)child).getContentView());
                }
            }
        }
    }

    private void parseIntentExtras(Intent intent) {
        if(intent != null) {
            try {
                // Each flag is read only when its extra is present; otherwise the field keeps its
                // initial value.
                if(intent.hasExtra("OPEN_SETTINGS_FROM_BROWSER")) {
                    this.openedFromBrowser = SafeIntentExtras.getBooleanExtraSafe(intent, "OPEN_SETTINGS_FROM_BROWSER", false);
                }

                if(intent.hasExtra("OPEN_VERSION_UPGRADE_FROM_NOTIFACATION")) {
                    this.versionUpgradeFromNotification = SafeIntentExtras.getBooleanExtraSafe(intent, "OPEN_VERSION_UPGRADE_FROM_NOTIFACATION", false);
                }

                // The steps below run only for a push-notification start.
                if(!intent.hasExtra("OPEN_VERSION_UPGRADE_FROM_PUSH_NOTIFACATION")) {
                    return;
                }

                RemoteWupHandler.connectRemoteProcess();
                this.versionUpgradeFromPush = SafeIntentExtras.getBooleanExtraSafe(intent, "OPEN_VERSION_UPGRADE_FROM_PUSH_NOTIFACATION", false);
                // The broadcast is sent whenever the extra exists, whatever its boolean value. Any
                // exception stops parsing and leaves the remaining flags unchanged.
                this.sendBroadcast(new Intent(ACTION_FINISH_SETTING_ACTIVITY));
            }
            catch(Exception ignored) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request codes 10 or 11 reports code 1 to the launcher and closes;
        // every other result is ignored.
        if(10 == requestCode || 11 == requestCode) {
            if(resultCode == RESULT_OK) {
                this.notifyLauncherResult(1, false);
                return;
            }
        }
    }

    @Override
    public void notifyLauncherResult(int resultCode, boolean needTransition) {
        // The result intent is addressed to Launcher and carries the code under setting_item_key.
        Intent intent = new Intent(this, Launcher.class);
        intent.putExtra("setting_item_key", resultCode);
        this.setResult(Activity.RESULT_OK, intent);
        this.finishActivity(needTransition);
    }

    @Override
    public void notifyLauncherResultWithExtras(int resultCode, boolean needTransition, Bundle extras) {
        Intent intent = new Intent(this, Launcher.class);
        intent.putExtra("setting_item_key", resultCode);
        // The extras are added after the key, so a setting_item_key entry in the bundle replaces
        // the code.
        intent.putExtras(extras);
        this.setResult(Activity.RESULT_OK, intent);
        this.finishActivity(needTransition);
    }

    @Override
    public BaseSettingView openSettingPage(String pageId, boolean needTransition) {
        BaseSettingView settingView = null;
        // Returns null without opening anything while a page is moving.
        if(super.pagedView.isBusy()) {
            return settingView;
        }

        // A null view from the factory also results in null, with nothing added.
        settingView = SettingViewFactory.createSettingView(pageId, this, this.isSubPage);
        if(settingView != null) {
            settingView.setSettingsListener(this);
            // The new page is always appended at the end at full size, so its index is the child
            // count minus one.
            super.pagedView.addView(settingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if(needTransition) {
                // With a transition the pager animates to the new last page; otherwise
                // onPageSelected switches to it at once and reports the change.
                super.pagedView.snapToPage(super.pagedView.getChildCount() - 1);
            }
            else {
                super.pagedView.onPageSelected(super.pagedView.getChildCount() - 1);
            }

            if(settingView instanceof PrivateFolderSettingView) {
                if(this.isSubPage) {
                    ((PrivateFolderSettingView)settingView).disableTouchIntercept(false);
                }

                ((PrivateFolderSettingView)settingView).setPagedView(super.pagedView);
            }

            if(settingView instanceof PagedSettingView) {
                ((PagedSettingView)settingView).setPagedView(super.pagedView);
            }
        }

        return settingView;
    }

    @Override
    public void backToPreviousPage() {
        if(!super.pagedView.isBusy()) {
            // At page 1 or below there is no earlier setting page, so the activity finishes.
            // Otherwise the pager scrolls back, and onPageChanged, once told of the new page,
            // trims the pages after it.
            if(super.pagedView.getCurrentPage() <= 1) {
                this.finishActivity(true);
                return;
            }

            super.pagedView.scrollToPrevious();
        }
    }

    @Override
    public void finishActivity(boolean needTransition) {
        // needTransition has no effect here; both values simply call finish().
        this.finish();
    }

    public boolean isOpenSettingsFromBrowser() {
        return this.openedFromBrowser;
    }

    @Override
    public boolean isVersionUpdateFromNotification() {
        return this.versionUpgradeFromNotification;
    }

    @Override
    public boolean isVersionUpdateFromPushNotification() {
        return this.versionUpgradeFromPush;
    }

    public String getCloudLoginUrl() {
        return this.cloudLoginUrl;
    }

    @Override
    public void setPageViewEnableScroll(boolean enableScroll) {
        super.pagedView.setScrollEnabled(enableScroll);
    }

    public void launchGooglePlay(String url) {
        Intent googlePlayIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        try {
            // Failures, such as no activity able to view the URL, are printed and ignored.
            this.startActivity(googlePlayIntent);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void trackVersionUpgrade(String pageId) {
        if(pageId.equals("key_setting_version_upgrade_detail")) {
            SettingsModule versionPerfer = SettingsCloudManager.getInstance().miscHandler;
            // The event value is "normal" followed by the stored step_update_flag, or just
            // "normal" when that is empty.
            Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1090", "normal" + versionPerfer.getStringOrDefault("step_update_flag", ""));
            versionPerfer.setStringSilently("update_ntf_clicked_stage", "normal");
            if(this.versionUpgradeFromNotification) {
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_608");
            }
        }
    }

    private void updatePagerScrollForPage(int currentPageIndex) {
        // Since onTouchEvent returns false when scrolling is disabled, the main page cannot be
        // swiped back to index 0; deeper pages can be swiped back.
        if(currentPageIndex == 1) {
            this.setPageViewEnableScroll(false);
            return;
        }

        if(currentPageIndex > 1) {
            this.setPageViewEnableScroll(true);
        }
    }

    @Override
    public void notifySetDefaultSuccess() {
        // Called by ResolveUtil's listener. It refreshes the main page only when the activity
        // started on it, since that page then sits at index 1.
        if("key_setting_main".equals(this.pageId)) {
            View child = super.pagedView.getChildAt(1);
            if(child != null && child instanceof MainSettingView) {
                ((MainSettingView)child).refreshSetDefaultView();
            }
        }
    }
}
