/*
 * A non-scrolling vertical list that creates one child view per adapter item and lays them all out
 * at once, separated by 1px gaps. setAdapter moves the data set observer from the old adapter to
 * the new one and calls rebuildViews. rebuildViews keeps itemViews and the ViewGroup's children in
 * the same order by reusing, replacing, adding and trimming views to match adapter.getCount().
 * onMeasure sums the children's heights and takes the widest width, and onLayout stretches each
 * child across the padded width, one below the other.
 */
package com.tencent.qlauncher.folder.opt.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class UnScrollListView extends ViewGroup {

    private BaseAdapter adapter;

    /**
     * Mirrors the child views in adapter order; measuring and layout walk this list rather than
     * the ViewGroup's children.
     */
    private List itemViews = new ArrayList();

    public UnScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ViewGroups skip onDraw by default, and clearing this flag lets it run.
        setWillNotDraw(false);
        setClickable(true);
    }

    public UnScrollListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnScrollListView(Context context) {
        this(context, null);
    }

    public final void setAdapter(BaseAdapter adapter) {
        // Passing the same adapter again does nothing, so the observer is not registered twice and
        // no rebuild happens.
        if (this.adapter != adapter) {
            if (this.adapter != null) {
                this.adapter.unregisterDataSetObserver(this.dataSetObserver);
            }
            this.adapter = adapter;
            if (this.adapter != null) {
                this.adapter.registerDataSetObserver(this.dataSetObserver);
            }
            rebuildViews();
        }
    }

    final void rebuildViews() {
        // A null adapter or a count of zero or less removes every child and empties the list.
        if (adapter == null || adapter.getCount() <= 0) {
            removeAllViews();
            itemViews.clear();
        } else {
            final int count = adapter.getCount();
            final int size = itemViews.size();
            for (int index = 0; index < count; ++index) {
                if (index < size) {
                    View convertView = (View) itemViews.get(index);
                    // The existing view at this position is passed as convertView, so the adapter
                    // can rebind it instead of making a new one.
                    View itemView = adapter.getView(index, convertView, this);
                    // When the adapter returns a different view, the old one leaves both lists and
                    // the new one is inserted at the same index, keeping itemViews and the
                    // children aligned.
                    if (itemView != convertView) {
                        itemViews.remove(convertView);
                        removeView(convertView);
                        itemViews.add(index, itemView);
                        addView(itemView, index);
                    }
                } else {
                    // Positions past the current views get a fresh view appended to both lists.
                    View itemView = adapter.getView(index, null, this);
                    itemViews.add(itemView);
                    addView(itemView);
                }
            }
            // Trims views past the new count: 5 views and 3 items removes indices 4, then 3,
            // working from the end so indices stay valid.
            removeExtraViews();
            requestLayout();
        }
    }

    private void removeExtraViews() {
        if (adapter != null) {
            final int count = adapter.getCount();
            if (itemViews.size() > count) {
                for (int index = itemViews.size() - 1; index >= count; --index) {
                    removeView((View) itemViews.remove(index));
                }
            }
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with this view's own specs before their sizes are summed below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int maxItemWidth = 0;
        int maxItemHeight = 0;
        int w = 0;
        int h = 0;

        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // getLayoutParams must be non-null here, because lp.width and lp.height are read with no
        // check.
        LayoutParams lp = this.getLayoutParams();
        // children are stacked vertically with a 1px gap after each one
        for (int i = 0, N = this.itemViews.size(); i < N; i++) {
            View child = (View) itemViews.get(i);

            // Each child adds its height plus 1px, so three 50px children give 153, while onLayout
            // places no gap after the last child.
            maxItemHeight = maxItemHeight + child.getMeasuredHeight() + 1;
            maxItemWidth = Math.max(maxItemWidth, child.getMeasuredWidth());
        }

        switch (wSpecMode) {
        case MeasureSpec.UNSPECIFIED: {
            // With no parent limit, both wrap and match fall back to the widest child, and a fixed
            // lp.width is used as is.
            if (lp.width == lp.WRAP_CONTENT || lp.width == lp.MATCH_PARENT) {
                w = maxItemWidth;
            } else {
                w = lp.width;
            }
            break;
        }
        case MeasureSpec.AT_MOST:
        case MeasureSpec.EXACTLY: {
            if (lp.width == lp.WRAP_CONTENT) {
                // Wrap content is capped by the spec: a widest child of 300 in a 250 spec gives
                // 250. A fixed width ignores the spec.
                w = maxItemWidth > wSpecSize ? wSpecSize : maxItemWidth;
            } else if (lp.width == lp.MATCH_PARENT) {
                w = wSpecSize;
            } else {
                w = lp.width;
            }
            break;
        }
        }

        switch (hSpecMode) {
        case MeasureSpec.UNSPECIFIED: {
            if (lp.height == lp.WRAP_CONTENT || lp.height == lp.MATCH_PARENT) {
                h = maxItemHeight;
            } else {
                h = lp.height;
            }
            break;
        }
        case MeasureSpec.AT_MOST:
        case MeasureSpec.EXACTLY: {
            if (lp.height == lp.WRAP_CONTENT) {
                // Same rule as the width: a total of 153 in a 100 spec gives 100.
                h = maxItemHeight > hSpecSize ? hSpecSize : maxItemHeight;
            } else if (lp.height == lp.MATCH_PARENT) {
                h = hSpecSize;
            } else {
                h = lp.height;
            }
            break;
        }
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pl = getPaddingLeft();
        int pt = getPaddingTop();
        // Each child spans from left padding to measured width minus right padding, whatever its
        // own measured width.
        int pr = getMeasuredWidth() - this.getPaddingRight();
        int pb;

        for (int i = 0, N = this.itemViews.size(); i < N; i++) {
            View child = (View) itemViews.get(i);

            pb = pt + child.getMeasuredHeight();
            child.layout(pl, pt, pr, pb);
            if (i != N - 1) {
                // The next child starts 1px below this one's bottom.
                pt = pb + 1;
            }
        }

    }

    private DataSetObserver dataSetObserver = new AdapterDataSetObserver(this);
}
