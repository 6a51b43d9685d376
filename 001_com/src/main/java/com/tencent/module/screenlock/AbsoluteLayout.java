/*
 * Places each visible child at a fixed pixel offset from the top-left padding corner and gives it
 * its own measured size. onMeasure measures every child first, then takes the farthest right and
 * bottom edges among the non-gone children, adds padding, and resolves that against the parent's
 * spec. onLayout reuses the same offsets, so both passes must agree on x and y. The nested
 * LayoutParams carries those offsets, read from styled attributes during inflation.
 */
package com.tencent.module.screenlock;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlauncher.Styleable;

public class AbsoluteLayout extends ViewGroup {
    /**
     * Padding is copied once, in the two-argument constructor, and used by both measure and
     * layout; later setPadding calls don't reach these fields, and the three-argument constructor
     * leaves them at zero.
     */
    private int mPaddingLeft;
    private int mPaddingRight;
    private int mPaddingTop;
    private int mPaddingBottom;

    public AbsoluteLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AbsoluteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaddingLeft = getPaddingLeft();
        mPaddingRight = getPaddingRight();
        mPaddingTop = getPaddingTop();
        mPaddingBottom = getPaddingBottom();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // A child added without params gets zero size and x and y of WRAP_CONTENT (-2), so
        // onLayout places it 2 px up and left of the padding corner.
        return new AbsoluteLayout.LayoutParams();
    }

    /**
     * Returns a new set of layout parameters based on the supplied attributes
     * set.
     *
     * @param attrs The attributes to build the layout parameters from.
     *
     * @return an AbsoluteLayout.LayoutParams instance backed by the specified
     * attributes set.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new AbsoluteLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Only width and height are copied from the source params; x and y stay 0.
        return new AbsoluteLayout.LayoutParams(p);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;

        int count = getChildCount();

        // Children must be measured before the loop reads getMeasuredWidth and getMeasuredHeight;
        // measureChildren skips GONE children, just as the loop does.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // Find out how big everyone wants to be
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) child.getLayoutParams();

                // Compute height and width of child
                int childWidth = layoutParams.x + child.getMeasuredWidth();
                int childHeight = layoutParams.y + child.getMeasuredHeight();

                // Example: a child at x=40 measured 100 wide reaches 140, and one at x=0 measured
                // 120 wide reaches 120, so maxWidth is 140; with 10 px padding on each side, w is
                // 160.
                maxWidth = Math.max(maxWidth, childWidth);
                maxHeight = Math.max(maxHeight, childHeight);
            }
        }

        // Find out how big this view wants to be
        int w = mPaddingLeft + mPaddingRight + maxWidth;
        int h = mPaddingTop + mPaddingBottom + maxHeight;
        setMeasuredDimension(
                resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) child.getLayoutParams();

                // The l and t arguments are ignored because child.layout takes coordinates
                // relative to this view, and nothing is clipped to r or b.
                int childLeft = mPaddingLeft + layoutParams.x;
                int childTop = mPaddingTop + layoutParams.y;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false for other param types makes the add path convert them through
        // generateLayoutParams(ViewGroup.LayoutParams), so the casts in onMeasure and onLayout
        // always see this class.
        return p instanceof AbsoluteLayout.LayoutParams;
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int x;
        public int y;
        public int slotX;
        public int slotY;
        public boolean fixed;

        public LayoutParams() {
            super(0, 0);
            x = WRAP_CONTENT;
            y = WRAP_CONTENT;
            slotX = 0;
            slotY = 0;
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.ABSOLUTE_LAYOUT_PARAMS);
            // Indices 0, 1 and 2 are positions in Styleable.ABSOLUTE_LAYOUT_PARAMS, so that
            // array's order must match; a missing attribute gives 0 or false.
            x = typedArray.getDimensionPixelOffset(0, 0);
            y = typedArray.getDimensionPixelOffset(1, 0);
            fixed = typedArray.getBoolean(2, false);
            typedArray.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
