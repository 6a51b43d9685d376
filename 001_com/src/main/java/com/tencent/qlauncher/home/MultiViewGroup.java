/*
 * Shows a row of full-width image pages that the user swipes sideways, snapping to a page when the
 * finger lifts and reporting progress to a PageChangeListener. loadGuideImages adds one image
 * child per drawable id. onMeasure and onLayout size each child to this group and place the
 * children side by side. onInterceptTouchEvent claims a gesture once it moves past the touch slop;
 * onTouchEvent then drags and calls scrollToPage or settleScroll, which start the Scroller that
 * computeScroll steps frame by frame. Moving past the last page calls notifyDone once, drops the
 * listener and sets overScrolled, which stops later drags.
 */
package com.tencent.qlauncher.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.BitmapCache;
import com.tencent.qube.memory.CacheableImageView;

public class MultiViewGroup extends ViewGroup {
	/**
	 * Index of the page the last snap or fling aimed at; it can reach getChildCount() when the
	 * user moves past the last page.
	 */
	private int currentPage;
	private Scroller scroller;
	private PageChangeListener pageListener = null;
	private final Context context;
	
	int[] guideImageIds = new int[] { R.drawable.launcher_guide_1,
			R.drawable.launcher_guide_2 };

	int[] remoteImageIds = new int[] {};;

	public MultiViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
         
		currentPage = 0;
		scroller = null;
		
		this.context = context;
		scroller = new Scroller(this.context);
		
		// Minimum sideways travel, in pixels, before an intercepted move counts as a scroll.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
	
	public MultiViewGroup(Context context) {
		this(context, null);
	}
	
	public final void setPageListener(PageChangeListener listener){
		pageListener = listener;
	}

	@Override
	public final void computeScroll() {
		// computeScrollOffset returns false once the animation ends, so the redraw loop started by
		// invalidate in scrollToPage stops there.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	private int touchState = TOUCH_STATE_REST;

	private int touchSlop = 0;

	
	private float lastTouchX = 0;

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		// Once a scroll is under way, moves are claimed with no further checks.
		if (!(action == MotionEvent.ACTION_MOVE && touchState != TOUCH_STATE_REST)) {
			final float x = event.getX();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					lastTouchX = x;
					// A down during a running snap animation is claimed at once, so the user can
					// catch the page mid-flight.
					touchState = scroller.isFinished() ? TOUCH_STATE_REST
							: TOUCH_STATE_SCROLLING;
					break;

				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					touchState = TOUCH_STATE_REST;
					break;

				case MotionEvent.ACTION_MOVE:
					// lastTouchX is not updated on moves here, so the slop is measured from the
					// down point.
					final int xDiff = (int) Math.abs(lastTouchX - x);
					if (xDiff > touchSlop) {
						touchState = TOUCH_STATE_SCROLLING;
					}
					break;
			}

			return touchState != TOUCH_STATE_REST;

		}

