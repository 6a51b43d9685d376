/*
 * Hosts a tabbed pager of online wallpaper pages, with a title indicator above and one
 * WallpaperPageView per column, built from four fixed columns when the frame is constructed. Tab
 * taps and page swipes both lead into selectGroup, which records the column, moves the pager and
 * uses the current position's request type to either show local group thumbnails or ask the
 * WallpaperDataManager singleton for data. Results come back through loadGroup, loadDefaultGroups
 * and showGroupItems, which hand item lists to a page view; a failed load shows a toast and a
 * bad-network state. initViews must run after the children are inflated and before any other call,
 * because it creates the lists the rest of the class reads. Paging stays off until setDataGroupId
 * records a group.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.BeautifyLoadCallback;
import com.tencent.qlauncher.beautify.common.BeautifyTabAdapter;
import com.tencent.qlauncher.beautify.common.BeautifyTitleAdapter;
import com.tencent.qlauncher.beautify.common.OnTabSelectedListener;
import com.tencent.qlauncher.beautify.view.BeautifyViewPager;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperDataManager;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperTagCache;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperColumn;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qlauncher.beautify.wallpaper.mode.base.WallpaperConstants;
import com.tencent.qlauncher.common.magicindicator.MagicIndicator;
import com.tencent.qlauncher.common.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qqlauncher.R;
import com.tencent.tms.remote.util.RemoteEnv;

import java.util.ArrayList;
import java.util.List;

public class OnlineWallpaperListFrame extends RelativeLayout implements ViewPager.OnPageChangeListener, OnTabSelectedListener, BeautifyLoadCallback, WallpaperPageCallback
{
    private final String logTag = "OnlineWallpaperListFrame";
    /**
     * columnId of the last column chosen in selectGroup; passed on as the columnId of later
     * fetches.
     */
    private int currentGroupId;
    private List wallpaperGroups;
    private Context context;
    private MagicIndicator indicator;
    private BeautifyTabAdapter tabAdapter;
    private List defaultGroups;
    /**
     * One page view per column, at the same index as wallpaperGroups and the pager position, so
     * the three must stay aligned.
     */
    private List pageViews;
    /**
     * Index of the shown page, used for pageViews and wallpaperGroups and also for the data
     * manager's rolling columns in getGroupEntries.
     */
    private int currentPosition;
    private List pageNames;
    private BeautifyTitleAdapter pagerAdapter;
    public BeautifyViewPager viewPager;
    /**
     * Once true, setGroups ignores any further column list.
     */
    private boolean initialized;
    /**
     * -1 means no data group yet; while it stays -1, page switches are refused and isDataLoaded
     * returns false.
     */
    private int dataGroupId = -1;
    /**
     * Wallpaper lists keyed by group id, filled by loadGroup; requestWallpapers uses the presence
     * of an entry to skip a fetch.
     */
    private SparseArray cachedLists = new SparseArray();

    public OnlineWallpaperListFrame(Context context)
    {
        this(context, null);
    }

    public OnlineWallpaperListFrame(Context context, AttributeSet attrs)
    {
        // Default columns are built here so that initViews can pass them to setGroups; the context
        // is kept for the navigator.
        super(context, attrs);
        initDefaultGroups();
        this.context = context;
    }

    public OnlineWallpaperListFrame(Context context, AttributeSet attrs, int defStyle)
    {
        this(context, attrs);
    }

    /**
     * Order matters: pageNames and the title adapter must exist before setGroups fills them, and
     * setGroups inflates the four default pages. Swiping stays off until setDataGroupId enables
     * it.
     */
    public final void initViews()
    {
        this.viewPager = ((BeautifyViewPager)findViewById(R.id.wallpaper_online_group_viewPager));
        this.indicator = ((MagicIndicator)findViewById(R.id.wallpaper_online_group_tab));
        CommonNavigator navigator = new CommonNavigator(this.context);
        navigator.setAdjustMode(true);
        this.pageNames = new ArrayList();
        this.pagerAdapter = new BeautifyTitleAdapter(this.viewPager, this.pageNames, this);
        navigator.setAdapter(this.pagerAdapter);
        this.indicator.setNavigator(navigator);
        this.tabAdapter = new BeautifyTabAdapter();
        this.pageViews = new ArrayList();
        this.wallpaperGroups = new ArrayList();
        this.viewPager.setOnPageChangeListener(this);
        setGroups(this.defaultGroups);
        this.viewPager.setPagingEnabled(false);
    }

    @Override
    public void notifyNeedRequestData()
    {
        // Only recommend (-3) or a single group id (positive) triggers a forced refresh without a
        // loading indicator; -2 (several groups) and -1 (none) do nothing.
        int requestType = getCurrentRequestType();
        if ((requestType > 0) || (requestType == -3))
        {
            WallpaperDataManager.getInstance().getLoadStatus(requestType);
            requestWallpapers(this.currentGroupId, requestType, true, false);
        }
    }
    @Override
    public void onDown() {

    }

    public final void setDataGroupId(int groupId)
    {
        // From here on, swiping between pages is allowed.
        this.viewPager.setPagingEnabled(true);
        this.dataGroupId = groupId;
    }

    public final void requestCurrentData()
    {
        // With no data group yet and a ready page, asks for the full online list and shows loading
        // on the current page. Otherwise, if the current page maps to one group id, that group is
        // shown from the manager's data.
        if ((this.dataGroupId == -1) && (isCurrentPageReady()))
        {
            WallpaperDataManager.getInstance().requestOnlineWallpapers(true, 0, 0);
            refreshPage(this.currentPosition, true);
        }
        else
        {
            int requestType = getCurrentRequestType();
            if (requestType > 0)
                loadGroup(requestType, -1);
        }
    }

    /**
     * For a group id (0 or more), cached or not-ready cases go to loadGroup unless forceRefresh is
     * set. Example: requestType 5 with a cached list and forceRefresh false calls loadGroup(5,
     * -1); the same call with forceRefresh true fetches again and refreshes the page. Recommend
     * (-3) only fetches, and other negative types do nothing.
     */
    private void requestWallpapers(int columnId, int requestType, boolean forceRefresh, boolean showLoading)
    {
        if (requestType >= 0)//group
        {
            if (((this.cachedLists.get(requestType) != null) || (!isCurrentPageReady())) && (!forceRefresh))
            {
                loadGroup(requestType, -1);
            }
            else
            {
                WallpaperDataManager.getInstance().requestOnlineWallpapers(false, columnId, requestType);
                refreshPage(this.currentPosition, showLoading);
            }
        }
        else
            if (requestType == -3)//recommend
                WallpaperDataManager.getInstance().requestOnlineWallpapers(false, columnId, requestType);
    }

    /**
     * A groupId of -1 is ignored, and a null or empty list from the manager is reported through
     * onLoadFailed. The list is cached even when the user has left the page, but it is shown only
     * if groupId still equals the current request type and is positive. A late reply for another
     * tab is therefore stored but not displayed.
     */
    public final void loadGroup(int groupId, int count)
    {
        if (groupId != -1)
        {
            List wallpapers = WallpaperDataManager.getInstance().getWallpapersByGroup(groupId);
            if ((wallpapers == null) || (wallpapers.isEmpty()))
            {
                onLoadFailed(groupId, count);
            }
            else
            {
                WallpaperPageView pageView = getCurrentPageView();
                if (pageView == null)
                    return;
                pageView.showContent();
                this.cachedLists.put(groupId, wallpapers);
                if ((groupId != getCurrentRequestType()) || (groupId <= 0))
                    return;
                showGroupData(groupId, wallpapers);
                pageView.onScrolled(count, 18);
            }
        }
    }

    /**
     * Always fills page 0 with the manager's temporary wallpapers under the recommend type -3,
     * whatever page is current; a null or empty list leaves the pages untouched.
     */
    public final void loadDefaultGroups(int paramInt, int position)
    {
        List wallpapers = WallpaperDataManager.getInstance().getTempWallpapers();
        if ((wallpapers == null) || (wallpapers.isEmpty()))
            return;
        WallpaperPageView pageView = getCurrentPageView();
        if (pageView != null)
            pageView.checkInitialLoad();
        refreshPage(0, false);
        setPageItems(0, -3, wallpapers);
    }

    /**
     * Turns the current column's group entries into WallpaperItems, storing each groupId in
     * displayType so a tap can be mapped back to its group. Entries without a picture URL or a
     * name are dropped, and if none remain the page is left as it was.
     */
    public final void showGroupItems(int groupId)
    {
        List groups = getGroupEntries(this.currentPosition);
        List items = null;
        if ((groups != null) && (groups.size() > 0))
        {
            items = new ArrayList(groups.size());
            for (int i = 0; i < groups.size(); i++)
            {
                com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperGroup group = (com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperGroup)groups.get(i);
                if ((group != null) && (!TextUtils.isEmpty(group.picUrl)) && (!TextUtils.isEmpty(group.groupName)))
                {
                    WallpaperItem item = new WallpaperItem();
                    item.displayType = group.groupId;
                    item.name = group.groupName;
                    item.thumbnailUrl = group.picUrl;
                    items.add(item);
                }
            }
        }
        if ((items == null) || (items.isEmpty()))
            return;
        refreshPage(this.currentPosition, false);
        setPageItems(this.currentPosition, groupId, items);
    }

    public final void onLoadFailed(int groupId, int count)
    {
        // The toast is shown even before initViews has run; the page state changes only once the
        // pager exists.
        Toast.makeText(getContext(), getResources().getString(R.string.wallpaper_loading_data_failed), Toast.LENGTH_SHORT).show();
        if (this.viewPager == null)
            return;
        WallpaperPageView pageView = getCurrentPageView();
        if (pageView != null)
            pageView.showBadNetwork();
    }

    private void showGroupData(int groupId, List wallpapers)
    {
        // A load status of 0 first resets the page without a loading indicator, and then the items
        // are set.
        if (WallpaperDataManager.getInstance().getLoadStatus(groupId) == 0)
            refreshPage(this.currentPosition, false);
        setPageItems(this.currentPosition, groupId, wallpapers);
    }

    public final boolean isDataLoaded()
    {
        return this.dataGroupId != -1;
    }

    /**
     * A null or empty list is ignored. The four parallel lists are cleared and rebuilt in one
     * loop, so index i names the same column in each of them. The pager adapter is set only after
     * every page is added, and then currentPosition is restored without animation.
     */
    public final void setGroups(List groups)
    {
        if ((groups != null) && (!groups.isEmpty()))
        {
            if (this.initialized)
                return;
            LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tabParams.weight = 1.0F;
            tabParams.gravity = Gravity.CENTER;
            this.wallpaperGroups.clear();
            this.tabAdapter.clearPages();
            this.pageNames.clear();
            this.pageViews.clear();
            for (int i = 0; i < groups.size(); i++)
            {
                WallpaperColumn column = (WallpaperColumn)groups.get(i);
                this.wallpaperGroups.add(i, column);
                this.pageNames.add(column.columnName);
                WallpaperPageView pageView = (WallpaperPageView) LayoutInflater.from(getContext()).inflate(R.layout.beautify_wallpaper_page_view, null);
                pageView.setCallback(this);
                pageView.setPageListener(this);
                pageView.initView();
                this.pageViews.add(pageView);
                this.tabAdapter.addPage(pageView);
            }
            this.pagerAdapter.notifyDataSetChanged();
            this.viewPager.setAdapter(this.tabAdapter);
            this.viewPager.setCurrentItem(this.currentPosition, false);
        }
    }

    public final void markInitialized(boolean done)
    {
        this.initialized = true;
    }

    public final boolean isInitialized()
    {
        return this.initialized;
    }

    /**
     * Turns off caching on every page.
     */
    public final void pauseAllPages(boolean pause)
    {
        int count = this.pageViews.size();
        for (int j = 0; j < count; j++)
        {
            WallpaperPageView pageView = getPageView(j);
            if (pageView != null)
                pageView.setCacheEnabled(false);
        }
    }

    /**
     * Passes the flag to every page's setCacheFlag.
     */
    public final void refreshAllPages(boolean pause)
    {
        int count = this.pageViews.size();
        for (int j = 0; j < count; j++)
        {
            WallpaperPageView pageView = getPageView(j);
            if (pageView != null)
                pageView.setCacheFlag(pause);
        }
    }

    /**
     * The order of these four columns fixes positions 0 to 3, which getCurrentRequestType,
     * applyPageCategory and logTabClick switch on.
     */
    private void initDefaultGroups()
    {
        this.defaultGroups = new ArrayList(4);
        WallpaperColumn recommendedColumn = new WallpaperColumn();
        recommendedColumn.columnId = 101;
        recommendedColumn.columnName = WallpaperConstants.recommendedTagName;
        this.defaultGroups.add(recommendedColumn);
        WallpaperColumn newestColumn = new WallpaperColumn();
        newestColumn.columnId = 102;
        newestColumn.columnName = WallpaperConstants.newestTagName;
        this.defaultGroups.add(newestColumn);
        WallpaperColumn hottestColumn = new WallpaperColumn();
        hottestColumn.columnId = 103;
        hottestColumn.columnName = WallpaperConstants.hottestTagName;
        this.defaultGroups.add(hottestColumn);
        WallpaperColumn classesColumn = new WallpaperColumn();
        classesColumn.columnId = 104;
        classesColumn.columnName = WallpaperConstants.classesTagName;
        this.defaultGroups.add(classesColumn);
    }

    /**
     * currentPosition is updated before getCurrentRequestType, which reads it. A page that already
     * has data returns early. For -2 (several groups), an empty tag cache triggers a wallpaper
     * request, and a non-empty one shows the group thumbnails. A single group id fetches without
     * forcing, with the loading indicator shown.
     */
    private void selectGroup(WallpaperColumn column, boolean smoothScroll)
    {
        if (column == null)
            return;
        this.currentGroupId = column.columnId;
        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_506", String.valueOf(this.currentGroupId));
        this.currentPosition = this.wallpaperGroups.indexOf(column);
        this.viewPager.setCurrentItem(this.currentPosition, smoothScroll);
        int requestType = getCurrentRequestType();
        applyPageCategory();
        if (getCurrentPageView().isDataLoaded())
            return;
        if (requestType == -2)
        {
            if (!hasLocalWallpapers())
            {
                refreshPage(this.currentPosition, false);
                WallpaperDataManager.getInstance().requestWallpapers(true, true, 0, 18);
            }
            else
            {
                showGroupItems(requestType);
            }
        }
        else if (requestType > 0)
            requestWallpapers(this.currentGroupId, requestType, false, true);
    }

    private WallpaperPageView getCurrentPageView()
    {
        return getPageView(this.currentPosition);
    }

    /**
     * An out-of-range position returns null instead of throwing, so callers must null-check.
     */
    private WallpaperPageView getPageView(int position)
    {
        if ((position < 0) || (position >= this.pageViews.size()))
            return null;
        return (WallpaperPageView)this.pageViews.get(position);
    }

    /**
     * Position 0 is always recommend (-3). Other positions use the enabled group ids. Example:
     * visible ids [7] give 7, visible ids [7, 9] give -2, no group entries give -1, and all hidden
     * [4] gives 4, because hidden ids are used when none are visible.
     */
    final int getCurrentRequestType()
    {
        int requestType = -1;
        if (this.currentPosition == 0)
        {
            requestType = -3;
        }
        else
        {
            List enabledIds = getEnabledIds(this.currentPosition);
            if (enabledIds != null)
                if (enabledIds.size() > 1)
                    requestType = -2;
                else if (enabledIds.size() == 1)
                    requestType = ((Integer)enabledIds.get(0));
        }
        return requestType;
    }

    /**
     * Maps positions 0 to 3 to a page type; any other position gets 0.
     */
    private void applyPageCategory()
    {
        WallpaperPageView pageView = getCurrentPageView();
        if (pageView == null)
            return;
        int pageType = 0;
        switch (this.currentPosition)
        {
            case 0:
                pageType = 7;
                break;
            case 1:
                pageType = 5;
                break;
            case 2:
                pageType = 6;
                break;
            case 3:
                pageType = 1;
        }
        pageView.setPageType(pageType);
    }

    /**
     * Indexes the manager's rolling columns by pager position, so a position past the end of that
     * list makes List.get throw. A null or empty list, or a null column, gives null.
     */
    private static List getGroupEntries(int groupPosition)
    {
        List allColumns = WallpaperDataManager.getInstance().getRollingWallpapers();
        if ((allColumns == null) || (allColumns.isEmpty()))
            return null;
        WallpaperColumn column = (WallpaperColumn)allColumns.get(groupPosition);
        if (column != null)
            return column.groupList;
        return null;
    }

    /**
     * Null entries are skipped. Visible ids are preferred, and the hidden ids are returned only
     * when no entry is visible.
     */
    private static List getEnabledIds(int position)
    {
        List groups = getGroupEntries(position);
        List ids = null;
        if ((groups != null) && (groups.size() > 0))
        {
            ArrayList visibleIds = new ArrayList(0);
            ArrayList hiddenIds = new ArrayList(0);
            for (int i = 0; i < groups.size(); i++)
            {
                com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperGroup group = (com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperGroup)groups.get(i);
                if ((group != null) && (group.visible))
                    visibleIds.add(Integer.valueOf(group.groupId));
                else if ((group != null) && (!group.visible))
                    hiddenIds.add(Integer.valueOf(group.groupId));
            }
            ids = visibleIds.isEmpty() ? hiddenIds : visibleIds;
        }
        return ids;
    }

    /**
     * A missing page is ignored. Otherwise the loading indicator is set and the content view
     * shown.
     */
    private void refreshPage(int position, boolean showLoading)
    {
        WallpaperPageView pageView = getPageView(position);
        if (pageView != null)
        {
            pageView.setLoadingVisible(showLoading);
            pageView.showContent();
        }
    }

    private void setPageItems(int position, int groupId, List wallpapers)
    {
        WallpaperPageView pageView = getPageView(position);
        if (pageView != null)
            pageView.setData(wallpapers, groupId);
    }

    /**
     * Ready means a page exists and both its storage check and its network-load check pass; as a
     * side effect, the pager is made visible.
     */
    final boolean isCurrentPageReady()
    {
        WallpaperPageView pageView = getCurrentPageView();
        if ((pageView != null) && (pageView.checkSdCardAvailable()) && (pageView.loadIfNetworkReady()))
        {
            this.viewPager.setVisibility(VISIBLE);
            return true;
        }
        return false;
    }

    @Override
    public final void onLoadFinished()
    {
        // Shows loading right away and posts a LoadDataRunnable to run 300 ms later.
        refreshPage(this.currentPosition, true);
        postDelayed(new LoadDataRunnable(this), 300L);
    }

    /**
     * Only indices 0 to 3 log an action; other tabs log nothing.
     */
    private static void logTabClick(int index)
    {
        switch (index)
        {
            case 0:
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_799");
                break;
            case 1:
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_800");
                break;
            case 2:
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_801");
                break;
            case 3:
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_802");
        }
    }

    public final void releasePages()
    {
        // Skipped when initViews has not run; otherwise each page's image cache is recycled.
        if (this.viewPager == null)
            return;
        int count = this.pageViews.size();
        for (int j = 0; j < count; j++)
            getPageView(j).recycleImageCache();
    }

    public final BeautifyViewPager getViewPager()
    {
        return this.viewPager;
    }

    /**
     * Acts only when the network is unavailable. Recommend (-3) clears the whole cache, any other
     * type except -1 is removed on its own, and with network available nothing changes.
     */
    static void requestWallpaperAction(int requestType)
    {
        if (!RemoteEnv.isNetworkAvailable(LauncherApp.getInstance()))
        {
            if (requestType == -3)
                WallpaperDataManager.getInstance().clearCache();
            else if (requestType != -1)
                WallpaperDataManager.getInstance().removeFromCache(requestType);
        }
    }

    /**
     * Linear scan for the first column with a matching id; an unknown id leaves the pager alone.
     * The move has no animation, and onPageSelected handles the change it causes.
     */
    public final void selectGroupById(int columnId)
    {
        int index = -1;
        int j = 0;
        do
        {
            if (j >= this.wallpaperGroups.size())
                break;
            WallpaperColumn column = (WallpaperColumn)this.wallpaperGroups.get(j);
            if ((column != null) && (columnId == column.columnId))
            {
                index = j;
                break;
            }
            j++;
        }
        while (true);
        if (index == -1)
            return;
        this.viewPager.setCurrentItem(index, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        this.indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position)
    {
        this.indicator.onPageSelected(position);
        if (this.currentPosition == position)
            return;
        // Before any data group is set, the selection is refused with a toast and currentPosition
        // is reset to 0; the pager itself is not moved back here.
        if (this.dataGroupId == -1)
        {
            Toast.makeText(getContext(), R.string.wallpaper_loading_data, Toast.LENGTH_SHORT).show();
            this.currentPosition = 0;
        }
        else
        {
            this.currentPosition = position;
            selectGroup((WallpaperColumn)this.wallpaperGroups.get(this.currentPosition), true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        this.indicator.onPageScrollStateChanged(state);
    }

    /**
     * True only when the tag cache holds at least one wallpaper.
     */
    private static boolean hasLocalWallpapers()
    {
        List localWallpapers = WallpaperTagCache.getInstance().getWallpapers();
        return (localWallpapers != null) && (!localWallpapers.isEmpty());
    }

    @Override
    public final void onTabSelected(int index)
    {
        if (isDataLoaded())
            selectGroup((WallpaperColumn)this.wallpaperGroups.get(index), false);
        logTabClick(index);
    }
}
