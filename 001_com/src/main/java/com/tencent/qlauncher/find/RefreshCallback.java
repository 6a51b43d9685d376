package com.tencent.qlauncher.find;

/**
 * Interface for ListView refresh callback to inform parent view.
 */
public interface RefreshCallback {
    /**
     * ListView is refreshing, refresh for data or UI or anything else.
     */
    public void onRefresh();
}