		return true;
	}
	
	private VelocityTracker velocityTracker = null;

	@Override
	public final boolean onTouchEvent(MotionEvent event) {

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		super.onTouchEvent(event);
		
		final float x = event.getX();
		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				if (scroller != null && !scroller.isFinished())
					scroller.abortAnimation();

				lastTouchX = x;
				break;

			case MotionEvent.ACTION_CANCEL:
				touchState = TOUCH_STATE_REST;
				break;

			case MotionEvent.ACTION_UP:
				final VelocityTracker track = velocityTracker;
				// Velocity is in pixels per second. With SNAP_VELOCITY at 300, a lift moving right
				// faster than 300 goes back one page, a lift moving left faster than 300 goes
				// forward one, and anything slower snaps to the nearest page.
				track.computeCurrentVelocity(1000);
				final int velocityX = (int) track.getXVelocity();

				if (velocityX > SNAP_VELOCITY && currentPage > 0) {
					scrollToPage(currentPage - 1);
				} else if (velocityX < -SNAP_VELOCITY
						&& currentPage <= getChildCount() - 1) {
					scrollToPage(currentPage + 1);
				} else {
					settleScroll();
				}

				velocityTracker.recycle();
				velocityTracker = null;
				touchState = TOUCH_STATE_REST;
				break;

			case MotionEvent.ACTION_MOVE:
				// A positive deltaX means the finger moved left, which moves the content toward
				// later pages.
				final int deltaX = (int) (lastTouchX - x);
				final VelocityTracker vt = velocityTracker;
				vt.computeCurrentVelocity(1000);
				final int vx = (int) vt.getXVelocity();
				// Past the last page: move on, which ends the guide
				if ((vx < -SNAP_VELOCITY || deltaX > 0)
						&& getScrollX() > (getWidth()) * (getChildCount() - 1) + 10) {
					scrollToPage(currentPage + 1);

				} else {
					// A drag step is applied only while it keeps the offset inside the strip:
					// dragging back stops above 0, and dragging forward stops at the last page's
					// left edge, width * (count - 1). For example, a width of 720 with 2 pages
					// caps the offset at 720.
					if ((getScrollX() + deltaX > 0 || deltaX > 0)
							&& (getScrollX() + deltaX <= (getWidth())
									* (getChildCount() - 1) || deltaX < 0)) {
						// Once the guide has ended, drags no longer move the content.
						if (!overScrolled)
							scrollBy(deltaX, 0);
					}
					// The last position is updated even when a step is rejected, so the next delta
					// is measured from where the finger is now.
					lastTouchX = x;
				}
				break;

		}

		return true;
	}
	
	private boolean overScrolled = false;
	
	private final static int SNAP_VELOCITY = 300;

	
	/**
	 * Rounds the offset to the nearest page by adding half a width: width 720 and scrollX 400 give
	 * (400 + 360) / 720 = 1. An offset more than 10 px past the last page ends the guide instead
	 * of snapping back.
	 */
	private void settleScroll(){
		int x = this.getScrollX();
		if (x > (getWidth()) * (getChildCount() - 1) + 10){
			overScrolled = true;
			if (pageListener != null){
				pageListener.notifyDone();
				pageListener = null;
			}
		}else{
			scrollToPage((x+getWidth()/2) /  getWidth());
		}
	}
	
	private void scrollToPage(int whichScreen){
		// Any index above the last child ends the guide. Otherwise the Scroller animates from the
		// current offset to index * width at 1 ms per pixel, so moving 720 px takes 720 ms, and
		// the listener hears the new index as the animation starts.
		currentPage = whichScreen;
		if (currentPage > getChildCount() - 1){
			overScrolled = true;
			if (pageListener != null){
				pageListener.notifyDone();
				// Clearing the listener makes notifyDone fire only once.
				pageListener = null;
			}
		} else {
			final int delta = currentPage * getWidth() - getScrollX();
			final int scrollDuration = 1;
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * scrollDuration);
			// invalidate leads to computeScroll, which steps the animation.
			invalidate();
			if (pageListener != null){
				pageListener.onPageSelected(currentPage);
			}
		}
	}

	public final void loadGuideImages() {
		int ids[];
		// The remote id list is used when the listener reports remote images; that list is empty,
		// so in that case no pages are added.
		if (pageListener != null && pageListener.hasRemoteImages()) {
			ids = remoteImageIds;
		} else {
			ids = guideImageIds;
		}
		for (int id : ids) {
			CacheableImageView img = new CacheableImageView(context);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			// Each page is decoded as RGB_565 through the shared BitmapCache, and FIT_XY stretches
			// it to the page size.
			img.setImageBitmap(BitmapCache.getInstance().getBitmap(context.getResources(), id,
					Bitmap.Config.RGB_565, false));
			this.addView(img);
		}
	}
	
	/**
	 * Picks the same list as loadGuideImages so the two agree; it reads only the listener's
	 * answer, not the children actually added.
	 */
	public final int getPageCount() {
		int ids[];
		if (pageListener != null && pageListener.hasRemoteImages()) {
			ids = remoteImageIds;
		} else {
			ids = guideImageIds;
		}
		return ids.length;
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Takes the full size the parent offers and passes the same specs to every child, so each
		// page can be as large as the group.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
						MeasureSpec.getSize(heightMeasureSpec));
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; ++i) {
			final View childView = getChildAt(i);
			childView.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		// Positions are recomputed only when this group's bounds change. Each visible child starts
		// where the previous one ended and is as wide as the group, so page n begins at n * width,
		// the offset scrollToPage aims at.
		if (changed) {
			int childTop = 0;
			int childLeft = 0;
			final int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				final View childView = getChildAt(i);
				if (childView.getVisibility() != View.GONE) {
					final int childWidth = getMeasuredWidth();
					childView.layout(childLeft, childTop,
							childLeft + childWidth, childTop
									+ childView.getMeasuredHeight());
					childLeft += childWidth;
				}
			}
		}
	}

}
