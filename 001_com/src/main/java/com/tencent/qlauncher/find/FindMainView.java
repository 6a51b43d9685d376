/*
 * Shows the find screen: a feeds list with a search bar and an app-suggestion grid as fixed list
 * headers, a pull-down header kept hidden above the list, and a loading footer. onTouch moves the
 * header's top margin while the list is at its top and steps refreshState from pull (0) to release
 * (1) to refreshing (2). FeedsScroller then animates the margin through computeScroll. Data come
 * from FeedsLoadTask through updateFeeds, showLoadAgain and showRequestAgain, and from AppLoadTask
 * through setAppList. Progress goes to the FindListListener given to setRefreshListener.
 */
package com.tencent.qlauncher.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.behavior.data.AppItem;
import com.tencent.qlauncher.find.data.FindDataManager;
import com.tencent.qlauncher.find.model.FindConfig;
import com.tencent.qlauncher.find.model.FindType;
import com.tencent.qlauncher.utils.ActivityLauncher;
import com.tencent.qlauncher.utils.LauncherClickHelper;
import com.tencent.qlauncher.widget.LauncherSearchWidget;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.qube.memory.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

public class FindMainView extends LinearLayout implements View.OnTouchListener, AdapterView.OnItemClickListener
{
	LayoutInflater inflater;
	
	private GridLayout suggestGrid;
	
	/** 是否布局完毕 */
	private boolean layoutDone;
	
	/** 刷新头部的View */
	View headerView;
	
	/** header的LayoutParams */
	MarginLayoutParams headerLayoutParams;
	
	/** headerView离刷新提示的offset */
	private int headerOffset;
	/**
	 * Smallest downward pull, in pixels, that counts as a pull; it comes from the system's scaled
	 * touch slop.
	 */
	private int touchSlop;
	
	private ProgressBar footerProgress;
	private TextView footerText;
	
	/** 刷新状态：0 下拉刷新，1 松开刷新，2 正在刷新，3 刷新完成 */
	int refreshState = 3;
	/** 标记第一项是否可见 */
	private boolean atTop;
	/** 触摸事件相关 */
	private float touchStartY;
	/** 响应刷新的滚动条 */
	private FeedsScroller scroller = null;
	
	private PlaceholderAdapter placeholderAdapter;
	
	private FindFeedsAdapter feedsAdapter;
	/**
	 * Head results are prepended here and then handed to feedsAdapter. Tail results go to the
	 * adapter only, through appendFeeds.
	 */
	private List<FindConfig> feedsInfos = null;
	
	ListView feedsList;
	private LauncherSearchWidget searchBar;
	/**
	 * Inflated in the constructor but not added to the list here; updateFeeds removes it once a
	 * tail load returns items, and onItemClick treats the last list position as this footer.
	 */
	View footerView;
	/** 是否还有更多 */
	boolean hasMore = true;
	
	private List<AppItem> appList;
	
	FindListListener refreshListener;
	
	LauncherClickHelper helper;
	
	private RelativeLayout feedsTitle;
	private RelativeLayout suggestTitle;
	
	/** 滑动监听 */
    RefreshCallback scrollListener;
	
	FindImageCache imageCache;

    public FindMainView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        // Images are kept in a "find_cache" folder, use 10% of memory for the in-memory cache, and
        // appear without a fade.
        imageCache = new FindImageCache(getContext(), ImageLoader.getCacheFile(getContext(), "find_cache", true));
        imageCache.setMemoryCacheRatio(0.1f);
        imageCache.setAnimateEnabled(false);
        
        helper = new LauncherClickHelper();
        
