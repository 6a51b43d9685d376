/*
 * A listener interface that adds raw scroll positions to the page-change callbacks.
 */
package com.tencent.qlauncher.widget.v2;

/**
 * A page change listener that also follows the pager's scrolling (a page indicator moves with it).
 */
public interface PageScrollListener extends OnPageChangeListener {
    /**
     * Takes the same arguments as View.onScrollChanged: the new and old horizontal and vertical
     * scroll offsets.
     */
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
