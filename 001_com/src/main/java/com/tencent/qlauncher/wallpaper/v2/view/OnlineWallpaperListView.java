/*
 * Hosts a tab strip and a pager of WallpaperPageView pages, where tab i and page i are created
 * together and share one index. Four fixed groups are built in the constructor and turned into
 * tabs in onFinishInflate. Selecting a tab or page updates currentIndex, highlights that tab and
 * loads that group's data. getCurrentGroupId looks the group up in WallpaperDataManager: one
 * subclass id loads from the network or groupCache, several ids build entries from the manager's
 * items, and none takes the -1 cache path. Until setPendingIndex records a page, a page change
 * only shows a toast and resets currentIndex to 0.
 */
package com.tencent.qlauncher.wallpaper.v2.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.engine.stats.StatsReporter;
import com.tencent.qlauncher.home.StateCachedFragmentActivity;
import com.tencent.qlauncher.wallpaper.v2.WallpaperDataManager;
import com.tencent.qlauncher.wallpaper.v2.model.WallpaperEntry;
import com.tencent.qlauncher.wallpaper.v2.model.WallpaperGroup;
import com.tencent.qlauncher.wallpaper.v2.model.WallpaperInfo;
import com.tencent.qlauncher.wallpaper.v2.base.WallpaperActions;
import com.tencent.qlauncher.widget.v2.PageChangeListener;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qlauncher.widget.v2.ViewPager;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsManager;
import com.tencent.yiya.manager.NetworkManager;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

public class OnlineWallpaperListView extends RelativeLayout implements TopicListener, PageChangeListener {

    private final String TAG = "OnlineWallpaperListView";

    /**
     * Default groups built in the constructor and turned into tabs by onFinishInflate.
     */
    private List groups;
    public WallPaperOnlineViewPager viewPager;//表示分页
    private LinearLayout tabLayout;
    /**
     * currentIndex is the shared index of the selected tab and page; getCurrentGroupId and most
     * loads read it, so it must be set before they run.
     */
    private int currentIndex;//当前索引
    private int unfocusedColor;
    private int focusedColor;
    /**
     * Id of the WallpaperGroup on the last selected tab, passed to WallpaperDataManager.loadData
     * as the parent group.
     */
    private int groupId;

    private boolean alertShown;
    /**
     * Once lockTabs sets this, buildTabs ignores every later list, and nothing in this class
     * clears it.
     */
    private boolean tabsLocked;
    /**
     * Item lists keyed by subclass id; when an id is missing here, loadGroupData may go to the
     * network instead of the cache.
     */
    private SparseArray groupCache;//分组数据缓存
    private final int multipleGroupsId = -2;
    /**
     * Index recorded by setPendingIndex; -1 means none yet, which blocks page changes in
     * onPageSelected and makes isPageLoaded false.
     */
    private int selectedPage;

    /**
     * The pixel size read in initTabData is applied with setTextSize unit 0, which is pixels, so
     * it is not scaled again.
     */
    private int textSize;

    public OnlineWallpaperListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts with no pending page, so page changes are refused until setPendingIndex is
        // called.
        selectedPage = -1;
        groupCache = new SparseArray();

