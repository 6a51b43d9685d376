/*
 * LinearLayout whose first child is a header that can be shown or hidden above the other children.
 * onMeasure stacks the children's tops into ZoneLayoutParams and records the header height.
 * onLayout places children from those offsets, or puts the header just above the top edge while
 * headerOnTop and slideFirstChild are both set. expand() toggles: from the expanded state it
 * starts a 150 ms slide-out, and from the collapsed state it restores offsets and either slides in
 * or posts a SearchItemClickListener. collapse() hides the header at once, changes are reported to
 * the HotwordHandler from setToggleListener, and animationIdle blocks toggles while a slide runs.
 */
package com.tencent.module.thememanage;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * 可以折叠或展开首个子控件的容器控件。
 */
public class ContentZone extends LinearLayout {

    /**
     * expand() sets one of expanded and collapsed without clearing the other, so both are true
     * after either of its branches; collapse() resets them to the collapsed pair.
     */
    boolean expanded = false;
    boolean collapsed = true;
    private boolean slideFirstChild = true;
    private int headerHeight = 0;
    HotwordHandler toggleListener;
    boolean animationIdle = true;
    boolean headerOnTop = true;
    /**
     * True until the first expand(), which rebuilds showAnimation with the headerHeight known at
     * that moment.
     */
    private boolean firstLayoutPending = true;

    Handler handler = new Handler();

    TranslateAnimation showAnimation;

    private TranslateAnimation hideAnimation;

    public ContentZone(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setToggleListener(HotwordHandler toggleListener) {
        this.toggleListener = toggleListener;
    }

    /* (non-Javadoc)
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Offsets are recomputed only when the zone is not collapsed or headerOnTop is set. A 60
        // px header and a 400 px body give tops 0 and 60 and a headerHeight of 60; with a single
        // child, headerHeight is not updated.
        if (!collapsed || headerOnTop) {
            final int count = getChildCount();
            int top = 0;
            for (int i = 0; i < count; ++i) {
                final View c = getChildAt(i);
                if (c == null) {
                    continue;
                }
                final ZoneLayoutParams lp =
                        (ZoneLayoutParams) c.getLayoutParams();
                lp.top = top;
                lp.initialTop = top;
                top = top + c.getMeasuredHeight();
                if ((i == 0) && (count >= 2) && headerOnTop) {
                    headerHeight = top;
                }
            }
        }
    }

    public final void collapse() {
        // Does nothing unless expanded. Any running slide is cleared, and animationIdle is reset
        // so expand() can run again.
        if (expanded) {
            clearAnimation();
            animationIdle = true;
            collapsed = true;
            expanded = false;
            applyState(false);
            if (toggleListener != null) {
                toggleListener.onExpandedChanged(false);
            }
        }
    }

    /* (non-Javadoc)
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, final int l, final int t,
            final int r, final int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View c = getChildAt(i);
            if ((c != null) && (c.getVisibility() != View.GONE)) {
                final ZoneLayoutParams lp =
                        (ZoneLayoutParams) c.getLayoutParams();
                // handle on top case
                if (headerOnTop && slideFirstChild) {
                    if (i == 0) {
                        lp.top = -c.getMeasuredHeight();
                        c.layout(lp.left, -c.getMeasuredHeight(),
                                lp.left + c.getMeasuredWidth(), 0);
                    } else {
                        c.layout(lp.left, 0, lp.left + c.getMeasuredWidth(),
                                c.getMeasuredHeight());
                    }
                } else {
                    // Otherwise each child uses the top stored by onMeasure, resetChildOffsets or
                    // applyState.
                    c.layout(lp.left, lp.top, lp.left + c.getMeasuredWidth(), lp.top
                            + c.getMeasuredHeight());
                }
            }
        }
    }

    public final void expand() {
        // With a headerHeight of 60, the show slide moves the zone from y -60 to 0 in 150 ms, and
        // fillAfter keeps it there. After the first call the animation is reused, so a later
        // change of headerHeight does not change its distance.
        if ((this.showAnimation == null) || firstLayoutPending) {
            firstLayoutPending = false;
            this.showAnimation =
                    new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, -this.headerHeight, Animation.ABSOLUTE, 0);
            this.showAnimation.setDuration(150);
            this.showAnimation.setFillAfter(true);

            this.showAnimation.setInterpolator(new DecelerateInterpolator(1));
            this.showAnimation.setAnimationListener(new OnTopTabClickListener(
                    this));
        }

        // Built once, with the headerHeight of the first call, moving from 0 to minus that height.
        if (this.hideAnimation == null) {
            this.hideAnimation =
                    new TranslateAnimation(Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, -this.headerHeight);
            this.hideAnimation.setDuration(150);
            this.hideAnimation.setFillAfter(true);

            this.hideAnimation.setInterpolator(new DecelerateInterpolator(1));
            this.hideAnimation.setAnimationListener(new ItemCollection(this));
        }

        // the hide case
        if (expanded && animationIdle) {
            collapsed = true;
            animationIdle = false;
            startAnimation(hideAnimation);
            // the show case
        } else if (collapsed && animationIdle) {
            expanded = true;
            animationIdle = false;
            /**
             * handler onTopCase, or Animation before onMeasure()
             */
            if ((this.getChildAt(0).getVisibility() == View.GONE)
                    || headerOnTop) {
                slideFirstChild = false;
                resetChildOffsets();
            }
            // With headerOnTop, the next step is posted to run after the pending layout instead of
            // animating now.
            if (headerOnTop) {
                this.post(new SearchItemClickListener(this));
            } else {
                startAnimation(showAnimation);
            }
        }
    }

    private void resetChildOffsets() {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View c = getChildAt(i);
            final ZoneLayoutParams lp = (ZoneLayoutParams) c.getLayoutParams();
            lp.top = lp.initialTop;
        }
        this.getChildAt(0).setVisibility(View.VISIBLE);
    }

    private void applyState(boolean show) {
        final int count = getChildCount();
        if (show) {
            if (toggleListener != null) {
                // The listener hears that the header is visible before its offsets are restored
                // and a new layout is requested.
                toggleListener.onHeaderVisibilityChanged(true);
            }
            resetChildOffsets();
            requestLayout();
        } else {
            for (int i = 0; i < count; i++) {
                final View c = getChildAt(i);
                final ZoneLayoutParams lp =
                        (ZoneLayoutParams) c.getLayoutParams();
                if (i == 0) {
                    // Hiding moves the header above the top edge and the other children to top 0,
                    // then sets the header GONE; requestLayout re-runs onLayout with these tops.
                    lp.top = -c.getMeasuredHeight();
                } else {
                    lp.top = 0;
                }
            }
            if (toggleListener != null) {
                toggleListener.onHeaderVisibilityChanged(false);
            }
            getChildAt(0).setVisibility(View.GONE);
            requestLayout();
        }
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get ZoneLayoutParams, which onMeasure, onLayout and the
        // offset helpers cast to.
        return new ZoneLayoutParams(this, getContext(), attrs);
    }

    /* (non-Javadoc)
     * @see android.view.ViewGroup#generateLayoutParams(android.view.ViewGroup.LayoutParams)
     */
    @Override
    protected LinearLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new ZoneLayoutParams(this, p);
    }

    /* (non-Javadoc)
     * @see android.view.ViewGroup#checkLayoutParams(android.view.ViewGroup.LayoutParams)
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any other params are rejected, so ViewGroup converts them through
        // generateLayoutParams(p) when a child is added.
        return p instanceof ZoneLayoutParams;
    }
}