        // 初始化布局相关资源 
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        headerView = new View(getContext());
        // The header is a blank transparent spacer of feeds_loading_header_height; its top margin,
        // not its content, shows how far the user has pulled.
        headerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) getResources().getDimension(R.dimen.feeds_loading_header_height)));
        headerView.setBackgroundColor(Color.parseColor("#00000000")); // 透明色
    	
    	footerView = View.inflate(getContext(), R.layout.feeds_loading_footer, null);
    	footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_progressbar);
    	footerText = (TextView) footerView.findViewById(R.id.loading_footer_text);
        
    	touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    	
    	setOrientation(LinearLayout.VERTICAL);
        
    	// Placed first in this vertical layout, above the list; onLayout then sets its top margin
    	// to minus its height, which pushes it out of sight.
    	addView(headerView, 0);
    	scroller = new FeedsScroller(context);
    }

    public FindMainView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public FindMainView(Context context)
    {
        this(context, null);
    }
    
    /**
     * 重写方法，自定义提示的偏移位置
     */
    @Override 
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
    	super.onLayout(changed, left, top, right, bottom);
    	// Runs once, on the first changed layout, when the header's height is known. For a 120 px
    	// header, headerOffset becomes -120 and the margin -120. headerLayoutParams stays null
    	// until this has run.
    	if (changed && !layoutDone)
    	{
    		headerOffset = -headerView.getHeight(); // 设置头部刷新和加载提示的偏移
    		headerLayoutParams = (MarginLayoutParams) headerView.getLayoutParams();
    		headerLayoutParams.topMargin = headerOffset;
    		headerView.setLayoutParams(headerLayoutParams);
    		layoutDone = true;
    	}
    	
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        searchBar = (LauncherSearchWidget)View.inflate(getContext(), R.layout.launcher_widget_searchbar, null);
        // search模式
        searchBar.setSearchMode(2);
        searchBar.applyThemeStyle();
        
        View viewGroup = View.inflate(getContext(), R.layout.feeds_header_view, null);
        this.suggestTitle = (RelativeLayout)viewGroup.findViewById(R.id.suggest_title);
        this.suggestGrid = (GridLayout)viewGroup.findViewById(R.id.suggest_grid);
        this.feedsTitle = (RelativeLayout)viewGroup.findViewById(R.id.feeds_title);

        feedsList = (ListView)findViewById(R.id.feeds_list);
        // Both headers are added as non-selectable, so list positions include them and the list
        // wraps its adapter in a HeaderViewListAdapter, which onItemClick relies on.
        feedsList.addHeaderView(searchBar, null, false);
        feedsList.addHeaderView(viewGroup, null, false);

        feedsList.setOnTouchListener(this);
        /** 改进滚动效果 */
        feedsList.setFriction(ViewConfiguration.getScrollFriction() * 3);
        
        placeholderAdapter = new PlaceholderAdapter();
        // Stays in place until updateFeeds receives a first non-empty list.
        feedsList.setAdapter(placeholderAdapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id)
    {
        // Clicks count only once the real FindFeedsAdapter is in place; while the placeholder is
        // shown, nothing happens.
        if (((HeaderViewListAdapter) feedsList.getAdapter()).getWrappedAdapter() instanceof FindFeedsAdapter)
        {
            // The last position is taken as the footer: it shows progress and asks the listener
            // for more through onScrollBottom.
            if (position == feedsList.getCount() - 1) // 点击底部
            {
                if (refreshListener != null)
                {
                    footerProgress.setVisibility(View.VISIBLE);
                    footerText.setText(R.string.loading_more);
                    refreshListener.onScrollBottom();
                }
            }
            else
            {
                // The wrapping adapter's getItem accounts for the two headers; they were added
                // with null data, hence the null checks. The item's summary is opened as a URL.
                if ((null != parent) && ((null != parent.getAdapter()) && (null != parent.getAdapter().getItem(position))))
                {
                    ActivityLauncher.openUrlIfSupported(getContext(), ((FindConfig) parent.getAdapter().getItem(position)).getSummary(), false, true);
                }
                FindDataManager.getInstance().reportWifiCount("QLAUNCHER_WIFI_COUNT_1514");
            }
        }
    }

    public final void showLoadAgain()
    {
        footerProgress.setVisibility(View.GONE);
        footerText.setText(R.string.feeds_load_again);
    }

    public final void showRequestAgain()
    {
        footerProgress.setVisibility(View.GONE);
        footerText.setText(R.string.feeds_request_again);
    }

    /**
     * 更新数据列表，由FeedsLoadTask#onPostExecute回调
     * 
     * mode = 0表示第一次加载，1表示头部追加，2表示尾部追加
     */
    public final void updateFeeds(List<FindConfig> newFeeds, int mode)
    {
    	if (null == feedsInfos)
    	{
    		feedsInfos = new ArrayList<FindConfig>();
    	}
    	
    	// Modes 0 and 1 both prepend: existing [A, B] and new [C] give [C, A, B].
    	if (0 == mode || 1 == mode) // 头部追加
		{
			/** 加到mFeedsInfos头部，刷新数据 */
    		feedsInfos.addAll(0, newFeeds);
    		final int total = feedsInfos.size();
    		
    		// Debug 输出
    		QRomLog.i("FindMainView", "头部更新mFeedsList.size() = " + newFeeds.size() + "条");
    		QRomLog.i("FindMainView", "当前总共mFeedsInfos.size() = " + total + "条");
    		
        	// If nothing has ever loaded, a fresh placeholder adapter replaces the list's adapter.
        	if (total == 0)
        	{
        		placeholderAdapter = new PlaceholderAdapter();
                feedsList.setAdapter(placeholderAdapter);
        	}
        	else
        	{
        		/** 第一次加载完成后，设置数据适配器 */
            	if (feedsAdapter == null)
            	{
            		// The first non-empty result creates the adapter; later ones reuse it and jump
            		// back to the top.
            		feedsAdapter = new FindFeedsAdapter(this, feedsInfos);
            		feedsList.setAdapter(feedsAdapter);
            	}
            	
            	/** 后续刷新数据，并列表保持在顶部 */
            	else
            	{
            		feedsAdapter.setFeeds(feedsInfos);
            		feedsAdapter.notifyDataSetChanged();
            		feedsList.setSelection(0);
            	}
            	
        	}
		}

		else // 尾部追加数据
		{
			/** 节省资源，直接追加到feedsAdapter尾部 */
			
    		QRomLog.i("FindMainView", "尾部更新mFeedsList.size() = " + newFeeds.size() + "条");
    		
    		// A tail result arriving before any head result finds no adapter and is dropped. A
    		// non-empty one sets hasMore and removes the footer; an empty one leaves the footer
    		// for the retry hints.
    		if (null != feedsAdapter)
    		{
    			feedsAdapter.appendFeeds(newFeeds);
        		feedsAdapter.notifyDataSetChanged();
    			if (newFeeds.size() != 0)
        		{
        			hasMore = true;
        	        feedsList.removeFooterView(footerView);
        		}
    		}
		}
		
		// A new scroll listener and this click handler are attached on every update, replacing the
		// ones set before.
		feedsList.setOnScrollListener(new FindMainScrollListener(this));
		feedsList.setOnItemClickListener(this);
    }
    
    /**
     * 设置截取的应用列表
     */
    public final void setAppList(List<AppItem> infos)
    {
    	appList = infos;
    	populateSuggestGrid();
    }

    /**
     * 显示猜测界面
     */
    private void populateSuggestGrid()
    {
        this.suggestGrid.removeAllViews();

        setSuggestVisible(false);

        if ((null != appList)&&(appList.size()>0))
        {
            setSuggestVisible(true);

            // Only the first four apps are shown, so i / column is always 0 and all cells share
            // row 0; for example, six apps give cells in columns 0 to 3.
            int column = 4;
            int viewCount = Math.min(column, appList.size());
            GridLayout gridLayout = this.suggestGrid;
            for (int i = 0; i<viewCount; i++)
            {
                View itemView = this.inflater.inflate(R.layout.find_item_view, null);
                addGridItem(gridLayout, itemView, i / column, i % column);
                itemView.setTag(Integer.valueOf(i));
                bindItem(FindType.TYPE_APP, itemView, appList.get(i));
            }
        }
    }

    final void setSuggestVisible(boolean visible)
    {
        if (visible)
        {
            LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            gridParams.topMargin = getResources().getDimensionPixelSize(R.dimen.find_grid_margintop_normal);
            this.suggestGrid.setLayoutParams(gridParams);

            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleParams.topMargin = getResources().getDimensionPixelSize(R.dimen.feeds_title_margintop_normal);
            titleParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.find_marginLeft);
            titleParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.feeds_title_marginbottom);
            this.feedsTitle.setLayoutParams(titleParams);

            this.suggestTitle.setVisibility(View.VISIBLE);
            this.suggestGrid.setVisibility(View.VISIBLE);
            return;
        }
        this.suggestTitle.setVisibility(View.GONE);
        // When hidden, the title is removed from the layout, but the grid is only made invisible
        // and keeps its space; feedsTitle keeps any margins set earlier.
        this.suggestGrid.setVisibility(View.INVISIBLE);
    }

    /**
     * 添加应用格子
     */
    private int addGridItem(GridLayout gridLayout, View itemView, int row, int column)
    {
        // Each cell gets the screen width minus the grid's side padding, divided by the grid's
        // column count; for example, (1080 - 24 - 24) / 4 = 258 px. The row returned is not used
        // by populateSuggestGrid.
        int width = ScreenMetrics.getInstance(getContext()).getWidth() - gridLayout.getPaddingLeft() - gridLayout.getPaddingRight();

        GridLayout.LayoutParams layoutParam = new GridLayout.LayoutParams(GridLayout.spec(row), GridLayout.spec(column));
        layoutParam.width = (width/gridLayout.getColumnCount());
        gridLayout.addView(itemView, layoutParam);
        return row;
    }

    private void bindItem(FindType type, View itemView, AppItem appItem)
    {
        if ((null != itemView) && (null != appItem))
        {
            ImageView imgView = (ImageView) itemView.findViewById(R.id.icon);
            TextView txtView = (TextView) itemView.findViewById(R.id.title);
            // The title is written only when it differs from the text already shown.
            if (!txtView.getText().equals(appItem.title))
            {
            	 txtView.setText(appItem.title);
            }
            
            // 绑定点击事件
            itemView.setOnClickListener(new FindItemClickListener(this, type, appItem, itemView));
            
            // 载入应用图标
            if (type == FindType.TYPE_APP)
            {
            	// The icon is loaded only for TYPE_APP items, through PluginResourceUtil, from the
            	// app's package and class name.
            	imgView.setImageDrawable(PluginResourceUtil.loadPluginDrawable(getContext(), appItem.packageName, appItem.className));
            }
        }
    }

    /**
     * 发送更新热词的广播
     */
    public static void refreshHotword()
    {
    	// 发出广播
    	LauncherApp.getInstance().sendBroadcast(new Intent("com.tencent.search.action.REFRESH_FIND_HOTWORD"));
    }

    /**
     * 设置刷新监听器
     */
    public final void setRefreshListener(FindListListener refreshListener)
    {
    	this.refreshListener = refreshListener;
    }
    
    /**
     * 触摸事件处理
     */
	@Override
    public boolean onTouch(View view, MotionEvent event)
    {
    	// checkListTop must run first: it decides atTop and may reset touchStartY, and the
    	// branches below depend on both.
    	checkListTop(event);
    	
    	boolean isHandled = false;
    	/** 如果已经到了列表顶部，为下拉刷新做准备 */
    	if (atTop)
    	{
    		if (null != imageCache)
    		{
    			// At the top of the list, image loading is unblocked on every touch event.
    			imageCache.setLoadBlocked(false);
    		}
    		
    		switch (event.getAction())
    		{
    			case MotionEvent.ACTION_DOWN:
    			{
    				touchStartY = event.getRawY(); // 获取初始点击位置
    	    		break;
    			}
    			case MotionEvent.ACTION_MOVE:
    			{
    				// Distance is measured in raw screen pixels from touchStartY. Any upward move
    				// falls under touchSlop and is ignored, as is a small downward one; the pull
    				// then has no effect.
    				int distance = (int) (event.getRawY() - touchStartY);// 获得下拉距离
    				// 上拉且头部已隐藏，或下拉距离小于touchSlop时不处理
    				if ((distance <= 0 && headerLayoutParams.topMargin <= headerOffset) || distance < touchSlop)
    				{
    					return isHandled;
    				}
    				// While refreshing (state 2), moves no longer change the header. The state is
    				// chosen from the margin before this move: once the previous margin is above
    				// 0, the header is fully shown and the state becomes release (1).
    				if (refreshState != 2)
    				{
    					if (headerLayoutParams.topMargin > 0) // 滚动出这部分，状态切换到松开刷新
    					{
    						refreshState = 1;
    						notifyRefreshState(); // 通知状态变化
    					}
    					else // 还在提示下拉状态
    					{
    						refreshState = 0;
    						onPulling(distance);
    					}
    					
    					// The header moves half as far as the finger. For example, offset -120 and
    					// distance 300 give a margin of 30, so the next move switches to release.
    					headerLayoutParams.topMargin = distance / 2 + headerOffset; // 为了阻尼效果，所以除以2
    					headerView.setLayoutParams(headerLayoutParams);
    				}
    				break;
    			}
    			default:
    			{
    				/** 处理已经下拉到区域外的情况（需要响应刷新操作） */
    	    		if (refreshState == 1)
    	    		{
    	    			// On release in state 1, the scroll runs from y = -margin to 0 over 100
    	    			// ms. computeScroll sets margin = -y, so the header settles fully shown at
    	    			// 0 while refreshing.
    	    			scroller.startScroll(0, -headerLayoutParams.topMargin, 0, headerLayoutParams.topMargin, 100);
    	    			refreshState = 2;
    	    			notifyRefreshState();
    	    			scroller.setListener(new PullRefreshCallback(this));
    	    			invalidate();
    	    		}
    	    		else if (refreshState == 0)
    	    		{
    	    			if (refreshListener != null)
    	    			{
    	    				refreshListener.onRefreshed();
    	    			}
    	    			// On release in state 0, the scroll ends at -headerOffset, for example
    	    			// 120, so the margin goes to -120 and the header is hidden again in 50 ms;
    	    			// onRefreshed is called first.
    	    			scroller.startScroll(0, -headerLayoutParams.topMargin, 0, headerLayoutParams.topMargin - headerOffset, 50);
    	    			refreshState = 0;
    	    			scroller.setListener(new FindErrorRetryListener(this));
    	    			invalidate();
    	    		}
    	    		break;
    			}
    		}
    		
    		/** 处理下拉时的事件 */
    		if (refreshState == 2 || refreshState == 0
                    || refreshState == 1)
    		{
	    		// In states 0, 1 and 2 the event is consumed and the list's press and focus are
	    		// cleared, so the list does not scroll or highlight during a pull. Only state 3
	    		// lets the list handle the touch.
	    		feedsList.setPressed(false);
	    		feedsList.setFocusable(false);
	    		feedsList.setFocusableInTouchMode(false);
	        	isHandled = true;
	    	}
		}
    	else // 不在列表顶部，搜索栏隐藏时向上滑动，使搜索栏重新显示
    	{
    		if (searchBar.getVisibility() != View.VISIBLE)
    		{
    			switch (event.getAction())
    			{
	    			case MotionEvent.ACTION_DOWN:
	    			{
	    				touchStartY = event.getRawY(); // 获取初始点击位置
	    	    		break;
	    			}
	    			case MotionEvent.ACTION_MOVE:
	    			{
	    				// Away from the top, an upward or zero move shows the hidden search bar
	    				// again. It tells the listener only when one is set, and the event is not
	    				// consumed, so the list still scrolls.
	    				if (event.getRawY() - touchStartY <= 0)
	    				{
	    					if (refreshListener != null)
		    				{
	    						searchBar.setVisibility(View.VISIBLE);
		    					refreshListener.onRefreshed();
		    					refreshListener.onHideSearchBar();
		    				}
	    				}
	    				break;
	    			}
    				default:
    				{
    					break;
    				}
    			}
    		}
    	}
    	return isHandled;
    }
	
	/**
	 * 检查列表是否到达了顶部
	 * */
	private void checkListTop(MotionEvent ev)
	{
		View firstItem = feedsList.getChildAt(0);
        if (null != firstItem)
        {
	        int top = firstItem.getTop();
	        int index = feedsList.getFirstVisiblePosition();
	    	// The list counts as at its top only when position 0 is first and its top edge is at
	    	// 0. On entering that state, touchStartY is reset so a pull is measured from there.
	    	if ((index == 0) && top == 0)
	    	{
	    		if (!atTop) // 从不在顶部移动到顶部，需要记录这一点
	    		{
	    			touchStartY = ev.getRawY();
	    		}
	    		atTop = true;
	    	}
	    	else
	    	{
	    		// Once the list leaves the top, a partly shown header snaps back to headerOffset
	    		// at once.
	    		if (headerLayoutParams.topMargin != headerOffset)
	    		{
	    			headerLayoutParams.topMargin = headerOffset;
		    		headerView.setLayoutParams(headerLayoutParams);
	    		}
	    		
	    		atTop = false;
	    	}
        }
        else
        {
        	// An empty list, one with no children, counts as at its top, so a pull is possible
        	// before any data.
        	atTop = true;
        }
	}
	
	/**
     * 处理刷新状态切换（回调到caller已更新界面）
     */
    final void  notifyRefreshState()
    {
    	// The search bar is hidden in states 1 and 2 and shown in state 3, but only when a
    	// listener is set.
    	if (refreshState == 1)
    	{
    		if (refreshListener != null)
    		{
                searchBar.setVisibility(View.INVISIBLE);
    			refreshListener.onReleaseToRefresh();
    		}
    	}
    	else if (refreshState == 2)
    	{
    		if (refreshListener != null)
    		{
	    		searchBar.setVisibility(View.INVISIBLE);
	    		refreshListener.onRefreshing();
    		}
    	}
    	else if (refreshState == 3)
    	{
    		if (refreshListener != null)
    		{
    			searchBar.setVisibility(View.VISIBLE);
	    		refreshListener.onRefreshed();
	    		refreshListener.onHideSearchBar();
    		}
    	}
    }
    
    /**
     * 下拉时回调
     */
    final void onPulling(int distance)
    {
        if (refreshState == 0 && refreshListener != null)
        {
            searchBar.setVisibility(View.INVISIBLE);
            refreshListener.onPullToRefresh(distance);
        }
    }
	
	/* 滚动动画 */
	
	/**
     * 设置滑动监听
     */
    public final void setScrollListener(RefreshCallback scrollListener)
    {
    	this.scrollListener = scrollListener;
    }
    
    /**
     * 动画回退
     */
    public final void animateBack()
    {
    	if (refreshListener != null)
		{
			refreshListener.onRefreshed();
		}
    	// Scrolls y from 0 to -headerOffset, for example 0 to 120, so computeScroll moves the
    	// margin from 0 to -120 in 100 ms. FeedsLoadTask calls this before prepending a mode-1
    	// refresh.
    	scroller.startScroll(0, 0, 0, -headerOffset, 100);
		scroller.setListener(new FindEmptyRetryListener(this));
		invalidate();
    }
    
    @Override
    public void computeScroll()
    {
    	// Each frame of the running scroll copies -currY into the header margin and invalidates,
    	// so that the next frame is computed; it stops once the scroller finishes.
    	if (scroller.computeScrollOffset())
    	{
    		headerLayoutParams.topMargin = -scroller.getCurrY();
    		headerView.setLayoutParams(headerLayoutParams);
    		invalidate();
    	}
    }
    
    public final void pauseImageLoading()
    {
	    if (null != imageCache)
		{
			imageCache.setLoadBlocked(false);
		}
    }
}
