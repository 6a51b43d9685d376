/*
 * Shows a full-screen overlay where the user picks one feature or app to bind to a slot of a
 * TouchOpenPanel or TouchUsePanel. open inflates the overlay. setupTabs then calls setupPages,
 * which builds either one app page or a feature page plus an app page with tabs. The listener
 * classes share selectedItem, the item lists and their adapters with this class. Closing goes
 * through closeAndRun, whose animation listener removes the overlay and then commits the choice or
 * reloads the callers.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.accessibility.AccessibilityModule;
import com.tencent.qlauncher.lite.touchtools.AppInfoItem;
import com.tencent.qlauncher.lite.touchtools.FloatViewService;
import com.tencent.qlauncher.lite.touchtools.OverlayContainerView;
import com.tencent.qlauncher.lite.touchtools.TouchItemInfo;
import com.tencent.qlauncher.lite.touchtools.db.TouchSettingDao;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.tms.engine.statistics.StatLog;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChoosePanel {

    /**
     * This counter is shared by all instances. open raises it to 1, and closeAndRun and release
     * reset it to 0. A panel closed any other way keeps every later open returning null.
     */
    public static int opening = 0;

    Context context = null;

    OverlayContainerView panelView = null;

    /**
     * When this is null, only the app list is shown, with no tabs and no feature page.
     */
    TouchOpenPanel openPanel = null;

    /**
     * commitSelection and notifyClosed act on each of the two caller panels that is non-null.
     */
    TouchUsePanel touchPanel = null;

    private ViewFlipper backgroundFlipper = null;

    private ViewFlipper contentFlipper = null;

    private ImageView backButton = null;

    private TextView finishButton = null;

    /**
     * Both tabs are created only when openPanel is non-null, and selectFirstTab and
     * selectSecondTab expect both to exist.
     */
    TextView[] tabViews = new TextView[2];

    private View featureView = null;

    private View appView = null;

    private List pages = null;

    ViewPager viewPager;

    private PagerAdapter pagerAdapter;

    List appItems = null;

    private ListView appListView = null;

    TouchListAdapter appAdapter = null;

    List featureItems = null;

    private ListView featureListView = null;

    TouchListAdapter featureAdapter = null;

    TabWidget tabWidget;

    private int normalTabColor = 0;

    private int selectedTabColor = 0;

    /**
     * Slot id given to open. It becomes the TouchItemInfo id and the slot argument of updateItem.
     */
    private int openType = 0;

    /**
     * Last tapped row from either list, set by the item click listeners. While it is null,
     * committing does nothing.
     */
    AppInfoItem selectedItem = null;

    View.OnClickListener titleClickListener = new ChoosePanelClickListener(this);

    private View.OnClickListener tabClickListener = new TabClickListener(this);

    private ViewPager.OnPageChangeListener pageListener = new PageChangeListener(this);

    AdapterView.OnItemClickListener appItemListener = new AppItemClickListener(this);

    AdapterView.OnItemClickListener featureItemListener = new FeatureItemClickListener(this);

    /**
     * Returns the overlay root for the caller to show. It returns null if context is null or a
     * panel is already open. Setup errors are printed, the partly built panelView is still
     * returned, and opening stays at 1.
     */
    public final OverlayContainerView open(Context context, TouchOpenPanel panel, TouchUsePanel usePanel, int openType) {
        if (context == null) { return null; }
        // only one panel may be open at a time
        if (1 == opening) { return null; }
        // The counter is raised before setup, so a failed setup still counts as open until
        // closeAndRun or release resets it.
        opening++;
        try {
            this.context = context;
            openPanel = panel;
            this.openType = openType;
            touchPanel = usePanel;
            int screenW = TouchToolsHelper.getScreenWidth();
            int screenH = TouchToolsHelper.getScreenHeight();
            StatLog.getInstance().logAction(this.getClass().getSimpleName());
            panelView = new OverlayContainerView(this.context, R.layout.touch_choose_panel, screenW, screenH, 0, 0,
                    ChoosePanel.class.getName());
            backgroundFlipper = (ViewFlipper) panelView.findViewById(R.id.choose_panel_bg_ly);
            contentFlipper = (ViewFlipper) panelView.findViewById(R.id.choose_panel_contain_ly);
            backButton = (ImageView) panelView.findViewById(R.id.choose_panel_title_back);
            backButton.setOnClickListener(titleClickListener);
            TouchCallbackAdapter touchCallbackAdapter = new TouchCallbackAdapter(this);
            panelView.setListener(touchCallbackAdapter);
            finishButton = (TextView) panelView.findViewById(R.id.choose_panel_title_finish);
            finishButton.setOnClickListener(titleClickListener);
            // The listener closes the panel only for the background id. Registering it on the
            // content flipper makes that view clickable while onClick ignores its id.
            backgroundFlipper.setOnClickListener(titleClickListener);
            contentFlipper.setOnClickListener(titleClickListener);
            setupTabs();
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1192");
            return panelView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return panelView;
    }

    /**
     * Without openPanel, hides the tab strip and shows the plain line. Otherwise it builds two
     * text tabs from the choose_tab array, which must hold at least two titles, and highlights the
     * first. Either way it ends by building the pages.
     */
    private void setupTabs() {
        tabWidget = (TabWidget) panelView.findViewById(R.id.choose_panel_tabwidget);
        LinearLayout line = (LinearLayout) panelView.findViewById(R.id.choose_panel_line);
        if (openPanel == null) {
            tabWidget.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
            // The size is read in pixels and converted, because setTextSize(float) takes sp units.
            int textSize = context.getResources().getDimensionPixelSize(R.dimen.choosepanel_title_tab_textsize);
            normalTabColor = context.getResources().getColor(R.color.choose_tab_normaltextcolor);
            selectedTabColor = context.getResources().getColor(R.color.choose_tab_seltextcolor);

            String[] titles = context.getResources().getStringArray(R.array.choose_tab);
            tabWidget.setStripEnabled(false);

            tabViews[0] = new TextView(context);
            tabViews[0].setFocusable(true);
            tabViews[0].setText(titles[0]);
            tabViews[0].setTextColor(normalTabColor);
            tabViews[0].setTextSize(TouchToolsHelper.pxToSp(context, textSize));
            tabViews[0].setGravity(Gravity.CENTER);
            tabWidget.addView(tabViews[0]);
            tabViews[0].setOnClickListener(tabClickListener);

            tabViews[1] = new TextView(context);
            tabViews[1].setFocusable(true);
            tabViews[1].setText(titles[1]);
            tabViews[1].setTextColor(normalTabColor);
            tabViews[1].setTextSize(TouchToolsHelper.pxToSp(context, textSize));
            tabViews[1].setGravity(Gravity.CENTER);
            tabWidget.addView(tabViews[1]);
            tabViews[1].setOnClickListener(tabClickListener);

            tabWidget.setCurrentTab(0);
            selectFirstTab();
        }
        setupPages();
    }

    /**
     * The feature page, when present, sits at index 0 and the app page at index 1, matching the
     * tab order. After loading, every selection mark is cleared so no row starts selected.
     */
    private void setupPages() {
        viewPager = (ViewPager) panelView.findViewById(R.id.choose_panel_viewpager);

        if (openPanel == null) {
            appView = LayoutInflater.from(context).inflate(R.layout.touch_app_list, null);
            pages = new ArrayList();
            pages.add(appView);
            pagerAdapter = new PanelPagerAdapter(this, pages);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(pageListener);
            loadAppList();
            clearSelection(appItems, appAdapter);
        } else {
            featureView = LayoutInflater.from(context).inflate(R.layout.touch_feature_list, null);
            appView = LayoutInflater.from(context).inflate(R.layout.touch_app_list, null);
            appView.setClickable(true);
            pages = new ArrayList();
            pages.add(featureView);
            pages.add(appView);
            pagerAdapter = new PanelPagerAdapter(this, pages);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(pageListener);
            loadFeatureList();
            loadAppList();
            clearSelection(appItems, appAdapter);
            clearSelection(featureItems, featureAdapter);
        }
    }

    /**
     * Uses FloatViewService's cached list when it has entries, else lets TouchToolsHelper fill the
     * list. Default items are then appended, and the list is sorted by natural order, so every
     * item must be mutually comparable.
     */
    private void loadAppList() {
        appItems = new ArrayList();
        if (FloatViewService.appList != null && FloatViewService.appList.size() > 0) {
            // addAll adds the same objects, so later selection marks are set on the cached items
            // as well.
            appItems.addAll(FloatViewService.appList);
        } else {
            TouchToolsHelper.addAppShortcuts(context, appItems);
        }
        addDefaultItems(appItems);
        Collections.sort(appItems);

        appListView = (ListView) appView.findViewById(R.id.choose_app_listview);
        appAdapter = new TouchListAdapter(this, context, appItems);
        appListView.setAdapter(appAdapter);
        appListView.setOnItemClickListener(appItemListener);
        appListView.setDividerHeight(0);
    }

    /**
     * Appends launcher default entries to appItems from two string arrays paired by index, so the
     * package array must be at least as long as the title array. Each entry gets positionX 4,
     * later used as the item type. An entry is skipped when hasThemeItem reports its package.
     */
    private void addDefaultItems(List appItems2) {
        if (appItems2 != null) {
            String[] appTitle = context.getResources().getStringArray(R.array.launcher_default_item);
            String[] appPckName = context.getResources().getStringArray(R.array.launcher_default_item_extra);
            for (int i = 0; i < appTitle.length; i++) {
                AppInfoItem info = new AppInfoItem();
                info.setLabel(appTitle[i]);
                info.setPackageName(appPckName[i]);
                int iconResId = TouchToolsHelper.getIconResource(appPckName[i]);
                info.setIcon(context.getResources().getDrawable(iconResId));
                info.setRank(0);
                info.setPositionY(0);
                info.setUsageCount(0);
                info.setPositionX(4);
                info.setInitial(TouchToolsHelper.getInitialLetter(appTitle[i]));
                if (!TouchToolsHelper.hasThemeItem(info.getPackageName())) {
                    appItems.add(info);
                }
            }
        }
    }

    /**
     * Builds four groups from paired label and key arrays: fixed items (positionX 6), fast links
     * (4), system items (3) and switches (2). Each key picks the icon and becomes the package
     * name. A markLastItem call follows each of the first three groups only.
     */
    private void loadFeatureList() {
        featureItems = new ArrayList();

        String[] fixed = context.getResources().getStringArray(R.array.choose_feature_poly);
        String[] fixedExtra = context.getResources().getStringArray(R.array.choose_feature_poly_extra);
        for (int i = 0; i < fixed.length; i++) {
            AppInfoItem info = new AppInfoItem();
            info.setLabel(fixed[i]);
            int iconResId = TouchToolsHelper.getIconResource(fixedExtra[i]);
            info.setIcon(context.getResources().getDrawable(iconResId));
            info.setUsageCount(0);
            info.setPackageName(fixedExtra[i]);
            info.setPositionX(6);
            info.setPositionY(0);
            featureItems.add(info);
        }
        markLastItem(featureItems);

        String[] fast = context.getResources().getStringArray(R.array.choose_feature_fastlink);
        String[] fastExtra = context.getResources().getStringArray(R.array.choose_feature_fastlink_extra);
        for (int i = 0; i < fast.length; i++) {
            AppInfoItem info = new AppInfoItem();
            info.setLabel(fast[i]);
            int iconResId = TouchToolsHelper.getIconResource(fastExtra[i]);
            info.setIcon(context.getResources().getDrawable(iconResId));
            info.setUsageCount(0);
            info.setPackageName(fastExtra[i]);
            info.setPositionX(4);

            String extra = fastExtra[i];
            // These keys are dropped when media projection is unsupported, or when
            // AccessibilityModule reports no SDK support.
            if (!TextUtils.isEmpty(extra) && extra.equals("sys_catscreen")) {
                if (!TouchToolsHelper.isMediaProjectionSupported(context)) {
                    continue;
                }
            }
            if (!TextUtils.isEmpty(extra) && extra.equals("fastlink_goback")) {
                if (!AccessibilityModule.isSdkSupported()) {
                    continue;
                }
            }
            // items not chosen before are marked with a dot
            if (fastExtra[i].equals("fastlink_yiya")) {
                // A stored -1 gives positionY 1, and any other value gives 0. applyToOpenPanel
                // stores 1 under this key on commit, so the next load yields 0.
                int showDot = TouchSettingDao.loadSetting(context, "setting_yiya_showdot");
                if (showDot == -1) {
                    info.setPositionY(1);
                } else {
                    info.setPositionY(0);
                }
            } else if (fastExtra[i].equals("sys_catscreen")) {
                int showDot = TouchSettingDao.loadSetting(context, "setting_cut_screen");
                if (showDot == -1) {
                    info.setPositionY(1);
                } else {
                    info.setPositionY(0);
                }
            } else {
                info.setPositionY(0);
            }
            featureItems.add(info);
        }
        markLastItem(featureItems);

        String[] sys = context.getResources().getStringArray(R.array.choose_feature_sys);
        String[] sysExtra = context.getResources().getStringArray(R.array.choose_feature_sys_extra);
        for (int i = 0; i < sys.length; i++) {
            AppInfoItem info = new AppInfoItem();
            info.setLabel(sys[i]);
            int iconResId = TouchToolsHelper.getIconResource(sysExtra[i]);
            info.setIcon(context.getResources().getDrawable(iconResId));
            info.setPackageName(sysExtra[i]);
            info.setUsageCount(0);
            info.setPositionX(3);
            info.setPositionY(0);
            // sys_gohome is always kept. Other system keys stay only when resolveComponent returns
            // non-null.
            if (sysExtra[i].equals("sys_gohome")) {
                featureItems.add(info);
            } else if (TouchOpenPanel.resolveComponent(sysExtra[i]) != null) {
                featureItems.add(info);
            }
        }
        // If the system group adds nothing, this flags the fast-link group's last entry again.
        markLastItem(featureItems);

        String[] appSwitch = context.getResources().getStringArray(R.array.choose_feature_switch);
        String[] switchExtra = context.getResources().getStringArray(R.array.choose_feature_switch_extra);
        for (int i = 0; i < appSwitch.length; i++) {
            AppInfoItem info = new AppInfoItem();
            info.setLabel(appSwitch[i]);
            int iconResId = TouchToolsHelper.getIconResource(switchExtra[i]);
            info.setIcon(context.getResources().getDrawable(iconResId));
            info.setPackageName(switchExtra[i]);
            info.setUsageCount(0);
            // Switch items get no positionY here, and no markLastItem follows them.
            info.setPositionX(2);
            featureItems.add(info);
        }

        featureListView = (ListView) featureView.findViewById(R.id.choose_feature_listview);
        featureAdapter = new TouchListAdapter(this, context, featureItems);
        featureListView.setAdapter(featureAdapter);
        featureListView.setOnItemClickListener(featureItemListener);
        featureListView.setDividerHeight(0);
    }

    // flags the last entry of the group added so far
    private static void markLastItem(List infos) {
        if (infos != null && infos.size() > 0) {
            // For example, after three fixed items only index 2 gets rank 1. An empty list is left
            // as is.
            AppInfoItem last = (AppInfoItem) infos.get(infos.size() - 1);
            last.setRank(1);
        }
    }

    /**
     * Runs for close action 2. It writes selectedItem into each non-null caller panel, and does
     * nothing if no row was tapped.
     */
    final void commitSelection() {
        if (openPanel != null) {
            applyToOpenPanel();
        }
        if (touchPanel != null) {
            applyToFallbackPanel();
        }
    }

    /**
     * Runs for close action 1. It reloads each non-null caller panel without applying any choice.
     */
    final void notifyClosed() {
        if (openPanel != null) {
            openPanel.reloadPanel();
        }
        if (touchPanel != null) {
            touchPanel.reloadPanel();
        }
    }

    /**
     * opening is reset before the animation, so another panel may open while this one closes.
     * PanelCloseListener2 removes the overlay when the animation ends, then acts on the tag: 0
     * only closes, 1 reloads callers, 2 commits.
     */
    void closeAndRun(int tag) {
        opening = 0;
        TouchToolsHelper.animateIcon(false, null, new PanelCloseListener2(this, tag));
    }

    /**
     * positionX becomes the type, the package name the tag, and openType the id. Type 1 icons are
     * loaded fresh from the package, while other types reuse the row's drawable. Committing either
     * dot-marked key stores 1 for it.
     */
    private void applyToOpenPanel() {
        if (selectedItem != null && openPanel != null) {
            final TouchItemInfo info = new TouchItemInfo();
            info.setType(selectedItem.getPositionX());
            if (selectedItem.getPositionX() == 1) {
                info.setIcon(TouchToolsHelper.getAppIcon(context, selectedItem.getPackageName()));
            } else {
                info.setIcon(selectedItem.getIcon());
            }
            info.setTitle(selectedItem.getLabel());
            info.setId(openType);
            info.setTag(selectedItem.getPackageName());

            openPanel.updateItem(openType, info);

            String str = selectedItem.getPackageName();
            if (!TextUtils.isEmpty(str) && str.equals("fastlink_yiya")) {
                TouchSettingDao.saveSetting(context, "setting_yiya_showdot", 1);
            }

            if (!TextUtils.isEmpty(str) && str.equals("sys_catscreen")) {
                TouchSettingDao.saveSetting(context, "setting_cut_screen", 1);
            }
        }
    }

    /**
     * Same conversion as applyToOpenPanel, sent to touchPanel, but no settings are saved.
     */
    private void applyToFallbackPanel() {
        if (selectedItem != null && touchPanel != null) {
            TouchItemInfo info = new TouchItemInfo();
            info.setType(selectedItem.getPositionX());
            if (selectedItem.getPositionX() == 1) {
                info.setIcon(TouchToolsHelper.getAppIcon(context, selectedItem.getPackageName()));
            } else {
                info.setIcon(selectedItem.getIcon());
            }
            info.setTitle(selectedItem.getLabel());
            info.setId(openType);
            info.setTag(selectedItem.getPackageName());

            touchPanel.updateItem(openType, info);
        }
    }

    /**
     * The left tab gets the selected drawable and color, and the right tab the normal ones.
     */
    final void selectFirstTab() {
        tabViews[0].setBackgroundResource(R.drawable.touch_choose_tab_sel_left);
        tabViews[0].setTextColor(selectedTabColor);

        tabViews[1].setBackgroundResource(R.color.choose_tab_normalcolor);
        tabViews[1].setTextColor(normalTabColor);
    }

    final void selectSecondTab() {
        tabViews[0].setBackgroundResource(R.color.choose_tab_normalcolor);
        tabViews[0].setTextColor(normalTabColor);

        tabViews[1].setBackgroundResource(R.drawable.touch_choose_tab_sel_right);
        tabViews[1].setTextColor(selectedTabColor);
    }

    /**
     * Sets every row's usage count to 0 and refreshes the list. It returns at once if the list or
     * adapter is null, as with a missing feature page.
     */
    static void clearSelection(List appItems2, TouchListAdapter adapter) {
        if (appItems2 == null || adapter == null)
            return;
        for (int i = 0; i < appItems2.size(); i++) {
            ((AppInfoItem) appItems2.get(i)).setUsageCount(0);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Dismisses both caller panels, drops their references and resets opening. Unlike closeAndRun,
     * it plays no animation and leaves panelView in place.
     */
    final void release() {
        opening = 0;
        if (openPanel != null) {
            openPanel.dismiss();
            openPanel = null;
        }
        if (touchPanel != null) {
            touchPanel.dismissPanel();
            touchPanel = null;
        }
    }
}
