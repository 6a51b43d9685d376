/*
 * Lays out a fixed row or column of dock buttons in equal cells and draws them with an optional
 * mirrored reflection and slide-in or slide-out animations. Cell sizes come from the first measure
 * pass with definite sizes. Each child's DockButtonGroup$LayoutParams turns its slot into a
 * position there, and onLayout places the child at it. Per frame, dispatchDraw wraps the children
 * in a fading layer after showWithFade, and drawChild advances the show or hide state,
 * invalidating until the state is idle again. hideGroup, resetState and showWithFade end any
 * animation at once.
 */
package com.tencent.launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.tencent.launcher.base.DisplayConfig;
import com.tencent.launcher.home.HomeConfig;
import com.tencent.qqlauncher.R;
import com.tencent.qqlauncher.StyleableAttrs;

public class DockButtonGroup extends ViewGroup {
	/**
	 * Always 0 whatever the density, so a cell spans the full cross-axis size: a 60 px high
	 * horizontal dock gets 60 px high cells.
	 */
	private static final int zeroInset = (int)(0 * DisplayConfig.density);
	private static final int reflectionGap = (int)(4 * DisplayConfig.density);
	/**
	 * A value of 0 from the styled attributes would make onMeasure divide by zero.
	 */
	private int cellCount;
	private int cellWidth;
	private int cellHeight;
	/**
	 * Pixels kept before the first cell and after the last along the main axis; the start value is
	 * also the offset given to computeBounds.
	 */
	private int paddingStart;
	private int paddingEnd;
	private boolean horizontal;
	/**
	 * No method here sets this back to true, so every later measure pass reuses the first cell
	 * sizes.
	 */
	private boolean needsMeasure;
	/**
	 * Static, so setReflectionEnabled switches reflections for every group at once.
	 */
	private static boolean reflectionEnabled = true;
	// animation states: 1 = requested, 2 = running, 3 = idle
	private int showState;
	/**
	 * Same codes as showState; drawChild runs a slide only while the other state is idle.
	 */
	private int hideState;
	private long animStartTime;
	/**
	 * Set when the hide slide finishes; while true, drawChild draws nothing until resetState or
	 * showWithFade clears it.
	 */
	private boolean hidden;
	private int defaultColumns;
	private Animation pendingAnimation;
    private Animation fadeInAnimation;
    private boolean useFadeAnimation;
    private AnimationEndListener animationListener;
    /**
     * True only between saveLayerAlpha and restore inside one dispatchDraw call, so restore runs
     * only when a layer was pushed.
     */
    private boolean alphaLayerActive;
    private Transformation transformation;

	/**
	 * Defaults are set before the styled attributes are read, so each missing attribute keeps
	 * them; the group is horizontal when the attribute at index 0 is 1, which is also its default.
	 */
	public DockButtonGroup(final Context c, final AttributeSet set, final int defStyle) {
		super(c, set, defStyle);
		this.cellCount = 5;
		this.cellWidth = 56;
		this.cellHeight = 56;
		this.paddingStart = 5;
		this.paddingEnd = 5;
		this.needsMeasure = true;
		this.showState = 3;
		this.hideState = 3;
		this.hidden = false;
		this.defaultColumns = 1;
		this.pendingAnimation = null;
		this.useFadeAnimation = false;
		this.alphaLayerActive = false;
		this.transformation = new Transformation();
		this.setHapticFeedbackEnabled(true);
		final TypedArray obtainStyledAttributes = c.obtainStyledAttributes(set, StyleableAttrs.dockButtonGroup, defStyle, 0);
		this.horizontal = (obtainStyledAttributes.getInt(0, 1) == 1);
		this.cellCount = obtainStyledAttributes.getInt(3, this.cellCount);
		this.paddingStart = obtainStyledAttributes.getDimensionPixelSize(4, this.paddingStart);
		this.paddingEnd = obtainStyledAttributes.getDimensionPixelSize(5, this.paddingEnd);
		obtainStyledAttributes.recycle();
		this.ensureFadeAnimation();
	}

    public DockButtonGroup(final Context c, final AttributeSet set) {
            this(c, set, 0);
    }

