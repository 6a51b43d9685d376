/*
 * Layout holding one indicator child, named by a required styleable attribute, that marks which
 * page of a ViewPager is shown. onMeasure splits the width evenly among the pager's children and
 * sizes the indicator to one share minus padding on both sides. onLayout places it at the current
 * page, onScrollChanged moves it in step with a scroll offset, and setIndicatorPosition jumps it
 * to a page. Nothing is sized or moved until setViewPager is called with a pager that has more
 * than one child.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.qqlauncher.R;

public class ViewIndicator extends RelativeLayout {

    private View indicatorView;
    private int indicatorWidth;
    private ViewPager viewPager;
    private int indicatorId;
    private int padding = 0;

    /**
     * Leftover pixels of the integer split, spread over the gaps between slots so the last slot
     * ends at the right edge.
     */
    private float offset = 0.0F;

    public ViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        padding = context.getResources().getDimensionPixelSize(R.dimen.browser_history_indicator_padding);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewIndicator);
        // The indicator child's id; without the attribute the default -1 makes the constructor
        // throw.
        indicatorId = a.getResourceId(0, -1);
        a.recycle();

        if (indicatorId == -1)
            throw new IllegalArgumentException("could not find indicator id!!!");
    }

    public final void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookup needs the inflated children, so it happens here and not in the constructor.
        indicatorView = findViewById(indicatorId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.viewPager != null && this.viewPager.getChildCount() > 1) {
            int width = MeasureSpec.getSize(widthMeasureSpec);

            // For example 1000 px over 3 pages gives 333 px slots with 1 px left over.
            this.indicatorWidth = width / this.viewPager.getChildCount();

            // The width is set before super.onMeasure so this same pass measures the indicator at
            // its new width.
            this.indicatorView.getLayoutParams().width = this.indicatorWidth - this.padding * 2;
            // Leftover per gap: 1000 % 3 = 1 spread over 2 gaps is 0.5, so page 2 starts at 2 ×
            // 333.5 = 667 plus padding and its slot ends at 1000.
            this.offset = (float) (width % this.viewPager.getChildCount()) / (this.viewPager.getChildCount() - 1);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (this.viewPager != null && this.viewPager.getChildCount() > 1) {
            // After each layout the indicator goes back to the pager's current page.
            float x = this.viewPager.getCurrentItem() * (this.indicatorWidth + this.offset) + this.padding;
            this.indicatorView.setX(x);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (this.viewPager != null && this.viewPager.getChildCount() > 1) {
            // One page width of scroll moves the indicator one slot; with 1000 px pages and 333 px
            // slots, a scroll of 500 puts it at 166.5 plus padding.
            float widthToOffsetRatio = (float) this.indicatorWidth / this.viewPager.getChildAt(0).getWidth();
            float x = widthToOffsetRatio * l + this.padding;
            this.indicatorView.setX(x);
            this.indicatorView.invalidate();
        }

    }

    public final void setIndicatorPosition(int position) {
        // Same formula as onLayout; it uses the indicatorWidth from the last measure, which is 0
        // before one has happened.
        float x = position * (this.indicatorWidth + this.offset) + this.padding;
        this.indicatorView.setX(x);
        this.indicatorView.invalidate();
    }
}
