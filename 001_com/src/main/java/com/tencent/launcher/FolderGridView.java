/*
 * Lays out the item views of a FolderAdapter in a grid with a fixed number of columns. It scrolls
 * the grid vertically by drag and fling, and animates items shifting aside while one is dragged.
 * setAdapter binds views through populateViews and registers an observer; onMeasure computes each
 * child's origin into its FolderGridView$LayoutParams, and onLayout places children there unless a
 * shift is animating. The two touch handlers share touchState, which becomes 1 once vertical
 * movement passes the touch slop, and a Scroller drives flings and one-row scrolls through
 * computeScroll. A drag needs startDrag before handleDrag, and reset ends it by restoring the
 * index sentinels and notifying the adapter.
 */
package com.tencent.launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;
import android.widget.Toast;

import com.tencent.launcher.base.DisplayConfig;
import com.tencent.qqlauncher.StyleableAttrs;

import java.util.ArrayList;

public class FolderGridView extends ViewGroup implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * Static, so one drag flag is shared by every instance; startDrag sets it, reset clears it,
	 * and handleDrag and isDragging read it.
	 */
	public static boolean sDragging = false;
	// Cell dimensions
	private int cellWidth;
	/**
	 * cellHeight is also the row pitch for positions, the step of scrollForward and
	 * scrollBackward, and the row divisor in handleDrag.
	 */
	private int cellHeight;
	// 0: at rest, 1: scrolling
	private int touchState = 0;
	private Scroller scroller;	
	FolderAdapter adapter;
	/**
	 * Full scrollable height in pixels, set by onMeasure; it bounds drag scrolling, flings,
	 * one-row scrolls and computeVerticalScrollRange.
	 */
	private int contentHeight;
	/**
	 * Read from the third styled attribute (default 4) and used as a divisor for row, column and
	 * column-width arithmetic, so it must not be zero.
	 */
	int columnCount;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	/**
	 * While true, both touch methods consume every event and do nothing else.
	 */
	private boolean touchLocked = false;
	private int touchSlop;
	private boolean longPressPending;
	private boolean dragEnabled = true;
	private boolean animating = false;
	private boolean measureNeeded = true;
	private View focusedView = null;
	private boolean childrenCacheDirty = false;
	public DragListener dropListener;
	
	/**
	 * Milliseconds that each shift animation started by handleDrag runs.
	 */
	private static int animationDuration = 250;
	private float touchDownX;
	private float touchDownY;
	/**
	 * Band at the top and bottom edges, 30 scaled by DisplayConfig.density (60 px at density 2),
	 * where a drag schedules an edge scroll instead of reordering.
	 */
	private static final int edgeThreshold = (int)(30.0f * DisplayConfig.density);
	/**
	 * 99 marks that no drag is active; startDrag sets both indices to the dragged item and reset
	 * restores 99.
	 */
	int fromIndex = 99;
	int toIndex = 99;
	/**
	 * Number of children moved by the latest shift, the distance between fromIndex and the target.
	 */
	int shiftCount;
	/**
	 * Set once a shift's animations start; while it is true onLayout does nothing, handleDrag
	 * starts no new shift, and reset keeps the indices.
	 */
	boolean animatingShift = false;
	/**
	 * Set true when a gesture ends or starts on a still scroller, false when a DOWN aborts a
	 * running scroll.
	 */
	private boolean scrollSettled;

	// 0: idle, 1: waiting for the edge scroll
	int scrollState = 0;
	/**
	 * Posted by handleDrag with a 600 ms delay; direction 0 is set for the top edge and 1 for the
	 * bottom edge.
	 */
	private EdgeScrollRunnable edgeScroller = new EdgeScrollRunnable(this);	
	private OnClickListener childClickListener = new ChildClickListener(this);
	private OnLongClickListener childLongClickListener = new ChildLongClickListener(this);
	/**
	 * These three fields debounce reordering: a hovered target must stay the same for at least 500
	 * ms of accumulated time before handleDrag shifts items.
	 */
	private long lastChangeTime;
	private long accumulatedTime = 0;
	private long lastTargetIndex = 99;
	AdapterView.OnItemClickListener itemClickListener;
	AdapterView.OnItemLongClickListener itemLongClickListener;
	/**
	 * Shared listener attached to every shift animation created in handleDrag.
	 */
	Animation.AnimationListener animationListener = new ShiftAnimationListener(this);
	FolderGestureHelper helper;
	private AdapterDataObserver dataObserver;
	private boolean cacheEnabled;
	// 添加滑动各种属性
	private VelocityTracker velocityTracker;	
	FolderItemClickListener listener;
	public FolderGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FolderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Load layout parameters.
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableAttrs.FolderGridView);
		// Styled attribute indices 0, 1 and 2 give cell width, cell height and column count,
		// defaulting to 10, 10 and 4.
		cellWidth = (int)a.getDimension(0, 10);
		cellHeight = (int)a.getDimension(1, 10);
		columnCount = a.getInteger(2, 4);
		Log.e("", "----------------FolderGridView create()");
	
		Context mContext = getContext();
		scroller = new Scroller(mContext);
		
		setClickable(true);
		
		// ViewGroup skips drawing by default; clearing that flag lets onDraw run.
		setWillNotDraw(false);
		
		// Slop and fling limits come scaled for the screen density and are used by both touch
		// handlers.
		final ViewConfiguration configuration = ViewConfiguration.get(mContext);
		touchSlop = configuration.getScaledTouchSlop();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		helper = new FolderGestureHelper(this,mContext);
	}

	/**
	 * Builds a drawing cache for each current child and keeps drawing from caches; cacheEnabled
	 * makes later calls do nothing.
	 */
	private void enableChildrenCache() {
		if(!cacheEnabled){
			setChildrenDrawnWithCacheEnabled(true);
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				View view = getChildAt(i);
				view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
				view.setDrawingCacheEnabled(true);
				view.buildDrawingCache();
			}
			setAlwaysDrawnWithCacheEnabled(true);
			cacheEnabled = true;
		}
	}
	/**
	 * Drops focus from the remembered view and makes it unfocusable; does nothing when no view is
	 * remembered.
	 */
	private void clearFocusedChild() {
		if (focusedView != null) {
			focusedView.clearFocus();
			focusedView.setFocusable(false);
			focusedView.setFocusableInTouchMode(false);
			focusedView = null;
		}
	}
	/**
	 * Removes all children, asks the adapter for a view per item with click and long-click
	 * listeners attached, then computes each child's cell origin once the grid has a width.
	 */
	final void populateViews() {
		final FolderAdapter adapter = this.adapter;
		int required = adapter.getCount();
		int current = getChildCount();

		// Remove all views before binding them again.
		removeAllViews();

		// Bind a view to every adapter item.
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(i, i < current ? getChildAt(i) : null, this);
			view.destroyDrawingCache();
			view.setOnClickListener(childClickListener);	
			view.setOnLongClickListener(childLongClickListener);
			// A view that already has a parent is not added here.
			if (view.getParent() == null) {
				addView(view, i);
			}
		}
		// Compute the cell position of every child.
		int width = getWidth();
		// Before the first layout pass the width is 0, so positions are skipped; onMeasure
		// computes them again anyway.
		if(width > 0){
			int rowCount = this.columnCount;
			int cWidth = this.cellWidth;
			int cHeight = this.cellHeight;
			
			current = getChildCount();
			// Despite its name, vertCenterOffset is the width of one column: the padded width
			// split into columnCount parts.
			int vertCenterOffset = (width - getPaddingLeft() - getPaddingRight()) / columnCount;
			for (int i = 0; i < current; i++) {
				View view = getChildAt(i);
				FolderGridView$LayoutParams lp = (FolderGridView$LayoutParams) view.getLayoutParams();
				// Reset dimensions (important when rotating).
				lp.width = cWidth - lp.leftMargin - lp.rightMargin;
				lp.height = cHeight - lp.topMargin - lp.bottomMargin;
				
				// Center the cell horizontally when the column is wider than the cell.
				int col = i % rowCount;
				int row = i / rowCount;
				// Example: width 400, no padding, 4 columns gives 100-pixel columns; with
				// cellWidth 80 and leftMargin 0, column 2 starts at 200 + (100 - 80) / 2 = 210.
				if(vertCenterOffset > cWidth){
					lp.positionX = getPaddingLeft() + col * vertCenterOffset + (vertCenterOffset - cWidth) / 2 + lp.leftMargin;
				}else{
					lp.positionX = getPaddingLeft() + col * vertCenterOffset;
				}
				// Rows are cellHeight apart; with 4 columns, index 5 lands in row 1, column 1.
				lp.positionY = getPaddingTop() + row * this.cellHeight;
			}
		}
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	@Override
	public boolean onLongClick(View v)
	{
		// Consumes long clicks on the grid itself, dropping the remembered focus when in touch
		// mode.
		if (v.isInTouchMode())
		{
			clearFocusedChild();
		}
		return true;
	}
	public final void setAdapter(ListAdapter adapter) {
		// Null leaves the current adapter in place; any other adapter that is not a FolderAdapter
		// fails the cast below with ClassCastException.
		if(adapter == null){
			return;
		}
		// Unregistering first stops the previous adapter from notifying this view.
		if(this.dataObserver != null && this.adapter != null){
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = (FolderAdapter)adapter;
		populateViews();
		// Gives the first item initial focus, which may make requestChildFocus scroll it into
		// view.
		View child = getChildAt(0);
		if (child != null) {
			child.requestFocus();
		}
		dataObserver = new AdapterDataObserver(this);
		this.adapter.registerDataSetObserver(dataObserver);
	}
	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new FolderGridView$LayoutParams(getContext(), attrs);
	}
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Returning false makes ViewGroup convert other params through
		// generateLayoutParams(LayoutParams), which the casts in populateViews and onMeasure rely
		// on.
		if (p instanceof FolderGridView$LayoutParams) {
			return true;
		}
		return false;
	}
	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new FolderGridView$LayoutParams(p);
	}
	public final boolean isAnimating() {
		// Reports only the shift animation flag, not scrolling.
		return animatingShift;
	}
	public final void reset() {
		// While a shift is still animating only the drag flag is cleared; otherwise the 99
		// sentinels return and the adapter notifies its observers.
		sDragging = false;
		if (!animatingShift) {
			this.fromIndex = 99;
			this.toIndex = 99;
			FolderAdapter pa = adapter instanceof FolderAdapter ? adapter : null;
			if (pa != null) {
				pa = adapter instanceof FolderAdapter ? adapter : null;
				pa.notifyDataSetChanged();
			}
		}
	}
	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}
	public final void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		itemLongClickListener = listener;
	}
	public final FolderAdapter getAdapter() {
		return adapter;
	}
	public final void startDrag(int index) {
		// Must run before handleDrag, which does nothing while sDragging is false.
		this.fromIndex = index;
		this.toIndex = index;
		sDragging = true;
	}
	
	public final void setFolderListener(FolderItemClickListener l){
		this.listener = l;
	}
	public static boolean isDragging() {
		return sDragging;
	}
	/**
	 * Takes drag coordinates relative to this view. Inside an edge band it schedules one edge
	 * scroll, and leaving the band cancels it. Elsewhere it maps the point to a child index and,
	 * after the debounce, animates the children between fromIndex and that index one cell toward
	 * fromIndex.
	 */
	public final void handleDrag(int x, int y) {
		boolean isForbinTranslate = false;
		if(Launcher.getLauncher() != null && Launcher.getLauncher().isForbidenTraslateInFolder()){
			isForbinTranslate = true;
		}
		if(!sDragging || isForbinTranslate){
			return;
		}
		if (y < edgeThreshold) {
			// Near the top edge
			if (scrollState == 0) {
				scrollState = 1;
				edgeScroller.setDirection(0);
				postDelayed(edgeScroller, 600L);
			}
		} else if (y > getHeight() - edgeThreshold) {
			// Near the bottom edge
			if (scrollState == 0) {
				scrollState = 1;
				edgeScroller.setDirection(1);
				postDelayed(edgeScroller, 600L);
			}
		}else if(scrollState == 1){
			// Leaving the band before the runnable fires cancels it; this call does no reordering.
			scrollState = 0;
			edgeScroller.setDirection(1);
			removeCallbacks(edgeScroller);
		}else{
			// Adds getScrollY() to turn the view y into a content y before dividing by the row
			// height. col uses the padded column width, as populateViews does.
			int scroll = getScrollY() + y  - getPaddingTop();
			int colWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / columnCount;
			// Clamped to the last column so a point in the right padding still maps; with
			// 100-pixel columns x = 450 gives 4, clamped to 3.
			int col = Math.min(columnCount - 1, (x - getPaddingLeft()) / colWidth);//计算当前拖拽的icon在哪一列
			int row = (scroll / cellHeight);//当前拖拽的icon在哪一行
			int target = row * columnCount + col;
			// A point past the last item maps to the last item's index.
			target = Math.min(getChildCount() - 1, target);
			if(target == -1){
				target = getChildCount() - 1;
			}
			if(target == fromIndex){
				return;
			}
			if(this.animatingShift){
				return;
			}
			// The first event on a new target only records it and returns. Later events add the
			// elapsed time; events 200 ms and then 350 ms apart total 550 ms, which reaches 500,
			// so the total resets and the shift proceeds.
			if(lastTargetIndex == target){
				long l = System.currentTimeMillis() - this.lastChangeTime;
				this.accumulatedTime += l;
				if(accumulatedTime < 500l){
					lastChangeTime = System.currentTimeMillis();
					return;
				}
				this.accumulatedTime = 0;
			}else{
				this.lastChangeTime = System.currentTimeMillis();
				this.lastTargetIndex = target;
				this.accumulatedTime = 0;
				return;
			}
			toIndex = target;
			int from = this.fromIndex;
			final ShiftInterpolator interpolator = new ShiftInterpolator(this);
			shiftCount = Math.abs(target - from);
			if(from == target){
				return;
			}
			// Moving toward the front: each child from target up to from - 1 slides onto the cell
			// of the child after it, so from 5 to target 2 moves children 2, 3 and 4.
			if(from > target){
				for (int j = target; j < from; j++) {
					View child = getChildAt(j);
					View siblingChild = getChildAt(j + 1);
					int dx = siblingChild.getLeft() - child.getLeft();
					int dy = siblingChild.getTop() - child.getTop();
					TranslateAnimation ta = new TranslateAnimation(0, dx, 0,dy);
					ta.setDuration(animationDuration);
					// Fill-after keeps each child drawn in its new cell after the animation,
					// although its layout box is unchanged.
					ta.setFillAfter(true);
					ta.setInterpolator(interpolator);
					ta.setAnimationListener(animationListener);
					child.startAnimation(ta);
				}
			}else{
				// Moving toward the back: each child from from + 1 up to target slides onto the
				// previous child's cell.
				for (int k = from + 1; k <= target; k++) {
					View child = getChildAt(k);
					View siblingChild = getChildAt(k - 1);
					int dx = siblingChild.getLeft() - child.getLeft();
					int dy = siblingChild.getTop() - child.getTop();
					TranslateAnimation ta = new TranslateAnimation(0, dx, 0, dy);
					ta.setDuration(animationDuration);
					ta.setFillAfter(true);
					ta.setInterpolator(interpolator);
					ta.setAnimationListener(animationListener);
					child.startAnimation(ta);
				}
			}
			// Set after all animations have started; from here on handleDrag returns early and
			// onLayout does nothing.
			this.animatingShift = true;
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize;
		int heightSize;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// With an unspecified dimension only the grid is sized, from suggested minimums, and
		// children are left unmeasured.
		if(widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED){
			setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(
			        getSuggestedMinimumHeight(), heightMeasureSpec));
		}else{
			int rowCount = this.columnCount;
			int cWidth = this.cellWidth;
			int cHeight = this.cellHeight;
			
			int current = getChildCount();
			// The visible height is three rows plus padding, whatever the item count; further rows
			// are reached by scrolling.
			setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 3 * cHeight + getPaddingTop()+ getPaddingBottom());
			int vertCenterOffset = (widthSize - getPaddingLeft() - getPaddingRight()) / columnCount;
			for (int i = 0; i < current; i++) {
				View view = getChildAt(i);
				FolderGridView$LayoutParams lp = (FolderGridView$LayoutParams) view.getLayoutParams();
				// Reset dimensions (important when rotating).
				lp.width = cWidth - lp.leftMargin - lp.rightMargin;
				lp.height = cHeight - lp.topMargin - lp.bottomMargin;
				
				// Center the cell horizontally when the column is wider than the cell.
				int col = i % rowCount;
				int row = (i) / rowCount;
				if(vertCenterOffset > cWidth){
					lp.positionX = getPaddingLeft() + col * vertCenterOffset + (vertCenterOffset - cWidth) / 2 + lp.leftMargin;
				}else{
					lp.positionX = getPaddingLeft() + col * vertCenterOffset;
				}
				lp.positionY = getPaddingTop() + row * this.cellHeight;
				
				// Measure the child at its cell size.
				view.measure(View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY), 
						View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY));
			}
			// tmpH is the row count rounded up: 9 items in 4 columns gives (4 + 9 - 1) / 4 = 3.
			// Fewer than three rows still reserve three rows, so contentHeight never drops below
			// the visible height.
			int tmpH = (((columnCount + current) - 1) / columnCount);
			if(tmpH < 3){
				contentHeight = 3*cHeight + getPaddingTop()+ getPaddingBottom();
			}else{
				contentHeight = ((current - 1) / rowCount + 1) * cHeight + getPaddingTop()+ getPaddingBottom();
			}
		}
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// During a shift children keep their current boxes while the fill-after translations are
		// drawn.
		if(animatingShift){
			return;
		}
		int childCount = this.getChildCount();
		for(int i = 0; i < childCount; i ++){
			View child = this.getChildAt(i);
			if(child.getVisibility() == View.GONE){
				continue;
			}
			FolderGridView$LayoutParams lp = (FolderGridView$LayoutParams)child.getLayoutParams();
			int x = lp.positionX;
			int y = lp.positionY;
			child.layout(x, y, x + lp.width, y + lp.height);
			// Prints a stack trace when a child is laid out while it still carries an animation.
			if(child.getAnimation() != null){
				Thread.dumpStack();
			}
		}
	}
	@Override
	public void computeScroll() {
		// Moves to the scroller's current offset while it runs; once it is finished, child drawing
		// caches are turned off again.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
		}else{
			setChildrenDrawingCacheEnabled(false);
			setChildrenDrawnWithCacheEnabled(false);
		}
	}
	// /因为处理此方法后,子类不再处理ontouch事件
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Takes the gesture from the children once touchState is 1, which a vertical move past the
		// slop sets, as does a DOWN while the scroller still runs. Horizontal moves past the slop
		// only cancel the pending long press.
		if (touchLocked)
		{
			return true;
		}
		final int action = ev.getAction();
		boolean result;

		// 用来监测是否是move事件
		if ((action == MotionEvent.ACTION_MOVE) && (touchState != 0))
		{
			result = true;
		}
		else
		{
			final float x = ev.getX();
			final float y = ev.getY();

			switch (action)
			{
				case MotionEvent.ACTION_DOWN :
					touchDownX = x;
					touchDownY = y;
					longPressPending = true;				
					// A DOWN during a running fling or one-row scroll starts in the scrolling
					// state, so the grid takes the gesture at once.
					touchState = scroller.isFinished() ? 0 : 1;
					break;

				case MotionEvent.ACTION_UP :
				case MotionEvent.ACTION_CANCEL :
					scrollSettled = true;
					touchState = 0;
					longPressPending = false;
					break;

				case MotionEvent.ACTION_MOVE :
					boolean xMoved = false;
					boolean yMoved = false;
					final float deltaX = Math.abs(x - touchDownX);
					final float deltaY = Math.abs(y - touchDownY);
					// The int cast truncates, so with a slop of 8 a move of 8.9 pixels does not
					// count.
					xMoved = ((int) deltaX) > touchSlop;
					yMoved = ((int) deltaY) > touchSlop;
					if(xMoved == false && yMoved == false){
						break;
					}
					if (yMoved)
					{
						touchState = 1;
						enableChildrenCache();
					}
					if (longPressPending)
					{
						longPressPending = false;
						cancelLongPress();
					}
					break;
			}

			result = (touchState != 0);
		}
		return result;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Every path returns true, so the grid keeps receiving the rest of any gesture it gets.
		if (touchLocked)
		{
			return true;
		}
		if(velocityTracker == null){
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(e);
		final int action = e.getAction();
		final float x = e.getX();
		final float y = e.getY();
		
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Touching during a scroll stops it where it is.
				if (!scroller.isFinished()) {
					scrollSettled = false;
					scroller.abortAnimation();
				} else {
					scrollSettled = true;
				}
				// Remember where the motion event started
				touchDownY = y;
				break;
			case MotionEvent.ACTION_CANCEL:
				touchState = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchState == 1) {
					// touchDownY is reset on each move, so deltaY is the finger travel since the
					// last event, positive when the finger moves up.
					int deltaY = (int)(touchDownY - y);
					int oldScrollY = getScrollY();
					touchDownY = y;
					
					if (deltaY < 0) {
						// Clamped so scrolling stops at 0: at scrollY 30 a delta of -50 scrolls
						// only -30.
						int amount = Math.max(-oldScrollY, deltaY);
						scrollBy(0, amount);
						clearFocusedChild();
					} else if (deltaY > 0) {
						// Clamped at contentHeight - getHeight(): with content 600, height 300 and
						// scrollY 280, only 20 more pixels scroll.
						int amount = Math.min(contentHeight - oldScrollY - getHeight(), deltaY);
						scrollBy(0, amount);
						clearFocusedChild();
					}
				}else{
					// Same slop test as onInterceptTouchEvent, for gestures that reach here
					// without being intercepted.
					int deltaX = (int)Math.abs(x - touchDownX);
					int deltaY = (int)Math.abs(y - touchDownY);
					
					//首先过滤以下move时x,y的偏移量到达touch的条件和
					boolean flagFlipH = deltaX > touchSlop;
					boolean flagFlipV = deltaY > touchSlop;
					if(flagFlipH == false && flagFlipV == false){
						break;
					}
					if (flagFlipV) {
						touchState = 1;
						enableChildrenCache();
					}

					if (longPressPending) {
						longPressPending = false;
						cancelLongPress();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (touchState == 1) {
					final VelocityTracker velocityTracker = this.velocityTracker;
					// Velocity in pixels per second, capped at the system maximum; a downward
					// fling starts only when not at the top, an upward one only when not at the
					// bottom.
					velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

					int initialVelocity = (int) velocityTracker.getYVelocity();
					if ((initialVelocity > minFlingVelocity) && (getScrollY() > 0)) {
						fling(initialVelocity);
					} else if ((initialVelocity < -minFlingVelocity)&& (getScrollY() < contentHeight - getHeight())) {
						fling(initialVelocity);
					}

					if (this.velocityTracker != null) {
						this.velocityTracker.recycle();
						this.velocityTracker = null;
					}
				}
				touchState = 0;
				scrollSettled = true;
				break;
			default:
				break;
		}
		return true;		
	}
	@Override
	public void onClick(View v) {
		Toast.makeText(getContext(), "onClick", Toast.LENGTH_SHORT).show();
	}
	/**
	 * Fling the scroll view
	 * 
	 * @param velocityY The initial velocity in the Y direction. Positive numbers mean that the
	 *            finger/curor is moving down the screen, which means we want to
	 *            scroll towards the top.
	 */
	private void fling(int velocityY) {
		// The velocity is negated because a downward finger motion must decrease scrollY; the
		// range is 0 to contentHeight - height, and invalidate leads to computeScroll.
		if (getChildCount() > 0) {
			int height = getHeight();
			int bottom = contentHeight;
			scroller.fling(getScrollX(), getScrollY(), 0, -velocityY, 0, 0, 0,
					Math.max(0, bottom - height));
			invalidate();
		}
	}
	@Override
	protected int computeVerticalScrollRange() {
		// Reports the full content height so scroll bars match the scrollable range.
		return contentHeight;
	}
	
	// Scroll by a row when the focused child lies outside the visible area.
	@Override
	public void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);
		int parentSpace = getHeight();
		int childSize = child.getHeight();
		int childTop = child.getTop();
		int childBottom = child.getBottom();
		int scrollSpace = getScrollY();
		int maxPosition = contentHeight;
		// A child above the visible area scrolls back one row, one below it scrolls forward one
		// row.
		if ((scrollSpace - childTop) > 0)
		{
			scrollBackward();
		}
		else if ((parentSpace + scrollSpace - childBottom) < 0)
		{
			scrollForward();
		}
	}
	
	/**
	 * Scrolls down one cellHeight, or only to the bottom if less remains: content 600, height 300,
	 * scrollY 250 and row 100 scroll 50. Child caches turn on even when nothing starts.
	 */
	final void scrollForward() {
		int position = getScrollY();
		int rowDelta = cellHeight;
		int ph = getHeight();
		setChildrenDrawingCacheEnabled(true);
		setChildrenDrawnWithCacheEnabled(true);
		if (position + ph + rowDelta < contentHeight)
		{
			scroller.startScroll(0, position, 0, rowDelta, durationPerScreen);
		}
		else if (position + ph < contentHeight)
		{
			scroller.startScroll(0, position, 0, contentHeight - ph - position, durationPerScreen);
		}
	}	
	/**
	 * Scrolls up one row, or back to 0 when no more than a row remains; scrollY 40 with row 100
	 * scrolls -40.
	 */
	final void scrollBackward() {
		int position = getScrollY();
		int rowDelta = cellHeight;
		int ph = getHeight();
		setChildrenDrawingCacheEnabled(true);
		setChildrenDrawnWithCacheEnabled(true);
		if (position > rowDelta)
		{
			scroller.startScroll(0, position, 0, -rowDelta, durationPerScreen);
		}
		else if (position > 0)
		{
			scroller.startScroll(0, position, 0, -position, durationPerScreen);
		}
	}

	/**
	 * Duration in milliseconds of each one-row scroll.
	 */
	private final static int durationPerScreen = 400;
	public final FolderAdapter getFolderAdapter() {
		// The field is already typed FolderAdapter, so this returns it, or null when no adapter is
		// set.
		return adapter instanceof FolderAdapter ? adapter : null;
	}
	@Override
	public void addFocusables(ArrayList views, int direction) {
		// Raw-typed overrides that forward to ViewGroup with the list cast to ArrayList<View>.
		super.addFocusables((ArrayList<View>) views, direction);
	}
	@Override
	public void addFocusables(ArrayList views, int direction, int focusableMode) {
		super.addFocusables((ArrayList<View>) views, direction, focusableMode);
	}
}
