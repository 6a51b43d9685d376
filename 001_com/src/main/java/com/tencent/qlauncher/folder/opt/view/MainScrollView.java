/*
 * Scrolls vertically and sizes itself to its content. When the first child is a CellLayout, that
 * layout's content height plus vertical padding becomes the scroll range. The same value caps this
 * view's own measured height. canScroll compares that content height with the measured height.
 * Layout pins every visible child to the top-left padding corner, and children that are not a
 * CellLayout are also offset by their margins. The constructor registers a ScrollCallback and
 * hides the vertical scroll bar.
 */
package com.tencent.qlauncher.folder.opt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qlauncher.common.BaseScrollView;
import com.tencent.qlauncher.home.CellLayout;

public class MainScrollView extends BaseScrollView {
    /**
     * Updated only in onMeasure and only when the first child is a CellLayout; until then it is 0,
     * which also makes the exact height spec 0.
     */
    private int contentHeight = 0;
    private ScrollCallback scrollCallback = new ScrollCallback(this);

    public MainScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setScrollListener(scrollCallback);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public final boolean canScroll() {
        // For example, content of 1200 px in an 800 px view returns true, while content of 500 px
        // returns false.
        return contentHeight > getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View child = getChildAt(0);
        if (child != null) {
            if (child instanceof CellLayout) {
                CellLayout cellLayout = (CellLayout) child;
                contentHeight =
                        cellLayout.getContentHeight() + getPaddingTop()
                                + getPaddingBottom();
                // The range is the full content height, even when the view itself is measured
                // shorter.
                setScrollRange(contentHeight);
            }
        }

        // Height is the smaller of content and available size, made EXACTLY. With 800 px available
        // and 500 px of content the view is 500 px tall. With 1200 px of content it stays 800 px
        // and scrolls over 1200.
        int newHeightMeasureSpec =
                MeasureSpec.makeMeasureSpec(contentHeight < height ? contentHeight
                        : height, MeasureSpec.EXACTLY);
        // Children are measured with the capped spec before super.onMeasure, so their measured
        // sizes are ready for onLayout.
        measureChildren(widthMeasureSpec, newHeightMeasureSpec);
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof CellLayout && child.getVisibility() != View.GONE) {
                    // A CellLayout is placed at the padding corner with its measured size, and its
                    // margins are ignored.
                    child.layout(getPaddingLeft(),
                            getPaddingTop(),
                            getPaddingLeft() + child.getMeasuredWidth(),
                            getPaddingTop() + child.getMeasuredHeight());
                } else {
                    if (child.getVisibility() != View.GONE) {
                        // Other children must carry MarginLayoutParams, or this cast throws
                        // ClassCastException.
                        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                        int childWidth = child.getMeasuredWidth();
                        int childHeight = child.getMeasuredHeight();

                        int childLeft = getPaddingLeft() + lp.leftMargin;
                        int childTop = getPaddingTop() + lp.topMargin;
                        child.layout(childLeft,
                                childTop,
                                childLeft + childWidth,
                                childTop + childHeight);
                    }
                }
            }
        }
    }
}