    /**
     * Loads the fade-in animation at most once. When both conditions hold, the animationProfile
     * block runs last and wins with 600 ms and factor 0.9 over 800 ms and 0.8.
     */
    private void ensureFadeAnimation() {
            if (this.fadeInAnimation == null) {
                    this.fadeInAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.dockgroup_fade_in);
                    if (DisplayConfig.animationLevel == 0 || DisplayConfig.simpleAnimation) {
                            this.fadeInAnimation.setInterpolator(new DecelerateInterpolator(0.8f));
                            this.fadeInAnimation.setDuration(800L);
                    }
                    if (DisplayConfig.animationProfile != null) {
                    	this.fadeInAnimation.setDuration(600L);
                    	this.fadeInAnimation.setInterpolator(new DecelerateInterpolator(0.9f));
                    }
            }
    }
    /**
     * Splits the main axis, less both paddings, into cellCount cells, then measures each child at
     * exactly its cell size less its margins. Example: horizontal, 480 px wide, 5 cells and 5 px
     * paddings give (480 - 5 - 5) / 5 = 94 px per cell.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            final int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
            final int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            final int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
            // Mode 0 is UNSPECIFIED; without definite sizes no cells can be computed, so that case
            // falls through to the exception.
            if (widthMode != 0 && heightMode != 0) {
                    if (this.needsMeasure) {
                            final int cellCount = this.cellCount;
                            if (this.horizontal) {
                                    this.cellWidth = (widthSize - this.paddingStart - this.paddingEnd) / cellCount;
                                    this.cellHeight = heightSize - zeroInset;
                            }
                            else {
                                    this.cellWidth = widthSize - zeroInset;
                                    this.cellHeight = (heightSize - this.paddingStart - this.paddingEnd) / cellCount;
                            }
                            this.needsMeasure = false;
                    }
                    final int cellWidth = this.cellWidth;
                    final int cellHeight = this.cellHeight;
                    // computeBounds must run here because onLayout reads the left and top it
                    // stores. The cast needs every child to hold this group's params, which
                    // checkLayoutParams and generateLayoutParams arrange on addView.
                    for (int childCount = this.getChildCount(), i = 0; i < childCount; ++i) {
                            final View child = this.getChildAt(i);
                            final DockButtonGroup$LayoutParams layoutParams = (DockButtonGroup$LayoutParams)child.getLayoutParams();
                            layoutParams.computeBounds(cellWidth, cellHeight, this.horizontal, this.paddingStart);
                            // 1073741824 is MeasureSpec.EXACTLY, so a child cannot choose another
                            // size.
                            child.measure(View.MeasureSpec.makeMeasureSpec(layoutParams.width, 1073741824), View.MeasureSpec.makeMeasureSpec(layoutParams.height, 1073741824));
                    }
                    this.setMeasuredDimension(widthSize, heightSize);
                    return;
            }
            throw new RuntimeException("dockbar cannot have UNSPECIFIED dimensions");
    }

    /**
     * Ignores the bounds passed in and uses the offsets from the last measure. Children with
     * visibility 8 (GONE) are skipped here, though onMeasure still measured them.
     */
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
            for (int childCount = this.getChildCount(), i = 0; i < childCount; ++i) {
                    final View child = this.getChildAt(i);
                    if (child.getVisibility() != 8) {
                            final DockButtonGroup$LayoutParams layoutParams = (DockButtonGroup$LayoutParams)child.getLayoutParams();
                            final int left = layoutParams.left;
                            final int top = layoutParams.top;
                            child.layout(left, top, left + layoutParams.width, top + layoutParams.height);
                    }
            }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(final AttributeSet set) {
            return new DockButtonGroup$LayoutParams(this.getContext(), set);
    }

    @Override
    protected boolean checkLayoutParams(final ViewGroup.LayoutParams params) {
            return params instanceof DockButtonGroup$LayoutParams;
    }

    /**
     * Converted params keep only width and height, so slot stays 0 and the child lands in the
     * first cell unless slot is set later.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams params) {
            return new DockButtonGroup$LayoutParams(params);
    }

    public static void setReflectionEnabled(final boolean reflectionEnabled) {
            DockButtonGroup.reflectionEnabled = reflectionEnabled;
    }

    @Override
    public void addView(final View view, final ViewGroup.LayoutParams params) {
            view.setFocusable(true);
            super.addView(view, params);
    }

    /**
     * While the fade runs, the children are drawn into a layer over the visible area at the fade's
     * alpha times 255. After they are drawn, the layer is restored and another frame requested,
     * until getTransformation reports the end.
     */
    @Override
    protected void dispatchDraw(final Canvas canvas) {
            if (this.useFadeAnimation && this.fadeInAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), this.transformation)) {
                    canvas.saveLayerAlpha(this.getScrollX(), this.getScrollY(), this.getScrollX() + this.getWidth(), this.getScrollY() + this.getHeight(), (int)(255.0f * this.transformation.getAlpha()), 20);
                    final String s = "" + (int)(255.0f * this.transformation.getAlpha());
                    this.alphaLayerActive = true;
            }
            super.dispatchDraw(canvas);
            if (this.alphaLayerActive) {
                    this.alphaLayerActive = false;
                    canvas.restore();
                    this.invalidate();
            }
    }

    /**
     * Hide slide while only hideState is active, show slide while only showState is, still icon
     * otherwise. A slide frame draws a faint mirrored copy when reflections are on, then the icon
     * clipped to its own area and shifted down by offset, and invalidates for the next frame.
     * Every child must be a DockButton, or the cast throws.
     */
    @Override
    public boolean drawChild(final Canvas canvas, final View view, final long drawingTime) {
            if (!this.hidden) {
                    final DockButton dockButton = (DockButton)view;
                    final int left = ((DockButtonGroup$LayoutParams)dockButton.getLayoutParams()).left;
                    final int clipLeft = dockButton.getPaddingLeft() + left;
                    // Lower edge of the icon area: the top plus measureHeight() plus 1. It bounds
                    // the clip and is the reflection's mirror axis.
                    final int iconBottom = dockButton.getTop() + dockButton.measureHeight() + 1;
                    if (this.hideState != 3 && this.showState == 3) {
                            if (this.hideState == 1) {
                                    // The first frame after a request stamps the start time and
                                    // marks the slide as running.
                                    this.animStartTime = SystemClock.uptimeMillis();
                                    this.hideState = 2;
                            }
                            final float progress = (SystemClock.uptimeMillis() - this.animStartTime) / 300.0f;
                            if (progress >= 1.0f) {
                                    // Sets hideState to 3 and hidden to true in one statement,
                                    // then makes the group INVISIBLE (4) and tells the listener.
                                    this.hidden = ((this.hideState = 3) != 0);
                                    this.setVisibility(4);
                                    if (this.animationListener != null) {
                                            this.animationListener.onAnimationEnd(this);
                                    }
                            }
                            else {
                                    final float min = Math.min(progress, 1.0f);
                                    // The slide lasts 300 ms and moves the icon down by the
                                    // elapsed share of its height: a 60 px button at 150 ms is 30
                                    // px down, half of it below the clip.
                                    final float offset = dockButton.getHeight() * min;
                                    if (DockButtonGroup.reflectionEnabled) {
                                            canvas.save();
                                            // The layer runs from the icon's lower edge to
                                            // reflectionGap (4 dp) above the group's bottom, at
                                            // alpha 40 of 255. The flip about iconBottom mirrors
                                            // the icon into it, so the translate moves the copy up
                                            // while the icon moves down.
                                            canvas.saveLayerAlpha(dockButton.getLeft(), iconBottom, dockButton.getRight(), this.getHeight() - DockButtonGroup.reflectionGap, 40, 20);
                                            canvas.scale(1.0f, -1.0f, dockButton.getLeft() + dockButton.getWidth() / 2, iconBottom);
                                            canvas.translate(0.0f, offset);
                                            super.drawChild(canvas, dockButton, drawingTime);
                                            canvas.restore();
                                            canvas.restore();
                                    }
                                    canvas.save();
                                    canvas.clipRect(clipLeft, dockButton.getTop(), dockButton.getRight(), iconBottom);
                                    canvas.translate(0.0f, offset);
                                    super.drawChild(canvas, dockButton, drawingTime);
                                    canvas.restore();
                                    this.invalidate();
                            }
                    }
                    else if (this.showState != 3 && this.hideState == 3) {
                            if (this.showState == 1) {
                                    this.animStartTime = SystemClock.uptimeMillis();
                                    this.showState = 2;
                            }
                            final float progress = (SystemClock.uptimeMillis() - this.animStartTime) / 300.0f;
                            // After 300 ms the show state goes idle and the icon is drawn in
                            // place.
                            if (progress >= 1.0f) {
                                    this.showState = 3;
                                    this.invalidate();
                                    return super.drawChild(canvas, dockButton, drawingTime);
                            }
                            final float min = Math.min(progress, 1.0f);
                            // The reverse of the hide slide: the offset shrinks from the full
                            // height to 0, so at 75 ms (progress 0.25) a 60 px button sits 45 px
                            // down.
                            final float offset = dockButton.getHeight() * (1.0f - min);
                            if (DockButtonGroup.reflectionEnabled) {
                                    canvas.save();
                                    canvas.saveLayerAlpha(dockButton.getLeft(), iconBottom, dockButton.getRight(), this.getHeight() - DockButtonGroup.reflectionGap, 40, 20);
                                    canvas.scale(1.0f, -1.0f, dockButton.getLeft() + dockButton.getWidth() / 2, iconBottom);
                                    canvas.translate(0.0f, offset);
                                    super.drawChild(canvas, dockButton, drawingTime);
                                    canvas.restore();
                                    canvas.restore();
                            }
                            canvas.save();
                            canvas.clipRect(clipLeft, dockButton.getTop(), dockButton.getRight(), iconBottom);
                            canvas.translate(0.0f, offset);
                            super.drawChild(canvas, dockButton, drawingTime);
                            canvas.restore();
                            this.invalidate();
                    }
                    else {
                            if (DockButtonGroup.reflectionEnabled) {
                                    canvas.save();
                                    canvas.saveLayerAlpha(dockButton.getLeft(), iconBottom, dockButton.getRight(), this.getHeight() - DockButtonGroup.reflectionGap, 40, 20);
                                    canvas.scale(1.0f, -1.0f, dockButton.getLeft() + dockButton.getWidth() / 2, iconBottom);
                                    super.drawChild(canvas, dockButton, drawingTime);
                                    canvas.restore();
                                    canvas.restore();
                            }
                            return super.drawChild(canvas, dockButton, drawingTime);
                    }
            }
            return true;
    }

    /**
     * Shows the group at once: hidden and the fade are cleared and both slides go idle, so
     * drawChild takes the still path.
     */
    public final void resetState() {
            this.hidden = false;
            this.useFadeAnimation = false;
            this.showState = 3;
            this.hideState = 3;
            this.setVisibility(0);
    }

    /**
     * setStartTime(-1) restarts the fade on the next drawn frame, so dispatchDraw fades the group
     * in from its first visible frame. With skipDockFade set, the group appears at once, as with
     * resetState.
     */
    public final void showWithFade() {
            if (!HomeConfig.skipDockFade) {
                    this.useFadeAnimation = true;
                    this.ensureFadeAnimation();
                    this.fadeInAnimation.setStartTime(-1L);
                    this.showState = 3;
                    this.hideState = 3;
                    this.hidden = false;
                    this.setVisibility(0);
            }
            else {
                    this.useFadeAnimation = false;
                    this.showState = 3;
                    this.hideState = 3;
                    this.hidden = false;
                    this.setVisibility(0);
            }
    }

    /**
     * Hides at once with no slide. The listener is told first, then the group becomes invisible
     * and both states go idle; hidden is left as it was.
     */
    public final void hideGroup() {
            this.useFadeAnimation = false;
            if (this.animationListener != null) {
                    this.animationListener.onAnimationEnd(this);
            }
            this.setVisibility(4);
            this.showState = 3;
            this.hideState = 3;
            this.invalidate();
            if (this.getVisibility() != 0) {
            }
    }

    public final boolean isIdle() {
            return this.hideState == 3 && this.showState == 3;
    }

    public final void setAnimationListener(final AnimationEndListener animationListener) {
            this.animationListener = animationListener;
    }
}
