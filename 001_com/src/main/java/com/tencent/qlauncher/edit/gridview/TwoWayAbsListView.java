/*
 * Adds a scroll listener to the adapter view and reports the visible range on every scroll change
 * and whenever a listener is set. Subclasses supply the first visible position and the visible
 * count.
 */
package com.tencent.qlauncher.edit.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A two-way list that tells its scroll listener which items show after each scroll or layout.
 */
public abstract class TwoWayAbsListView extends TwoWayAdapterView {
    private OnScrollListener scrollListener;

    public TwoWayAbsListView(Context context) {
        super(context);
    }

    public TwoWayAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
        // Reports at once, so a new listener learns the current range without waiting for a
        // scroll; a null listener receives nothing.
        reportScroll();
    }

    /** Index of the first item in view. */
    protected abstract int getFirstVisiblePosition();

    /** Number of items in view, counting partly shown ones. */
    protected abstract int getVisibleItemCount();

    protected final void reportScroll() {
        if (scrollListener != null) {
            // Without an adapter the total is 0, while the first position and the count still come
            // from the subclass.
            int total = adapter != null ? adapter.getCount() : 0;
            scrollListener.onScroll(this, getFirstVisiblePosition(), getVisibleItemCount(), total);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs after the superclass call, on every change of the scroll offset.
        reportScroll();
    }

    /** Size of one item of the list. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
