/*
 * Hosts the grouped theme and wallpaper list, optionally with a banner header. Callers set styles,
 * sizes, the listener and the banner choice first, then call initAdapter, then add cards or entity
 * lists, and finally call refreshAll to show them. The adapter reads those settings from this view
 * when it creates rows. Scrolling goes through a ScrollDispatcher that the adapter's image loaders
 * join, and touches go to a touch listener and a gesture detector built with this view. The height
 * can be made unbounded so the list measures all its rows.
 */
package com.tencent.qlauncher.beautify.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ListView;

import com.tencent.qlauncher.beautify.interaction.ItemClickHandler;
import com.tencent.qlauncher.beautify.interaction.ItemGrouper;
import com.tencent.qlauncher.beautify.model.BeautifyCard;
import com.tencent.qlauncher.beautify.model.BeautifyItem;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qlauncher.theme.db.model.ThemeInfo;
import com.tencent.qlauncher.widget.v2.ScrollDispatcher;

import java.util.List;

/**
 * wallpaper/theme的分组列表列表
 */
public class BeautifyListView extends ListView {

    /**
     * A zero-length array used only as a monitor; the adapter locks on it while it groups and
     * appends entities.
     */
    byte[] lock = new byte[0];
    protected BeautifyListAdapter adapter;

    ItemGrouper dataProcessor;
    ItemClickListener itemListener;

    ScrollDispatcher scrollListener;
    HeaderEventListener headerListener;

    protected Context context;

    protected int itemStyle;
    protected int themeStyle;
    int wallpaperHeight;
    protected int wallpaperWidth;
    private boolean unboundedHeight;

    private boolean bannerEnabled;
    private BeautifyBannerView bannerView;
    private List bannerData;

    /**
     * Both helpers receive this view at field initialization, before the constructor body runs
     * init.
     */
    private ListTouchListener touchListener = new ListTouchListener(this);
    GestureDetector gestureDetector = new GestureDetector(getContext(), new ListGestureListener(this));

    public BeautifyListView(Context context) {
        super(context);
        init(context);
    }

    public BeautifyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BeautifyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        scrollListener = new ListScrollListener(this);
        setOnScrollListener(scrollListener);
        setOnTouchListener(touchListener);
        dataProcessor = ItemGrouper.getInstance();
        // This is the default click handler. setItemListener replaces it, but only rows created
        // after that call pick up the new one.
        itemListener = new ItemClickHandler();
        // Stops one touch sequence from being split between two child views at once.
        setMotionEventSplittingEnabled(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Must run before addItem, addListData or refreshAll, because they use the adapter without a
     * null check.
     */
    public final void initAdapter() {
        adapter = new BeautifyListAdapter(this, context);
        if (bannerEnabled) {
            bannerView = new BeautifyBannerView(context);
            // The banner header is added before setAdapter, which older ListView versions require
            // for header views.
            addHeaderView(bannerView);
        }
        setAdapter(adapter);
    }

    public final void addItem(BeautifyCard item) {
        if (item != null) {
            adapter.addItem(item);
        }
    }

    public final void setBannerData(List banners) {
        bannerData = banners;
    }

    /**
     * 加载推荐列表Item
     */
    public final void addListData(List data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        //两种数据
        BeautifyItem item = (BeautifyItem) data.get(0);
        if (item instanceof ThemeInfo) {
            adapter.addThemeItems(data);
        } else if (item instanceof WallpaperItem) {
            adapter.addWallpaperItems(data);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bannerView != null) {
            bannerView.refresh();
        }
    }

    /**
     * 刷新列表，更新适配器并加载要显示的数据到界面中
     */
    public final void refreshAll() {
        // bannerView exists only when the banner was enabled before initAdapter. Banners are
        // pushed only when data is present, so an empty list keeps the banner's current pages.
        if (bannerEnabled && (bannerData != null && !bannerData.isEmpty())) {
            bannerView.setBanners(bannerData);
        }
        adapter.notifyDataSetChanged();
    }

    public final void enableBanner(boolean enabled) {
        bannerEnabled = true;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (unboundedHeight) {
            // AT_MOST with (1 << 29) - 1, which is 536870911, lets the ListView measure every row
            // and report their full total height. This is the usual way to let a list grow inside
            // a scrolling parent.
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public final void setItemListener(ItemClickListener listener) {
        this.itemListener = listener;
    }

    public final void setItemStyle(int style) {
        this.itemStyle = style;
    }

    public final void setThemeStyle(int style) {
        this.themeStyle = style;
    }

    public final void setWallpaperHeight(int height) {
        this.wallpaperHeight = height;
    }

    public final void setWallpaperWidth(int width) {
        this.wallpaperWidth = width;
    }

    public final void enableUnboundedHeight(boolean flag) {
        unboundedHeight = true;
    }

}
