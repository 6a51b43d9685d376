package com.tencent.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.launcher.appmark.core.AppIdentifiers;
import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.base.DisplayConfig;
import com.tencent.launcher.home.HomeChecker;
import com.tencent.launcher.home.HomeConfig;
import com.tencent.launcher.home.HomeFolderNames;
import com.tencent.launcher.home.HomeSettings;
import com.tencent.launcher.home.StatisticsHelper;
import com.tencent.module.pager.PageAnimator;
import com.tencent.module.pager.PageManager;
import com.tencent.module.pager.PageSnapListener;
import com.tencent.qqlauncher.R;
import com.tencent.qqlauncher.StyleableAttrs;
import com.tencent.util.DistinctQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Queue;

public class QGridLayout extends ViewGroup implements View.OnClickListener,
		DropHandler, DragSource, DragObject, DropTarget, WorkspaceCallbacks,
		PageSnapListener {

	/**
	 * Static, so it is shared by every instance: startDrag does nothing until enableDragMode has
	 * been called.
	 */
	private static boolean dragEnabled = false;

	/**
	 * Passed to BaseApp.vibrate on a cyclic wrap and on a navigation snap.
	 */
	private static final int VIBRATE_DURATION = 25;

	/**
	 * Value of mNextScreen while no snap is in flight; computeScroll sets it back once the target
	 * page has been committed.
	 */
	static final int INVALID_SCREEN = -1;

	/**
	 * Touches go to the children; the grid intercepts only when the state is not REST.
	 */
	private static final int TOUCH_STATE_REST = 0;

	private static final int TOUCH_STATE_SCROLLING = 1;

	/**
	 * Settings key read in the constructor; vibration defaults to on when the key is absent.
	 */
	private static final String STR_SETTINGSWITCHGRID_VIBRATE = "setting_switchgrid_vibrate";

	/**
	 * Loaded lazily by snapToScreenCycle and snapOnNavigation, which set its duration to match the
	 * scroll.
	 */
	private Animation indicatorAnimation;

	/**
	 * True while onPageScrolled drives the scroll from the navigation bar; it turns off
	 * dispatchDraw's fast path and is cleared by onScrollEnd or endDrag.
	 */
	private boolean movingInNavigation;

	/**
	 * Set in onMeasure when the measured height exceeds the width; it selects the gap and
	 * placement formulas and which paddings invalidate() leaves out.
	 */
	private boolean isLandscape;

	private int mWidthGap;

	private int mHeightGap;

	/**
	 * View found under the dragged cell on the previous onDragMoved; comparing against it tells
	 * whether the pointer is still over the same view.
	 */
	View mTargetView;

	private ItemInfo lastDropInfo;

	/**
	 * Grid child that stands for the item being dragged: the original view for a drag started
	 * here, or an invisible placeholder that onDragMoved appends for an item coming from
	 * elsewhere. endDrag clears it.
	 */
	private View mDragItem;

	/**
	 * View that dispatchDraw restores when the drop animation ends; unlike mDragItem it survives
	 * endDrag.
	 */
	View mDragItemView;

	/**
	 * True when mDragItem is a placeholder, so onDragReturn and removeDragItem remove it instead
	 * of showing it again.
	 */
	private boolean mDragNewItem;

	/**
	 * Chooses the finishing branch in dispatchDraw: a dropped, replaced item is appended at the
	 * end, while an undropped one goes back to its rankIndex.
	 */
	private boolean mDragDropped;

	/**
	 * flushDataChanges posts a save only while this is set.
	 */
	boolean mDataDirty;

	/**
	 * True from scheduleReorder until cancelReorder, which keeps the reorder timer from being
	 * posted twice.
	 */
	private boolean mHoverPending;

	/**
	 * Cell position of the dragged view when startDrag ran; beginItemDragAtLast flies the overlay
	 * back there.
	 */
	int mDragStartX;

	int mDragStartY;

	/**
	 * Drop point in strip coordinates (page offset included), taken by the reorder task.
	 */
	int mDragOffsetX;

	int mDragOffsetY;

	/** handle new apps */
	private ArrayList mNewAppViews;

	/**
	 * Decoded on first use by drawChild and recycled by clearNewAppBadges.
	 */
	private Bitmap mNewAppBadge;

	/**
	 * When set, scrolling past the last page wraps to the first and the reverse.
	 */
	private boolean mCyclic;

	private boolean mCacheEnabled;

	/**
	 * Cleared when a touch-down stops a running scroll, set again on the next up.
	 */
	private boolean mUpEventPending;

	private boolean mHideLabels;

	/**
	 * Column and row counts from HomeChecker; onMeasure compares them with fresh values to notice
	 * a grid size change.
	 */
	protected int mCellCountX;

	protected int mCellCountY;

	/**
	 * Armed by snapToScreenCycle so that computeScroll vibrates once when the wrap happens.
	 */
	private boolean mVibrateOnSnap;

	private PageAnimator mPageAnimator;

	/**
	 * Makes the first scrolling move re-base mLastTouchX, so the slop distance is not applied as a
	 * jump.
	 */
	private boolean mFirstMove;

	/**
	 * True from scheduleFolderOpen until endFolderHover.
	 */
	private boolean mFolderOpenPending;

	boolean mReorderPending;

	/**
	 * Created lazily and posted 220 ms after the pointer settles between items; onDragOver may
	 * also run it at once.
	 */
	private Runnable mReorderTask;

	/**
	 * Posted 300 ms after the pointer settles on a view deeply enough to drop into it.
	 */
	private Runnable mFolderTask;

	/**
	 * endFolderHover cancels this view's hover effect, using the folder variant unless its tag is
	 * an ApplicationInfo.
	 */
	View mHoverView;

	/**
	 * Drawn at mDragX/mDragY on top of the grid while set; endFolderHover and endDrag clear it.
	 */
	private Drawable mHoverDrawable;

	/**
	 * Image for the drop-into-folder effect; dispatchDraw recycles it once mOverlayState leaves 2.
	 */
	private Bitmap mDragBitmap;

	private int mDragCenterX;

	private int mDragCenterY;

	/**
	 * Folder whose icon is refreshed when the folder effect ends.
	 */
	private DrawerTextView mFolderTarget;

	private boolean mFolderAnimating;

	/**
	 * True when the dragged view must change place in the child list once the overlay animation
	 * finishes.
	 */
	private boolean mDragReplaced;

	/**
	 * Snapshot of the dragged view that dispatchDraw moves from (mDragX, mDragY) to (mDragTargetX,
	 * mDragTargetY) over 200 ms; onLayout is skipped while it is animating.
	 */
	private Bitmap mDragOverlay;

	private int mDragX;

	private int mDragY;

	private int mDragTargetX;

	private int mDragTargetY;

	private long mAnimStartTime;

	/**
	 * Set in onMeasure to (last page index + 1) * width and used to bound overscroll to the right.
	 */
	private int mMaxScrollX;

	private TextView mIndicatorLabel;

	private VelocityTracker mVelocityTracker;

	private float mLastTouchX;

	private float mLastTouchY;

	Launcher mLauncher;

	private AppListData mDragLayer;

	/**
	 * Armed on touch-down; the first move past the slop cancels long presses on the current page
	 * and disarms it.
	 */
	private boolean mLongPressArmed;

	/**
	 * Adapter whose order defines the child order; many edits switch its change notification off
	 * to avoid a full refresh.
	 */
	ArrayAdapter mAdapter;

	private AdapterObserver mDataObserver;

	private QNavigation mNavigation;

	/**
	 * One LongClickHandler shared by every child; created on first use.
	 */
	private View.OnLongClickListener mLongClickListener;

	/**
	 * The first onMeasure sizes the page manager and animator and scrolls to mCurrentScreen.
	 */
	private boolean mFirstMeasure = true;

	/**
	 * Page a running snap is heading for, or INVALID_SCREEN.
	 */
	private int mNextScreen = INVALID_SCREEN;

	private int mTouchState = TOUCH_STATE_REST;

	/**
	 * Starts true: both touch handlers consume every event until unlockTouch is called.
	 */
	private boolean mIgnoreTouch = true;

	final Rect mTempRect1 = new Rect();

	final Rect mTempRect2 = new Rect();

	/**
	 * Gates onScrollLeft/onScrollRight, the page turns while a drag hovers at an edge.
	 */
	private boolean mFolderScrollEnabled = true;

	private Rect mDropRect = new Rect();

	private Rect mCellRect = new Rect();

	/**
	 * One-element out-parameter of findDropTarget: 0 for a reorder, otherwise the area the dragged
	 * cell covers on the target.
	 */
	private int[] mOverlapOut = new int[1];

	private Rect mTempBounds = new Rect();

	private float mDragScale = 1.0f;

	private float mFolderScale = 1.0f;

	private int mAnimDuration = 120;

	/**
	 * 1 = reorder scheduled, 2 = shift animation from removeItemAndShift running (onLayout is
	 * skipped), 3 = idle.
	 */
	int mReorderState = 3;

	/**
	 * 1 = folder hover scheduled, 3 = idle; endFolderHover leaves a value of 2 untouched.
	 */
	int mFolderState = 3;

	/**
	 * Stages of the folder effect drawn from mDragBitmap: 1 = requested, 2 = started, 3 = none.
	 */
	private int mOverlayState = 3;

	/**
	 * Stages of the mDragOverlay flight: 1 = requested, 2 = running, 3 = finished.
	 */
	private int mAnimState = 3;

	private int mHoverDelay = 110;

	/**
	 * False from startDrag until the first onDragOver or endDrag.
	 */
	boolean mAcceptDrop = true;

	/**
	 * 用来进行item的数据更新
	 */
	Queue mPendingUpdates = new DistinctQueue();

	/**
	 * Forces the next onLayout to place children even during a shift animation, and makes the next
	 * dispatchDraw use plain ViewGroup drawing once.
	 */
	boolean mNeedLayout = false;

	/**
	 * Child that openItem gave focus to; clearFocusedItem takes focus and focusability away again.
	 */
	private View mFocusedItem = null;

	int mRefreshCount = 0;

	long mTotalRefreshTime = 0L;

	private final int mBaseDimension;

	/**
	 * Save task posted by flushDataChanges.
	 */
	private SaveTask mSaveRunnable;

	/**
	 * Copy of the save task's sequence counter taken on each flush.
	 */
	long mSaveSequence;

	private AppIdentifiers mFolderIconHelper;

	private int mCellWidth;

	private int mCellHeight;

	private int mPaddingTop;

	private int mPaddingBottom;

	private int mPaddingLeft;

	private int mPaddingRight;

	private int mCols;

	private int mRows;

	/**
	 * Children per page, the divisor in every page calculation: child i sits on page i /
	 * mCellsPerScreen.
	 */
	int mCellsPerScreen;

	private int mDefaultScreen;

	private Scroller mScroller;

	int mCurrentScreen;

	private PageManager mPageManager;

	private boolean mVibrateEnabled;

	private int mTouchSlop;

	private int mMaxFlingVelocity;

	/**
	 * Reads cell size and paddings (index 0 to 5, 10 px by default) and columns and rows (index 6
	 * and 7, 4 by default) from the GridCells attributes, and the default page from Paging index
	 * 0.
	 */
	public QGridLayout(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		mBaseDimension = 25;

		mSaveRunnable = new SaveTask(this);
		// Starts from the save task's current counter so later flushes continue from it.
		mSaveSequence = mSaveRunnable.sequence.get();

		final TypedArray grid = context.obtainStyledAttributes(attrs,
				StyleableAttrs.GridCells, defStyle, 0);

		mFolderIconHelper = AppIdentifiers.getInstance();

		mCellWidth = grid.getDimensionPixelSize(0, 10);
		mCellHeight = grid.getDimensionPixelSize(1, 10);

		mPaddingTop = grid.getDimensionPixelSize(2, 10);
		mPaddingBottom = grid.getDimensionPixelSize(3, 10);
		mPaddingLeft = grid.getDimensionPixelSize(4, 10);
		mPaddingRight = grid.getDimensionPixelSize(5, 10);

		mCols = grid.getInt(6, 4);
		mRows = grid.getInt(7, 4);
		// For example 4 columns by 4 rows gives 16 cells per page; updateCellCounts and onMeasure
		// later replace it with HomeChecker's counts.
		mCellsPerScreen = mCols * mRows;
		grid.recycle();

		final TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableAttrs.Paging, defStyle, 0);

		mDefaultScreen = a.getInt(0, 0);

		a.recycle();

		Context c = getContext();
		// UnlockRunnable is passed as the Scroller's interpolator.
		mScroller = new Scroller(c, new UnlockRunnable(0.1f));

		mCurrentScreen = mDefaultScreen;

		// always clickable.
		setClickable(true);

		// Set page animator
		mPageManager = PageManager.obtain(this);
		PageManager.loadPageEffect(this);

		mVibrateEnabled = HomeSettings.getInstance()
				.getBoolean(STR_SETTINGSWITCHGRID_VIBRATE, true);

		ViewConfiguration configuration = ViewConfiguration.get(c);
		// Touch slop comes from HomeConfig, while the fling limit comes from the platform
		// ViewConfiguration.
		mTouchSlop = HomeConfig.getTouchSlop();
		mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

	}

	public QGridLayout(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Picks the scroller's interpolator by index (0 uses UnlockRunnable, 8 is linear, any other
	 * index the Scroller default) and asks the page manager for the matching animator. A scroll in
	 * flight on the old Scroller is no longer followed by computeScroll.
	 */
	public final void setPageAnimation(int pageIndex) {
		if (pageIndex == 0) {
			mScroller = new Scroller(getContext(), new UnlockRunnable(0.1f));
		} else if (pageIndex == 8) {
			mScroller = new Scroller(getContext(), new LinearInterpolator());
		} else {
			mScroller = new Scroller(getContext());
		}
		mPageAnimator = mPageManager.createAnimator(pageIndex);

	}

	@Override
	public final boolean isCyclic() {
		return mCyclic;
	}

	// 长按时对floatingView进行处理
	private void beginItemDragAt(int left, int top) {
		// Flies the snapshot from the drop point back to the dragged view's own cell; with
		// mDragDropped and mDragReplaced false, dispatchDraw only makes the view visible again.
		mDragItemView = mDragItem;
		mDragDropped = false;

		mDragReplaced = false;

		View drawChild = mDragItem;

		int originLeft = drawChild.getLeft();
		int originTop = drawChild.getTop();

		// The drop point is in page coordinates while children sit in strip coordinates, so the
		// page offset is added: width 480, page 2, left 30 gives 990.
		mDragX = getWidth() * mCurrentScreen + left;
		mDragTargetX = originLeft;
		mDragY = top;
		mDragTargetY = originTop;
		mAnimState = 1;
		mDragOverlay = getViewBitmap(drawChild);
		invalidate();
	}

	/**
	 * Same as beginItemDragAt, but the flight ends at the position recorded by startDrag, because
	 * a reorder may already have moved or animated the view.
	 */
	private void beginItemDragAtLast(int left, int top) {
		mDragItemView = mDragItem;
		mDragDropped = false;

		mDragReplaced = false;

		View drawChild = mDragItem;

		String msg = "mDragItem=" + mDragItem;

		final int originLeft = mDragStartX;
		final int originTop = mDragStartY;

		mDragX = getWidth() * mCurrentScreen + left;
		mDragTargetX = originLeft;
		mDragY = top;
		mDragTargetY = originTop;
		mAnimState = 1;
		mDragOverlay = getViewBitmap(drawChild);
		invalidate();
	}

	/**
	 * Starts the flight for a real drop: the target is dropView's cell, or the dragged view's own
	 * cell when dropView is null.
	 */
	private void beginItemDragFromView(View dropView, int left, int top) {
		mDragItemView = mDragItem;
		View drawChild = mDragItem;

		mDragDropped = true;
		View newChild = drawChild;
		if (dropView != null) {
			newChild = dropView;
		}
		// A different dropView means the dragged item has to move in the child list once the
		// flight ends, which also changes stored data.
		mDragReplaced = drawChild != newChild;
		if (mDragReplaced) {
			mDataDirty = true;
		}

		int originLeft = newChild.getLeft();
		int originTop = newChild.getTop();

		mDragX = getWidth() * mCurrentScreen + left;
		mDragTargetX = originLeft;
		mDragY = top;
		mDragTargetY = originTop;
		mAnimState = 1;

		mDragOverlay = getViewBitmap(drawChild);
		// Without a snapshot there is no flight to end, so the view is shown at once instead of
		// staying invisible.
		if (mDragOverlay == null && drawChild != null) {
			drawChild.setVisibility(View.VISIBLE);
		}

		invalidate();

	}

	/**
	 * Returns the view's own drawing cache bitmap, not a copy, built against a transparent
	 * background; null for a null view.
	 */
	private static Bitmap getViewBitmap(View v) {
		if (v == null) {
			return null;
		}
		final boolean oldWillNotCacheDrawing = v.willNotCacheDrawing();
		v.setWillNotCacheDrawing(false);
		// Reset the drawing cache background color to fully transparent
		// for the duration of this operation
		final int color = v.getDrawingCacheBackgroundColor();
		v.setDrawingCacheBackgroundColor(0);
		// A cache built on a non-transparent background is dropped so buildDrawingCache renders it
		// again.
		if (color != 0) {
			v.destroyDrawingCache();
		}
		v.buildDrawingCache();
		final Bitmap cacheBitmap = v.getDrawingCache();

		v.setWillNotCacheDrawing(oldWillNotCacheDrawing);

		return cacheBitmap;
	}

	/**
	 * Removes the child's item from the adapter and moves every later item one rank down, queueing
	 * each changed item in mPendingUpdates. On or next to the visible page the following cells
	 * slide into place over 200 ms with mReorderState at 2; otherwise the view is removed at once
	 * and a layout is forced.
	 */
	private void removeItemAndShift(View childView) {
		int screenWidth = mCellsPerScreen;
		int currentScreen = mCurrentScreen;
		int index = indexOfChild(childView);

		int screen = index / screenWidth;

		ArrayAdapter adapter = mAdapter;
		adapter.setNotifyOnChange(false);
		Queue updates = this.mPendingUpdates;

		// only items on or near the current screen are shifted with an animation
		if (currentScreen != screen && currentScreen != screen + 1
				&& currentScreen != getScreenCount() - 1) {
			mNeedLayout = true;
			adapter.remove((ItemInfo) childView.getTag());
			ViewGroup parent = (ViewGroup) childView.getParent();
			if (parent != null) {
				parent.removeView(childView);
			}
		} else {
			// One past the first cell of the next page, so that cell also slides back into the
			// visible page: with 16 cells and page 1 shown, children up to index 32 animate.
			int last = (currentScreen + 1) * screenWidth + 1;
			if (last >= getChildCount()) {
				last = getChildCount();
			}
			childView.setVisibility(View.INVISIBLE);
			int first = index + 1;

			// When the removed item sits on an earlier page, only the current page's cells are
			// animated. Items between the removed one and this page get their ranks shifted down
			// here, without animation.
			if (currentScreen != screen) {
				// Example: removing index 5 while page 1 is shown gives first = 16, so children 6
				// to 15 only get ranks 5 to 14.
				first = screenWidth * currentScreen;
				for (int i = index + 1; i < first && i < getChildCount(); i++) {
					ItemInfo between = (ItemInfo) getChildAt(i).getTag();
					between.rankIndex = i - 1;
					updates.offer(between);
				}
			}
			// Nothing follows the removed view, so there is nothing to slide and it goes at once.
			if (getChildAt(first) == null) {
				if (childView.getParent() != null) {
					mReorderState = 3;
					adapter.remove((ItemInfo) childView.getTag());
					((ViewGroup) childView.getParent()).removeView(childView);
					mNeedLayout = true;
				}
			} else {
				// The listener gets the removed view and every sliding view; pendingCount counts
				// the animations started.
				ReorderAnimationListener animL = new ReorderAnimationListener();
				animL.removedView = childView;
				if (animL.animatingViews == null) {
					animL.animatingViews = new ArrayList();
				}

				mReorderState = 2;
				for (; first < last; first++) {
					View toV = getChildAt(first);
					View fromV = getChildAt(first - 1);
					if (toV != null && fromV != null) {
						// Each view is moved by the offset between its cell and its predecessor's
						// cell, and fillAfter keeps it there until onLayout puts it in the final
						// cell.
						TranslateAnimation trans = new TranslateAnimation(0.0f,
								fromV.getLeft() - toV.getLeft(), 0.0f,
								fromV.getTop() - toV.getTop());
						trans.setDuration(200L);
						trans.setFillAfter(true);
						trans.setAnimationListener(animL);

						animL.pendingCount++;
						animL.animatingViews.add(toV);
						ItemInfo toInfo = (ItemInfo) toV.getTag();
						toInfo.rankIndex = first - 1;
						updates.offer(toInfo);
						toV.startAnimation(trans);
					}
				}
				// Items past the animated range only get their rank lowered.
				for (; last < getChildCount(); last++) {
					ItemInfo toInfo = (ItemInfo) getChildAt(last).getTag();
					toInfo.rankIndex = last - 1;
					updates.offer(toInfo);
				}
				mDataDirty = true;
				// Only the item goes here; the view was made invisible and is handed to the
				// listener as removedView.
				adapter.remove((ItemInfo) childView.getTag());
			}
		}

	}

	/**
	 * Update the cell counts
	 */
	final void updateCellCounts() {
		mCellCountX = HomeChecker.getColumnCount();
		mCellCountY = HomeChecker.getRowCount();
		mCellsPerScreen = mCellCountX * mCellCountY;
	}

	/**
	 * Sets the current screen.
	 */
	private void setCurrentScreen(int newScreen) {
		// Page count is (children - 1) / cells + 1: 33 children at 16 per page give 3 pages, and 0
		// children give 1, since -1 / 16 is 0 in Java.
		if (newScreen >= (getChildCount() - 1) / mCellsPerScreen + 1) {
			mCurrentScreen = mDefaultScreen;
		}
		mCurrentScreen = Math.max(0, Math.min(newScreen,
				(getChildCount() - 1) / mCellsPerScreen + 1 - 1));
		scrollTo(mCurrentScreen * getWidth(), 0);
		mNavigation.setCurrentPage(mCurrentScreen);
		invalidate();
	}

	/**
	 * A null adapter is ignored. A previous observer is unregistered from the old adapter, and any
	 * failure there is swallowed.
	 */
	public final void setAdapter(ListAdapter adapter) {
		// Unregistering from the previous adapter is attempted only when an observer exists.
		if (adapter != null) {
			if (mDataObserver != null) {
				try {
					mAdapter.unregisterDataSetObserver(mDataObserver);
				} catch (Exception e) {
				}
			}
			mAdapter = (ArrayAdapter) adapter;
			mDataObserver = new AdapterObserver(this);
			mAdapter.registerDataSetObserver(mDataObserver);
			// Notifies right away so the new observer sees the adapter's current content.
			mAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Builds an icon view for an item that must be an ApplicationInfo: processes its icon once
	 * (iconProcessed caches the result), shows the title unless labels are hidden, makes the item
	 * the tag and attaches this grid's click listener and any AppIdentifiers mark.
	 */
	private View createItemView(ItemInfo item) {

		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.application_boxed, null, false);
		ApplicationInfo info = (ApplicationInfo) item;
		// -300 is the container value openItem treats as a position in this grid.
		info.container = -300L;
		if (!info.iconProcessed) {
			info.icon = IconFactory.createIcon(getContext(), info.icon, (ItemInfo) info);
			info.iconProcessed = true;
		}
		TextView child = (TextView) view;
		child.setCompoundDrawablesWithIntrinsicBounds(null, info.icon, null, null);
		if (mHideLabels) {
			child.setText("");
		} else {
			child.setText(info.title);
		}
		child.setTag(info);
		child.setFocusable(true);
		child.setOnClickListener(this);

		AppIdentifiers helper = mFolderIconHelper;
		if (AppIdentifiers.hasMark(info)) {
			((DrawerTextView) child).setMark(AppIdentifiers.getMark(info));
		}

		return child;
	}

	/**
	 * Rebinds adapter position i to child i, passing the present child to getView for reuse; views
	 * returned without a parent are inserted at i, and children beyond the adapter count are
	 * dropped. Afterwards the page dots, the current page and folder back-links are brought up to
	 * date and a full layout is forced.
	 */
	final void refreshAdapterViews() {
		mRefreshCount++;
		long start = 0L;
		ArrayAdapter adapter = mAdapter;
		int count = adapter.getCount();

		final int screenWidth = mCellsPerScreen;
		for (int i = 0; i < count; i++) {
			View newView = adapter.getView(i, getChildAt(i), this);
			newView.destroyDrawingCache();
			newView.setOnClickListener(this);
			if (newView.getParent() == null) {
				addView(newView, i);
			}
		}
		if (getChildCount() > count) {
			// removeViewsInLayout requests no layout by itself; the requestLayout below covers it.
			removeViewsInLayout(count, getChildCount() - count);
		}

		updateNavigation();
		int n = (getChildCount() - 1) / screenWidth + 1;
		// If items were removed and the last page vanished, shown page moves to the new last page:
		// 17 children at 16 per page give 2 pages, so page 2 becomes 1.
		if (mCurrentScreen > n - 1) {
			mCurrentScreen = n - 1;
			scrollTo(mCurrentScreen * getWidth(), 0);
		}
		mNavigation.setCurrentPage(mCurrentScreen);

		final int c = getChildCount();
		for (int i = 0; i < c; i++) {
			View child = getChildAt(i);
			Object info = child.getTag();
			// Folders keep a link to their grid view so their icon can be refreshed.
			if (info != null && info instanceof UserFolderInfo) {
				((UserFolderInfo) info).drawerView = (DrawerTextView) child;
				((DrawerTextView) child).updateFolderIcon();
			}

		}
		// Lets onLayout run even when a shift animation had left mReorderState at 2.
		mNeedLayout = true;
		requestLayout();
		invalidate();
		mTotalRefreshTime += System.currentTimeMillis() - start;

		String msg = "times:" + mRefreshCount + ",cost:" + mTotalRefreshTime;

	}

	/**
	 * addView(View) also passes through here, so every child added that way gets the shared long
	 * click handler; addViewInLayout and the three-argument addView do not.
	 */
	@Override
	public void addView(View child, int index) {
		if (child != null) {
			if (mLongClickListener == null) {
				mLongClickListener = new LongClickHandler(this);
			}
			child.setOnLongClickListener(mLongClickListener);
		}

		super.addView(child, index);
	}

	public final ArrayAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * Every child must carry QGridLayout$LayoutParams, since onMeasure and onLayout cast to that
	 * type.
	 */
	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new QGridLayout$LayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof QGridLayout$LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(
			ViewGroup.LayoutParams p) {
		return new QGridLayout$LayoutParams(p);
	}

	/**
	 * Puts the dragged app into the folder under the drop point. A full folder shows a toast and
	 * returns false; otherwise the folder effect is set up, the item is re-parented to the folder,
	 * its grid cell is closed up with removeItemAndShift and the change is saved.
	 */
	private boolean addItemToFolder(Object info, DrawerTextView dropView,
			int left, int top) {
		if (mDragItem != null) {
			ApplicationInfo item = (ApplicationInfo) info;
			UserFolderInfo folderInfo = (UserFolderInfo) dropView.getTag();

			if (!folderInfo.addItem(item)) {
				Toast.makeText(getContext(), R.string.folder_is_full,
						Toast.LENGTH_SHORT).show();
				return false;
			}

			Rect r = dropView.getIconRect();
			final Rect frame = mTempBounds;
			frame.set(0, 0, mCellWidth, mCellHeight);
			frame.offset(dropView.getLeft(), dropView.getTop());

			Bitmap src = mDragLayer.getDragBitmap();
			try {
				// dispatchDraw recycles mDragBitmap when the effect ends, so a copy is taken; when
				// memory runs out the drag layer's own bitmap is used.
				mDragBitmap = Bitmap.createBitmap(src);
			} catch (OutOfMemoryError e) {
				mDragBitmap = src;
			}
			mDragScale = 1.0f;
			// Ratio of the icon to the whole cell view: an icon 48 px wide in a 96 px view gives
			// 0.5.
			mFolderScale = (float) r.width() / dropView.getWidth();

			mDragX = left;
			mDragY = top;
			mDragCenterX = r.centerX();
			mDragCenterY = r.centerY();
			mOverlayState = 1;
			mFolderTarget = dropView;
			mFolderAnimating = true;

			invalidate();

			// The item now belongs to the folder's id, and the queued update carries that change.
			item.container = folderInfo.itemId;
			mPendingUpdates.offer(item);
			mDataDirty = true;

			removeItemAndShift(mDragItem);
			flushDataChanges();

			return true;
		}
		return false;
	}

	/**
	 * Creates a folder in the first cell of the current page (or at the end when there are fewer
	 * children), inserting the view and the adapter item at the same index with notification off.
	 * The items after it get their rankIndex fixed by the next onLayout.
	 */
	public final void addFolder(String folderName, boolean isHiding) {
		int currentScreen = mCurrentScreen;
		int screenWidth = mCellsPerScreen;
		ArrayAdapter adapter = mAdapter;
		adapter.setNotifyOnChange(false);
		// Example: page 2 at 16 per page gives index 32, lowered to the child count if that is
		// smaller.
		int insertPosition = Math.min((currentScreen * screenWidth),
				getChildCount());

		UserFolderInfo info = new UserFolderInfo();
		info.title = folderName;
		info.label = HomeFolderNames.getDisplayName(info.title.toString());
		// HomeFolderNames may have no display name; the raw title is used then.
		if (info.label == null || "".equals(info.label)) {
			info.label = info.title.toString();
		}
		info.rankIndex = insertPosition;
		info.container = -300L;

		// The folder is stored on the work handler, off the UI thread.
		BaseApp.getWorkHandler().post(new FolderPersistTask(this, info));

		DrawerTextView view = DrawerTextView.createFolderView(getContext(), this, info, null);
		view.setOnClickListener(this);
		if (isHiding) {
			view.setText("");
		}

		addView(view, insertPosition);
		info.drawerView = view;
		adapter.insert(info, insertPosition);
	}

	/**
	 * Removes the dragged view and keeps the shown page valid: a running scroll is finished and
	 * its target taken as the page, and if that page no longer exists the grid moves back one
	 * page.
	 */
	public final void removeDraggedView() {
		if (mDragItem != null) {
			removeView(mDragItem);

			int screen = mCurrentScreen;
			if (!mScroller.isFinished()) {
				screen = mNextScreen;
				mScroller.forceFinished(true);
			}
			// Example: 17 children at 16 per page leave 1 page after the removal, so page 1
			// becomes 0.
			if (screen >= (getChildCount() - 1) / mCellsPerScreen + 1) {
				mCurrentScreen = screen - 1;
				// Falls back to the default page when stepping back one page is still out of
				// range.
				if (mCurrentScreen >= (getChildCount() - 1) / mCellsPerScreen
						+ 1) {
					mCurrentScreen = mDefaultScreen;
				}

				scrollTo(mCurrentScreen * getWidth(), 0);
				invalidate();
			}
		}
	}

	/**
	 * Advances the running scroll; when it has finished, commits mNextScreen as the current page,
	 * clamped to the existing pages, and updates the navigation.
	 */
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			int x = mScroller.getCurrX();
			if (mCyclic) {
				int screenWidth = getWidth();
				int half = screenWidth / 2;
				int total = screenWidth * ((getChildCount() - 1) / mCellsPerScreen + 1);
				// Cyclic wrap once the position is more than half a page past either end: width
				// 480 with 3 pages (1440) turns x = 1300 into -140.
				if (x > total - half) {
					x -= total;
					if (mVibrateEnabled && mVibrateOnSnap) {
						mVibrateOnSnap = false;
						BaseApp.vibrate(VIBRATE_DURATION);
					}
				} else if (x < -half) {
					x += total;
					if (mVibrateEnabled && mVibrateOnSnap) {
						mVibrateOnSnap = false;
						BaseApp.vibrate(VIBRATE_DURATION);
					}
				}
			}

			// When the scroller has not moved, the view only invalidates to get the next frame;
			// otherwise scrollTo does it.
			if (getScrollX() == x) {
				postInvalidate();
			} else {
				scrollTo(x, mScroller.getCurrY());
			}

		} else if (mNextScreen != INVALID_SCREEN) {
			mCurrentScreen = Math.max(0,
					Math.min(mNextScreen, (getChildCount() - 1)
							/ mCellsPerScreen + 1 - 1));
			mNextScreen = INVALID_SCREEN;
			String msg = "computeScroll mNextScreen is " + mNextScreen;
			int currentScreen = mCurrentScreen;
			mNavigation.setCurrentPage(currentScreen);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The base class sets this view's measured size before the cell sizes are worked out
		// below.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// The grid size comes from the spec sizes, so an UNSPECIFIED spec has no usable value.
		if (widthMode == MeasureSpec.UNSPECIFIED
				|| heightMode == MeasureSpec.UNSPECIFIED) {
			throw new RuntimeException(
					"CellLayout cannot have UNSPECIFIED dimensions");
		}

		int width = MeasureSpec.getSize(widthMeasureSpec);
		isLandscape = heightSize > widthSize;
		int countX = HomeChecker.getColumnCount();
		int countY = HomeChecker.getRowCount();
		// When height exceeds width the column and row counts swap roles, and the paddings swap
		// sides in the placement below.
		if (isLandscape) {
			mRows = countX;
			mCols = countY;
		} else {
			mRows = countY;
			mCols = countX;
		}
		// A change of HomeChecker's grid size also changes the page size used everywhere else.
		if (countX != mCellCountX || countY != mCellCountY) {
			mCellsPerScreen = countX * countY;
			mCellCountX = countX;
			mCellCountY = countY;
		}

		int cols = mCols;
		int rows = mRows;
		int topPadding = mPaddingTop;
		int bottomPadding = mPaddingBottom;
		int leftPadding = mPaddingLeft;
		int rightPadding = mPaddingRight;
		int cellWidth = mCellWidth;
		int cellHeight = mCellHeight;
		String msg = "cellwidth is " + mCellWidth + ", cellheight is "
				+ mCellHeight;

		int colsM = cols - 1;
		int rowsM = rows - 1;
		if (isLandscape) {
			// Columns are spread evenly with half a gap on each side: width 480, 4 columns of 100
			// px gives a gap of 20, left padding 10 and columns at 10, 130, 250 and 370.
			mHeightGap = (heightSize - topPadding - bottomPadding - cellHeight
					* rows) / rowsM;
			mWidthGap = (widthSize - cols * cellWidth) / cols;
			leftPadding = mWidthGap >> 1;

		} else {
			// Here mRows cells share each horizontal line, and the top and bottom paddings are
			// taken off the width.
			mWidthGap = (widthSize - topPadding - bottomPadding - cellWidth
					* rows) / rowsM;
			int freeHeight = heightSize - leftPadding - rightPadding
					- cellHeight * cols;
			// With a single line there is nothing to share the free height with, so the gap is 0.
			if (colsM > 0) {
				mHeightGap = freeHeight / colsM;
			} else {
				mHeightGap = 0;
			}

		}
		String gapMsg = "mWidthGap is " + mWidthGap + ", mHeightGap is "
				+ mHeightGap;

		int n = getChildCount();
		int cellsPerPage = cols * rows;
		int pageCount = 0;
		for (int i = 0; i < n; i++) {
			View view = getChildAt(i);
			// Page of child i; page p is shifted by p * width so every page follows the previous
			// one in the strip.
			pageCount = i / cellsPerPage;
			QGridLayout$LayoutParams lp = (QGridLayout$LayoutParams) view.getLayoutParams();

			// Each child gets exactly the cell size minus its margins.
			lp.width = cellWidth - lp.leftMargin - lp.rightMargin;
			lp.height = cellHeight - lp.topMargin - lp.bottomMargin;

			if (isLandscape) {
				int cellIndex = i % cellsPerPage;
				int cellX = cellIndex % cols;
				int cellY = cellIndex / cols;

				lp.x = cellX * (mWidthGap + cellWidth)
						+ (width * pageCount + leftPadding) + lp.leftMargin;

				lp.y = cellY * (mHeightGap + cellHeight) + topPadding
						+ lp.topMargin;
			} else {
				int cellIndex = i % cellsPerPage;
				int cellX = cellIndex % rows;
				int cellY = cellIndex / rows;

				lp.x = cellX * (mWidthGap + cellWidth)
						+ (width * pageCount + topPadding) + lp.leftMargin;

				lp.y = cellY * (mHeightGap + cellHeight) + leftPadding
						+ lp.topMargin;

			}
			view.measure(MeasureSpec.makeMeasureSpec(lp.width,
					MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
					lp.height, MeasureSpec.EXACTLY));
			String lpMsg = "lp.width is " + lp.width + ", lp.height is "
					+ lp.height + "lp.leftMargin is " + lp.leftMargin
					+ ", lp.rightMargin is " + lp.rightMargin
					+ "lp.topMargin is " + lp.topMargin
					+ ", lp.topMargin is " + lp.topMargin;

		}

		// pageCount is the last child's page, so 33 children at 16 per page and width 480 give
		// 1440; with no children it stays 0 and gives one width.
		mMaxScrollX = (pageCount + 1) * width;

		// Only the first measure scrolls to mCurrentScreen, which may have come from
		// onRestoreInstanceState or from the default page.
		if (mFirstMeasure) {
			mPageManager.setPageSize(getMeasuredWidth(), getMeasuredHeight());
			mPageAnimator.setWidth(getMeasuredWidth());
			mPageAnimator.setHeight(getMeasuredHeight());

			scrollTo(width * mCurrentScreen, 0);
			mFirstMeasure = false;
		}
		String sizeMsg = "qgridlayout onMeasure width, height is "
				+ getMeasuredWidth() + ", " + getMeasuredHeight();

	}

	/**
	 * Places every non-GONE child at the x/y that onMeasure stored, then sets its item's rankIndex
	 * to the child index. Layout is skipped while a shift animation (state 2) or a drop flight
	 * runs, unless mNeedLayout forces it.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// if you add or remove apps on the desktop, the data layout
		// need relayout to make the views right
		if (mNeedLayout) {
			mNeedLayout = false;
			mReorderState = 3;
		} else if (mReorderState == 2
				|| mDragOverlay != null && mAnimState != 3) {
			return;
		}

		for (int index = 0; index < getChildCount(); index++) {
			View child = getChildAt(index);
			if (child != null && child.getVisibility() != View.GONE) {
				QGridLayout$LayoutParams layout = (QGridLayout$LayoutParams) child.getLayoutParams();
				int x = layout.x;
				int y = layout.y;
				child.layout(x, y, layout.width + x, layout.height + y);
				// Reorder animations keep their end state, so they are cleared once the child sits
				// in its final cell.
				if (child.getAnimation() != null) {
					child.clearAnimation();
				}

				// Every child needs an ItemInfo tag; this is where rankIndex is kept equal to the
				// child index.
				ItemInfo item = (ItemInfo) child.getTag();
				if (item.rankIndex != index) {
					item.rankIndex = index;
				}
			}
		}
		updateNavigation();
	}

	@Override
	public boolean requestChildRectangleOnScreen(View child, Rect rectangle,
			boolean immediate) {
		// When focus moves to a child on another page, or a scroll is still running, snap to the
		// child's page instead of scrolling by the rectangle.
		int sx = indexOfChild(child) / mCellsPerScreen;
		if (sx != mCurrentScreen || !mScroller.isFinished()) {
			snapToScreen(sx);
			return true;
		}
		return false;
	}

	@Override
	public void addFocusables(ArrayList views, int direction, int focusableMode)
	{
		// Only an open drawer offers focus: the open folder's views when there is one, otherwise
		// the children of the current page.
		if( mLauncher.isDrawerOpen( ) )
		{
			Folder openFolder = mLauncher.getOpenFolder( );
			if( openFolder == null )
			{
				try
				{
					int pageSize = mCellsPerScreen;
					// On a partly filled last page getChildAt returns null past the last child,
					// and the resulting exception ends the loop in the catch.
					for( int i = mCurrentScreen * pageSize; i < (mCurrentScreen + 1) * pageSize; i++ )
					{
						getChildAt( i ).addFocusables(views, direction);
					}

				}
				catch( Exception e )
				{

				}
			}
			else
			{
				openFolder.addFocusables( views , direction );
			}
		}
	}

	@Override
	public boolean dispatchUnhandledMove(View focused, int direction)
	{
	    // Left or right at the edge of the focused row turns the page when there is one in that
	    // direction.
	    if (direction == View.FOCUS_LEFT) {
	        if (mCurrentScreen > 0) {
	            snapToScreen(mCurrentScreen - 1);
	            return true;
	        }
	    } else if (direction == View.FOCUS_RIGHT && mCurrentScreen < getScreenCount() - 1) {
	        snapToScreen(mCurrentScreen + 1);
	        return true;
	    }
	    return super.dispatchUnhandledMove(focused, direction);
	}

	/**
	 * Draws the current page plus the last child of the previous page and the first two children
	 * of the next, so items sliding in across the page edge are visible.
	 */
	private void drawPageChildren(Canvas canvas, int currentScreen,
			long drawingTime) {
		int startIndex = mCellsPerScreen * currentScreen - 1;
		int endIndex = (currentScreen + 1) * mCellsPerScreen + 1;
		if (startIndex < 0) {
			startIndex = 0;
		}
		if (endIndex >= getChildCount()) {
			endIndex = getChildCount() - 1;
		}
		int scrollLeft = getScrollX();
		for (int i = startIndex; i <= endIndex; i++) {
			View child = getChildAt(i);
			if (child == null) {
				continue;
			}

			// animated children are drawn even when outside the visible area
			if (child.getAnimation() == null) {
				// Children outside the visible window are skipped unless animating.
				if (child.getLeft() >= getWidth() + scrollLeft || child.getRight() <= scrollLeft) {
					continue;
				}
			}
			drawChild(canvas, child, drawingTime);
		}
	}

	public final int getPageHeight() {
		return mRows * (mCellHeight + mHeightGap);
	}

	/**
	 * Draws the single cell (row, col) of a page through an alpha layer covering that cell and its
	 * gap. Pages with fewer than three children draw nothing here, and positions past the page's
	 * last child are ignored.
	 */
	@Override
	public final void drawCellWithAlpha(Canvas canvas, int screen,
			long drawingTime, int alpha, int row, int col) {
		int startIndex = mCellsPerScreen * screen;
		int endIndex = (screen + 1) * mCellsPerScreen - 1;
		if (startIndex < 0) {
			startIndex = 0;
		}
		if (endIndex >= getChildCount()) {
			endIndex = getChildCount() - 1;
		}
		if (startIndex >= endIndex - 1) {
			return;
		}
		// Row-major index inside the page: with 4 columns, row 1 col 2 on page 0 is child 6.
		int nIndex = mCols * row + startIndex + col;
		if (nIndex < 0 || nIndex > endIndex) {
			return;
		}
		String msg = "\tnIndex is " + nIndex;
		String startMsg = "\tgetChildAt(start) left is "
				+ getChildAt(startIndex).getLeft() + ", top is "
				+ getChildAt(startIndex).getTop();
		String endMsg = "\tgetChildAt(end) right is "
				+ getChildAt(endIndex).getRight() + ", bottom is "
				+ getChildAt(endIndex).getBottom();

		int left = getChildAt(startIndex).getLeft();
		int top = getChildAt(startIndex).getTop();

		// The layer is placed relative to the page's first child, one cell plus gap per row and
		// column.
		canvas.saveLayerAlpha((mCellWidth + mWidthGap) * col + left,
				(mCellHeight + mHeightGap) * row + top,
				left + (col + 1) * (mCellWidth + mWidthGap),
				top + (row + 1) * (mCellHeight + mHeightGap), alpha, 20);

		View child = getChildAt(nIndex);
		drawChild(canvas, child, drawingTime);
		String edgeMsg = "\t\tisEdge view left " + child.getLeft() + ", top is "
				+ child.getTop() + ", right is " + child.getRight()
				+ ", bottom is " + child.getBottom() + ", width is "
				+ child.getWidth() + ", height is " + child.getHeight();

		canvas.restore();
	}

	/**
	 * Same cell arithmetic as drawCellWithAlpha without the alpha layer; positions past the page's
	 * last child are skipped.
	 */
	@Override
	public final void drawChildAtCell(Canvas canvas, int screen,
			long drawingTime, int row, int col) {

		int startIndex = mCellsPerScreen * screen;
		int endIndex = (screen + 1) * mCellsPerScreen - 1;
		if (startIndex < 0) {
			startIndex = 0;
		}
		if (endIndex >= getChildCount()) {
			endIndex = getChildCount() - 1;
		}
		int nIndex = startIndex + mCols * row + col;
		String msg = "\tnIndex is " + nIndex;

		if (nIndex < 0 || nIndex > endIndex) {
			return;
		}

		getScrollX();
		if (getChildAt(nIndex) != null) {
			drawChild(canvas, getChildAt(nIndex), drawingTime);
		}
	}

	/**
	 * Draws all children of a page through one alpha layer starting at the page's first child;
	 * pages with fewer than three children draw nothing.
	 */
	@Override
	public final void drawPageClipped(Canvas canvas, int screen,
			long drawingTime, int alpha) {
		int startIndex = mCellsPerScreen * screen;
		int endIndex = (screen + 1) * mCellsPerScreen - 1;
		if (startIndex < 0) {
			startIndex = 0;
		}
		if (endIndex >= getChildCount()) {
			endIndex = getChildCount() - 1;
		}
		if (startIndex >= endIndex - 1) {
			return;
		}
		String msg = "start is " + startIndex + ", end is " + endIndex
				+ ", total count is " + getChildCount();
		String startMsg = "getChildAt(start) left is "
				+ getChildAt(startIndex).getLeft() + ", top is "
				+ getChildAt(startIndex).getTop();
		String endMsg = "getChildAt(end) right is "
				+ getChildAt(endIndex).getRight() + ", bottom is "
				+ getChildAt(endIndex).getBottom();
		int left = getChildAt(startIndex).getLeft();
		int top = getChildAt(startIndex).getTop();
		canvas.saveLayerAlpha(left, top, left + mRows
				* (mCellWidth + mWidthGap), mRows
				* (mCellHeight + mHeightGap) + top, alpha, 20);

		for (int i = startIndex; i <= endIndex; i++) {
			View child = getChildAt(i);
			drawChild(canvas, child, drawingTime);
			String edgeMsg = "\t\tisEdge view left " + child.getLeft()
					+ ", top is " + child.getTop() + ", right is "
					+ child.getRight() + ", bottom is "
					+ child.getBottom() + ", width is " + child.getWidth()
					+ ", height is " + child.getHeight();

		}

		canvas.restore();
	}

	/**
	 * With isEdge every child of the page is drawn; otherwise children outside the visible window
	 * are skipped unless animating. drawChild returns early for a null child.
	 */
	@Override
	public final void drawPage(Canvas canvas, int screen, long drawingTime,
			boolean isEdge) {
		int startIndex = mCellsPerScreen * screen;
		int endIndex = (screen + 1) * mCellsPerScreen - 1;
		if (startIndex < 0) {
			startIndex = 0;
		}
		if (endIndex >= getChildCount()) {
			endIndex = getChildCount() - 1;
		}

		if (isEdge) {
			for (int i = startIndex; i <= endIndex; i++) {
				drawChild(canvas, getChildAt(i), drawingTime);
			}
		} else {
			int scrollLeft = getScrollX();

			for (int i = startIndex; i <= endIndex; i++) {
				View child = getChildAt(i);
				if (child == null) {
					continue;
				}

				if (child.getAnimation() == null) {
					if (child.getLeft() >= getWidth() + scrollLeft
							|| child.getRight() <= scrollLeft) {
						continue;
					}
				}
				drawChild(canvas, child, drawingTime);
			}
		}
	}

	/**
	 * Skips null children and hidden ones without an animation, so the invisible drag placeholder
	 * is not drawn. Children flagged by markNewAppIcons get the badge at their top-right corner.
	 */
	@Override
	public boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (child == null) {
			return true;
		}
		if (child.getVisibility() != View.VISIBLE
				&& child.getAnimation() == null) {
			return true;
		}
		boolean drawn = super.drawChild(canvas, child, drawingTime);

		if (mNewAppViews != null) {
			if (mNewAppViews.contains(child)) {
				if (mNewAppBadge == null) {
					mNewAppBadge = BitmapFactory.decodeResource(getResources(),
							R.drawable.new_app_notify);
				}
				canvas.drawBitmap(mNewAppBadge, child.getRight()
						- mNewAppBadge.getWidth(), child.getTop(), null);
			}
		}

		return drawn;
	}

	/**
	 * Draws the children, then layers the drag overlays on top. Right after a forced layout it
	 * uses plain ViewGroup drawing once; at rest it draws a running page effect or the current
	 * page; while moving it lets the animator draw the neighbour or a distant page. The overlays
	 * are in strip coordinates, matching the scrolled canvas.
	 */
	@Override
	public void dispatchDraw(Canvas canvas) {

		if (mNeedLayout) {
			mNeedLayout = false;
			try {
				super.dispatchDraw(canvas);
			} catch (Exception e) {
			}
		} else {
			final int currentScreen = mCurrentScreen;
			// The fast path applies only when no finger scroll, snap or navigation scroll is going
			// on.
			final boolean fastDraw = mTouchState != TOUCH_STATE_SCROLLING
					&& mNextScreen == INVALID_SCREEN
					&& !movingInNavigation;
			final long drawingTime = getDrawingTime();
			String msg = "\t: fastDraw is " + fastDraw + ", mTouchState is "
					+ mTouchState + ", isMoveInNavigation is "
					+ movingInNavigation;

			if (fastDraw) {
				if (mPageAnimator.isRunning()) {
					mPageAnimator.drawRunning(canvas, drawingTime);
				} else {
					drawPageChildren(canvas, currentScreen, drawingTime);
					View view = mDragItemView;
					if (view != null) {
						int child = indexOfChild(view);
						// The dragged view is also drawn when its index now lies on another page.
						if (child >= 0
								&& child / mCellsPerScreen != currentScreen) {
							drawChild(canvas, view, drawingTime);
						}
					}
				}
			} else {
				final int nextScreen = mNextScreen;
				String nextMsg = "gr, nextScreen is " + nextScreen
						+ ", getScreenCount is "
						+ ((getChildCount() - 1) / mCellsPerScreen + 1)
						+ ", , Math.abs(currentScreen - nextScreen) is "
						+ Math.abs(currentScreen - nextScreen);

				// A target directly next to the current page gets the neighbour effect; any other
				// gets the distant effect.
				if (nextScreen >= 0
						&& nextScreen < (getChildCount() - 1)
								/ mCellsPerScreen + 1
						&& Math.abs(currentScreen - nextScreen) == 1)
				{
					mPageAnimator.drawNeighbor(canvas, drawingTime);
				} else {
					mPageAnimator.drawDistant(canvas, drawingTime);
				}
			}
		}

		Bitmap bitmap = mDragBitmap;
		if (bitmap != null && !bitmap.isRecycled()) {
			// The first frame records the start time and moves the folder effect to stage 2.
			if (mOverlayState == 1) {
				mAnimStartTime = SystemClock.uptimeMillis();
				mOverlayState = 2;
			}
			// Any stage other than 2 ends the effect: the folder icon is refreshed once and the
			// bitmap recycled.
			if (mOverlayState != 2) {
				if (mFolderAnimating && mFolderTarget != null) {
					mFolderTarget.updateFolderIcon();
					mFolderTarget = null;
				}

				bitmap.recycle();
				mDragBitmap = null;

			}
		} else if (mOverlayState != 3) {
			mOverlayState = 3;
		}

		Drawable hover = mHoverDrawable;
		if (hover != null) {
			canvas.save();
			canvas.translate(mDragX, mDragY);
			hover.draw(canvas);
			canvas.restore();
		}

		if (mDragOverlay != null && !mDragOverlay.isRecycled()) {
			// The first frame after beginItemDrag* records the start time.
			if (mAnimState == 1) {
				mAnimStartTime = SystemClock.uptimeMillis();
				mAnimState = 2;
			}

			if (mAnimState == 2) {
				// Linear flight over 200 ms: from x 990 to 850, after 100 ms the offset is 0.5 and
				// the left edge is 920.
				float offset = (SystemClock.uptimeMillis() - mAnimStartTime)
						/ 200.0f;

				if (offset >= 1f) {
					mAnimState = 3;
				}

				float zoomOffset = Math.min(offset, 1f);

				float left = mDragX + (mDragTargetX - mDragX) * zoomOffset;
				float top = zoomOffset * (mDragTargetY - mDragY) + mDragY;
				canvas.save();

				canvas.drawBitmap(mDragOverlay, left, top, null);

				canvas.restore();

				// Keeps redrawing until the flight is over.
				invalidate();
			} else {

				canvas.drawBitmap(mDragOverlay, mDragTargetX, mDragTargetY,
						null);

				final View view = mDragItemView;

				// Cleared before restoring the view so the restore runs only once.
				mDragOverlay = null;

				if (view != null) {

					if (mDragDropped) {
						if (!mDragReplaced) {
							view.clearAnimation();
							view.setVisibility(View.VISIBLE);
						} else {
							// A dropped item whose target differed goes to the end of both the
							// adapter and the child list.
							ItemInfo info = (ItemInfo) view.getTag();
							ArrayAdapter adapter = mAdapter;
							adapter.setNotifyOnChange(false);
							adapter.remove(info);
							adapter.add(info);

							view.clearAnimation();
							// The rank becomes the last index, one less than the count while the
							// view is still attached.
							info.rankIndex = getChildCount();
							if (view.getParent() != null) {
								info.rankIndex = getChildCount() - 1;
								removeViewInLayout(view);
							}
							addView(view);
							view.setVisibility(View.VISIBLE);
						}
					} else {
						if (!mDragReplaced) {
							view.clearAnimation();
							view.setVisibility(View.VISIBLE);
						} else {
							// An undropped item whose target differed goes back to the index
							// stored in its rankIndex.
							ItemInfo info = (ItemInfo) view.getTag();
							if (view.getParent() != null) {
								removeViewInLayout(view);
							}
							addView(view, info.rankIndex, view
									.getLayoutParams());
							view.setVisibility(View.VISIBLE);
						}
					}

					requestLayout();
					invalidate();
					// Writes any ranks changed by the drop.
					flushDataChanges();
				}
			}

		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While locked every event is consumed and none reach the children.
		if (mIgnoreTouch) {
			return true;
		}
		/*
		 * Shortcut the most recurring case: the user is in the dragging state
		 * and he is moving his finger. We want to intercept this motion.
		 */
		final int action = ev.getAction();
		if ((action == MotionEvent.ACTION_MOVE)
				&& (mTouchState != TOUCH_STATE_REST)) {
			return true;
		}

		final float x = ev.getX();
		final float y = ev.getY();
		PageAnimator animator;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			animator = mPageAnimator;
			mFirstMove = true;
			mLastTouchX = x;
			mLastTouchY = y;
			// Every touch-down arms long-press cancelling for the first move past the slop.
			mLongPressArmed = true;

			/*
			 * If being flinged and user touches the screen, initiate drag;
			 * otherwise don't. mScroller.isFinished should be false when being
			 * flinged.
			 */
			mTouchState = mScroller.isFinished()
					? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mUpEventPending = true;
			mTouchState = TOUCH_STATE_REST;
			mLongPressArmed = false;
			break;

		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(x - mLastTouchX);
			final int yDiff = (int) Math.abs(y - mLastTouchY);
			// A move past the slop on either axis cancels long presses, but only a horizontal one
			// starts scrolling.
			final boolean xMoved = xDiff > mTouchSlop;
			final boolean yMoved = yDiff > mTouchSlop;

			if (xMoved || yMoved) {

				if (xMoved) {
					// Scroll if the user moved far enough along the X axis
					mLauncher.hideHelp();
					mTouchState = TOUCH_STATE_SCROLLING;
					animator = mPageAnimator;
					animator.onScrollStart();
					// Pages are drawn from drawing caches while scrolling.
					setChildrenDrawnWithCacheEnabled(true);
					setChildrenDrawingCacheEnabled(true);
					setAlwaysDrawnWithCacheEnabled(true);
					mCacheEnabled = true;
				}
				// Remove any callbacks for a long click
				if (mLongPressArmed) {
					mLongPressArmed = false;
					int currentScreen = mCurrentScreen;
					cancelChildLongPress();
					cancelLongPress();
				}
			}
			break;
		}

		/*
		 * The only time we want to intercept motion events is if we are in the
		 * drag mode.
		 */
		return mTouchState != TOUCH_STATE_REST;

	}

	/**
	 * When the page manager needs no full redraw, only the visible page window is invalidated,
	 * minus the padding strip on the side chosen by orientation.
	 */
	@Override
	public void invalidate()
	{
		// The base class constructor may call invalidate before mScroller is assigned; the null
		// check also keeps mPageManager from being touched then.
		if( mScroller != null && !mPageManager.needsFullRedraw( ) )
		{
			boolean isHorizontal = isLandscape;
			super.invalidate( getScrollX(), isHorizontal?mPaddingTop:mPaddingLeft, getScrollX( ) + getWidth( ), getHeight() - ( isHorizontal?mPaddingBottom:mPaddingRight ) );
		}
		else
		{
			super.invalidate( );
		}
	}

	final void disableDrawingCache( )
	{
		setChildrenDrawingCacheEnabled( false );
	}

	/**
	 * Rebuilds the page dots only when the page count has changed.
	 */
	private void updateNavigation( )
	{
		int screenCount = (getChildCount() - 1) / mCellsPerScreen + 1;

		QNavigation pageNavigation = mNavigation;
		if (pageNavigation.getChildCount() != screenCount) {
			pageNavigation.removeAllViews();
			pageNavigation.setPageCount(screenCount);
			pageNavigation.setCurrentPage(mCurrentScreen);
			pageNavigation.postInvalidate();
		}
	}

	public final int getScreenCount() {
		return (getChildCount() - 1) / mCellsPerScreen + 1;
	}

	/**
	 * Cancels pending long presses on the children of the current page, stopping at the last
	 * child.
	 */
	private void cancelChildLongPress()
	{
		int startIndex = mCellsPerScreen * mCurrentScreen;
		int endIndex = (mCurrentScreen + 1) * mCellsPerScreen;
		int n = getChildCount();
		if (endIndex > n) {
			endIndex = n;
		}
		for (int i = startIndex; i < endIndex; i++) {
			getChildAt(i).cancelLongPress();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mIgnoreTouch) {
			return true;
		}
		// Any touch hides the page number label.
		if (mIndicatorLabel.getVisibility() == View.VISIBLE) {
			mIndicatorLabel.setVisibility(View.INVISIBLE);
		}
		// Let the fling gesture detector process the event
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:

			// A touch-down during a scroll stops the page where it is.
			if (!mScroller.isFinished()) {
				mUpEventPending = false;
				mScroller.abortAnimation();
			} else {
				mUpEventPending = true;
			}
			mFirstMove = true;
			mLastTouchX = x;
			break;
		case MotionEvent.ACTION_UP:
			mPageAnimator.onTouchUp((int) x, 0);
			if (mTouchState == TOUCH_STATE_SCROLLING) {

				final VelocityTracker velocityTracker = mVelocityTracker;
				// Velocity in pixels per second; 100 is the threshold for a fling.
				velocityTracker.computeCurrentVelocity(1000,
						mMaxFlingVelocity);
				int velocityX = (int) velocityTracker.getXVelocity();

				int currentScreen = mCurrentScreen;
				int screenCount = getScreenCount();

				// In cyclic mode a left fling on the last page wraps to the first, and a right
				// fling on the first page wraps to the last.
				if (velocityX < -100 && mCyclic
						&& currentScreen >= screenCount - 1) {
					snapToScreenCycle(0);
				} else if (velocityX > 100 && mCyclic && currentScreen <= 0) {
					snapToScreenCycle(screenCount - 1);
				} else if (velocityX > 100 && mCurrentScreen > 0) {
					snapToScreen(mCurrentScreen - 1);
				} else if (velocityX < -100
						&& mCurrentScreen < getScreenCount() - 1) {
					snapToScreen(mCurrentScreen + 1);
				} else {
					int pageW = getWidth();
					// Without a fling, the nearest page wins: width 480 and scroll 700 give (700 +
					// 240) / 480 = 1.
					snapToScreen((getScrollX() + pageW / 2) / pageW);
				}

				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
			}

			mTouchState = TOUCH_STATE_REST;
			mUpEventPending = true;

			break;
		case MotionEvent.ACTION_MOVE:
			// The user is dragging
			if (mTouchState == TOUCH_STATE_SCROLLING) {

				if (mFirstMove) {
					mLastTouchX = x;
					mFirstMove = false;
				}
				mPageAnimator.onTouchMove((int) x, 0);
				// Positive when the finger moves left, which scrolls the content right.
				int deltaX = (int) (mLastTouchX - x);
				int halfWidth = getWidth() / 2;
				int currentScrollX = getScrollX();
				mLastTouchX = x;

				if (getChildCount() == 1) {
					// if we only have one screen, the user can also scroll
					scrollBy(deltaX / 2, 0);
				} else if (deltaX < 0) {

					if (currentScrollX < 0 && !mCyclic) {
						// scrolled past the first screen: move at half speed
						scrollBy(Math.max(-halfWidth - currentScrollX, deltaX / 2), 0);
					} else {
						scrollBy(Math.max(-halfWidth - currentScrollX, deltaX), 0);
					}

				} else if (deltaX > 0) {
					int maxScrollX = mMaxScrollX;
					// Distance left until the last page is aligned; the move may pass it by at
					// most half a page.
					int past = maxScrollX - currentScrollX - getWidth();
					if (currentScrollX > maxScrollX && !mCyclic) {
						// scrolled past the last screen: move at half speed
						scrollBy(Math.min(halfWidth + past, deltaX / 2), 0);
					} else {
						scrollBy(Math.min(halfWidth + past, deltaX), 0);
					}
				}
				clearFocusedItem();
			} else {
				// Events reaching here without a scroll get the same slop test as
				// onInterceptTouchEvent.
				final int xDiff = (int) Math.abs(x - mLastTouchX);
				final int yDiff = (int) Math.abs(y - mLastTouchY);
				final boolean xMoved = xDiff > mTouchSlop;
				final boolean yMoved = yDiff > mTouchSlop;

				if (xMoved || yMoved) {

					if (xMoved) {
						// Scroll if the user moved far enough along the X axis
						mLauncher.hideHelp();
						mTouchState = TOUCH_STATE_SCROLLING;
						setChildrenDrawnWithCacheEnabled(true);
						setChildrenDrawingCacheEnabled(true);
						setAlwaysDrawnWithCacheEnabled(true);
						mCacheEnabled = true;
					}
					// Remove any callbacks for a long click
					if (mLongPressArmed) {
						mLongPressArmed = false;
						int currentScreen = mCurrentScreen;
						cancelChildLongPress();
						cancelLongPress();
					}

				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled scroll settles on the nearest page.
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				int pageW = getWidth();
				snapToScreen((getScrollX() + pageW / 2) / pageW);
			}
			mTouchState = TOUCH_STATE_REST;
			break;
		}

		return true;
	}

	/**
	 * In cyclic mode a position half a page beyond either end is moved by the strip length, with a
	 * vibration: 3 pages of 480 turn -250 into 1190. The page animator hears of each scroll before
	 * it is applied.
	 */
	@Override
	public void scrollTo(int x, int y) {
		if (mCyclic) {
			final int screenWidth = getWidth();
			final int n = (getChildCount() - 1) / mCellsPerScreen + 1;
			if (x <= -screenWidth / 2) {
				x += screenWidth * n;
				if (mVibrateEnabled) {
					BaseApp.vibrate(VIBRATE_DURATION);
				}
			} else if (x >= screenWidth * n - screenWidth / 2) {
				x -= screenWidth * n;
				if (mVibrateEnabled) {
					BaseApp.vibrate(VIBRATE_DURATION);
				}
			}
		}
		mPageAnimator.onScrollTo(x, y);

		super.scrollTo(x, y);
	}

	/**
	 * Snaps to a page with cyclic wrapping. Interior targets use snapToScreen; for the first or
	 * last page the delta is chosen so the scroll can run past the end and be wrapped by scrollTo,
	 * unless going back directly is within one page. Ignored while a scroll is running.
	 */
	private void snapToScreenCycle(int whichScreen) {
		if (mScroller.isFinished()) {
			final int n = (getChildCount() - 1) / mCellsPerScreen + 1;
			if (whichScreen > 0 && whichScreen < n - 1) {
				snapToScreen(whichScreen);
			} else {
				mVibrateOnSnap = true;
				setChildrenDrawnWithCacheEnabled(true);
				setChildrenDrawingCacheEnabled(true);
				setAlwaysDrawnWithCacheEnabled(true);
				mCacheEnabled = true;

				whichScreen = Math.max(0, Math.min(whichScreen, n - 1));
				boolean changingPages = whichScreen != mCurrentScreen;
				String msg = "gr snapToScreenCycle, mNextScreen is "
						+ mNextScreen + ", new is " + whichScreen;

				mNextScreen = whichScreen;
				String nextMsg = "snapToScreenCycle mNextScreen is "
						+ mNextScreen;

				final int screenWidth = getWidth();
				final int screenWidthHalf = screenWidth / 2;
				final int maxScrollXFBN = n * screenWidth;
				final int scrollX = getScrollX();
				int delta;
				if (whichScreen <= 0) {
					// From the last page toward 0: with 3 pages of 480 (1440) and scroll 1000 the
					// delta is 440, ending at 1440, which wraps to 0.
					if (scrollX > maxScrollXFBN - screenWidth
							&& scrollX < maxScrollXFBN - screenWidthHalf) {
						delta = maxScrollXFBN - screenWidthHalf - scrollX
								+ screenWidthHalf;
					} else {
						delta = -scrollX;
					}
					if (delta < -screenWidth) {
						delta = maxScrollXFBN - screenWidthHalf - scrollX
								+ screenWidthHalf;
					}
				} else {
					// Toward the last page from just left of 0: the delta ends at minus one width,
					// which scrollTo maps to the last page's position.
					if (scrollX > -screenWidthHalf && scrollX < 0) {
						delta = -screenWidthHalf - scrollX - screenWidthHalf;
					} else {
						delta = maxScrollXFBN - screenWidth - scrollX;
					}
					if (delta > screenWidth) {
						delta = -screenWidthHalf - scrollX - screenWidthHalf;
					}
				}

				// Duration is 2 ms per pixel plus 1 (or 200 when staying on the page), at most
				// 650.
				int duration = (changingPages ? 1 : 200) + Math.abs(delta * 2);
				if (duration > 650) {
					duration = 650;
				}
				if (indicatorAnimation == null) {
					indicatorAnimation = AnimationUtils.loadAnimation(
							getContext(), R.anim.indicator_zoom_in);
				}
				mScroller.startScroll(getScrollX(), 0, delta, 0, duration);
				indicatorAnimation.setDuration(duration);
				QNavigation pageNavigation = mNavigation;
				int nextScreen = mNextScreen;
				Animation animation = indicatorAnimation;
				pageNavigation.animateToPage(nextScreen);
				invalidate();

			}
		}
	}

	/**
	 * Snaps to whichever page covers the centre of the view.
	 */
	@Override
	public final void snapToNearestScreen() {
		final int pageW = getWidth();
		snapToScreen((getScrollX() + pageW / 2) / pageW);
	}

	/**
	 * Starts an animated scroll to the page, clamped to the existing ones; ignored while another
	 * scroll runs. computeScroll commits mNextScreen when it ends.
	 */
	@Override
	public final void snapToScreen(int whichScreen) {

		if (mScroller.isFinished()) {
			setChildrenDrawnWithCacheEnabled(true);
			setChildrenDrawingCacheEnabled(true);
			setAlwaysDrawnWithCacheEnabled(true);
			mCacheEnabled = true;
			whichScreen = Math.max(0, Math.min(whichScreen,
					(getChildCount() - 1) / mCellsPerScreen + 1 - 1));
			boolean changingPages = whichScreen != mCurrentScreen;
			String msg = "gr snapToScreen, mNextScreen is " + mNextScreen
					+ ", new is " + whichScreen;

			mNextScreen = whichScreen;
			String nextMsg = "snapToScreen mNextScreen is " + mNextScreen;

			int extra = changingPages ? 1 : 200;

			final int newX = whichScreen * getWidth();
			final int n = getChildCount();
			final int screenWidth = mCellsPerScreen;
			int delta = newX - getScrollX();

			// Example: a delta of 300 px to another page gives 390 + 1 = 391 ms; a snap back to
			// the same page takes |delta| ms.
			int duration = Math.abs((int) (delta * 1.3)) + extra;
			if (duration > 650) {
				duration = 650;
			}
			if (!changingPages) {
				duration = Math.abs(delta);
			}
			mScroller.startScroll(getScrollX(), 0, delta, 0, duration);

			invalidate();
		}
	}

	/**
	 * Starts dragging a grid child if drag mode is on and a drag layer is available. The original
	 * view is hidden so only the drag layer's image shows, and drops are refused until the first
	 * onDragOver.
	 */
	final void startDrag(View itemView) {
		if (dragEnabled && itemView != null) {
			if (mDragLayer == null) {
				mDragLayer = mLauncher.getDragLayer( );
			}

			if( mDragLayer != null )
			{
				mAcceptDrop = false;
				mDragItem = itemView;
				mDragItemView = itemView;
				mDragNewItem = false;
				mDragLayer.startDrag( itemView , this , itemView.getTag( ) , 0 );
				mDragStartX = itemView.getLeft();
				mDragStartY = itemView.getTop();
				itemView.setVisibility( View.INVISIBLE );
				invalidate( );
			}
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// Only the current page is saved.
		QGridLayout$SavedState state = new QGridLayout$SavedState(super.onSaveInstanceState());
		state.currentScreen = mCurrentScreen;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		QGridLayout$SavedState savedState = (QGridLayout$SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		// -1 (INVALID_SCREEN) keeps the current value; the first onMeasure scrolls to the restored
		// page.
		if (savedState.currentScreen != -1) {
			mCurrentScreen = savedState.currentScreen;

		}
	}

	@Override
	public void onClick(View v)
	{
		// A tap ends keyboard focus from openItem and clears the new-app badges before the
		// launcher handles it.
		clearFocusedItem();
		mLauncher.onClick(v);
		clearNewAppBadges();
	}

	public final void notifyAdapterChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onDragBegin(View dragView, DragObject dragObject,
			Object item, int position) {
	}

	/**
	 * Handles the drop at (x, y), where x1/y1 is the touch offset inside the dragged image so x -
	 * x1, y - y1 is its top-left. It first runs onDragMoved so an outside item gets its
	 * placeholder and hover state is current, then applies a pending folder drop, a pending
	 * reorder or a drop into the vacant area. Returns false when the drop was handled here.
	 */
	@Override
	public final boolean onDragOver(DragObject dragObject, int x, int y, int x1, int y1, Object dropInfo)
	{
		if (mReorderTask == null) {
			mReorderTask = new ReorderTask(this);
		}

		View v = findDropTarget( x , y , x1 , y1 , (ItemInfo) dropInfo , mOverlapOut );

		AppIdentifiers helper = mFolderIconHelper;
		onDragMoved( dragObject , x , y , x1 , y1 , dropInfo );

		if (mIndicatorLabel.getVisibility() != View.GONE) {
			mIndicatorLabel.setVisibility(View.GONE);
		}
		mAcceptDrop = true;

		if( mDragItem == null )
		{
			return true;
		}

		if( mFolderOpenPending )
		{
			// The folder timer has not fired yet, so the drop is not a folder drop and the item
			// flies back.
			if( mFolderState == 1 )
			{
				endFolderHover( false );
				cancelReorder( );
				beginItemDragAt( x - x1 , y - y1 );
				return false;
			}

			if( v != null )
			{
				// If the user is dropping on a folder, add to the folder.
				endFolderHover( true );
				cancelReorder( );

				if( v.getTag( ) instanceof UserFolderInfo )
				{
					if( !addItemToFolder( dropInfo , (DrawerTextView) v , x - x1 , y - y1 ) )
					{
						beginItemDragAt( x - x1 , y - y1 );
					}
					else
					{
						UserFolderInfo folderInfo = (UserFolderInfo) v.getTag();
						// The folder takes the mark shown for its whole content.
						if( AppIdentifiers.hasMark( (ApplicationInfo) dropInfo ) )
						{
							((DrawerTextView) v).setMark( AppIdentifiers.getMark( folderInfo ) );
						}
						folderInfo.refreshFolder( );
					}

				}
				else if( v.getTag( ) instanceof ApplicationInfo )
				{
					// dropping an app on another app creates a new folder
					ApplicationInfo dragInfo = (ApplicationInfo) dropInfo;
					// Dropping an app on an app replaces the target with a new folder holding
					// both, at the target's rank, and reuses the target's view as the folder view.
					ApplicationInfo targetInfo = (ApplicationInfo) v.getTag( );

					ArrayAdapter adapter = mAdapter;
					AppIdentifiers folderHelper = mFolderIconHelper;
					adapter.setNotifyOnChange( false );

					if( mDragItem != null )
					{
						adapter.remove( targetInfo );

						UserFolderInfo folder = new UserFolderInfo( );
						folder.title = getContext( ).getResources( ).getString(
								R.string.folder_name );
						folder.label = HomeFolderNames.getDisplayName( folder.title
								.toString( ) );
						if( folder.label == null || "".equals( folder.label ) )
						{
							folder.label = folder.title.toString( );
						}
						folder.rankIndex = targetInfo.rankIndex;
						folder.container = -300L;
						folder.addItem( targetInfo );
						folder.addItem( dragInfo );

						// The new folder and its two items are stored on the work handler.
						BaseApp.getWorkHandler( ).post( new FolderCreateTask( this ,
								folder , targetInfo , dragInfo ) );

						DrawerTextView dropView = (DrawerTextView) v;
						DrawerTextView.bindFolderView( dropView , getContext( ) , this ,
								folder , this );
						dropView.setFocusable( true );
						if( mHideLabels )
						{
							dropView.setText( "" );
						}

						if( AppIdentifiers.hasMark( folder ) )
						{
							dropView.setMark( AppIdentifiers.getMark( folder ) );
						}

						folder.drawerView = dropView;
						adapter.insert( folder , folder.rankIndex );

						removeItemAndShift( mDragItem );
					}

					StatisticsHelper.increment( mLauncher ,
							"fn_folder_from_icon_counts" );
				}

				return false;
			}
			endFolderHover( true );
		}

		// A reorder is still scheduled: it runs at once with the drop point instead of waiting for
		// its timer.
		if (mReorderState == 1) {
			cancelReorder();

			mDragItemView = mDragItem;
			mDragOffsetX = mCurrentScreen * getWidth() + x - x1;
			mDragOffsetY = y - y1;

			mReorderPending = false;
			mReorderTask.run();

			return false;
		} else if (mReorderState == 2) {
			mReorderState = 3;
			mDragItemView = mDragItem;
			beginItemDragAtLast(x - x1, y - y1);

			return false;
		}

		if (v == null) {
			// no "target view": drop into the vacant area or reorder

			boolean willDropInVacant = false;
			// The drop counts as vacant when the dragged view is already last, or on the last page
			// below the last child or to its right.
			if (mDragItem == getChildAt(getChildCount() - 1)) {
				willDropInVacant = true;
			} else {

				final int currentScreen = mScroller.isFinished() ? mCurrentScreen
						: mNextScreen;
				if (currentScreen == (getChildCount() - 1) / mCellsPerScreen + 1 - 1) {
					View child = getChildAt(getChildCount() - 1);

					final Rect rs = mDropRect;
					rs.set(0, child.getBottom(), getWidth(), getBottom());

					if (rs.contains(x, y)) {
						willDropInVacant = true;
					} else {
						rs.set(0, child.getTop(), getWidth(), child.getBottom());
						// The last child's row, shifted to start at its right edge in page
						// coordinates.
						rs.offset(child.getRight() - currentScreen * getWidth(), 0);
						if (rs.contains(x, y)) {
							willDropInVacant = true;
						}
					}
				}
			}

			if (willDropInVacant) {

				int left = x - x1;
				int top = y - y1;

				View dragItem = mDragItem;
				if (dragItem != null) {
					// The last child is the flight target, so the dragged item ends up at the end
					// of the list.
					beginItemDragFromView(getChildAt(getChildCount() - 1), left, top);

					BaseApp.getWorkHandler( ).post( new ScreenRefreshTask(this) );

					// removeItemAndShift closes the gap left behind; dispatchDraw's replaced
					// branch later appends the item and its view.
					if (getChildAt(getChildCount() - 1) != dragItem) {
						removeItemAndShift(dragItem);
					}
				}

			} else if (getChildAt(getChildCount() - 1) == mDragItem) {
				final int pageSize = mCellsPerScreen;
				final int currentScreen = mCurrentScreen;
				int itemIndex = currentScreen * pageSize;

				int last = pageSize * (currentScreen + 1);
				if (last >= getChildCount()) {
					last = getChildCount();
				}

				final Rect childRect = mDropRect;
				final Rect dragRect = mCellRect;

				int toOver = 0;
				dragRect.set(0, 0, mCellWidth, mCellHeight);
				dragRect.offset(x - x1, y - y1);

				int offset = currentScreen * getWidth();
				View toView = null;
				for (; itemIndex < last; itemIndex++) {
					final View child = getChildAt(itemIndex);

					if (child.getVisibility() != View.GONE) {
						child.getHitRect(childRect);
						childRect.offset(-offset, 0);
						if (Rect.intersects(dragRect, childRect)) {

							int over = getIntersectionArea(dragRect, childRect);

							if (over > 0 && over > toOver) {
								toView = child;
								toOver = over;
							}
						}
					}
				}

				if (toView != null) {
					mDragItemView = mDragItem;
					mTargetView = toView;
					mDragOffsetX = mCurrentScreen * getWidth() + x - x1;
					mDragOffsetY = y - y1;

					mReorderPending = false;
					mReorderState = 1;
					mReorderTask.run();
				} else {
					beginItemDragAtLast(x - x1, y - y1);
				}

			} else {
				beginItemDragAtLast(x - x1, y - y1);
			}

			return false;
		} else if (v != null) {
			beginItemDragAtLast(x - x1, y - y1);
			return false;
		} else {
			mDragItem.setVisibility(View.VISIBLE);
			return true;
		}
	}

	/**
	 * A drag coming from a folder unlocks touch and edge page turning in the grid.
	 */
	@Override
	public final void onDragEnter(DragObject dragObject, int x, int y, int xOffset,
			int yOffset, Object dragInfo) {
		if (dragObject instanceof UserFolder) {
			mIgnoreTouch = false;
			mFolderScrollEnabled = true;
		}

		if (mIndicatorLabel.getVisibility() != View.GONE) {
			mIndicatorLabel.setVisibility(View.GONE);
		}
		onDragMoved( dragObject , x , y , xOffset , yOffset , dragInfo );
	}

	/**
	 * Called for each drag move. An item from outside gets an invisible placeholder appended to
	 * the grid and the adapter; then the hover timers are updated from the view under the dragged
	 * cell.
	 */
	@Override
	public final void onDragMoved( DragObject dragObject, int x, int y, int xOffset,
			int yOffset, Object dragInfo)
	{
		ItemInfo item = (ItemInfo) dragInfo;

		View targetView = findDropTarget( x , y , xOffset , yOffset , item , mOverlapOut );

		AppItemList adapter = (AppItemList) mAdapter;

		if (mIndicatorLabel.getVisibility() != View.GONE) {
			mIndicatorLabel.setVisibility(View.GONE);
		}

		if (mDragItem == null) {
			// the item comes from outside this layout: add a hidden placeholder view
			View itemView = createItemView(item);

			item.rankIndex = getChildCount();
			item.container = -300L;
			itemView.setVisibility(View.INVISIBLE);

			adapter.setNotifyOnChange(false);
			adapter.appendItem(item);

			addView(itemView);

			mDragItem = itemView;
			mDragItemView = itemView;
			mDragNewItem = true;
		}

		// Over nothing or over its own placeholder: both timers are cancelled.
		if (targetView == null || targetView == mDragItem) {
			cancelReorder();
			endFolderHover(true);
		} else if (targetView == mTargetView) {
			if (mOverlapOut[0] <= 0) {
				endFolderHover(true);
				scheduleReorder();
			} else {
				cancelReorder();
				scheduleFolderOpen();
			}
		} else {
			int overlap = mOverlapOut[0];
			cancelReorder();
			endFolderHover(true);
			if (overlap <= 0) {
				scheduleReorder();
			} else {
				scheduleFolderOpen();
			}
		}

		mTargetView = targetView;
		lastDropInfo = item;
	}

	@Override
	public final void onDragExit(DragObject dragObject, Object dragInfo, boolean drop)
	{
		if (mIndicatorLabel.getVisibility() != View.GONE) {
			mIndicatorLabel.setVisibility(View.GONE);
		}

		// The drop flight is abandoned when the drag leaves.
		mDragOverlay = null;

		if (drop) {
			cancelReorder();
			endFolderHover(true);
		}
	}

	/**
	 * Finds the view under the dragged cell on the current screen. overlap[0]
	 * is set to 0 when the items should be reordered and to the overlapping
	 * area when the dragged item should go into the found view.
	 */
	private View findDropTarget( int x , int y , int x1 ,
			int y1 , ItemInfo item , int[] overlap )
	{
		// The dragged cell is a cell-sized rectangle at the image's top-left in page coordinates,
		// and child hit rects are moved from strip to page coordinates to match.
		final int pageSize = mCellsPerScreen;
		final int currentScreen = mCurrentScreen;
		int itemIndex = currentScreen * pageSize;

		int n = pageSize * ( currentScreen + 1 );
		if( n >= getChildCount( ) )
		{
			n = getChildCount( );
		}

		final Rect childRect = mDropRect;
		final Rect dragRect = mCellRect;

		View toViewFolder = null;
		dragRect.set( 0 , 0 , mCellWidth , mCellHeight );
		dragRect.offset( x - x1 , y - y1 );

		int offset = currentScreen * getWidth( );
		View toView = null;
		int toOver = 0;
		int toOverFolder = 0;
		for( ; itemIndex < n ; itemIndex++ )
		{
			final View child = getChildAt( itemIndex );
			if( child.getVisibility( ) == View.VISIBLE )
			{
				child.getHitRect( childRect );
				childRect.offset( -offset , 0 );
				if( Rect.intersects( dragRect , childRect ) )
				{
					int over = getIntersectionArea( dragRect , childRect );
					if( over > 0 )
					{
						// True when the nearer vertical edge distance exceeds half the child's
						// height: child 0..100 and drag 20..120 give min(120, 80) = 80 > 50.
						boolean overlapsVertically = Math.min( Math.abs( childRect.top - dragRect.bottom ) ,
								Math.abs( childRect.bottom - dragRect.top ) ) > childRect.height( ) >> 1;
						// Dragging backward (the item ranks after the child) measures how far the
						// dragged right edge reaches into the child; dragging forward measures the
						// child's right edge into the dragged left edge.
						if( item.rankIndex > ( (ItemInfo) child.getTag( ) ).rankIndex )
						{
							// itemType 2 items use the full child width as threshold and return
							// the first match as a reorder target.
							if( item.itemType == 2 )
							{
								if( overlapsVertically && dragRect.right - childRect.left < childRect.width( ) )
								{
									overlap[0] = 0;
									return child;
								}
							}
							else if( overlapsVertically && dragRect.right - childRect.left < childRect.width( ) * 3 / 4 )
							{
								if( over > toOver )
								{
									toView = child;
									toOver = over;
								}
							}
							else if( over > toOverFolder )
							{
								toViewFolder = child;
								toOverFolder = over;
							}
						}
						else if( item.itemType == 2 )
						{
							if( overlapsVertically && childRect.right - dragRect.left < childRect.width( ) )
							{
								overlap[0] = 0;
								return child;
							}
						}
						else if( overlapsVertically && childRect.right - dragRect.left < childRect.width( ) * 3 / 4 )
						{
							if( over > toOver )
							{
								toView = child;
								toOver = over;
							}
						}
						else if( over > toOverFolder )
						{
							toViewFolder = child;
							toOverFolder = over;
						}
					}
				}
			}
		}

		// itemType 2 items only ever get reorder targets, returned earlier.
		if( item.itemType == 2 )
		{
			toView = null;
		}
		else if( toView != null )
		{
			overlap[0] = 0;
		}
		else if( toViewFolder != null && toOverFolder > toViewFolder.getWidth( )
				* toViewFolder.getHeight( ) * 2 / 3 )
		{
			// the dragged item has to cover more than 2/3 of the view
			overlap[0] = toOverFolder;
			toView = toViewFolder;
		}
		else
		{
			toView = null;
		}

		return toView;
	}

	/**
	 * Overlap area of two rects; only meaningful when they intersect, which callers check first.
	 * Rects 0..100 and 60..160 on both axes give 40 * 40 = 1600.
	 */
	private static int getIntersectionArea( Rect r1 , Rect r2 )
	{
		return ( Math.min( r1.right , r2.right ) - Math.max( r1.left , r2.left ) )
				* ( Math.min( r1.bottom , r2.bottom ) - Math.max( r1.top , r2.top ) );
	}

	static void traceEnter( )
	{
	}

	static void traceExit( )
	{
	}

	/**
	 * Arms the reorder timer unless one is already pending or a shift animation is running.
	 */
	private void scheduleReorder( )
	{
		if( !mHoverPending && mReorderState != 2 )
		{
			if( mReorderTask == null )
			{
				mReorderTask = new ReorderTask( this );
			}

			postDelayed( mReorderTask , 220L );
			mReorderPending = true;
			mHoverPending = true;
			mReorderState = 1;
			mDragItemView = mDragItem;
		}
	}

	/**
	 * Stops a pending reorder; a running shift animation keeps state 2.
	 */
	private void cancelReorder( )
	{
		if( mHoverPending )
		{
			if( mReorderTask == null )
			{
				mReorderTask = new ReorderTask( this );
			}

			removeCallbacks( mReorderTask );

			mHoverPending = false;
			mReorderPending = false;
			if( mReorderState != 2 )
			{
				mReorderState = 3;
			}
		}
	}

	/**
	 * Arms the folder-open timer once per hover.
	 */
	private void scheduleFolderOpen( )
	{
		if( !mFolderOpenPending )
		{
			if( mFolderTask == null )
			{
				mFolderTask = new FolderOpenTask( this );
			}
			postDelayed( mFolderTask , 300L );
			mFolderOpenPending = true;
			mFolderState = 1;
		}
	}

	/**
	 * Undoes a pending folder hover: the hover effect is cancelled, the timer removed and the
	 * hover drawable dropped; skipAnim is passed to the effect's cancel.
	 */
	private void endFolderHover( boolean skipAnim )
	{
		if( mFolderOpenPending )
		{
			if( mHoverView != null )
			{
				if( !( mHoverView.getTag( ) instanceof ApplicationInfo ) )
				{
					( (DrawerTextView) mHoverView ).cancelFolderHover( skipAnim );
				}
				else
				{
					( (DrawerTextView) mHoverView ).cancelIconHover( skipAnim );
				}
			}
			if( mFolderTask == null )
			{
				mFolderTask = new FolderOpenTask( this );
			}
			removeCallbacks( mFolderTask );
			mFolderOpenPending = false;
			mHoverDrawable = null;
			if( mFolderState != 2 )
			{
				mFolderState = 3;
			}
			invalidate( );
		}
	}

	/**
	 * Handles a drag that comes back unaccepted. A placeholder is removed and its gap closed,
	 * refreshing the source folder's icon; a grid item flies from (left, top) back to its own
	 * cell. Returns false when there is no drag view.
	 */
	public final boolean onDragReturn( DragObject dragObject, int left, int top )
	{
		if( mDragItemView == null )
		{
			return false;
		}

		if( mDragNewItem )
		{
			removeItemAndShift( mDragItemView );
			if( dragObject instanceof UserFolder )
			{
				DrawerTextView textView = ( (UserFolder) dragObject ).folderInfo.drawerView;
				if (textView != null) {
					textView.updateFolderIcon( );
				}
			}
		}
		else
		{
			mDragItemView.setVisibility( View.INVISIBLE );
			beginItemDragFromView( mDragItemView , left , top );
		}

		return true;
	}

	public final void removeDragItem()
	{
		// The placeholder was appended at the end, so removing it leaves the other ranks as they
		// are.
		if( mDragNewItem && mDragItemView != null )
		{
			ArrayAdapter adapter = mAdapter;
			adapter.setNotifyOnChange( false );
			removeView( mDragItemView );
			adapter.remove( (ItemInfo) mDragItemView.getTag( ) );
			requestLayout( );
		}
	}

	@Override
	public final boolean canDropOn( DragObject dragObject , Object dragInfo )
	{
		// Drops are accepted only with a grid view for the drag and a source that is this grid or
		// a folder.
		return mDragItem != null && ( dragObject == this || dragObject instanceof UserFolder );
	}

	final void setLauncher( Launcher launcher )
	{
		mLauncher = launcher;
	}

	public final void setDragLayer( AppListData dragLayer )
	{
		mDragLayer = dragLayer;
	}

	/**
	 * After a drop on the delete zone, dissolves a deleted folder: an empty one is removed with
	 * its gap closed, while a non-empty one is replaced in its cell by its first app and the rest
	 * are appended at the end. App drops change nothing here.
	 */
	@Override
	public final void onDeleteZoneDrop(View target, boolean success) {

		mAdapter.setNotifyOnChange( false );
		if( mDragItem != null )
		{
			mDragItemView = mDragItem;
		}
		if( success && mDragItemView != null && target instanceof DeleteZone )
		{
			View view = mDragItemView;
			if( ( (DeleteZone) target ).deleted && view.getTag( ) instanceof UserFolderInfo )
			{
				// a deleted folder releases its apps back into the grid
				DrawerTextView folderView = (DrawerTextView) view;
				ArrayAdapter adapter = mAdapter;
				adapter.setNotifyOnChange( false );

				UserFolderInfo item = (UserFolderInfo) folderView.getTag( );
				Queue updates = mPendingUpdates;

				if( item.items.size( ) <= 0 )
				{
					Launcher.getModel( ).removeUserFolder( item );

					removeItemAndShift( folderView );

					BaseApp.getWorkHandler( ).post( new FolderDeleteTask( this , item ) );

				}
				else
				{
					ArrayList appList = item.items;
					ApplicationInfo firstApp = (ApplicationInfo) appList.get( 0 );
					Context appContext = getContext( );
					if( firstApp != null )
					{
						adapter.remove( item );
						Launcher.getModel( ).removeUserFolder( item );
						BaseApp.getWorkHandler( ).post( new FolderDissolveTask( this , item ) );

						removeViewInLayout( folderView );

						View appView = createItemView( firstApp );
						// The first app takes the folder's rank and layout params, so it appears
						// in the folder's cell.
						int rankIndex = item.rankIndex;
						firstApp.rankIndex = rankIndex;
						adapter.insert( firstApp , rankIndex );
						addViewInLayout( appView , rankIndex , folderView.getLayoutParams( ) );
						if( appView != null )
						{
							// addViewInLayout does not pass through the addView override, so the
							// long click handler is attached here.
							if( mLongClickListener == null )
							{
								mLongClickListener = new LongClickHandler( this );
							}
							appView.setOnLongClickListener( mLongClickListener );
						}

						updates.offer( firstApp );
						LauncherModel.saveItem( appContext , firstApp );
					}

					int itemCount = appList.size( );

					for( int i = 1 ; i < itemCount ; i++ )
					{
						ApplicationInfo appInfo = (ApplicationInfo) appList.get( i );
						View appView = createItemView( appInfo );
						// The adapter count before the add is the next free rank: a folder of 3
						// apps at rank 5 among 20 items gives ranks 5, 20 and 21.
						appInfo.rankIndex = adapter.getCount( );
						updates.offer( appInfo );
						LauncherModel.saveItem( appContext , appInfo );
						adapter.add( appInfo );
						// addViewInLayout converts these params with generateLayoutParams because
						// checkLayoutParams rejects them.
						addViewInLayout( appView , -1 , new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT ,
								ViewGroup.LayoutParams.WRAP_CONTENT ) );
						if( appView != null )
						{
							if( mLongClickListener == null )
							{
								mLongClickListener = new LongClickHandler( this );
							}
							appView.setOnLongClickListener( mLongClickListener );
						}

					}

					// Appended apps may add a page, so the dots are rebuilt.
					int screenCount = (getChildCount() - 1) / mCellsPerScreen + 1;
					mNavigation.removeAllViews( );
					mNavigation.setPageCount( screenCount );
					mNavigation.setCurrentPage( mCurrentScreen );

					requestLayout( );
					invalidate( );
					mDataDirty = true;
					flushDataChanges( );
				}
			}

		}
	}

	/**
	 * Edge hover during a drag turns one page, only at rest and only while edge turning is
	 * enabled.
	 */
	@Override
	public final void onScrollLeft() {
		if (mFolderScrollEnabled) {
			endFolderHover(true);
			cancelReorder();
			if (mNextScreen == INVALID_SCREEN && mCurrentScreen > 0 && mScroller.isFinished()) {
				snapToScreen(mCurrentScreen - 1);
			}
		}
	}

	@Override
	public final void onScrollRight() {
		if (mFolderScrollEnabled) {
			endFolderHover(true);
			cancelReorder();
			if (mNextScreen == INVALID_SCREEN
					&& mCurrentScreen < (getChildCount() - 1) / mCellsPerScreen + 1 - 1
					&& mScroller.isFinished()) {
				snapToScreen(mCurrentScreen + 1);
			}
		}
	}

	public final void setVibrateEnabled(boolean vibrate) {
		mVibrateEnabled = vibrate;
	}

	public final void setHideLabels(boolean hideLabels) {
		mHideLabels = hideLabels;
	}

	/**
	 * Ends the drag state; mDragItemView stays set so dispatchDraw can still restore the view.
	 */
	@Override
	public final void endDrag( )
	{
		mAcceptDrop = true;
		if( movingInNavigation )
		{
			movingInNavigation = false;
		}
		mDragItem = null;

		mFolderState = 3;
		mHoverDrawable = null;

		if( mIndicatorLabel.getVisibility( ) != View.GONE )
		{
			mIndicatorLabel.setVisibility( View.GONE );
		}
	}

	/**
	 * Flush data changes to database.
	 */
	public final void flushDataChanges()
	{
		// Posting after removing a pending save means several flushes before the worker runs lead
		// to one save; the bumped counter is kept in mSaveSequence.
		if (mDataDirty)
		{
			mDataDirty = false;

			final Handler handler = BaseApp.getWorkHandler();

			handler.removeCallbacks(mSaveRunnable);

			mSaveSequence = mSaveRunnable.sequence.addAndGet(1L);
			handler.post(mSaveRunnable);
		}
	}

	@Override
	public final boolean acceptsDrop( int type, Object data )
	{
		return true;
	}

	/**
	 * Flags every app child whose component package is in the model's new-package list; drawChild
	 * then draws the badge on them.
	 */
	public final void markNewAppIcons() {
		ArrayList packages = LauncherModel.getNewPackageNames( getContext( ) );
		if (packages == null || packages.size( ) == 0) {
			return;
		}

		for (int index = getChildCount() - 1; index >= 0; index--) {
			Object tag = getChildAt(index).getTag();
			if (tag != null && tag instanceof ApplicationInfo) {
				Intent intent = ((ApplicationInfo) tag).intent;

				if (intent == null) {
					continue;
				}
				boolean notFound;
				String packageName = intent.getComponent().getPackageName();
				Iterator pkg = packages.iterator();
				while (true) {
					if (!pkg.hasNext()) {
						notFound = true;
						break;
					}
					if (((String) pkg.next()).equals(packageName)) {
						notFound = false;
						if (mNewAppViews == null) {
							mNewAppViews = new ArrayList();
						}
						mNewAppViews.add(getChildAt(index));
						break;
					}
				}

				if (notFound) {
					continue;
				}
			}
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// Hiding the grid clears the badges, so they show until the grid is next hidden.
		super.setVisibility(visibility);
		if (visibility != View.VISIBLE) {
			clearNewAppBadges();
		}
	}

	public final boolean hasNewAppBadges() {
		return mNewAppViews != null;
	}

	public final void clearNewAppBadges() {
		if (mNewAppViews != null) {
			mNewAppViews.clear();
			mNewAppViews = null;
		}
		if (mNewAppBadge != null) {
			mNewAppBadge.recycle();
			mNewAppBadge = null;
		}
	}

	/**
	 * Shows the number of the given screen above its navigation button.
	 *
	 * @param index
	 *            int
	 */
	private void showPageIndicator(int index) {
		// Shows the 1-based page number centred above the navigation button of that page,
		// bottom-aligned with it.
		if (mIndicatorLabel.getVisibility() != View.VISIBLE) {
			mIndicatorLabel.setVisibility(View.VISIBLE);
		}
		mIndicatorLabel.setText("" + index);

		int tagtoshow = index - 1;
		if (tagtoshow < 0) {
			tagtoshow = 0;
		}
		View button = mNavigation.getChildAt(tagtoshow);
		if (button != null) {
			int[] l = new int[2];
			button.getLocationInWindow(l);
			int height = mIndicatorLabel.getHeight();
			int width = mIndicatorLabel.getWidth();

			int btnheight = button.getHeight();
			int btnwidth = button.getWidth();

			// The decor content's top padding is taken off because the label's margins are in
			// window coordinates.
			int topspace = 0;// set for full screen
			if (getContext() instanceof Activity) {
				topspace = ((ViewGroup) ((Activity) getContext()).getWindow()
						.getDecorView()).getChildAt(0).getPaddingTop();
			}

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIndicatorLabel
					.getLayoutParams();
			// Button at x 200 and 40 wide with a 30-wide label gives a left margin of 205.
			params.leftMargin = btnwidth / 2 + l[0] - width / 2;
			params.topMargin = l[1] + btnheight - height - topspace;
			mIndicatorLabel.setLayoutParams(params);
		}
	}

	/**
	 * Sets the view that shows the screen number.
	 *
	 * @param view
	 *            TextView
	 */
	public final void setIndicatorView( TextView view )
	{
		mIndicatorLabel = view;
	}

	public final void clearFocusedItem()
	{
		if( mFocusedItem != null )
		{
			mFocusedItem.clearFocus( );
			mFocusedItem.setFocusable( false );
			mFocusedItem.setFocusableInTouchMode( false );
			mFocusedItem = null;
		}
	}

	/**
	 * With container -300, itemId is a child index: its page is shown and the child focused, e.g.
	 * 37 at 16 per page is page 2. Any other container is a folder id: the folder's page is shown,
	 * the folder opened and the drop position handed to it.
	 */
	public final void openItem( int container , int dropPosition , int itemId )
	{
		int pageSize = mRows * mCols;
		clearFocusedItem( );
		if( container == -300 )
		{
			final int pageIndex = itemId / pageSize;
			if( itemId >= 0 )
			{
				setCurrentScreen( pageIndex );
				View childView = getChildAt( itemId );
				if( childView != null )
				{
					mFocusedItem = childView;
					mFocusedItem.setFocusable( true );
					mFocusedItem.requestFocus( );
					mFocusedItem.setFocusableInTouchMode( true );
				}
			}
		}
		else
		{
			UserFolderInfo folder = Launcher.getModel( ).findFolderById( (long) container );
			setCurrentScreen( folder.rankIndex / pageSize );

			mLauncher.openFolder( folder );

			UserFolder view = (UserFolder) mLauncher.getOpenFolder( );
			if( view != null )
			{
				view.setDropPosition( dropPosition );
			}
		}
	}

	public final void setCyclic(boolean enabled)
	{
		this.mCyclic = enabled;
	}

	public final void setTextColorAll(int textColor)
	{
		int count = getChildCount();
		for (int index = 0; index < count; index++) {
			Object tag = getChildAt(index).getTag();
			if (tag instanceof ApplicationInfo || tag instanceof UserFolderInfo)
			{
				((TextView) getChildAt(index)).setTextColor(textColor);
			}
		}
	}

	public final void setTextSizeAll(float fontSize)
	{
		int count = getChildCount();
		for (int index = 0; index < count; index++) {
			Object tag = getChildAt(index).getTag();
			if (tag instanceof ApplicationInfo || tag instanceof UserFolderInfo)
			{
				((TextView) getChildAt(index)).setTextSize(fontSize / DisplayConfig.density);
			}
		}
	}

	/**
	 * Sorts folders and apps of the adapter by the given sort type and adds
	 * them, folders first, to the result list.
	 *
	 * @return true if the rank of any item changed
	 */
	boolean sortApps(int sortType, ArrayList result) {
		// Type 0 sorts folders and apps and stores 1 under the sort preference; types 1 and 2 sort
		// apps and folder contents only and store 0; other types sort nothing. Folders then get
		// ranks 0.., apps the ranks after them, and all are added to result in that order; the
		// adapter and views are not changed here.
		SharedPreferences prefs = mLauncher.getSharedPreferences("xml_stats", 0);
		FolderOrderComparator folderComparator;
		Comparator appComparator;
		switch (sortType) {
		case 0:
			appComparator = new DefaultOrderComparator();
			folderComparator = new FolderOrderComparator();
			prefs.edit().putInt("fn_applist_default_sort", 1).commit();
			break;
		case 1:
			appComparator = new SecondaryOrderComparator();
			prefs.edit().putInt("fn_applist_default_sort", 0).commit();
			folderComparator = null;
			break;
		case 2:
			appComparator = new TertiaryOrderComparator();
			prefs.edit().putInt("fn_applist_default_sort", 0).commit();
			folderComparator = null;
			break;
		default:
			folderComparator = null;
			appComparator = null;
			break;
		}
		ArrayAdapter adapter = mAdapter;
		int count = adapter.getCount();
		ArrayList folders = new ArrayList();
		ArrayList apps = new ArrayList();
		for (int i = 0; i < count; i++) {
			ItemInfo item = (ItemInfo) adapter.getItem(i);
			if (item instanceof ApplicationInfo) {
				apps.add((ApplicationInfo) item);
			} else if (item instanceof UserFolderInfo) {
				folders.add((UserFolderInfo) item);
			}
		}
		if (folderComparator != null) {
			Collections.sort(folders, folderComparator);
		}
		if (appComparator != null) {
			Collections.sort(apps, appComparator);
			for (Object folder : folders) {
				Collections.sort(((UserFolderInfo) folder).items, appComparator);
			}
		}
		boolean changed = false;
		// Example: 2 folders and 5 apps give folder ranks 0 and 1 and app ranks 2 to 6.
		int rank = 0;
		for (Object folder : folders) {
			UserFolderInfo info = (UserFolderInfo) folder;
			result.add(info);
			if (info.rankIndex != rank) {
				changed = true;
			}
			info.rankIndex = rank;
			rank++;
		}
		for (Object app : apps) {
			ApplicationInfo info = (ApplicationInfo) app;
			result.add(info);
			if (info.rankIndex != rank) {
				changed = true;
			}
			info.rankIndex = rank;
			rank++;
		}
		return changed;
	}

	public final View findViewByTag(Object tag) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			// Tags are compared by identity.
			if (view.getTag() == tag) {
				return view;
			}
		}
		return null;
	}

	public final void setNavigation(QNavigation pageNavigation) {

		// Resets the navigation and registers this grid as its page listener.
		mNavigation = pageNavigation;
		mNavigation.reset();
		mNavigation.setPageListener(this);
		int currentScreen = mCurrentScreen;
		mNavigation.setCurrentPage(currentScreen);
	}

	/**
	 * Snaps to a page tapped on the navigation bar, with a duration of 2 ms per pixel capped at
	 * 300, a vibration whatever mVibrateEnabled says, and the page number label. Ignored while a
	 * scroll runs.
	 */
	@Override
	public final void snapOnNavigation(int changeScreen) {
		if (mScroller.isFinished()) {
			setChildrenDrawnWithCacheEnabled(true);
			setChildrenDrawingCacheEnabled(true);
			setAlwaysDrawnWithCacheEnabled(true);
			mCacheEnabled = true;

			changeScreen = Math.max(
					0,
					Math.min(changeScreen,
							(getChildCount() - 1) / mCellsPerScreen + 1 - 1));
			boolean changingPages = changeScreen != mCurrentScreen;
			String msg = "gr snapOnNavigation, mNextScreen is "
					+ mNextScreen + ", new is " + changeScreen;

			mNextScreen = changeScreen;
			String nextMsg = "snapOnNavigation mNextScreen is " + mNextScreen;

			View focusedChild = getFocusedChild();
			if (focusedChild != null && changingPages
					&& focusedChild == getChildAt(mCurrentScreen)) {
				focusedChild.clearFocus();
			}

			int dx = changeScreen * getWidth() - getScrollX();
			// Example: from page 0 to 2 at width 480, dx 960 gives 1920, capped to 300 ms.
			int duration = Math.abs(dx) * 2;
			mScroller.startScroll(getScrollX(), 0, dx, 0,
					duration > 300 ? 300 : duration);
			if (indicatorAnimation == null) {
				indicatorAnimation = AnimationUtils.loadAnimation(
						getContext(), R.anim.indicator_zoom_in);
			}
			indicatorAnimation.setDuration(duration > 300 ? 300L : duration);
			BaseApp.vibrate(VIBRATE_DURATION);
			QNavigation pageNavigation = mNavigation;
			int nextScreen = mNextScreen;
			Animation animation = indicatorAnimation;
			pageNavigation.animateToPage(nextScreen);
			showPageIndicator(mNextScreen + 1);

			invalidate();
		}
	}

	/**
	 * Maps a navigation drag (page plus fraction) to a scroll position and shows the page number,
	 * rounded up past halfway: page 1 at 0.7 scrolls to 1.7 widths and shows 3. On the last page
	 * the fraction is dropped.
	 */
	@Override
	public final void onPageScrolled(int whichScreen, float scroll) {
		int pageWidth = getWidth();
		if (!movingInNavigation) {
			movingInNavigation = true;
		}
		if (scroll > 1.0f) {
			scroll = 1.0f;
		}
		if (whichScreen >= (getChildCount() - 1) / mCellsPerScreen + 1 - 1) {
			whichScreen = (getChildCount() - 1) / mCellsPerScreen + 1 - 1;
			scroll = 0;
		}
		scrollTo((int) (pageWidth * scroll) + whichScreen * pageWidth, 0);
		if (!(scroll <= 0.5f) && whichScreen < getChildCount() - 1) {
			whichScreen++;
		}
		whichScreen++;
		showPageIndicator(whichScreen);
	}

	@Override
	public final void onScrollEnd() {
		// Ends a navigation drag and hides the page number.
		if (movingInNavigation) {
			movingInNavigation = false;
		}
		if (mIndicatorLabel.getVisibility() == View.VISIBLE) {
			mIndicatorLabel.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Static, so it affects every instance.
	 */
	public static void disableDragMode()
	{
		dragEnabled = false;
	}

	public static void enableDragMode()
	{
		dragEnabled = true;
	}

	/**
	 * Touch handling starts locked; unlocking lets events reach the grid and enables edge page
	 * turning.
	 */
	public final void unlockTouch()
	{
		mIgnoreTouch = false;
		mFolderScrollEnabled = true;
	}

	public final void lockTouch()
	{
		mIgnoreTouch = true;
		mFolderScrollEnabled = false;
	}

}
