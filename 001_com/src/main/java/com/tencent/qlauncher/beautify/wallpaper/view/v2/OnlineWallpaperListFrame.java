package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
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
    private int currentGroupId;
    private List wallpaperGroups;
    private Context context;
    private MagicIndicator indicator;
    private BeautifyTabAdapter tabAdapter;
    private List defaultGroups;
    private List pageViews;
    private int currentPosition;
    private List pageNames;
    private BeautifyTitleAdapter pagerAdapter;
    public BeautifyViewPager viewPager;
    private boolean initialized;
    private int dataGroupId = -1;
    private SparseArray cachedLists = new SparseArray();

    public OnlineWallpaperListFrame(Context paramContext)
    {
        this(paramContext, null);
    }

    public OnlineWallpaperListFrame(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        initDefaultGroups();
        this.context = paramContext;
    }

    public OnlineWallpaperListFrame(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        this(paramContext, paramAttributeSet);
    }

    public final void initViews()
    {
        this.viewPager = ((BeautifyViewPager)findViewById(R.id.wallpaper_online_group_viewPager));
        this.indicator = ((MagicIndicator)findViewById(R.id.wallpaper_online_group_tab));
        CommonNavigator localCommonNavigator = new CommonNavigator(this.context);
        localCommonNavigator.setAdjustMode(true);
        this.pageNames = new ArrayList();
        this.pagerAdapter = new BeautifyTitleAdapter(this.viewPager, this.pageNames, this);
        localCommonNavigator.setAdapter(this.pagerAdapter);
        this.indicator.setNavigator(localCommonNavigator);
        this.tabAdapter = new BeautifyTabAdapter();
        this.pageViews = new ArrayList();
        this.wallpaperGroups = new ArrayList();
        this.viewPager.setOnPageChangeListener(this);
        setGroups(this.defaultGroups);
        this.viewPager.setPagingEnabled(false);
    }

    /**
     * Only the recommend page and single-group pages can fetch more; the group-list type -2 never
     * asks.
     */
    @Override
    public void notifyNeedRequestData()
    {
        int i = getCurrentRequestType();
        if ((i > 0) || (i == -3))
        {
            WallpaperDataManager.getInstance().getLoadStatus(i);
            requestWallpapers(this.currentGroupId, i, true, false);
        }
    }
    @Override
    public void onDown() {

    }

    public final void setDataGroupId(int paramInt)
    {
        this.viewPager.setPagingEnabled(true);
        this.dataGroupId = paramInt;
    }

    public final void requestCurrentData()
    {
        // dataGroupId stays -1 until setDataGroupId is called, so this branch asks the data
        // manager for the column list first and shows a loading page.
        if ((this.dataGroupId == -1) && (isCurrentPageReady()))
        {
            WallpaperDataManager.getInstance().requestOnlineWallpapers(true, 0, 0);
            refreshPage(this.currentPosition, true);
        }
        else
        {
            int i = getCurrentRequestType();
            if (i > 0)
                loadGroup(i, -1);
        }
    }

    private void requestWallpapers(int paramInt1, int paramInt2, boolean paramBoolean1, boolean paramBoolean2)
    {
        // Request types of zero or more go down the group path; only -3 has its own request, and
        // every other negative value does nothing.
        if (paramInt2 >= 0)//group
        {
            // Without a forced refresh, a group already in cachedLists, or a page that cannot load
            // yet, is shown from what the data manager holds instead of asking the network again.
            if (((this.cachedLists.get(paramInt2) != null) || (!isCurrentPageReady())) && (!paramBoolean1))
            {
                loadGroup(paramInt2, -1);
            }
            else
            {
                WallpaperDataManager.getInstance().requestOnlineWallpapers(false, paramInt1, paramInt2);
                refreshPage(this.currentPosition, paramBoolean2);
            }
        }
        else
            if (paramInt2 == -3)//recommend
                WallpaperDataManager.getInstance().requestOnlineWallpapers(false, paramInt1, paramInt2);
    }

    public final void loadGroup(int paramInt1, int paramInt2)
    {
        if (paramInt1 != -1)
        {
            List localList = WallpaperDataManager.getInstance().getWallpapersByGroup(paramInt1);
            if ((localList == null) || (localList.isEmpty()))
            {
                onLoadFailed(paramInt1, paramInt2);
            }
            else
            {
                WallpaperPageView localWallpaperPageView = getCurrentPageView();
                if (localWallpaperPageView == null)
                    return;
                localWallpaperPageView.showContent();
                this.cachedLists.put(paramInt1, localList);
                // The list is cached even when the user has moved to another tab, but it is only
                // drawn when it still matches the current tab's positive request type, so a late
                // result cannot fill the wrong page.
                if ((paramInt1 != getCurrentRequestType()) || (paramInt1 <= 0))
                    return;
                showGroupData(paramInt1, localList);
                localWallpaperPageView.onScrolled(paramInt2, 18);
            }
        }
    }

    /**
     * Fills tab 0 with the temporary recommended list under type -3; nothing happens while that
     * list is null or empty.
     */
    public final void loadDefaultGroups(int paramInt, int position)
    {
        List localList = WallpaperDataManager.getInstance().getTempWallpapers();
        if ((localList == null) || (localList.isEmpty()))
            return;
        WallpaperPageView localWallpaperPageView = getCurrentPageView();
        if (localWallpaperPageView != null)
            localWallpaperPageView.checkInitialLoad();
        refreshPage(0, false);
        setPageItems(0, -3, localList);
    }

    /**
     * Builds one tile per group that has both a picture URL and a name; the group id goes into
     * displayType, so a tapped tile can be resolved back to its group.
     */
    public final void showGroupItems(int paramInt)
    {
        List localList1 = getGroupEntries(this.currentPosition);
        Object localObject = null;
        if ((localList1 != null) && (localList1.size() > 0))
        {
            localObject = new ArrayList(localList1.size());
            for (int i = 0; i < localList1.size(); i++)
            {
                com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperGroup localWallpaperGroup = (com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperGroup)localList1.get(i);
                if ((localWallpaperGroup != null) && (!TextUtils.isEmpty(localWallpaperGroup.picUrl)) && (!TextUtils.isEmpty(localWallpaperGroup.groupName)))
                {
                    WallpaperItem localWallpaperItem = new WallpaperItem();
                    localWallpaperItem.displayType = localWallpaperGroup.groupId;
                    localWallpaperItem.name = localWallpaperGroup.groupName;
                    localWallpaperItem.thumbnailUrl = localWallpaperGroup.picUrl;
                    ((List)localObject).add(localWallpaperItem);
                }
            }
        }
        // An empty result leaves the page as it was, rather than clearing it.
        if ((localObject == null) || (((List)localObject).isEmpty()))
            return;
        refreshPage(this.currentPosition, false);
        setPageItems(this.currentPosition, paramInt, (List)localObject);
    }

    public final void onLoadFailed(int paramInt1, int paramInt2)
    {
        Toast.makeText(getContext(), getResources().getString(R.string.wallpaper_loading_data_failed), 0).show();
        if (this.viewPager == null)
            return;
        WallpaperPageView localWallpaperPageView = getCurrentPageView();
        if (localWallpaperPageView != null)
            localWallpaperPageView.showBadNetwork();
    }

    /**
     * The loading state is reset only when the data manager reports status 0 for the group; the
     * items are set either way.
     */
    private void showGroupData(int paramInt, List paramList)
    {
        if (WallpaperDataManager.getInstance().getLoadStatus(paramInt) == 0)
            refreshPage(this.currentPosition, false);
        setPageItems(this.currentPosition, paramInt, paramList);
    }

    public final boolean isDataLoaded()
    {
        return this.dataGroupId != -1;
    }

    public final void setGroups(List groups)
    {
        if ((groups != null) && (!groups.isEmpty()))
        {
            // Once markInitialized has run, later group lists are ignored and the tabs built so
            // far stay as they are.
            if (this.initialized)
                return;
            // -2 is WRAP_CONTENT and 17 is Gravity.CENTER.
            LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(-2, -2);
            tabParams.weight = 1.0F;
            tabParams.gravity = 17;
            // All four lists are cleared together because the tab position indexes
            // wallpaperGroups, pageNames and pageViews in parallel.
            this.wallpaperGroups.clear();
            this.tabAdapter.clearPages();
            this.pageNames.clear();
            this.pageViews.clear();
            for (int i = 0; i < groups.size(); i++)
            {
                WallpaperColumn localGroup = (WallpaperColumn)groups.get(i);
                this.wallpaperGroups.add(i, localGroup);
                this.pageNames.add(localGroup.columnName);
                // One page view is inflated per column; each reports loads and scrolls back to
                // this frame.
                WallpaperPageView localWallpaperPageView = (WallpaperPageView) LayoutInflater.from(getContext()).inflate(R.layout.beautify_wallpaper_page_view, null);
                localWallpaperPageView.setCallback((BeautifyLoadCallback) (this));
                localWallpaperPageView.setPageListener(this);
                localWallpaperPageView.initView();
                this.pageViews.add(localWallpaperPageView);
                this.tabAdapter.addPage(localWallpaperPageView);
            }
            this.pagerAdapter.notifyDataSetChanged();
            this.viewPager.setAdapter(this.tabAdapter);
            this.viewPager.setCurrentItem(this.currentPosition, false);
        }
    }

    public final void markInitialized(boolean paramBoolean)
    {
        this.initialized = true;
    }

    public final boolean isInitialized()
    {
        return this.initialized;
    }

    public final void pauseAllPages(boolean paramBoolean)
    {
        int i = this.pageViews.size();
        for (int j = 0; j < i; j++)
        {
            WallpaperPageView localWallpaperPageView = getPageView(j);
            if (localWallpaperPageView != null)
                localWallpaperPageView.setCacheEnabled(false);
        }
    }

    public final void refreshAllPages(boolean paramBoolean)
    {
        int i = this.pageViews.size();
        for (int j = 0; j < i; j++)
        {
            WallpaperPageView localWallpaperPageView = getPageView(j);
            if (localWallpaperPageView != null)
                localWallpaperPageView.setCacheFlag(paramBoolean);
        }
    }

    /**
     * Four placeholder columns, ids 101 to 104, so tabs can be drawn before the server's column
     * list arrives.
     */
    private void initDefaultGroups()
    {
        this.defaultGroups = new ArrayList(4);
        WallpaperColumn localWallpaperColumn1 = new WallpaperColumn();
        localWallpaperColumn1.columnId = 101;
        localWallpaperColumn1.columnName = WallpaperConstants.recommendedTagName;
        this.defaultGroups.add(localWallpaperColumn1);
        WallpaperColumn localWallpaperColumn2 = new WallpaperColumn();
        localWallpaperColumn2.columnId = 102;
        localWallpaperColumn2.columnName = WallpaperConstants.newestTagName;
        this.defaultGroups.add(localWallpaperColumn2);
        WallpaperColumn localWallpaperColumn3 = new WallpaperColumn();
        localWallpaperColumn3.columnId = 103;
        localWallpaperColumn3.columnName = WallpaperConstants.hottestTagName;
        this.defaultGroups.add(localWallpaperColumn3);
        WallpaperColumn localWallpaperColumn4 = new WallpaperColumn();
        localWallpaperColumn4.columnId = 104;
        localWallpaperColumn4.columnName = WallpaperConstants.classesTagName;
        this.defaultGroups.add(localWallpaperColumn4);
    }

    private void selectGroup(WallpaperColumn paramGroup, boolean paramBoolean)
    {
        if (paramGroup == null)
            return;
        this.currentGroupId = paramGroup.columnId;
        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_506", String.valueOf(this.currentGroupId));
        // indexOf relies on the group being the same object stored in wallpaperGroups; a different
        // instance gives -1 and no current page.
        this.currentPosition = this.wallpaperGroups.indexOf(paramGroup);
        this.viewPager.setCurrentItem(this.currentPosition, paramBoolean);
        int i = getCurrentRequestType();
        applyPageCategory();
        // A page that already holds data keeps it; switching tabs does not reload it.
        if (getCurrentPageView().isDataLoaded())
            return;
        // -2 means the column has several enabled groups, so the page lists the groups as tiles
        // rather than wallpapers.
        if (i == -2)
        {
            if (!hasLocalWallpapers())
            {
                refreshPage(this.currentPosition, false);
                WallpaperDataManager.getInstance().requestWallpapers(true, true, 0, 18);
            }
            else
            {
                showGroupItems(i);
            }
        }
        else if (i > 0)
            requestWallpapers(this.currentGroupId, i, false, true);
    }

    private WallpaperPageView getCurrentPageView()
    {
        return getPageView(this.currentPosition);
    }

    /**
     * Out-of-range positions, including -1, give null, so callers must check for null.
     */
    private WallpaperPageView getPageView(int paramInt)
    {
        if ((paramInt < 0) || (paramInt >= this.pageViews.size()))
            return null;
        return (WallpaperPageView)this.pageViews.get(paramInt);
    }

    /**
     * Maps the current tab to a request type: position 0 is always -3 (recommend); otherwise one
     * enabled id is returned as is, more than one gives -2, and none or no data gives -1.
     */
    final int getCurrentRequestType()
    {
        int i = -1;
        if (this.currentPosition == 0)
        {
            i = -3;
        }
        else
        {
            List localList = getEnabledIds(this.currentPosition);
            if (localList != null)
                if (localList.size() > 1)
                    i = -2;
                else if (localList.size() == 1)
                    i = ((Integer)localList.get(0));
        }
        return i;
    }

    /**
     * Page type follows tab position, not column id; positions outside 0 to 3 get type 0.
     */
    private void applyPageCategory()
    {
        WallpaperPageView localWallpaperPageView = getCurrentPageView();
        if (localWallpaperPageView == null)
            return;
        int i = 0;
        switch (this.currentPosition)
        {
            case 0:
                i = 7;
                break;
            case 1:
                i = 5;
                break;
            case 2:
                i = 6;
                break;
            case 3:
                i = 1;
        }
        localWallpaperPageView.setPageType(i);
    }

    /**
     * The column is looked up by tab position, so the rolling list must be at least as long as the
     * tab list; a shorter list throws IndexOutOfBoundsException.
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
     * Returns the ids of visible groups in the column, falling back to the hidden ones only when
     * no group is visible; null groups are skipped, and null is returned when the column has no
     * groups.
     */
    private static List getEnabledIds(int paramInt)
    {
        List localList1 = getGroupEntries(paramInt);
        Object localObject = null;
        if ((localList1 != null) && (localList1.size() > 0))
        {
            ArrayList localArrayList1 = new ArrayList(0);
            ArrayList localArrayList2 = new ArrayList(0);
            for (int i = 0; i < localList1.size(); i++)
            {
                com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperGroup localWallpaperGroup = (com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperGroup)localList1.get(i);
                if ((localWallpaperGroup != null) && (localWallpaperGroup.visible))
                    localArrayList1.add(Integer.valueOf(localWallpaperGroup.groupId));
                else if ((localWallpaperGroup != null) && (!localWallpaperGroup.visible))
                    localArrayList2.add(Integer.valueOf(localWallpaperGroup.groupId));
            }
            // For example, groups {7 visible, 8 hidden, 9 visible} yield [7, 9], while {8 hidden}
            // alone yields [8].
            localObject = localArrayList1.isEmpty() ? localArrayList2 : localArrayList1;
        }
        return (List)localObject;
    }

    private void refreshPage(int position, boolean paramBoolean)
    {
        WallpaperPageView localWallpaperPageView = getPageView(position);
        if (localWallpaperPageView != null)
        {
            localWallpaperPageView.setLoadingVisible(paramBoolean);
            localWallpaperPageView.showContent();
        }
    }

    private void setPageItems(int position, int paramInt, List wallpapers)
    {
        WallpaperPageView localWallpaperPageView = getPageView(position);
        if (localWallpaperPageView != null)
            localWallpaperPageView.setData(wallpapers, paramInt);
    }

    /**
     * As a side effect, the pager is made visible as soon as the page has both SD card and
     * network.
     */
    final boolean isCurrentPageReady()
    {
        WallpaperPageView localWallpaperPageView = getCurrentPageView();
        if ((localWallpaperPageView != null) && (localWallpaperPageView.checkSdCardAvailable()) && (localWallpaperPageView.loadIfNetworkReady()))
        {
            this.viewPager.setVisibility(VISIBLE);
            return true;
        }
        return false;
    }

    @Override
    public final void onLoadFinished()
    {
        refreshPage(this.currentPosition, true);
        // The follow-up load is posted 300 ms later, not run inline, so the page shows loading
        // before new data arrives.
        postDelayed(new LoadDataRunnable(this), 300L);
    }

    private static void logTabClick(int paramInt)
    {
        switch (paramInt)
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

    public final void preloadPages()
    {
        if (this.viewPager == null)
            return;
        int i = this.pageViews.size();
        for (int j = 0; j < i; j++)
            getPageView(j);
    }

    public final BeautifyViewPager getViewPager()
    {
        return this.viewPager;
    }

    /**
     * Runs only while there is no network: the recommend type clears the whole cache, any other
     * type other than -1 drops only that group.
     */
    static void requestWallpaperAction(int paramInt)
    {
        if (!RemoteEnv.isNetworkAvailable(LauncherApp.getInstance()))
        {
            if (paramInt == -3)
                WallpaperDataManager.getInstance().clearCache();
            else if (paramInt != -1)
                WallpaperDataManager.getInstance().removeFromCache(paramInt);
        }
    }

    /**
     * Ids not among the columns leave the pager unchanged.
     */
    public final void selectGroupById(int paramInt)
    {
        int i = -1;
        int j = 0;
        do
        {
            if (j >= this.wallpaperGroups.size())
                break;
            WallpaperColumn localWallpaperColumn = (WallpaperColumn)this.wallpaperGroups.get(j);
            if ((localWallpaperColumn != null) && (paramInt == localWallpaperColumn.columnId))
            {
                i = j;
                break;
            }
            j++;
        }
        while (true);
        if (i == -1)
            return;
        this.viewPager.setCurrentItem(i, false);
    }

    @Override
    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
    {
        this.indicator.onPageScrolled(paramInt1, paramFloat, paramInt2);
    }

    @Override
    public void onPageSelected(int position)
    {
        this.indicator.onPageSelected(position);
        // Reselecting the current page is ignored, so a group is not requested twice.
        if (this.currentPosition == position)
            return;
        // Until data arrives, swiping snaps currentPosition back to 0 and shows a loading toast;
        // the pager itself was built with paging off, and setDataGroupId turns paging on.
        if (this.dataGroupId == -1)
        {
            Toast.makeText(getContext(), R.string.wallpaper_loading_data, 0).show();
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
