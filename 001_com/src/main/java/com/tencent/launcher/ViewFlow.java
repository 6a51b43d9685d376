/*
 * Pages horizontally through adapter views while keeping only a window of them attached: up to
 * bufferSize positions either side of the selection, laid out left to right at their measured
 * widths. Drags move the content with scrollBy, and a release calls snapToPage, which starts an
 * animated Scroller run. computeScroll drives that run. When it ends, computeScroll commits
 * targetPage, shifts the window one item by recycling a view from the far end, and jumps so the
 * selected child is under the viewport again. setSelection rebuilds the whole window. These paths
 * share currentPage (the child shown), selectedIndex (the selection's slot in loadedViews),
 * selectedPosition (its adapter position) and targetPage.
 */
package com.tencent.launcher;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ViewFlow extends AdapterView {

	/**
	 * Speed in pixels per second, measured over 1000 ms, that a release must exceed for
	 * onInterceptTouchEvent to move to the neighbouring page rather than the nearest one.
	 */
	private static final int SNAP_VELOCITY = 1000;
	
	/**
	 * Becomes TOUCH_STATE_SCROLLING once horizontal movement passes touchSlop. From then on, moves
	 * drag the content and a release snaps.
	 */
	private int touchState = TOUCH_STATE_REST;
	private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

	/**
	 * X of the last handled event. Each scrolling move scrolls by the difference from it and then
	 * stores the new X.
	 */
	private float lastTouchX;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
	
    private int touchSlop;
    private int maxFlingVelocity;
    
    /**
     * Target page minus currentPage from the last snapToPage call. computeScroll uses its sign to
     * decide which end of the buffer to shift.
     */
    private int scrollDirection;
	
    /**
     * Starts at -1 so the first configuration change is always treated as a new orientation.
     */
    private int orientation = -1;
    
    private int currentPage;
    
    /**
     * Page a snap animation is heading for, or -1 when none is pending. computeScroll moves it
     * into currentPage after the scroller finishes.
     */
    private int targetPage = -1;
    private ScrollListener scrollListener;
    private PageIndexListener pageIndexListener;
    private ViewSwitchListener viewSwitchListener;
    private IdleListener idleListener;

    Adapter adapter;
    
    int selectedIndex;
    
    int selectedPosition;
    
    private FlowDataSetObserver dataSetObserver;
    
    /**
     * Attached views in adapter order. selectedIndex points into this list.
     */
    LinkedList loadedViews;
	
	/**
	 * Views kept on each side of the selection. The constructor overwrites this with the styled
	 * attribute, which defaults to 3.
	 */
	int bufferSize = 2;

	// Rebuilds the buffered views around the current selection.
	static void resetViews(ViewFlow flow) {
		flow.loadedViews.clear();
		flow.removeAllViewsInLayout();
		// Example: selectedPosition 1, bufferSize 2, count 10 gives i = max(0,-1)=0 up to
		// min(10,4) exclusive, so positions 0..3 are loaded and selectedIndex ends at 1.
		for (int i = Math.max(0, flow.selectedPosition - flow.bufferSize); i < Math.min(flow.adapter.getCount(), flow.selectedPosition + flow.bufferSize + 1); i++) {
			// A null convertView is passed because all old views were just removed, so every view
			// here comes fresh from the adapter.
			flow.loadedViews.addLast(flow.obtainView(i, true, null));
			if (i == flow.selectedPosition) {
				flow.selectedIndex = flow.loadedViews.size() - 1;
			}
		}
		flow.requestLayout();
	}
	
	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray styledAttrs = context.obtainStyledAttributes(attrs, com.tencent.qqlauncher.Styleables.VIEW_FLOW);
		// Index 0 of the styleable array holds the buffer size.
		bufferSize = styledAttrs.getInt(0, 3);
		
		loadedViews = new LinkedList();
		scroller = new Scroller(getContext());
		
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		// Tripling the scaled slop makes a drag travel three times the platform distance before
		// paging starts.
		touchSlop = configuration.getScaledTouchSlop() * 3;
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation != orientation) {
			orientation = newConfig.orientation;
			// Registers the listener only when the orientation really differs, so repeated changes
			// with the same orientation add nothing.
			getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		}
	}
	
	/**
	 * Set until the first measure pass, which jumps the scroller to currentPage's offset.
	 */
	private boolean needsInitialScroll = true;
	ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewFlowLayoutListener(this);
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		// Both specs must be EXACTLY outside edit mode, since page offsets are computed from the
		// flow's own width.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY && !isInEditMode()) {
			throw new IllegalStateException("ViewFlow can only be used in EXACTLY mode.");
		}

		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && !isInEditMode()) {
			throw new IllegalStateException("ViewFlow can only be used in EXACTLY mode.");
		}

		final int itemCount = getChildCount();
		for (int i = 0; i < itemCount; i++) {
			// Each child gets the parent's specs unchanged, so with EXACTLY mode a page is
			// normally as wide as the flow.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}

		if (needsInitialScroll) {
			// A zero-duration scroll that computeScroll applies on the next frame. Example:
			// currentPage 2 at width 480 moves to x 960.
			scroller.startScroll(0, 0, currentPage * widthSpecSize, 0, 0);
			needsInitialScroll = false;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int currentX = 0;
        final int itemCount = getChildCount();
        for (int i = 0; i < itemCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final int childWidth = child.getMeasuredWidth();
                // GONE children take no horizontal space.
                child.layout(currentX, 0, currentX + childWidth, child.getMeasuredHeight());
                currentX += childWidth;
            }
        }
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		// The tracker is created lazily and shared with onTouchEvent. It is recycled and nulled
		// only after a release while scrolling.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);

		final int action = ev.getAction();
		final float x = ev.getX();

		switch(action) {
    		case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = x;
                touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
    			break;
    		case MotionEvent.ACTION_CANCEL:
    			touchState = TOUCH_STATE_REST;
    			break;
    		case MotionEvent.ACTION_UP:
                if (touchState == TOUCH_STATE_SCROLLING) {
                	final VelocityTracker velocityTracker = this.velocityTracker;
                    // Units of 1000 give pixels per second, capped at the platform's maximum fling
                    // speed.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

                    int velocityX = (int) velocityTracker.getXVelocity();

                    // Positive velocity means the finger moved right, which goes back a page.
                    // Example: velocity 1500 on page 2 snaps to page 1.
                    if (velocityX > SNAP_VELOCITY && currentPage > 0) {
                        snapToPage(currentPage - 1);
                    }
                    else if (velocityX < -SNAP_VELOCITY && currentPage < getChildCount() - 1) {
                        snapToPage(currentPage + 1);
                    }
                    else {
                    	final int screenWidth = getWidth();
                        // Rounds to the nearest page. Example: scrollX 700, width 480 gives
                        // (700+240)/480 = 1.
                        final int whichPage = (getScrollX() + (screenWidth / 2)) / screenWidth;
                        snapToPage(whichPage);
                    }
                    
                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                }
    			touchState = TOUCH_STATE_REST;
    			break;
    		case MotionEvent.ACTION_MOVE:
                final int xDiff = (int) Math.abs(x - lastTouchX);
                if (xDiff > touchSlop) {
                    touchState = TOUCH_STATE_SCROLLING;
                }
                if (touchState == TOUCH_STATE_SCROLLING) {
                    // Positive when the finger moves left, which scrolls toward later pages.
                    final int deltaX = (int) (lastTouchX - x);
                    lastTouchX = x;
                    
                    final int scrollX = getScrollX();
                    if (deltaX < 0) {
                    	if(scrollX > 0) {
                            // Clamped so scrollX never goes below 0. Example: scrollX 30 and
                            // deltaX -50 scrolls by -30.
                            scrollBy(Math.max(-scrollX, deltaX), 0);
                    	}
                    }
                    else if (deltaX > 0) {
                        // Distance left before the last child's right edge meets the viewport's
                        // right edge. Example: right 2400, scrollX 1800, width 480 leaves 120, so
                        // a deltaX of 200 scrolls only 120.
                        final int availableToScroll = getChildAt(getChildCount() - 1).getRight() - scrollX - getWidth();

                        if(availableToScroll > 0) {
                            scrollBy(Math.min(availableToScroll, deltaX), 0);
                        }
                    }
                    // Claiming the gesture here routes the rest of it to onTouchEvent.
                    return true;
                }
    			break;
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getChildCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();

		switch (action) {
    		case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = x;
                touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
    			break;
    		case MotionEvent.ACTION_CANCEL:
    			// A cancelled gesture still settles on the nearest page instead of stopping
    			// between pages.
    			final int screenWidth = getWidth();
                final int whichPage = (getScrollX() + (screenWidth / 2)) / screenWidth;
                snapToPage(whichPage);
                touchState = TOUCH_STATE_REST;
    			break;
    		case MotionEvent.ACTION_UP:
    			if (touchState == TOUCH_STATE_SCROLLING) {
    				final VelocityTracker velocityTracker = this.velocityTracker;
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

                    int velocityX = (int) velocityTracker.getXVelocity();
                    // Direction comes from how far the content sits from the current page's
                    // origin, not from velocity. Example: page 1, width 480, scrollX 400 gives 80,
                    // so it goes to page 0; scrollX 500 gives -20, so it goes to page 2.
                    int deltaX = (currentPage * getWidth()) - getScrollX();
                    if (deltaX > 0) {
                        snapToPage(currentPage - 1);
                    }
                    else if (deltaX < 0) {
                        snapToPage(currentPage + 1);
                    }
                    else {
                    	// Reached only when the content sits exactly on currentPage, so this snaps
                    	// back to it.
                    	final int screenWidth2 = getWidth();
                        final int whichPage2 = (getScrollX() + (screenWidth2 / 2)) / screenWidth2;
                        snapToPage(whichPage2);
                    }
                    
                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                }
    			touchState = TOUCH_STATE_REST;
    			break;
    		case MotionEvent.ACTION_MOVE:
                final int xDiff = (int) Math.abs(x - lastTouchX);
                if (xDiff > touchSlop) {
                    touchState = TOUCH_STATE_SCROLLING;
                }
                if (touchState == TOUCH_STATE_SCROLLING) {
                    int deltaX = (int) (lastTouchX - x);
                    lastTouchX = x;
                    
                    final int scrollX = getScrollX();
                    if (deltaX < 0) {
                    	if(scrollX > 0) {
                            scrollBy(Math.max(-scrollX, deltaX), 0);
                    	}
                    }
                    else if (deltaX > 0) {
                        final int availableToScroll = getChildAt(getChildCount() - 1).getRight() - scrollX - getWidth();

                        if(availableToScroll > 0) {
                            scrollBy(Math.min(availableToScroll, deltaX), 0);
                        }
                    }
                    
                    // Reports the page that fills most of the viewport after every drag step.
                    if (pageIndexListener != null) {
                        reportCurrentPage();
                    }

					// Moves past either end, and every move when there is a single item, return
					// before scrollListener is told.
					if (adapter.getCount() > 1) {
						if (currentPage == adapter.getCount() - 1) {
							if (deltaX > 0) {
								return true;
							}
						} else if (currentPage == 0) {
							if (deltaX < 0) {
								return true;
							}
						}
					}
                    
					if (adapter.getCount() == 1) {
						return true;
					}
                    
		            if(scrollListener != null) {
		            	final int scrollX1 = getScrollX() ;
						Math.abs(scrollX1 / getWidth());
			            final int changedX = Math.abs(scrollX1 % getWidth());
			            final int viewWidth = getWidth();
		            	scrollListener.onScroll();
		            }
                    return true;
                }
    			break;
		}
		// Returning true for every action keeps this view receiving the whole gesture.
		return true;
	}
    
    private void reportCurrentPage() {
        final int screenWidth = getWidth();
        final int scrollX = getScrollX();
        // Example: width 480, scrollX 1000 gives page 2 with remainder 40, so it reports 2. At
        // scrollX 1250 the remainder is 290, which is over 240, so it reports 3.
        final int currentPage = Math.abs(scrollX / screenWidth);
        final int currentPageX = Math.abs(scrollX % screenWidth);
        int page = currentPage + (currentPageX > screenWidth / 2 ? 1 : 0);
        pageIndexListener.onPageIndexChanged(page);
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

	private void snapToPage(int whichPage) {
		// Recorded even when a scroll is still running. In that case the request itself is
		// ignored.
		scrollDirection = whichPage - currentPage;
		if (scroller.isFinished()) {
			whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
			targetPage = whichPage;
			final int newX = whichPage * getWidth();
			final int delta = newX - getScrollX();
			// Duration is 2 ms per pixel. Example: a 240 px distance animates over 480 ms.
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			invalidate();
		}
	}
    
    @Override  
    public void computeScroll() {
    	if (scroller.computeScrollOffset()) {
			// While the animation runs, each frame applies the position, reports the page and
			// schedules another frame.
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			if (pageIndexListener != null) {
				reportCurrentPage();
			}
			postInvalidate();
    	} else if (targetPage != -1) {
			// Runs once, after the scroller finishes with a snap pending. Resetting targetPage
			// stops it from repeating on later frames.
			currentPage = Math.max(0, Math.min(targetPage, getChildCount() - 1));
			targetPage = -1;

			// A snap back to the same page leaves the buffer unchanged and only signals idle.
			if (scrollDirection == 0) {
				if (idleListener != null) {
					idleListener.onIdle();
				}
			} else {
				if (scrollDirection > 0) {
					selectedPosition++;
					selectedIndex++;

					View recycle = null;
					// Once more than bufferSize items lie to the left, the first view is dropped
					// and reused. Example: bufferSize 2 with positions 0..4 loaded; moving to 3
					// drops 0, loads 5 if the count allows, and selectedIndex returns to 2.
					if (selectedPosition > bufferSize) {
						recycle = (View) loadedViews.removeFirst();
						detachViewFromParent(recycle);
						--selectedIndex;
					}

					final int newIndex = selectedPosition + bufferSize;
					if (newIndex < adapter.getCount()) {
						View view = obtainView(newIndex, true, recycle);
						loadedViews.addLast(view);
					}

				} else {
					--selectedPosition;
					--selectedIndex;

					View recycle = null;
					// Mirrors the forward case. Example: count 10, bufferSize 2, positions 3..7
					// loaded; moving to 4 leaves 5 positions to the right, which is over 2, so 7
					// is dropped, 2 is prepended, and selectedIndex goes from 1 back to 2.
					if (adapter.getCount() - 1 - selectedPosition > bufferSize) {
						recycle = (View) loadedViews.removeLast();
						detachViewFromParent(recycle);
					}

					final int newIndex = selectedPosition - bufferSize;
					if (newIndex >= 0) {
						View view = obtainView(newIndex, false, recycle);
						loadedViews.addFirst(view);
						++selectedIndex;
					}
				}
				requestLayout();
				// Children shifted by one slot, so this jumps without animation to keep the
				// selected view in place.
				scrollToPage(selectedIndex, true);

				if (viewSwitchListener != null) {
					// Listeners are told only when selectedIndex still lies inside the buffer.
					if (selectedIndex >= 0 && selectedIndex < loadedViews.size()) {
						viewSwitchListener.onSwitched(selectedPosition);
					}
				}
			}
		}
    }
    
    private void scrollToPage(int indexInBuffer, boolean scrolling) {
		currentPage = Math.max(0, Math.min(indexInBuffer, getChildCount() - 1));
		// Measured from the scroller's own x rather than getScrollX.
		final int dx = currentPage * getWidth() - scroller.getCurrX();
		scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), dx, 0, 0);
		if (dx == 0) {
			// With no movement, no scroll would be applied, so the scroll-change hook is called
			// directly with equal old and new values.
			onScrollChanged(scroller.getCurrX() + dx, scroller.getCurrY(), scroller.getCurrX() + dx, scroller.getCurrY());
		}
		// Either call schedules a redraw, which runs computeScroll to apply the zero-length
		// scroll.
		if (scrolling) {
			invalidate();
		} else {
			postInvalidate();
		}
    }

	public final void setViewSwitchListener(ViewSwitchListener viewSwitchListener) {
		this.viewSwitchListener = viewSwitchListener;
	}

	public final void setPageIndexListener(
			PageIndexListener pageIndexListener) {
		this.pageIndexListener = pageIndexListener;
	}

	public final void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public final void setIdleListener(IdleListener idleListener) {
		this.idleListener = idleListener;
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		setAdapterInternal(adapter);
	}

	public final void setAdapterInternal(Adapter adapter) {
		if (this.adapter != null) {
			// Unregistering first means the old adapter stops notifying this view.
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;

		if (this.adapter != null) {
			dataSetObserver = new FlowDataSetObserver(this);
			this.adapter.registerDataSetObserver(dataSetObserver);
		}

		// Only a non-empty adapter triggers setSelection(0). A null or empty adapter leaves the
		// current views untouched.
		if (this.adapter == null || this.adapter.getCount() == 0) {
		} else {
			setSelection(0);
		}
	}

	@Override
	public View getSelectedView() {
		// Returns null when selectedIndex is outside the buffer.
		return (selectedIndex < loadedViews.size() ? (View)loadedViews.get(selectedIndex) : null);
	}

	@Override
	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	@Override
	public void setSelection(int position) {
	    targetPage = -1;
	    // Dropping the pending target and stopping the scroller keeps computeScroll from later
	    // committing a stale snap over this selection.
	    scroller.forceFinished(true);
		if (this.adapter == null) {
		} else {
			// Clamps into the adapter's range. Example: count 5 and position 9 selects 4.
			if (position < 0) {
				position = 0;
			} else if (position >= this.adapter.getCount()) {
				position = this.adapter.getCount() - 1;
			}

			List bufferedViews = new ArrayList();
			// Every current view is detached and kept as a convertView for the rebuild.
			while(loadedViews.isEmpty() == false) {
				View removedView = (View)loadedViews.remove();
				bufferedViews.add(removedView);
				ViewGroup parent = (ViewGroup) removedView.getParent();
				if (parent != null && parent.indexOfChild(removedView) >= 0) {
					detachViewFromParent(removedView);
				}
			}
			
			View currentView = obtainView(position, true, bufferedViews.isEmpty() ? null : (View)bufferedViews.remove(0));
			loadedViews.addLast(currentView);
			// Adds neighbours outward one step at a time, prepending left ones and appending right
			// ones. Example: position 1, bufferSize 2, count 10 yields 0,1,2,3 with selectedIndex
			// 1.
			for (int i = 1; bufferSize - i >= 0; i++) {
				int leftIndex = position - i;
				int rightIndex = position + i;
				if (leftIndex >= 0) {
					loadedViews.addFirst(obtainView(leftIndex, false, bufferedViews.isEmpty() ? null : (View)bufferedViews.remove(0)));
				}
				if (rightIndex < this.adapter.getCount()) {
					loadedViews.addLast(obtainView(rightIndex, true, bufferedViews.isEmpty() ? null : (View)bufferedViews.remove(0)));
				}
			}

			selectedIndex = loadedViews.indexOf(currentView);
			selectedPosition = position;
			
			// Detached views not reused by the rebuild are removed for good.
			for(Iterator i=bufferedViews.iterator();i.hasNext();) {
				removeDetachedView((View)i.next(), false);
			}

			requestLayout();
			
			// Jumps without animation to the rebuilt selection.
			scrollToPage(selectedIndex, false);
			
			if (this.viewSwitchListener != null ) {
				viewSwitchListener.onSwitched(selectedPosition);
			}
		}
	}

	final View obtainView(int position, boolean addToEnd, View view) {
		if (adapter == null) {
			return null;
		}

		// recycled depends only on whether a view was passed in. A passed view was detached
		// earlier, so the result is reattached rather than added.
		boolean recycled = false;
		View child = adapter.getView(position, view, this);
		if (view != null) {
			recycled = true;
		}

		if (child != null) {
			ViewGroup.LayoutParams p = child.getLayoutParams();
			if (p == null) {
				// Children without layout params fill the parent's width and wrap their height.
				p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, 0);
			}

			if (recycled) {
				// An index of -1 appends and 0 prepends, keeping child order in step with
				// loadedViews.
				attachViewToParent(child, (addToEnd ? -1 : 0), p);
			} else {
				addViewInLayout(child, (addToEnd ? -1 : 0), p, true);
			}
		}
		return child;
	}
}
