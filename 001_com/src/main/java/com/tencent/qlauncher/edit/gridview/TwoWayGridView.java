package com.tencent.qlauncher.edit.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A grid that scrolls sideways: the adapter's items stand in one row of cells, each cell the set
 * column width wide and row height high. When no column width is set, the view's width is shared
 * by the set number of columns.
 */
public class TwoWayGridView extends TwoWayAbsListView {
    private final LinearLayout row;
    private int columnWidth;
    private int rowHeight = LinearLayout.LayoutParams.MATCH_PARENT;
    private int numColumns;

    public TwoWayGridView(Context context) {
        this(context, null);
    }

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setColumnWidth(int width) {
        columnWidth = width;
        populate();
    }

    public void setRowHeight(int height) {
        rowHeight = height;
        populate();
    }

    public void setNumColumns(int columns) {
        numColumns = columns;
        populate();
    }

    /** Cell width: the set column width, else the view's width shared by the set columns. */
    private int cellWidth() {
        if (columnWidth > 0) {
            return columnWidth;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        return numColumns > 0 && width > 0 ? width / numColumns : LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void populate() {
        if (row == null) {
            return;
        }
        int count = adapter != null ? adapter.getCount() : 0;
        int width = cellWidth();
        for (int i = 0; i < count; i++) {
            View old = i < row.getChildCount() ? row.getChildAt(i) : null;
            View view = adapter.getView(i, old, row);
            if (view != old) {
                if (old != null) {
                    row.removeViewAt(i);
                }
                row.addView(view, i, new LinearLayout.LayoutParams(width, rowHeight));
            } else {
                view.setLayoutParams(new LinearLayout.LayoutParams(width, rowHeight));
            }
            bindItemEvents(view, i);
        }
        if (row.getChildCount() > count) {
            row.removeViews(count, row.getChildCount() - count);
        }
        reportScroll();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (columnWidth <= 0 && numColumns > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    populate();
                }
            });
        }
    }

    @Override
    protected int getFirstVisiblePosition() {
        int width = row.getChildCount() > 0 ? row.getChildAt(0).getWidth() : 0;
        return width > 0 ? getScrollX() / width : 0;
    }

    @Override
    protected int getVisibleItemCount() {
        int count = row.getChildCount();
        int width = count > 0 ? row.getChildAt(0).getWidth() : 0;
        if (width <= 0) {
            return count;
        }
        int first = getScrollX() / width;
        int last = (getScrollX() + getWidth() - 1) / width;
        return Math.max(0, Math.min(count - 1, last) - first + 1);
    }
}