        // Must run here, before onFinishInflate, because buildTabs there needs both groups and
        // textSize.
        initTabData();
    }

    public OnlineWallpaperListView(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewPager = (WallPaperOnlineViewPager) findViewById(R.id.wallpaper_online_group_viewPager);//page列表
        viewPager.setOnPageChangeListener(this);
        tabLayout = (LinearLayout) findViewById(R.id.wallpaper_online_group_tab);
        unfocusedColor = getContext().getResources().getColor(R.color.download_tab_disfocus_textColor);
        focusedColor = getContext().getResources().getColor(R.color.download_tab_focus_textColor);

        // The views and colors above must be resolved first, because buildTabs colors each tab and
        // adds pages to viewPager.
        buildTabs(groups);
        viewPager.setScrollLocked(false);
    }

    @Override
    public void onPageScrolled(ViewPager pager, int position) {
    }

    @Override
    public void onPageSelected(ViewPager pager, int position, int newIndex) {
        if (currentIndex != newIndex) {
            // Without a pending page the change is not honored: a toast is shown and currentIndex
            // drops to 0 without selecting a tab, so no load starts.
            if (selectedPage == -1) {
                Toast.makeText(getContext(), R.string.wallpaper_loading_data, Toast.LENGTH_SHORT).show();//加载数据
                newIndex = 0;
                currentIndex = newIndex;
                return;
            }
            currentIndex = newIndex;
            // The tab at the new index carries the group and index tags that selectTab reads.
            selectTab(tabLayout.getChildAt(currentIndex), true);
        }
    }

    @Override
    public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
    }

    @Override
    public final void onDataLoaded() {


    }

    @Override
    public final void refreshCurrentGroup() {//当前分组
        int currentGroupId = getCurrentGroupId();
        if (currentGroupId > 0) {
            // The state check governs only the log line; the load below runs for every positive id
            // as a forced refresh.
            if (WallpaperDataManager.getInstance().getLoadState(currentGroupId) != 1)
                QRomLog.i(TAG, "online list 自动拉取分类数据， groupId: " + currentGroupId);
            loadGroupData(groupId, currentGroupId, true, false);
        }
    }

    public final void setPendingIndex(int index) {
        // Locks swiping; any index other than -1 makes isPageLoaded true and lets onPageSelected
        // select tabs.
        viewPager.setScrollLocked(true);
        selectedPage = index;
    }

    public final void reloadCurrentGroup() {
        // With no pending page and a ready page, a full reload is requested with loadData(true, 0,
        // 0) and the page enters its loading state; otherwise only a positive subclass id is
        // redrawn from cache.
        if ((selectedPage == -1) && isCurrentPageReady()) {
            WallpaperDataManager.getInstance().loadData(true, 0, 0);
            updatePage(currentIndex, true);
            return;
        }
        int currentGroupId = getCurrentGroupId();
        if (currentGroupId > 0) {
            loadGroupFromCache(currentGroupId, -1);
        }
    }

    private void loadGroupData(int groupId, int subGroupId, boolean refresh, boolean isSlide) {

        if (subGroupId >= 0) {
            // && binds tighter than ||, so refresh alone forces a network load. Without refresh,
            // the cache must lack the id and isCurrentPageReady must pass, and that check runs
            // only on a cache miss. Example: with refresh false and id 5 cached, the code goes
            // straight to loadGroupFromCache(5, -1).
            if ((groupCache.get(subGroupId) == null) && isCurrentPageReady() || refresh) {
                WallpaperDataManager.getInstance().loadData(false, groupId, subGroupId);
                // isSlide becomes the page's loading flag.
                updatePage(currentIndex, isSlide);
            } else {
                loadGroupFromCache(subGroupId, -1);
            }
        }
    }

    /**
     * 通过缓存来获取分组数据
     * @param groupId
     * @param sortType
     */
    public void loadGroupFromCache(int groupId, int sortType) {
        QRomLog.d("OnlineWallpaperListView", "loadedOnlineWallpaperDataFromCache, groupId: "
               + groupId + ", currentId: " + getCurrentGroupId());
        List items = null;
        // Id -1 skips the manager lookup, so items stay null and the failure branch runs.
        if (groupId != -1) {
            items = WallpaperDataManager.getInstance().getCachedItems(groupId);
        }
        if (items != null && !items.isEmpty()) {
            // The list is cached even when its group is no longer current, so a later selectTab
            // finds it in groupCache.
            groupCache.put(groupId, items);
            // Results for a group the user has already left are not drawn.
            if (groupId != getCurrentGroupId()) {
                return;
            }
            if (groupId > 0) {
                applyGroupData(groupId, items);
                // Only sort types 1 to 199 resume the current page; the -1 that the calls in this
                // class pass skips this step.
                if ((sortType > 0) && (sortType < 200)) {
                    WallpaperPageView childAt = (WallpaperPageView) viewPager.getChildAt(currentIndex);
                    if (childAt != null) {
                        childAt.markResumed(true);
                        return;
                    }
                }
            }
        } else {
            // onLoadFailed acts only for ids of 0 or more, so the -1 path only logs the warning.
            onLoadFailed(groupId, sortType);
            QRomLog.w(TAG, "loadedOnlineWallpaperDataFromCache wallpaper list is null, groupId: " + groupId);
        }
    }

    private void loadGroupsFromCache(int index) {
        List entries = null;
        List groupItems = getGroupItems(index);
        if (groupItems != null && groupItems.size() > 0) {
            entries = new ArrayList(groupItems.size());
            for (int i = 0; i < groupItems.size(); i++) {
                WallpaperInfo info = (WallpaperInfo) groupItems.get(i);
                // Entries without a url or name are dropped; if none remain, the page is left
                // unchanged.
                if (info != null && !TextUtils.isEmpty(info.url) && !TextUtils.isEmpty(info.name)) {
                    WallpaperEntry wallpaperEntry = new WallpaperEntry();
                    wallpaperEntry.id = info.id;
                    wallpaperEntry.name = info.name;
                    wallpaperEntry.url = info.url;

                    entries.add(wallpaperEntry);
                }
            }

        }
        if (entries != null && !entries.isEmpty()) {
            updatePage(index, false);
            // These entries are passed with list type 0, where applyGroupData passes the subclass
            // id.
            setPageData(index, 0, entries);
        } else {
            QRomLog.w(TAG, "loadedOnlineWallpaperGroupDataFromCache group list is null, columnIndex: " + index);
        }
    }

    public final void onLoadFailed(int groupId, int listType) {
        if (groupId >= 0) {
            Toast.makeText(getContext(), getResources().getString(R.string.wallpaper_loading_data_failed),
                           Toast.LENGTH_SHORT).show();//加载数据失败
            // The failure view goes on the current page, whichever group failed.
            WallpaperPageView childAt = (WallpaperPageView) viewPager.getChildAt(currentIndex);
            if (childAt != null) {
                childAt.showBadNetwork();
            }

        }
    }

    private void applyGroupData(int groupId, List filerList) {
        // Load state 0 clears the page's loading flag and shows its list before the data is set.
        if (WallpaperDataManager.getInstance().getLoadState(groupId) == 0) {
            updatePage(currentIndex, false);
        }
        setPageData(currentIndex, groupId, filerList);
    }

    public final boolean isPageLoaded() {
        return selectedPage != -1;
    }

    /**
     * 创建TAB及对应的页面
     * @param list
     */
    public final void buildTabs(List list) {
        // A null or empty list, or locked tabs, leave existing tabs and pages as they are;
        // otherwise both are rebuilt from scratch, so earlier page state is lost.
        if (list != null && !list.isEmpty() && !tabsLocked) {
            LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tabLayoutParams.setMargins(
                    0, getResources().getDimensionPixelSize(R.dimen.wallpaper_online_subtile_text_marginTop), 0, 0);
            // Weight 1 on wrap-content tabs splits the leftover width equally among them.
            tabLayoutParams.weight = 1.0F;
            tabLayout.removeAllViews();
            viewPager.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                TextView tv = new TextView(getContext());
                WallpaperGroup wallpaperGroup = (WallpaperGroup) list.get(i);//分类
                tv.setText(wallpaperGroup.name);//显示名称
                tv.setTag(wallpaperGroup);
                // The index tag lets selectTab recover the pager position, since tab i and page i
                // are added in the same pass.
                tv.setTag(R.id.wallpaper_subclass_index, i);
                tv.setTextColor(unfocusedColor);
                tv.setTextSize(0, textSize);
                tv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);//顶部居中的tab
                tv.setOnClickListener(new TabClickListener(this));
                tabLayout.addView(tv, tabLayoutParams);//加入

                View pageView = LayoutInflater.from(getContext()).inflate(R.layout.launcher_setting_wallpaper_page_view, null);//添加"PAGE"内容
                ((WallpaperPageView) pageView).setTopicListener(this);
                ((WallpaperPageView) pageView).setTopics(wallpaperGroup.topics);

                viewPager.addView(pageView, i);
            }
            // If currentIndex is not below the list size, getChildAt gives null and no tab is
            // highlighted.
            highlightTab((TextView) tabLayout.getChildAt(currentIndex));
            viewPager.setCurrentItem(currentIndex, false);
        }
    }

    //tabLocked
    public final void lockTabs(boolean hasSdcard) {
        // After this call buildTabs rebuilds nothing, whatever the argument.
        this.tabsLocked = true;
    }

    public final boolean isTabsLocked() {
        return tabsLocked;
    }

    /**
     * Walks every page in the pager and calls pauseCache(false), skipping null children.
     */
    public final void hidePagesFlag(boolean clearLayer) {
        int childCount = viewPager.getChildCount();
        for (int j = 0; j < childCount; j++) {
            WallpaperPageView childAt = (WallpaperPageView) viewPager.getChildAt(j);
            if (childAt != null) {
                childAt.pauseCache(false);
            }
        }
    }

    /**
     * Sets the same cache flag on every page in the pager.
     */
    public final void setAllPagesFlag(boolean resume) {
        int childCount = viewPager.getChildCount();
        for (int j = 0; j < childCount; j++) {
            WallpaperPageView childAt = (WallpaperPageView) viewPager.getChildAt(j);
            if (childAt != null) {
                childAt.setCacheEnabled(resume);
            }
        }
    }

    private void initTabData() {//新建四个分类
        // Four fixed groups with ids 101 to 104 and titles from WallpaperActions; only id and name
        // are set here.
        groups = new ArrayList(4);

        WallpaperGroup group1 = new WallpaperGroup();
        group1.id = 101;
        group1.name = WallpaperActions.TAB_TITLE_1;
        groups.add(group1);

        WallpaperGroup group2 = new WallpaperGroup();
        group2.id = 102;
        group2.name = WallpaperActions.TAB_TITLE_2;
        groups.add(group2);
        WallpaperGroup group3 = new WallpaperGroup();
        group3.id = 103;
        group3.name = WallpaperActions.TAB_TITLE_3;
        groups.add(group3);
        WallpaperGroup group4 = new WallpaperGroup();
        group4.id = 104;
        group4.name = WallpaperActions.TAB_TITLE_4;
        groups.add(group4);

        textSize = getResources().getDimensionPixelSize(R.dimen.wallpaper_online_subtile_text_size);
    }

    /**
     * Handles a tab click or a page change: the view's tags give groupId and currentIndex, the tab
     * is highlighted, and the pager is moved with sRoll as the smooth-scroll flag. The group
     * resolved by getCurrentGroupId is then loaded.
     */
    private void selectTab(View view, boolean sRoll) {//与点击事件捆绑在一起
        if (view != null) {
            groupId = ((WallpaperGroup) view.getTag()).id;
            //统计点击
            StatsReporter.report("QLAUNCHER_WIFI_RECORD_506", String.valueOf(groupId));
            currentIndex = ((Integer) view.getTag(R.id.wallpaper_subclass_index)).intValue();
            highlightTab((TextView) view);//只是Tab的显色
            viewPager.setCurrentItem(currentIndex, sRoll);
            // Resolved from WallpaperDataManager's groups at currentIndex, not from the tab's own
            // group.
            int groupIds = getCurrentGroupId();

            if (groupIds > 0) {
                // Not a refresh, so cached subclass data is reused when present.
                loadGroupData(groupId, groupIds, false, true);//此处加载
            } else if (groupIds == -2) {//多个子分类时从分组缓存加载
                loadGroupsFromCache(currentIndex);
                ((WallpaperPageView) viewPager.getChildAt(currentIndex)).markLoaded(true);
            } else if (groupIds == -1) {
                // With no subclass id, the cache call finds nothing and only logs.
                loadGroupFromCache(-1, -1);
            }
        }
    }

    //get current group id
    private int getCurrentGroupId() {
        int multipleGroupsId = -1;
        List checkSubclassIds = getSubclassIds(currentIndex);
        if (checkSubclassIds != null) {
            if (checkSubclassIds.size() > 1) {
                multipleGroupsId = -2;
                return multipleGroupsId;
            }
            if (checkSubclassIds.size() == 1) {
                multipleGroupsId = ((Integer) checkSubclassIds.get(0)).intValue();//当group只有一个,返回id~也就是只有一个group
                return multipleGroupsId;
            }
            return multipleGroupsId;
        }
        QRomLog.e(TAG, "getCurrentGroupId error");
        return -1;
    }

    /**
     * index must fall within the manager's group list, since list.get is called with it directly;
     * returns that group's items or null.
     */
    private static List getGroupItems(int index) {
        List list = WallpaperDataManager.getInstance().getGroups();
        if (list != null && !list.isEmpty()) {
            WallpaperGroup wallpaperGroup = null;
            wallpaperGroup = (WallpaperGroup) list.get(index);
            if (wallpaperGroup != null) {
                return wallpaperGroup.items;
            }
        }

        return null;
    }

    /**
     * 获取分类ID
     * @param index,分组索引
     * @return
     */
    private static List getSubclassIds(int index) {
        List list = getGroupItems(index);
        List arrayList = null;
        if (list != null && list.size() > 0) {
            arrayList = new ArrayList(0);
            ArrayList array = new ArrayList(0);
            for (int i = 0; i < list.size(); i++) {
                WallpaperInfo info = (WallpaperInfo) list.get(i);
                if (info != null && info.local) {
                    arrayList.add(Integer.valueOf(info.id));//添加本地分类ID
                } else if ((info != null) && (!info.local)) {
                    array.add(Integer.valueOf(info.id));//添加网络分类ID
                }
            }
            if (!arrayList.isEmpty()) {
                return arrayList;
            }

            arrayList = array;
        }
        return arrayList;
    }

    // set tab font color
    private void highlightTab(TextView view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if ((parent instanceof LinearLayout)) {
                LinearLayout layout = (LinearLayout) parent;
                int i = layout.getChildCount();
                for (int j = 0; j < i; j++) {
                    TextView child = (TextView) layout.getChildAt(j);
                    if (child.getCompoundDrawables()[3] != null) {
                        child.setCompoundDrawables(null, null, null, null);
                        child.setTextColor(unfocusedColor);
                    }
                }
                Drawable drawable = getContext().getResources().getDrawable(
                        R.drawable.launcher_wallpaper_current_column);
                // setCompoundDrawables uses the drawable's own bounds, so without this line the
                // marker would have zero size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                view.setCompoundDrawables(null, null, null, drawable);
                view.setCompoundDrawablePadding(0);
                view.setTextColor(focusedColor);
            }
        }
    }

    /**
     * Sets the page's loading flag and switches it to its list view; a missing page is ignored.
     */
    private void updatePage(int index, boolean loading) {
        WallpaperPageView pv = (WallpaperPageView) viewPager.getChildAt(index);
        if (pv != null) {
            pv.setLoading(loading);
            pv.showList();
        }
    }

    /**
     * listType is a subclass id when applyGroupData calls this, or 0 when loadGroupsFromCache
     * does.
     */
    private void setPageData(int groupIndex, int listType, List filterList) {
        WallpaperPageView pv = (WallpaperPageView) viewPager.getChildAt(groupIndex);
        if (pv != null) {
            pv.setData(filterList, listType);
        }
    }

    private void showMobileDataAlert() {
        // Shown at most once per view instance, and never when the stored no-alert preference is
        // true.
        if (!SettingsManager.getInstance().prefs.getBoolean("wallpaper_network_no_alert")
                && !alertShown) {
            alertShown = true;
            QubeAlertDialogV2 dialogV2 = QubeAlertDialogV2.create(
                    (StateCachedFragmentActivity) getContext(), 77, true);
            dialogV2.setTitle(R.string.info);
            dialogV2.setMessage(R.string.setting_wallpaper_mobile_prompt);
            dialogV2.setNegativeButton(R.string.setting_dialog_no_confirm);
            dialogV2.setPositiveButton(android.R.string.ok, new int[0]);
            // MobileAlertListener receives this view and the dialog to handle the button clicks.
            dialogV2.setButtonListeners(new MobileAlertListener(this, dialogV2),
                                        new View.OnClickListener[0]);
            dialogV2.show();
        }
    }

    /**
     * This check has side effects: it may show the bad network view or the mobile data alert, and
     * it makes the pager visible on success. The page at currentIndex must exist.
     */
    private boolean isCurrentPageReady() {
        WallpaperPageView wallpaperPageView = (WallpaperPageView) viewPager.getChildAt(currentIndex);
        // When updateSdcardState returns false, the page is not ready and no bad network view is
        // shown.
        if (!wallpaperPageView.updateSdcardState()) {
            return false;
        }
        if (!wallpaperPageView.checkLocalLoad()) {//检测本地数据加载
            wallpaperPageView.showBadNetwork();
            return false;
        } else {
            int networkType = NetworkManager.getNetworkType(getContext());
            // Network types 2 and 3 from NetworkManager bring up the alert, but the page still
            // counts as ready.
            if ((2 == networkType)
                    || (3 == networkType)) {
                showMobileDataAlert();
            }
            this.viewPager.setVisibility(View.VISIBLE);
            return true;
        }

    }

    /**
     * Only shows the bad network view on the current page; no load is started here.
     */
    public final void retryCurrentPage() {
        ((WallpaperPageView) viewPager.getChildAt(currentIndex)).showBadNetwork();
    }
}
