/*
 * Shows online themes as a pager of category tabs, with a MagicIndicator title bar kept in step
 * through the page-change callbacks. Each page is a ThemeOnlineListFrame. onCreate starts the
 * remote manager and registers this fragment with ThemeDataManager. onLazyLoad then builds the
 * views, adds listFrame as the first page, and either requests the first list or shows the failure
 * state when offline. ThemeDataManager answers through notifyOnlineTabThemeDataChange, which posts
 * runnables onto the matching frame. buildTabs maps category ids to frames in frameArray, and
 * selectTab, onPageSelected and loadTab read that map, so they depend on buildTabs having filled
 * it.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.LazyFragment;
import com.tencent.qlauncher.beautify.common.BeautifyTabAdapter;
import com.tencent.qlauncher.beautify.common.BeautifyTitleAdapter;
import com.tencent.qlauncher.beautify.theme.core.ThemeDataManager;
import com.tencent.qlauncher.beautify.theme.core.listener.ThemeDataListener;
import com.tencent.qlauncher.beautify.theme.model.OnlineThemeInfo;
import com.tencent.qlauncher.beautify.theme.remote.ThemeRemoteManager;
import com.tencent.qlauncher.beautify.view.BeautifyViewPager;
import com.tencent.qlauncher.common.magicindicator.MagicIndicator;
import com.tencent.qlauncher.common.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.utils.NetworkUtils;
import com.tencent.qlauncher.widget.dialog.CheckBoxDialog;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.remote.util.RemoteEnv;

import java.util.ArrayList;
import java.util.List;

public class ThemeOnLineFragment extends LazyFragment implements ViewPager.OnPageChangeListener, ThemeDataListener, ThemeOnlineListener {
    private View rootView;
    private MagicIndicator magicIndicator;
    private BeautifyViewPager viewPager;
    private BeautifyTabAdapter tabAdapter;
    private CommonNavigator commonNavigator;
    /**
     * Shared with the BeautifyTitleAdapter built in onLazyLoad. buildTabs clears and refills this
     * same instance before notifying the navigator, so the field must not be replaced with a new
     * list.
     */
    private ArrayList tabTitles;
    private LayoutInflater layoutInflater;
    /**
     * Keyed by category tab id. onPageSelected and selectTab treat a pager position as an index
     * into this map. That holds because buildTabs adds pages in the same ascending key order that
     * a SparseArray keeps, and listFrame, the first page, takes the lowest non-empty key.
     */
    private SparseArray frameArray;
    /**
     * First pager page. It serves the main list before categories are known, and buildTabs later
     * reuses it for the first non-empty category.
     */
    ThemeOnlineListFrame listFrame;
    /**
     * Until this is true, selectTab only records the wanted tab and notifyOnlineTabThemeDataChange
     * ignores category updates.
     */
    boolean tabsLoaded;
    private String accountKey = FeatureConfig.getInstance().getChannelId();
    private String searchKey = "";
    /**
     * -1 means no tab was requested. A bundle without TabIndex reads as 0 from getInt.
     */
    int initialTabIndex = -1;

    /**
     * Set before the dialog is shown. While it is true, showMobileDataPrompt shows no further
     * dialog.
     */
    private boolean mobileDialogShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started here, before onLazyLoad issues the first request.
        ThemeRemoteManager.getInstance().start(LauncherApp.getInstance());
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only stored here. selectTab writes the same field while tabs are not yet loaded.
            initialTabIndex = bundle.getInt("TabIndex");
        }

        Statistics.logAction("QLAUNCHER_WIFI_COUNT_835");
        // Paired with removeCallback in onDestroy. Between the two calls this fragment receives
        // the notify callbacks.
        ThemeDataManager.getInstance().addCallback(this);
        this.frameArray = new SparseArray();
    }

    @Override
    protected final void onLazyLoad(Bundle bundle) {
        super.onLazyLoad(bundle);
        // inflater and context come from LazyFragment, which calls this method.
        rootView = inflater.inflate(R.layout.beautify_theme_online_fragment, null);
        setContentView(this.rootView);
        // 在线主题列表添加tab
        this.magicIndicator = (MagicIndicator) rootView.findViewById(R.id.theme_online_fragment_indincator);
        this.viewPager = (BeautifyViewPager) rootView.findViewById(R.id.theme_online_fragment_view_paper);

        tabTitles = new ArrayList();
        Resources res = getResources();
        tabTitles.add(res.getString(R.string.beautify_theme_tab_well));
        tabTitles.add(res.getString(R.string.beautify_theme_tab_hot));
        tabTitles.add(res.getString(R.string.beautify_theme_tab_class));

        BeautifyTitleAdapter beautifyTabAdapter = new BeautifyTitleAdapter(this.viewPager, tabTitles);
        this.commonNavigator = new CommonNavigator(this.context);
        commonNavigator.setAdjustMode(true);
        this.commonNavigator.setAdapter(beautifyTabAdapter);
        this.magicIndicator.setNavigator(this.commonNavigator);

        this.tabAdapter = new BeautifyTabAdapter();
        this.viewPager.setAdapter(this.tabAdapter);
        this.viewPager.setOnPageChangeListener(this);

        // initListFrame adds its page to tabAdapter, so it must run after the adapter is created
        // above.
        initListFrame();
        if (listFrame != null) {
            // Offline on first load: show state 1, the bad-network text with a clickable tail,
            // instead of sending a request.
            if (!RemoteEnv.isNetworkAvailable(LauncherApp.getInstance())) {
                listFrame.onLoadError(1);
            } else {
                // 检查SD卡
                refreshData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThemeDataManager.getInstance().removeCallback(this);
    }

    private void initListFrame() {
        layoutInflater = LayoutInflater.from(getActivity());
        // Inflated with a null parent, so the frame is attached only when the pager adapter shows
        // it.
        listFrame = (ThemeOnlineListFrame) this.layoutInflater.inflate(R.layout.online_theme_tab_list_frame, null);
        this.tabAdapter.addPage(listFrame);
        listFrame.setListener(this);
        // setTabType also creates the frame's grid adapter and gesture detector, so it must come
        // before any grid data is set.
        listFrame.setTabType(1);
    }

    @Override
    public void onRetryLoadData(int pageId, int retryTotal) {
        if (pageId > 0) {
            if (pageId == ThemeDataManager.getInstance().getThemeCount()) {
                refreshData();
            } else {
                loadTab(pageId);
            }
        } else {
            requestThemeData();
        }
    }

    @Override
    public void onLoadNextPage(int pageIndex, int nextPage, int count, int tabId, int total) {
        // -1 marks that there is no further page, so nothing is requested.
        if (nextPage != -1) {
            ThemeDataManager.getInstance().submitThemeAction(false, count, tabId, accountKey, searchKey, nextPage, pageIndex, 0);
        }
    }

    private void refreshData() {
        // The prompt comes first, but the request below is sent while the dialog is still open.
        showMobileDataPrompt();
        // Clearing loading lets requestThemeData send again even if an earlier request is pending.
        // setDataList(null) leaves the old list in place, because the frame ignores null.
        if (this.listFrame.loading) {
            this.listFrame.loading = false;
            this.listFrame.setDataList(null);
        }
        requestThemeData();
    }

    private void requestThemeData() {
        // Checks run in order. Missing external storage shows state 2 and stops. When offline,
        // ThemeLoadTask is started against the frame. Otherwise a request is sent only when none
        // is pending.
        if (!FileUtils.isExternalStorageMounted()) {
            this.listFrame.setViewState(2);
        } else if (!RemoteEnv.isNetworkAvailable(LauncherApp.getInstance())) {
            this.listFrame.setViewState(0);
            new ThemeLoadTask(this, this.listFrame).execute(new Void[0]);
        } else if (!this.listFrame.loading) {
            this.listFrame.setViewState(0);
            ThemeDataManager.getInstance().submitThemeRequest(0, 18, accountKey, searchKey);
            // Set after submitting, so a second call before the reply does not send a duplicate
            // request.
            this.listFrame.loading = true;
        }
    }

    @Override
    public void notifyLocalThemeDataChange() {
    }

    @Override
    public void notifyThemeDetailListLoad(List list) {
    }

    @Override
    public void notifyOnlineTabThemeDataChange(boolean forMainList, int tabId, int listKey) {
        // Main-list updates go only to listFrame. A missing or empty cached list posts the error
        // runnable; otherwise the list is posted to be applied on the frame's UI thread.
        if (forMainList) {
            if (this.listFrame == null) {
                return;
            }
            List<OnlineThemeInfo> cachedThemes = ThemeDataManager.getInstance().getThemeList(listKey);
            if (cachedThemes == null || cachedThemes.isEmpty()) {
                // The early returns keep a main-list update from also falling through to the
                // category branch below.
                this.listFrame.post(new ThemeOnlineErrorRunnable(this));
                return;
            } else {
                postListData(cachedThemes);
                return;
            }
        }
        // Category updates are ignored until tabs exist.
        if (this.tabsLoaded) {
            ThemeOnlineListFrame themeOnlineListFrame = (ThemeOnlineListFrame) this.frameArray.get(tabId);
            // Skips frames whose getState value, the tab type, is 2. Also skips frames with item
            // count -1 that are still loading.
            if (themeOnlineListFrame.getState() != 2 && (themeOnlineListFrame.getItemCount() != -1 || !themeOnlineListFrame.loading)) {
                List<OnlineThemeInfo> cachedThemes = ThemeDataManager.getInstance().getThemeList(listKey);
                if (cachedThemes == null || cachedThemes.isEmpty()) {
                    themeOnlineListFrame.post(new ThemeOnlineRetryRunnable(this, themeOnlineListFrame));
                } else {
                    postFrameData(themeOnlineListFrame, cachedThemes);
                }
            }
        }
    }

    @Override
    public void notifySdcardChange() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        this.magicIndicator.onPageSelected(position);
        // The position indexes frameArray directly. getTabId returns the category id set by
        // setTabId in buildTabs.
        int tabId = ((ThemeOnlineListFrame) this.frameArray.valueAt(position)).getTabId();
        // Only the tab whose id equals getThemeCount takes the branch below; every other tab goes
        // through loadTab.
        if (tabId != ThemeDataManager.getInstance().getThemeCount()) {
            loadTab(tabId);
            return;
        }
        List<OnlineThemeInfo> list = ThemeDataManager.getInstance().getCachedThemes(tabId);
        if (list != null) {
            // The cached list is read at index 0, so a non-null list is expected to hold at least
            // one entry.
            Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1062", String.valueOf(list.get(0).themeId));
            if (!FileUtils.isExternalStorageMounted()) {
                this.listFrame.setViewState(2);
            } else if (!RemoteEnv.isNetworkAvailable(LauncherApp.getInstance())) {
                this.listFrame.setLoadFailed();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.magicIndicator.onPageScrollStateChanged(state);
    }

    private void loadTab(int tabId) {
        ThemeOnlineListFrame frame = (ThemeOnlineListFrame) this.frameArray.get(tabId);
        // More than one cached entry means those entries are the tab's content and are posted
        // directly. A single entry instead supplies its themeId to submitThemeAction, which
        // fetches the tab remotely.
        List<OnlineThemeInfo> cachedThemes = ThemeDataManager.getInstance().getCachedThemes(tabId);
        int themeId;
        boolean singleTheme;
        if (cachedThemes.size() > 1) {
            themeId = 0;
            singleTheme = false;
        } else {
            themeId = cachedThemes.get(0).themeId;
            singleTheme = true;
        }
        if (!singleTheme) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1064");
        } else {
            Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1062", String.valueOf(themeId));
        }
        if (!FileUtils.isExternalStorageMounted()) {
            frame.setViewState(2);
            return;
        }
        if (!RemoteEnv.isNetworkAvailable(LauncherApp.getInstance())) {
            frame.setLoadFailed();
        } else if (!frame.loading) {
            if (singleTheme) {
                frame.setViewState(0);
                ThemeDataManager.getInstance().submitThemeAction(false, 0, 18, accountKey, searchKey, themeId, tabId, 0);
            } else {
                frame.setViewState(0);
                postFrameData(frame, cachedThemes);
            }
            frame.loading = true;
        }
    }

    private void postFrameData(ThemeOnlineListFrame themeOnlineListFrame, List list) {
        // Posting to the frame runs the update on the UI thread after work already queued there.
        themeOnlineListFrame.post(new ThemeOnlineUpdateRunnable(this, themeOnlineListFrame, list));
    }

    private void postListData(List list) {
        this.listFrame.post(new ThemeListRefreshTask(this, list));
    }

    public final void selectTab(int tabId) {
        // Before onLazyLoad, rootView is null and the call is dropped. Before tabs load, the id is
        // kept in initialTabIndex.
        if (this.rootView != null) {
            if (!this.tabsLoaded) {
                this.initialTabIndex = tabId;
                return;
            }
            if (this.frameArray.size() > 0) {
                int indexOfKey = this.frameArray.indexOfKey(tabId);
                this.viewPager.setCurrentItem(indexOfKey);
            }
        }
    }

    final void buildTabs() {
        List titles = new ArrayList();
        SparseArray themeMap = ThemeDataManager.getInstance().getThemeMap();
        boolean listFrameAssigned = false;
        // themeMap is visited in ascending key order, which fixes the page order. For example,
        // categories 3, 7 and 9 with 7 empty give listFrame for 3, a new page for 9, and two
        // titles.
        for (int i = 0; i < themeMap.size(); i++) {
            int tabId = themeMap.keyAt(i);
            String title = (String) themeMap.valueAt(i);
            List<OnlineThemeInfo> list = ThemeDataManager.getInstance().getCachedThemes(tabId);
            if (list != null && !list.isEmpty()) {
                ThemeOnlineListFrame themeOnlineListFrame;
                // The first non-empty category reuses listFrame, which is already the first pager
                // page, so no page is added for it.
                if (!listFrameAssigned) {
                    listFrameAssigned = true;
                    this.listFrame.setTabId(tabId);
                    // The first cached entry carries the counts: its themeId becomes the item
                    // count and its category the total passed to setTotalPages.
                    this.listFrame.setItemCount(list.get(0).themeId);
                    this.listFrame.setTotalPages(list.get(0).category);
                    this.frameArray.put(tabId, this.listFrame);
                } else {
                    // A single cached entry builds a type 1 paged tab. Several entries build a
                    // type 2 tab with item count -1 and a total taken from the list size.
                    boolean singleTheme = list.size() > 1 ? false : true;
                    themeOnlineListFrame = (ThemeOnlineListFrame) this.layoutInflater.inflate(R.layout.online_theme_tab_list_frame, null);
                    themeOnlineListFrame.setTabId(tabId);
                    if (singleTheme) {
                        themeOnlineListFrame.setTabType(1);
                        themeOnlineListFrame.setItemCount(list.get(0).themeId);
                        themeOnlineListFrame.setTotalPages(list.get(0).category);
                    } else {
                        themeOnlineListFrame.setTabType(2);
                        themeOnlineListFrame.setItemCount(-1);
                        themeOnlineListFrame.setTotalPages(list.size());
                    }
                    themeOnlineListFrame.setListener(this);
                    this.frameArray.put(tabId, themeOnlineListFrame);
                    this.tabAdapter.addPage(themeOnlineListFrame);
                }
                titles.add(title);
            }
        }
        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1062", String.valueOf(ThemeDataManager.getInstance().getThemeCount()));
        this.tabTitles.clear();
        this.tabTitles.addAll(titles);
        this.commonNavigator.notifyDataSetChanged();
        // themeMap size counts empty categories too. With one category, paging is left as it was.
        if (themeMap.size() > 1) {
            this.viewPager.setPagingEnabled(true);
        }
    }

    private void showMobileDataPrompt() {
        int netWorkType = NetworkUtils.getNetworkType(getActivity());
        // Network types 2 and 3 raise the prompt, unless the theme_network_no_alert setting is
        // true or the dialog was already shown.
        if ((2 == netWorkType || 3 == netWorkType) && !SettingsCloudManager.getInstance().miscHandler.getBoolean("theme_network_no_alert") && !this.mobileDialogShown) {
            this.mobileDialogShown = true;
            CheckBoxDialog checkBoxDialog = new CheckBoxDialog(getActivity(), false);
            checkBoxDialog.showOneButton();
            checkBoxDialog.setTitleText(R.string.info);
            checkBoxDialog.setMessage(R.string.beautify_mobile_prompt);
            checkBoxDialog.setNoConfirmCheckBoxText(R.string.setting_dialog_no_confirm);
            checkBoxDialog.setConfirmText(android.R.string.ok);
            checkBoxDialog.setPositiveListener(new MobileDataDialogConfirmListener(this, checkBoxDialog));
            checkBoxDialog.setOnDismissListener(new MobileDataDialogDismissListener(this, checkBoxDialog));
            checkBoxDialog.show();
        }
    }
}
