package com.tencent.qlauncher.find;

/**
 *
 * FindListView Listener
 *
 */
public interface FindListListener {
    /**
     * Hide search bar of QLauncher.
     */
    public void onHideSearchBar();
    
    /**
     * List view is refreshing.
     */
    public void onRefreshing();
    
    /**
     * List view has refreshed.
     */
    public void onRefreshed();
    
    /**
     * List view is scrolling to bottom.
     */
    public void onScrollBottom();

    /**
     * Called while a pull gesture is in progress, given the touch slop distance in pixels.
     */
    public void onPullToRefresh(int mTouchSlop);

    /**
     * Called when the pull has gone far enough that releasing starts a refresh.
     */
    public void onReleaseToRefresh();
}
