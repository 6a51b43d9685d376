/*
 * Lays out app and folder views in a paged grid of fixed-size cells, scrolls between pages by
 * touch, fling, focus keys or a navigation bar, and lets the user reorder items, merge two apps
 * into a new folder, drop apps into folders and delete folders by dragging. Child order matches
 * adapter order and each item's rankIndex: onMeasure turns a child index into a page, column and
 * row, and onLayout writes the index back into rankIndex. A drag runs through onDragHover, which
 * arms a reorder timer or a folder timer, and then onDragMove, which carries out the drop; visible
 * moves are drawn by dispatchDraw from bitmaps, driven by slideState and flyState (1 start, 2
 * running, 3 idle). Changed items are queued in pendingUpdates, and flushPendingUpdates posts
 * deferredRefresher to the work handler. setNavigation has to run before setAdapter, because
 * refreshAllItems and onLayout call the navigation without a null check.
 */
package com.tencent.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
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
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.home.HomeFolderNames;
import com.tencent.qqlauncher.R;
import com.tencent.qqlauncher.StyleableAttrs;
import com.tencent.util.DistinctQueue;

import java.util.ArrayList;
import java.util.Queue;

public class WallpaperGridLayout
  extends ViewGroup
  implements View.OnClickListener, DropHandler, DragSource, DragObject, DropTarget, WorkspaceCallbacks
{
  /**
   * True when the measured height exceeds the width; onMeasure uses it to pick the cell
   * arrangement, and invalidate uses it to pick which padding pair bounds the redraw.
   */
  private boolean isVertical;
  private int gapX;
  private int gapY;
  /**
   * Child the drag was over on the previous onDragHover call; onDragHover compares the new target
   * with it to decide whether to keep or restart its timers.
   */
  View hoverView;
  /**
   * View under the drag, or null between drags; startDrag sets it to an existing child,
   * onDragHover sets it to a hidden placeholder for items dragged in from outside, and resetDrag
   * clears it.
   */
  private View dragView;
  /**
   * View whose bitmap is sliding; when the slide ends dispatchDraw shows it or re-inserts it, and
   * while resting it draws it even when it sits on another page.
   */
  View movingView;
  private boolean addedFromDrag;
  /**
   * True when the slide moves the item to the end of the grid (animateDragReturn) instead of back
   * into a cell.
   */
  private boolean relocating;
  /**
   * While true, shiftItemsAfterRemoval keeps the removed item's database row; animateDragReturn
   * sets it around its call because the same item is added back at the end once the slide
   * finishes.
   */
  private boolean keepRowOnShift;
  /**
   * Set whenever items are queued in pendingUpdates; flushPendingUpdates posts the refresher only
   * while it is set, and clears it.
   */
  boolean dirty;
  private boolean dragTimerPending;
  private boolean folderTimerPending;
  boolean reorderPending;
  /**
   * pendingY and pendingX give the drag image position, with the page offset included in x, for
   * reorderRunnable to start from.
   */
  int pendingY;
  /**
   * Child views that get a new-app badge in drawChild; it is dropped on any click, on
   * clearNewAppBadges and when the grid is hidden.
   */
  private ArrayList newAppIds;
  private Bitmap newAppBitmap;
  /**
   * When true, scrollTo wraps the scroll position past either end and dispatchDraw draws the page
   * beyond the edge, taken from the opposite end.
   */
  private boolean wrapAround;
  View hoverFolderView;
  /**
   * Drawn at dragX, dragY on every dispatchDraw while non-null; cancelFolderHover and resetDrag
   * clear it.
   */
  private Drawable dragIcon;
  /**
   * flyBitmap to flyReturn hold the animation that shrinks the drag image into a folder icon;
   * dispatchDraw plays it and recycles the bitmap when it ends.
   */
  private Bitmap flyBitmap;
  private int flyCenterX;
  private int flyCenterY;
  private DrawerTextView flyTarget;
  private boolean flyReturn;
  /**
   * True when the finished slide has to move the view in the child list, not just make it visible
   * again.
   */
  private boolean needsShift;
  /**
   * Copy of the moving view taken by createSnapshot; while it is non-null and sliding, onLayout is
   * skipped so children keep their places.
   */
  private Bitmap snapshotBitmap;
  /**
   * Start point of the slide and fly animations, in scrolled coordinates, so the page offset is
   * already part of dragX for slides.
   */
  int dragX;
  int dragY;
  /**
   * Target position of the slide, taken from a child's left and top.
   */
  private int settleX;
  private int settleY;
  /**
   * Start time shared by the fly and slide animations; each one stamps it when its state goes from
   * 1 to 2.
   */
  private long animStart;
  /**
   * Position of the dragged view when the drag began; beginSettleFromStart slides back to it.
   */
  int startX;
  int startY;
  int pendingX;
  /**
   * Total width of all pages, set in onMeasure; onTouchEvent damps dragging once the scroll passes
   * it.
   */
  private int maxScrollX;
  private TextView pageIndicator;
  private VelocityTracker velocityTracker;
  private float touchDownX;
  private float touchDownY;
  private Launcher launcher;
  private DragController dragController;
  private boolean pendingPress;
  private boolean folderOpen;
  ArrayAdapter adapter;
  private AdapterObserver adapterObserver;
  private QNavigation navigation;
  private boolean pageScrolling;
  /**
   * Makes the first onMeasure scroll to currentScreen, because page width is unknown until then.
   */
  private boolean needsInitialScroll = true;
  /**
   * Page a running snap will settle on, or -1 when no snap is in progress; computeScroll commits
   * it to currentScreen.
   */
  private int nextScreen = -1;
  /**
   * 0 while at rest, 1 while the user is dragging the pages sideways.
   */
  private int touchState = 0;
  final Rect scratchRect = new Rect();
  final Rect dropRect = new Rect();
  private boolean navigationEnabled = true;
  private Rect tempRect = new Rect();
  private Rect dragBounds = new Rect();
  /**
   * Out parameter of findDropTarget; it is always written when a view is returned.
   */
  private int[] hitResult = new int[1];
  private Rect dirtyRect = new Rect();
  private float flyStartScale = 1.0F;
  private float flyEndScale = 1.0F;
  private int flyDuration = 120;
  /**
   * reorderState: 1 while the reorder timer is armed, 2 while shiftItemsAfterRemoval animates
   * items, 3 idle; onLayout does nothing in state 2.
   */
  int reorderState = 3;
  /**
   * folderState is 1 once the folder timer is posted and 3 when idle; cancelFolderHover leaves a
   * value of 2 untouched.
   */
  int folderState = 3;
  private int flyState = 3;
  private int slideState = 3;
  private int settleDuration = 110;
  /**
   * False from startDrag until onDragMove or resetDrag.
   */
  boolean dragIdle = true;
  /**
   * Items whose rankIndex or container changed, offered by shiftItemsAfterRemoval and the drop
   * handlers before flushPendingUpdates runs.
   */
  Queue pendingUpdates = new DistinctQueue();
  /**
   * Forces onLayout to run even while a shift animation is playing, and makes the next
   * dispatchDraw draw all children once through the default path.
   */
  boolean layoutDirty = false;
  private View lastFocusedView = null;
  private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);
  private DeferredRefresher deferredRefresher = new DeferredRefresher(this);
  /**
   * Copy of the refresher's counter; flushPendingUpdates increments the counter and stores the new
   * value here on each post.
   */
  long refreshToken = deferredRefresher.token.get();
  private int cellWidth;
  private int cellHeight;
  private int paddingTop;
  private int paddingBottom;
  private int paddingLeft;
  private int paddingRight;
  private int columns;
  private int rows;
  /**
   * Cells per page, columns times rows; every page number in this class is a child index divided
   * by it.
   */
  int cellsPerPage;
  private int defaultScreen;
  private Scroller scroller;
  int currentScreen;
  private Animation indicatorAnim;
  private int touchSlop;
  private int maxFlingVelocity;
  private View.OnLongClickListener longClickListener;
  private Runnable reorderRunnable;
  private Runnable folderOpenRunnable;

  public WallpaperGridLayout(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    // Styled attributes 0 to 7 give cell width and height, the four paddings, column count and row
    // count, with defaults of 10 pixels and 4.
    TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.gridLayout, defStyle, 0);

    this.cellWidth = a.getDimensionPixelSize(0, 10);
    this.cellHeight = a.getDimensionPixelSize(1, 10);

    this.paddingTop = a.getDimensionPixelSize(2, 10);
    this.paddingBottom = a.getDimensionPixelSize(3, 10);
    this.paddingLeft = a.getDimensionPixelSize(4, 10);
    this.paddingRight = a.getDimensionPixelSize(5, 10);

    this.columns = a.getInt(6, 4);
    this.rows = a.getInt(7, 4);
    // With the default 4 by 4 grid this is 16, so child 17 sits on page 1.
    this.cellsPerPage = this.columns * this.rows;
    a.recycle();
    // The paged-layout attributes supply only the start page, which also becomes currentScreen.
    a = context.obtainStyledAttributes(attrs, StyleableAttrs.pagedLayout, defStyle, 0);
    this.defaultScreen = a.getInt(0, 0);
    a.recycle();
    Context cxt = getContext();
    this.scroller = new Scroller(cxt);
    this.currentScreen = this.defaultScreen;

    setClickable(true);
    this.indicatorAnim = AnimationUtils.loadAnimation(cxt, R.anim.indicator_zoom_in);
    ViewConfiguration configuration = ViewConfiguration.get(cxt);
    this.touchSlop = configuration.getScaledTouchSlop();
    this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    // Long clicks on children go to LongClickHandler, and the two runnables are posted later by
    // scheduleReorder and onDragHover.
    this.longClickListener = new LongClickHandler(this);
    this.reorderRunnable = new ReorderRunnable(this);
    this.folderOpenRunnable = new FolderOpenRunnable(this);
  }

  public WallpaperGridLayout(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  // Slides the dragged view to the tail of the grid.
  private void animateDragReturn(int dx, int dy)
  {
    View view = dragView;
    if (view != null)
    {
      // The current last child is where the slide ends; when no child exists, or the dragged view
      // already is last, no list move is needed and needsShift stays false.
      View movingChild = getChildAt(getChildCount() - 1);
      this.movingView = dragView;

      View localView1 = dragView;
      this.relocating = true;

      if (movingChild == null) {
        movingChild = localView1;
      }

      this.needsShift = (localView1 != movingChild);

      if (this.needsShift) {
        this.dirty = true;
      }

      int k = movingChild.getLeft();
      int m = movingChild.getTop();

      // The drop offset is page-relative, so the page offset is added to match the children's
      // lefts; on page 2 of a 480-wide grid an offset of 30 gives 990.
      this.dragX = (currentScreen * getWidth() + dx);
      this.settleX = k;
      this.dragY = dy;
      this.settleY = m;

      this.slideState = 1;
      this.snapshotBitmap = createSnapshot(localView1);

      invalidate();

      // The item is saved before the shift so its row reflects the drop.
      LauncherModel.updateItemInDatabase(getContext(), (ItemInfo) view.getTag());

      // Only a view that is not already last is shifted out; its database row is kept because
      // dispatchDraw re-adds it at the end after the slide.
      if (getChildAt(getChildCount() - 1) != view) {
        keepRowOnShift = true;
        shiftItemsAfterRemoval(view);
        keepRowOnShift = false;
      }
    }
  }

  /**
   * Slides the drag image back to the dragged view's current cell without changing the order;
   * dispatchDraw makes the view visible again when the slide ends.
   */
  private void beginSettle(int dx, int dy)
  {
    this.movingView = dragView;

    this.relocating = false;
    this.needsShift = false;

    View localView = dragView;
    int i = localView.getLeft();
    int j = localView.getTop();

    this.dragX = (currentScreen * getWidth() + dx);
    this.settleX = i;
    this.dragY = dy;
    this.settleY = j;

    this.slideState = 1;

    this.snapshotBitmap = createSnapshot(localView);

    invalidate();
  }

  /**
   * Same slide as beginSettle, but it ends at startX, startY recorded by startDrag, so the item
   * lands where the drag began even if its view was moved meanwhile.
   */
  private void beginSettleFromStart(int dx, int dy)
  {
    this.movingView = this.dragView;
    this.relocating = false;
    this.needsShift = false;

    View localView = dragView;
    int i = startX;
    int j = startY;

    this.dragX = (currentScreen * getWidth() + dx);
    this.settleX = i;
    this.dragY = dy;
    this.settleY = j;

    this.slideState = 1;

    this.snapshotBitmap = createSnapshot(localView);

    invalidate();
  }

  /**
   * Returns a copy of the view's drawing cache, or null for a null view or a cache that could not
   * be built; the copy stays valid after the cache is rebuilt or destroyed.
   */
  private static Bitmap createSnapshot(View paramView)
  {
    Bitmap bitmap;

    if (paramView == null) {
      bitmap = null;
    } else {
      boolean flag = paramView.willNotCacheDrawing();
      // Caching is switched on just for this capture, and the old willNotCacheDrawing value is put
      // back afterwards.
      paramView.setWillNotCacheDrawing(false);

      int color = paramView.getDrawingCacheBackgroundColor();
      paramView.setDrawingCacheBackgroundColor(0);

      // A cache built with a coloured background is discarded so the rebuild uses the transparent
      // background set just above.
      if (color != 0) {
        paramView.destroyDrawingCache();
      }

      paramView.buildDrawingCache();
      Bitmap cache = paramView.getDrawingCache();

      if (cache != null) {
        bitmap = Bitmap.createBitmap(cache);
      } else {
        bitmap = cache;
      }

      paramView.setWillNotCacheDrawing(flag);
    }

    return bitmap;
  }

  /**
   * Removes a view's item from the adapter and gives every later child rankIndex equal to its
   * index minus one, queueing each changed item. If the view lies on or next to the visible page,
   * the following items slide one cell back over 200 ms and the view is only hidden here;
   * otherwise it is removed at once. Items in container -300 lose their database row unless
   * keepRowOnShift is set.
   */
  private void shiftItemsAfterRemoval(View view)
  {
    int perPage = cellsPerPage;
    int cs = currentScreen;
    int indexOfChild = indexOfChild(view);
    int screen = indexOfChild / perPage;

    ArrayAdapter mArrayAdapter = adapter;
    // With notify-on-change off, the remove calls below do not fire notifyDataSetChanged, so the
    // observer does not rebuild the grid mid-shift.
    mArrayAdapter.setNotifyOnChange(false);
    Queue pendingUpdate = pendingUpdates;

    // Items are only shifted with an animation when the removed view lies on or next to the visible page.
    if ((cs == screen) || (cs == screen + 1) || (cs == (getChildCount() - 1) / cellsPerPage + 1 - 1)) {
      // One past the first item of the page after the visible one; with 16 per page and cs 1 this
      // is 33, capped at the child count.
      int endIndex = (cs + 1) * perPage + 1;
      if (endIndex >= getChildCount())
        endIndex = getChildCount();
      view.setVisibility(View.INVISIBLE);
      // First child to animate: the one after the removed view, or the visible page's first child
      // when the removed view is on an earlier page.
      int temp = indexOfChild + 1;
      if (cs != screen)
        temp = perPage * cs;
      // When nothing follows, there is nothing to animate, so the view is removed straight away
      // and reorderState goes idle.
      if (getChildAt(temp) == null) {
        if (view.getParent() != null) {
          this.reorderState = 3;
          ItemInfo item = (ItemInfo) view.getTag();
          mArrayAdapter.remove(item);
          if (item.container == -300L && !keepRowOnShift)
            LauncherModel.deleteItemFromDatabase(getContext(), item);
          ((ViewGroup) view.getParent()).removeView(view);
          this.layoutDirty = true;
        }
      } else {
        AnimationBatch animationBatch = new AnimationBatch();
        animationBatch.removedView = view;
        if (animationBatch.animatedViews == null)
          animationBatch.animatedViews = new ArrayList();
        // State 2 keeps onLayout from snapping the children back before the batch of animations
        // ends.
        this.reorderState = 2;

        // Children between the removed view and the visible page only get new ranks, because they
        // are off screen.
        for (int i = indexOfChild + 1; i < temp; i++)
        {
          ItemInfo info = (ItemInfo) getChildAt(i).getTag();
          info.rankIndex = (i - 1);
          pendingUpdate.offer(info);
        }

        for (int i = temp; i < endIndex; i++) {
          View item = getChildAt(i);
          View item2 = getChildAt(i - 1);
          if ((item == null) || (item2 == null))
            continue;
          // Each child moves onto its predecessor's cell, and fillAfter keeps it there until
          // onLayout clears the animation.
          TranslateAnimation localTranslateAnimation = new TranslateAnimation(0.0F, item2.getLeft() - item.getLeft(), 0.0F, item2.getTop() - item.getTop());

          localTranslateAnimation.setDuration(200L);
          localTranslateAnimation.setFillAfter(true);
          localTranslateAnimation.setAnimationListener(animationBatch);

          animationBatch.pendingCount += 1;
          animationBatch.animatedViews.add(item);

          ItemInfo info = (ItemInfo) item.getTag();
          info.rankIndex = (i - 1);
          pendingUpdate.offer(info);

          item.startAnimation(localTranslateAnimation);
        }
        // Children past the animated range also only get new ranks.
        for (int i = endIndex; i < getChildCount(); i++)
        {
          ItemInfo info = (ItemInfo) getChildAt(i).getTag();
          info.rankIndex = (i - 1);
          pendingUpdate.offer(info);
        }

        this.dirty = true;

        ItemInfo info = (ItemInfo) view.getTag();
        mArrayAdapter.remove(info);
        if (info.container == -300L && !keepRowOnShift) {
          LauncherModel.deleteItemFromDatabase(getContext(), info);
        }
      }
    } else {
      // Off-screen removal needs no animation; layoutDirty makes the next onLayout place every
      // child again.
      this.layoutDirty = true;
      ItemInfo info = (ItemInfo) view.getTag();
      mArrayAdapter.remove(info);
      ((ViewGroup) view.getParent()).removeView(view);
      if (info.container == -300L) {
        LauncherModel.deleteItemFromDatabase(getContext(), info);
      }
    }
  }

  /**
   * A null adapter is ignored. The observer leaves the old adapter before the switch and joins the
   * new one only after refreshAllItems has filled the grid.
   */
  public final void setAdapter(ListAdapter adapt)
  {
    if (adapt != null) {
      if (adapterObserver != null)
        adapter.unregisterDataSetObserver(adapterObserver);
      adapter = ((ArrayAdapter) adapt);
      refreshAllItems();
      adapterObserver = new AdapterObserver(this);
      adapter.registerDataSetObserver(adapterObserver);
    }
  }

  /**
   * Builds a boxed app cell for an item, puts the item in container -300 and processes the icon
   * only once, using the filtered flag.
   */
  private View createAppView(ItemInfo itemInfo)
  {
    View localView = LayoutInflater.from(getContext()).inflate(R.layout.application_boxed, null, false);
    ApplicationInfo localApplicationInfo = (ApplicationInfo) itemInfo;
    localApplicationInfo.container = -300L;
    if (!localApplicationInfo.filtered) {
      localApplicationInfo.icon = IconFactory.createIcon(getContext(), localApplicationInfo.icon, (ItemInfo) localApplicationInfo);
      localApplicationInfo.filtered = true;
    }
    TextView localTextView = (TextView) localView;
    localTextView.setCompoundDrawablesWithIntrinsicBounds(null, localApplicationInfo.icon, null, null);
    localTextView.setText(localApplicationInfo.title);
    localTextView.setTag(localApplicationInfo);
    localTextView.setFocusable(true);
    localTextView.setOnClickListener(this);
    localTextView.setOnLongClickListener(longClickListener);
    return localTextView;
  }

  /**
   * Binds adapter position i to child i, passing the existing child to getView for reuse and
   * adding only views that have no parent. Extra children are then dropped, currentScreen is
   * clamped to the last page, and folder items are linked back to their views.
   */
  final void refreshAllItems()
  {
    ArrayAdapter itemAdapter = adapter;
    int count = itemAdapter.getCount();
    int perPage = cellsPerPage;
    int rawRow = -1;
    int row = 0;
    while (row < count)
    {
      int i3 = row / perPage;
      // A page is added each time the page number changes; 20 items at 16 per page make two calls.
      if (rawRow != i3) {
        this.navigation.addPage();
      }

      View localView3 = itemAdapter.getView(row, getChildAt(row), this);
      localView3.destroyDrawingCache();
      localView3.setOnClickListener(this);
      localView3.setOnLongClickListener(this.longClickListener);
      if (localView3.getParent() == null) {
        addView(localView3, row);
      }
      row += 1;
      rawRow = i3;
    }

    if (getChildCount() > count) {
      removeViewsInLayout(count, getChildCount() - count);
    }

    // Page count; 17 children give 2 pages, and 0 children give 1 because -1 / 16 truncates to 0.
    int size = (getChildCount() - 1) / cellsPerPage + 1;

    // When items vanished and the current page no longer exists, the view jumps to the new last
    // page.
    if (currentScreen > size - 1) {
      currentScreen = (size - 1);
      scrollTo(currentScreen * getWidth(), 0);
    }
    this.navigation.setCurrentPage(currentScreen);

    int count2 = getChildCount();
    // Folder items get their view back and a redrawn icon, since the view may be a reused child.
    for (int i = 0; i < count2; i++) {
      View view = getChildAt(i);
      Object tag = view.getTag();
      if ((tag != null) && ((tag instanceof UserFolderInfo))) {
        ((UserFolderInfo) tag).folderView = ((DrawerTextView) view);
        ((DrawerTextView) view).updateFolderIcon();
      }
    }

    this.layoutDirty = true;
    requestLayout();
    invalidate();
  }

  @Override
  public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
  {
    return new WallpaperGridLayout$LayoutParams(getContext(), attrs);
  }

  @Override
  protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
  {
    return p instanceof WallpaperGridLayout$LayoutParams;
  }

  @Override
  protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
  {
    return new WallpaperGridLayout$LayoutParams(p);
  }

  /**
   * Adds the dragged app to the folder under targetView, returning false with a toast when the
   * folder refuses it. On success a copy of the drag bitmap shrinks from scale 1 to icon size
   * around the icon centre, the app's container becomes the folder id, and the dragged view is
   * removed through shiftItemsAfterRemoval.
   */
  private boolean dropIntoFolder(Object dragInfo, DrawerTextView targetView, int x, int y)
  {
    if (dragView != null) {
      ApplicationInfo source = (ApplicationInfo) dragInfo;

      UserFolderInfo folderInfo = (UserFolderInfo) targetView.getTag();
      if (!folderInfo.addItem(source)) {
        Toast.makeText(getContext(), R.string.folder_is_full, 0).show();
        return false;
      }

      Rect localRect = targetView.getIconBounds();
      Rect dirtyRect = this.dirtyRect;
      // Cell-sized rectangle over the target that dispatchDraw invalidates on each frame of the
      // shrink.
      dirtyRect.set(0, 0, cellWidth, cellHeight);

      dirtyRect.offset(targetView.getLeft(), targetView.getTop());

      Bitmap localBitmap = dragController.getDragBitmap();

      try
      {
        // When copying runs out of memory, the drag controller's own bitmap is used instead.
        flyBitmap = Bitmap.createBitmap(localBitmap);
      }
      catch (OutOfMemoryError localOutOfMemoryError)
      {
        flyBitmap = localBitmap;
      }

      this.flyStartScale = 1.0F;
      // End scale is icon width over view width; a 48-pixel icon in a 96-pixel cell gives 0.5.
      this.flyEndScale = ((float) localRect.width() / targetView.getWidth());
      dragX = x;
      this.dragY = y;

      flyCenterX = localRect.centerX();
      flyCenterY = localRect.centerY();
      this.flyState = 1;
      this.flyTarget = targetView;
      this.flyReturn = true;

      invalidate();

      source.container = folderInfo.itemId;
      this.pendingUpdates.offer(source);
      this.dirty = true;

      shiftItemsAfterRemoval(dragView);

      flushPendingUpdates();
      return true;
    }
    return false;
  }

  /**
   * Advances the scroll each frame and keeps the navigation dots in step; once the scroller stops,
   * the pending nextScreen is clamped to the existing pages, committed, and cache drawing is
   * turned off again.
   */
  @Override
  public void computeScroll()
  {
    if (scroller.computeScrollOffset()) {
      String str = "computeScroll,cx:" + scroller.getCurrX() + ",timePassed:" + scroller.timePassed()
          + ",duration" + scroller.getDuration();
      scrollTo(scroller.getCurrX(), scroller.getCurrY());
      updateNavigationPage(scroller.getCurrX());
    } else if (nextScreen != -1) {
      String str = "computeScroll, nextScreen:" + nextScreen;
      currentScreen = Math.max(0, Math.min(nextScreen, (getChildCount() - 1) / cellsPerPage + 1 - 1));

      this.nextScreen = -1;
      setChildrenDrawnWithCacheEnabled(false);
      setAlwaysDrawnWithCacheEnabled(false);

      int i = currentScreen;
      navigation.setCurrentPage(i);
      invalidate();
    } else {
      String str = "computeScroll, nextScreen:" + nextScreen;
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
    int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

    // Mode 0 is UNSPECIFIED; the gaps below are computed from the exact space.
    if ((widthMode == 0) || (heightMode == 0)) {
      throw new RuntimeException("CellLayout cannot have UNSPECIFIED dimensions");
    }
    int pageW = View.MeasureSpec.getSize(widthMeasureSpec);

    int cols = columns;
    int rows = this.rows;
    int pt = paddingTop;
    int pb = paddingBottom;
    int pl = paddingLeft;
    int pr = paddingRight;
    int cw = cellWidth;
    int ch = cellHeight;

    // Portrait spreads the leftover height over rows minus one gaps; 800 high, paddings 20 and 20,
    // four rows of 100 gives 360 / 3 = 120.
    isVertical = (heightSize > widthSize);
    int maxColGap = cols - 1;
    int maxRowGap = rows - 1;
    if (isVertical) {
      gapY = ((heightSize - pt - pb - ch * rows) / maxRowGap);

      int hSpace = widthSize - pl - pr - cw * cols;
      // A single column leaves no gap to divide by.
      if (maxColGap > 0) {
        gapX = (hSpace / maxColGap);
      } else {
        gapX = 0;
      }
    } else {
      // In landscape the grid is turned, so the top and bottom paddings run along the width.
      gapX = ((widthSize - pt - pb - cw * rows) / maxRowGap);

      int vSpace = heightSize - pl - pr - ch * cols;
      if (maxColGap > 0) {
        gapY = (vSpace / maxColGap);
      } else {
        gapY = 0;
      }
    }

    int childCount = getChildCount();

    int pageOff = cols * rows;
    int paddingOffset = 0;

    // Each child's x includes pageW times its page, so pages sit side by side and scrolling by
    // pageW shows the next one.
    for (int index = 0; index < childCount; index++) {
      View child = getChildAt(index);

      paddingOffset = index / pageOff;

      WallpaperGridLayout$LayoutParams lp = (WallpaperGridLayout$LayoutParams) child.getLayoutParams();

      lp.width = (cw - lp.leftMargin - lp.rightMargin);
      lp.height = (ch - lp.topMargin - lp.bottomMargin);

      if (isVertical) {
        int indexOffset = index % pageOff;
        int col = indexOffset % cols;
        int row = indexOffset / cols;
        lp.x = (pageW * paddingOffset + pl + col * (cw + gapX) + lp.leftMargin);
        lp.y = (pt + row * (ch + gapY) + lp.topMargin);
      }
      else {
        // In landscape the row count serves as the number of cells per line.
        int indexOffset = index % pageOff;
        int col = indexOffset % rows;
        int row = indexOffset / rows;
        lp.x = (pageW * paddingOffset + pt + col * (cw + gapX) + lp.leftMargin);
        lp.y = (pl + row * (ch + gapY) + lp.topMargin);
      }

      int cellWidthSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY);
      int cellHeightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);

      child.measure(cellWidthSpec, cellHeightSpec);
    }
    // Width of all pages; 20 children at 16 per page leave paddingOffset at 1, giving 2 × pageW.
    maxScrollX = ((paddingOffset + 1) * pageW);
    if (needsInitialScroll) {
      scrollTo(pageW * currentScreen, 0);
      needsInitialScroll = false;
    }
  }

  /**
   * Places each visible child at the spot onMeasure computed and syncs rankIndex to its index.
   * While a shift animation runs, or a slide is in progress, it returns early unless layoutDirty
   * forces a pass.
   */
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
    if (layoutDirty) {
      layoutDirty = false;
      reorderState = 3;
    }
    else if ((reorderState == 2) || ((snapshotBitmap != null) && (slideState != 3))) {
      return;
    }

    int childCount = getChildCount();

    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);

      if (child.getVisibility() != 8) {
        ItemInfo item;
        WallpaperGridLayout$LayoutParams lp = (WallpaperGridLayout$LayoutParams) child.getLayoutParams();

        int left = lp.x;
        int top = lp.y;

        child.layout(left, top, lp.width + left, lp.height + top);

        // The new position replaces any leftover translate animation, which would otherwise add
        // its offset on top.
        if (child.getAnimation() != null) {
          child.clearAnimation();
        }

        item = (ItemInfo) child.getTag();
        if (item.rankIndex != i) {
          item.rankIndex = i;
        }
      }
    }
    int pages = (getChildCount() - 1) / cellsPerPage + 1;
    QNavigation nav = navigation;
    // The navigation is rebuilt only when its dot count differs from the page count.
    if (nav.getChildCount() != pages) {
      nav.removeAllViews();
      nav.setPageCount(pages);
      nav.setCurrentPage(currentScreen);
      nav.postInvalidate();
    }
  }

  @Override
  public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate)
  {
    // Focus moving to a child on another page, or during a snap, snaps to that child's page.
    int screen = indexOfChild(child) / cellsPerPage;
    if ((screen != currentScreen) || (!scroller.isFinished())) {
      snapToScreen(screen);
      return true;
    }
    return false;
  }

  @Override
  public void addFocusables(ArrayList views, int direction, int focusableMode)
  {
    // Focus stays out of the grid while the drawer is closed, and goes to the open folder when
    // there is one.
    if (!launcher.isDrawerOpen()) {
      return;
    }
    Folder localFolder = launcher.getOpenFolder();
    if (localFolder == null) {
      try {
        // On a last page with fewer children, getChildAt returns null and the exception ends the
        // loop, keeping the views gathered so far.
        int i = cellsPerPage;
        for (int j = currentScreen * i; j < i * (currentScreen + 1); j++) {
          getChildAt(j).addFocusables(views, direction);
        }
      }
      catch (Exception localException) {}
    } else {
      localFolder.addFocusables(views, direction);
    }
  }

  @Override
  public boolean dispatchUnhandledMove(View focused, int direction)
  {
    // 17 is FOCUS_LEFT and 66 is FOCUS_RIGHT; focus leaving an edge cell moves to the adjacent
    // page if one exists.
    if (direction == 17) {
      if (currentScreen > 0) {
        snapToScreen(currentScreen - 1);
        return true;
      }
    } else if (direction == 66 && currentScreen < (getChildCount() - 1) / cellsPerPage + 1 - 1) {
      snapToScreen(currentScreen + 1);
      return true;
    }
    return super.dispatchUnhandledMove(focused, direction);
  }

  /**
   * Draws children from one before the page's first index through cellsPerPage × (index + 1)
   * inclusive, clamped to the children present; page 1 at 16 per page draws 15 to 32.
   */
  private void drawPage(Canvas canvas, int index, long drawingTime)
  {
    int startIndex = cellsPerPage * index - 1;
    int endIndex = cellsPerPage * (index + 1);
    if (startIndex < 0)
      startIndex = 0;
    if (endIndex >= getChildCount()) {
      endIndex = getChildCount() - 1;
    }
    for (int i = startIndex; i <= endIndex; i++) {
      View view = getChildAt(i);
      drawChild(canvas, view, drawingTime);
    }
  }

  @Override
  public boolean drawChild(Canvas canvas, View child, long drawingTime)
  {
    boolean result;
    // Null children and hidden children without an animation are skipped; a hidden child that is
    // still animating is drawn.
    if (child == null) {
      result = true;
    } else if (child.getVisibility() != 0 && child.getAnimation() == null) {
      result = true;
    } else {
      result = super.drawChild(canvas, child, drawingTime);
      // Newly installed apps get a badge in their top right corner.
      if (newAppIds != null && newAppIds.contains(child)) {
        if (newAppBitmap == null) {
          newAppBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.new_app_notify);
        }
        canvas.drawBitmap(newAppBitmap, child.getRight() - newAppBitmap.getWidth(), child.getTop(), null);
      }
    }
    return result;
  }

  @Override
  public void dispatchDraw(Canvas canvas)
  {
    // After a layout change every child is drawn once by the default path, and any exception it
    // throws is swallowed.
    if (layoutDirty) {
      layoutDirty = false;
      try {
        super.dispatchDraw(canvas);
      }
      catch (Exception localException) {}
    }
    else
    {
      int screen = currentScreen;
      // At rest only the current page is drawn; while scrolling, snapping or page-scrolling, the
      // two pages the viewport spans are drawn.
      boolean finishFocusNavigate = (touchState != 1) && (nextScreen == -1) && (!pageScrolling);

      long drawingTime = getDrawingTime();

      if (finishFocusNavigate) {
        drawPage(canvas, screen, drawingTime);

        View moving = movingView;
        if (moving != null) {
          int index = indexOfChild(moving);
          // A moving view that lives on another page is still drawn so its cell does not vanish.
          if ((index >= 0) && (index / cellsPerPage != screen)) {
            drawChild(canvas, moving, drawingTime);
          }
        }
      } else {
        int finishFocusNavigateIndex = nextScreen;
        if ((finishFocusNavigateIndex >= 0)
            && (finishFocusNavigateIndex < (getChildCount() - 1) / cellsPerPage + 1)) {
          Math.abs(screen - finishFocusNavigateIndex);
        }

        int pageW = getWidth();
        int pages = (getChildCount() - 1) / cellsPerPage + 1;
        int scroll = getScrollX();
        // Left page is the one the scroll position starts in, or the last page when scroll is zero
        // or negative.
        int left = scroll > 0 ? scroll / pageW : pages - 1;

        int maxSX = (pages - 1) * pageW;
        // Right page is left plus one inside the range, else 0; with 3 pages of 480, scroll 720
        // gives left 1 and right 2.
        int right = (scroll <= 0) || (scroll >= maxSX) ? 0 : left + 1;

        // When wrapping, the page beyond either end is drawn shifted to the other side.
        if ((left >= pages - 1) && (scroll <= 0) && (wrapAround)) {
          canvas.save();
          canvas.translate(-maxSX - pageW, 0.0F);
          drawPage(canvas, left, drawingTime);
          canvas.restore();
        } else {
          drawPage(canvas, left, drawingTime);
        }

        if ((right == 0) && (scroll >= maxSX) && (wrapAround)) {
          canvas.save();
          canvas.translate(maxSX + pageW, 0.0F);
          drawPage(canvas, right, drawingTime);
          canvas.restore();
        } else {
          drawPage(canvas, right, drawingTime);
        }
      }
    }

    // Fly animation: state 1 stamps the start time, state 2 scales linearly over flyDuration ms,
    // so 60 ms into 120 from 1 to 0.5 gives 0.75.
    Bitmap localBitmap = flyBitmap;
    if ((localBitmap != null) && (!localBitmap.isRecycled())) {
      if (flyState == 1) {
        animStart = SystemClock.uptimeMillis();
        flyState = 2;
      }
      if (flyState == 2) {
        float f = (float) (SystemClock.uptimeMillis() - animStart) / flyDuration;
        if (f >= 1.0F) {
          flyState = 3;
        }
        f = Math.min(f, 1.0F);
        float startScale = flyStartScale;
        float scale = f * (flyEndScale - flyStartScale) + startScale;
        canvas.save();
        canvas.scale(scale, scale, flyCenterX, flyCenterY);
        canvas.drawBitmap(localBitmap, dragX, dragY, null);
        canvas.restore();
        invalidate(dirtyRect);
      } else {
        // When the fly ends, the folder icon is redrawn to show the new item and the bitmap is
        // recycled.
        if ((flyReturn) && (flyTarget != null)) {
          flyTarget.updateFolderIcon();
          this.flyTarget = null;
        }

        localBitmap.recycle();
        flyBitmap = null;
      }
    } else if (flyState != 3) {
      flyState = 3;
    }

    Drawable dragIcon = this.dragIcon;
    if (dragIcon != null) {
      canvas.save();
      canvas.translate(dragX, dragY);
      dragIcon.draw(canvas);
      canvas.restore();
    }

    // Slide: the snapshot moves linearly over 200 ms; halfway from x 990 to 960 it is drawn at
    // 975.
    if (snapshotBitmap != null) {
      if (slideState == 1) {
        animStart = SystemClock.uptimeMillis();
        slideState = 2;
      }

      if (slideState == 2) {
        float t = (SystemClock.uptimeMillis() - animStart) / 200.0F;
        if (t >= 1.0F) {
          slideState = 3;
        }

        t = Math.min(t, 1.0F);
        float left = dragX + (settleX - dragX) * t;
        float top = t * (settleY - dragY) + dragY;

        canvas.save();
        canvas.drawBitmap(snapshotBitmap, left, top, null);
        canvas.restore();
        invalidate();
      } else {
        // The last frame is drawn at the target before the snapshot is recycled and the real view
        // takes over.
        canvas.drawBitmap(snapshotBitmap, settleX, settleY, null);
        View animMovingView = movingView;
        snapshotBitmap.recycle();
        snapshotBitmap = null;

        if (animMovingView != null)
        {
          // A slide to the end moves the item to the end of the adapter and re-adds its view as
          // the last child.
          if (relocating) {
            if (!needsShift) {
              animMovingView.clearAnimation();
              animMovingView.setVisibility(View.VISIBLE);
            } else {
              ItemInfo info = (ItemInfo) animMovingView.getTag();
              ArrayAdapter mArrayAdapter = adapter;
              mArrayAdapter.setNotifyOnChange(false);
              mArrayAdapter.remove(info);
              mArrayAdapter.add(info);
              animMovingView.clearAnimation();
              // rankIndex is the child count, or count minus one when the view is still attached;
              // with 20 children it becomes 19 and the view returns as child 19.
              info.rankIndex = getChildCount();
              if (animMovingView.getParent() != null) {
                info.rankIndex = (getChildCount() - 1);
                removeViewInLayout(animMovingView);
              }

              addView(animMovingView);
              animMovingView.setVisibility(View.VISIBLE);
            }
          }
          else if (!needsShift) {
            animMovingView.clearAnimation();
            animMovingView.setVisibility(View.VISIBLE);
          } else {
            // A settle with needsShift re-inserts the view at the index its rankIndex holds.
            ItemInfo info = (ItemInfo) animMovingView.getTag();
            if (animMovingView.getParent() != null) {
              removeViewInLayout(animMovingView);
            }
            addView(animMovingView, info.rankIndex, animMovingView.getLayoutParams());
            animMovingView.setVisibility(View.VISIBLE);
          }

          requestLayout();
          invalidate();

          // The moves done when the slide ends are flushed once all views are back.
          flushPendingUpdates();
        }
      }
    }
  }

  /**
   * An open folder takes every touch. While the pages are being dragged, moves are intercepted;
   * otherwise a move past touchSlop in x starts scrolling, and a move past it in either axis
   * cancels pending long presses.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    if (folderOpen) {
      return true;
    }

    int action = event.getAction();

    if ((action == MotionEvent.ACTION_MOVE) && (touchState != 0))
    {
      return true;
    }

    float x = event.getX();
    float y = event.getY();

    switch (action) {
    case MotionEvent.ACTION_DOWN:
      touchDownX = x;
      touchDownY = y;
      pendingPress = true;
      // A touch while a snap is still running grabs the scroll right away.
      touchState = (scroller.isFinished() ? 0 : 1);
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      setChildrenDrawnWithCacheEnabled(false);
      setAlwaysDrawnWithCacheEnabled(false);
      touchState = 0;
      pendingPress = false;
      break;
    case MotionEvent.ACTION_MOVE:
      int deltaX = (int) Math.abs(x - touchDownX);
      int deltaY = (int) Math.abs(y - touchDownY);

      boolean xMoved = deltaX > touchSlop;
      boolean yMoved = deltaY > touchSlop;

      if (xMoved || yMoved) {
        if (xMoved) {
          touchState = 1;
          prepareDrawingCache();
        }

        if (pendingPress) {
          pendingPress = false;
          int cs = currentScreen;
          cancelPageLongPress();
          cancelLongPress();
        }
      }
      break;
    default:
      break;
    }

    return touchState != 0;
  }

  /**
   * Limits every redraw to the visible page's horizontal span and between the paddings: top and
   * bottom when isVertical, otherwise left and right.
   */
  @Override
  public void invalidate() {
    boolean isInLandscape = isVertical;
    super.invalidate(getScrollX(), isInLandscape ? paddingTop : paddingLeft, getScrollX() + getWidth(), getHeight() - (isInLandscape ? paddingBottom : paddingRight));
  }

  /**
   * Builds drawing caches for the current page and its neighbours before a scroll; folders use
   * quality 0 (auto) and other items 524288 (high). On page 0 of three pages it covers children 0
   * to 31.
   */
  private void prepareDrawingCache()
  {
    setChildrenDrawnWithCacheEnabled(true);

    int childCount = getChildCount();
    int screenCount = (getChildCount() - 1) / cellsPerPage + 1;
    int perPage = cellsPerPage;
    int start = currentScreen - 1;
    int end = currentScreen + 1;
    if (start < 0)
      start = 0;
    if (end >= screenCount)
      end = screenCount - 1;
    int startIndex = start * perPage;
    int endIndex = (end + 1) * perPage;
    if (endIndex >= childCount)
      endIndex = childCount;
    View view;
    for (int i = startIndex; i < endIndex; i++) {
      view = getChildAt(i);
      if ((view.getTag() instanceof UserFolderInfo)) {
        view.setDrawingCacheQuality(0);
      } else {
        view.setDrawingCacheQuality(524288);
      }
      view.setDrawingCacheEnabled(true);
      view.buildDrawingCache();
    }

    setAlwaysDrawnWithCacheEnabled(true);
  }

  /**
   * Cancels long presses on the current page's children, clamped to the children present.
   */
  private void cancelPageLongPress()
  {
    int startIndex = cellsPerPage * currentScreen;
    int endIndex = (currentScreen + 1) * cellsPerPage;
    int count = getChildCount();

    if (endIndex > count) {
      endIndex = count;
    }
    for (int i = startIndex; i < endIndex; i++)
      getChildAt(i).cancelLongPress();
  }

  /**
   * Scrolls the pages with the finger and, on release, snaps by velocity: above 500 pixels per
   * second rightward goes back one page, below -500 goes forward, anything slower snaps to the
   * nearest page.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (folderOpen) return true;
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(event);
    int action = event.getAction();

    float x = event.getX();
    float y = event.getY();
    switch (action) {
    case MotionEvent.ACTION_DOWN:
      if (!scroller.isFinished()) {
        scroller.abortAnimation();
      }

      touchDownX = x;
      break;

    case MotionEvent.ACTION_UP:
      if (touchState == 1)
      {
        VelocityTracker velocityTracker = this.velocityTracker;
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        int velocityX = (int) velocityTracker.getXVelocity();

        if ((velocityX > 500) && (currentScreen > 0)) {
          snapToScreen(currentScreen - 1);
        } else if ((velocityX < -500) && (currentScreen < (getChildCount() - 1) / cellsPerPage + 1 - 1))
        {
          snapToScreen(currentScreen + 1);
        } else {
          snapToNearest();
        }

        if (this.velocityTracker != null) {
          this.velocityTracker.recycle();
          this.velocityTracker = null;
        }
      }
      touchState = 0;
      break;

    case MotionEvent.ACTION_MOVE:
      if (touchState == 1) {
        // Positive diff means the finger moved left, so the content scrolls right.
        int diff = (int) (touchDownX - x);

        int halfW = getWidth() / 2;
        int scrollX = getScrollX();

        touchDownX = x;

        if (diff < 0) {
          // Past the left edge without wrap, movement is halved, and the scroll never goes further
          // than half a page below 0; at scroll -100 with half width 240 and diff -60 it moves
          // -30.
          if ((scrollX < 0) && (!wrapAround)) {
            scrollBy(Math.max(-halfW - scrollX, diff / 2), 0);
          } else {
            scrollBy(Math.max(-halfW - scrollX, diff), 0);
          }
          clearFocusedChild();
        } else if (diff > 0) {
          int maxScroll = maxScrollX;
          // Scrolling right is limited to half a page past maxScrollX minus one page width, and is
          // halved once the scroll exceeds maxScrollX without wrap.
          int dist = maxScroll - scrollX - getWidth();
          if ((scrollX > maxScroll) && (!wrapAround)) {
            scrollBy(Math.min(halfW + dist, diff / 2), 0);
          } else {
            scrollBy(Math.min(halfW + dist, diff), 0);
          }
          clearFocusedChild();
        }

        updateNavigationPage(scrollX);
      } else {
        int xDiff = (int) Math.abs(x - touchDownX);
        int yDiff = (int) Math.abs(y - touchDownY);

        boolean xMoved = xDiff > touchSlop;
        boolean yMoved = yDiff > touchSlop;

        if (xMoved || yMoved) {
          if (xMoved) {
            touchState = 1;
            prepareDrawingCache();
          }

          if (pendingPress) {
            pendingPress = false;
            int cs = currentScreen;
            cancelPageLongPress();
            cancelLongPress();
          }
        }
      }
      break;

    case MotionEvent.ACTION_CANCEL:
      touchState = 0;
      break;

    default:
      break;
    }

    return true;
  }

  /**
   * With wrap on, a scroll half a page before the start jumps to the end and half a page past the
   * end jumps back; with 3 pages of 480, -240 becomes 1200.
   */
  @Override
  public void scrollTo(int x, int y) {
    if (wrapAround) {
      int pageW = getWidth();
      int pages = (getChildCount() - 1) / cellsPerPage + 1;
      if (x <= -pageW / 2) {
        x = pageW * pages + x;
      } else if (x >= pageW * pages - pageW / 2) {
        x -= pageW * pages;
      }
    }
    super.scrollTo(x, y);
  }

  @Override
  public final void snapToNearest()
  {
    // Rounds to the nearest page; scroll 700 on a 480-wide page gives (700 + 240) / 480 = 1.
    int pageW = getWidth();
    snapToScreen((getScrollX() + pageW / 2) / pageW);
  }

  /**
   * Starts a snap to the clamped page unless one is already running. Duration is twice the
   * distance plus 1 ms when the page changes, or plus 200 ms when it does not, capped at 650; a
   * 100-pixel return to the same page takes 400 ms.
   */
  @Override
  public final void snapToScreen(int index)
  {
    if (scroller.isFinished()) {
      prepareDrawingCache();

      int screen = Math.max(0, Math.min(index, (getChildCount() - 1) / cellsPerPage + 1 - 1));
      boolean changingScreen = screen != currentScreen;

      nextScreen = screen;

      int extra = changingScreen ? 1 : 200;
      int delta = screen * getWidth() - getScrollX();
      int duration = Math.abs(delta) * 2 + extra;
      if (duration > 650)
        duration = 650;
      scroller.startScroll(getScrollX(), 0, delta, 0, duration);
      indicatorAnim.setDuration(duration);
      QNavigation nav = this.navigation;
      int next = this.nextScreen;
      Animation anim = this.indicatorAnim;
      nav.moveToPage(next);

      String str = "snapToScreen, delta:" + delta + ",duration:" + duration;
      invalidate();
    }
  }

  /**
   * Starts a drag through the launcher's drag layer, fetched lazily, and records the view's start
   * cell; the view is hidden so only the drag image shows.
   */
  final void startDrag(View view) {
    if (view == null) {
      return;
    }
    if (dragController == null) {
      dragController = launcher.getDragLayer();
    }
    if (dragController == null) {
      return;
    }
    this.dragIdle = false;
    this.dragView = view;
    this.movingView = view;
    this.addedFromDrag = false;
    dragController.startDrag(view, this, view.getTag(), 0);
    this.startX = view.getLeft();
    this.startY = view.getTop();
    view.setVisibility(View.INVISIBLE);
    invalidate();
  }

  @Override
  protected Parcelable onSaveInstanceState()
  {
    WallpaperGridLayout$SavedState state = new WallpaperGridLayout$SavedState(super.onSaveInstanceState());
    state.currentScreen = currentScreen;
    return state;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state)
  {
    WallpaperGridLayout$SavedState savedState = (WallpaperGridLayout$SavedState) state;
    super.onRestoreInstanceState(savedState.getSuperState());
    // A saved page of -1 leaves currentScreen unchanged.
    if (savedState.currentScreen != -1) {
      currentScreen = savedState.currentScreen;
    }
  }

  /**
   * Handles the drop of a dragged item and returns false when it handled the drop. A pending
   * folder timer that never fired settles the item back; a folder target takes the item; an app
   * target becomes a new folder holding both apps. Otherwise an armed reorder runs at once, a
   * running shift settles back, and a drop in the empty area after the last item moves it to the
   * end.
   */
  @Override
  public final boolean onDragMove(DragObject dragObject, int originX, int originY, int x, int y, Object dragInfo)
  {
    View target = findDropTarget(originX, originY, x, y, (ItemInfo) dragInfo, hitResult);

    onDragHover(dragObject, originX, originY, x, y, dragInfo);
    if (pageIndicator.getVisibility() != 8) {
      pageIndicator.setVisibility(8);
    }
    this.dragIdle = true;

    if (dragView == null) {
      return true;
    }

    if (folderTimerPending) {
      // The folder timer is still armed and has not fired, so the drop counts as a cancelled
      // hover.
      if (folderState == 1)
      {
        cancelFolderHover();
        cancelReorder();
        beginSettle(originX - x, originY - y);
        return false;
      }

      if (target != null)
      {
        cancelFolderHover();
        cancelReorder();

        if ((target.getTag() instanceof UserFolderInfo)) {
          // A folder that refuses the item makes it slide back to its cell.
          if (!dropIntoFolder(dragInfo, (DrawerTextView) target, originX - x, originY - y)) {
            beginSettle(originX - x, originY - y);
          }
        } else if ((target.getTag() instanceof ApplicationInfo))
        {
          ApplicationInfo info1 = (ApplicationInfo) dragInfo;
          ApplicationInfo dropInfo = (ApplicationInfo) target.getTag();

          ArrayAdapter mArrayAdapter = adapter;
          mArrayAdapter.setNotifyOnChange(false);

          if (dragView != null)
          {
            // The new folder takes the target app's rank and position; the target view is rebound
            // as the folder's view, and the dragged view is then removed from the grid.
            mArrayAdapter.remove(dropInfo);

            UserFolderInfo folderInfo = new UserFolderInfo();
            folderInfo.title = getContext().getResources().getString(R.string.folder_name);
            folderInfo.titleKey = HomeFolderNames.keyFor(folderInfo.title.toString());
            // Without a known key for the localized title, the title itself serves as the key.
            if ((folderInfo.titleKey == null) || ("".equals(folderInfo.titleKey))) {
              folderInfo.titleKey = folderInfo.title.toString();
            }
            folderInfo.rankIndex = dropInfo.rankIndex;
            folderInfo.container = -300L;
            LauncherModel.addItemToDatabase(getContext(), folderInfo);

            ArrayList animViews = new ArrayList();
            animViews.add(dropInfo.icon);
            animViews.add(info1.icon);
            // Both apps move into the folder by taking the folderInfo.itemId read after
            // addItemToDatabase as their container.
            dropInfo.container = folderInfo.itemId;
            info1.container = folderInfo.itemId;
            folderInfo.addItem(dropInfo);
            folderInfo.addItem(info1);
            DrawerTextView textView = ((DrawerTextView) target);
            DrawerTextView.bindFolder(textView, getContext(), this, folderInfo, this);
            textView.setFocusable(true);
            folderInfo.folderView = textView;
            mArrayAdapter.insert(folderInfo, folderInfo.rankIndex);
            Launcher.getModel().addFolder(folderInfo);

            pendingUpdates.add(dropInfo);
            pendingUpdates.add(info1);
            this.dirty = true;
            shiftItemsAfterRemoval(dragView);

            flushPendingUpdates();
          }
        }

        return false;
      }
      cancelFolderHover();
    }

    // The reorder timer had not fired yet, so the reorder runs now with the drop position.
    if (reorderState == 1) {
      cancelReorder();

      movingView = dragView;

      pendingX = (currentScreen * getWidth() + originX - x);
      this.pendingY = (originY - y);

      this.reorderPending = false;
      reorderRunnable.run();
      return false;
    }
    if (reorderState == 2) {
      reorderState = 3;

      movingView = dragView;

      beginSettleFromStart(originX - x, originY - y);

      return false;
    }

    if (target == null) {
      boolean over = false;

      // During a snap the page being snapped to counts as the current one.
      int screen = scroller.isFinished() ? currentScreen : nextScreen;

      // Dropping below or right of the last item on the last page moves the item to the end.
      if (screen == (getChildCount() - 1) / cellsPerPage + 1 - 1) {
        View localView1 = getChildAt(getChildCount() - 1);
        Rect rect = tempRect;
        // First area: full width from the last child's bottom down to this view's bottom.
        rect.set(0, localView1.getBottom(), getWidth(), getBottom());
        if (rect.contains(originX, originY)) {
          over = true;
        } else {
          rect.set(0, localView1.getTop(), getWidth(), localView1.getBottom());

          // Second area: the last child's row band, shifted so it starts at the child's right edge
          // in page coordinates.
          rect.offset(localView1.getRight() - screen * getWidth(), 0);
          if (rect.contains(originX, originY)) {
            over = true;
          }
        }
      }

      if (over) {
        animateDragReturn(originX - x, originY - y);
      }
      else {
        View realLastChild = getChildAt(getChildCount() - 1);
        // Only when the dragged view is the last child is the drop placed onto the overlapped cell
        // through a reorder.
        if (realLastChild == dragView)
        {
          View firstChild = findChildAt(originX, originY, x, y);

          if (firstChild != null)
          {
            movingView = dragView;

            hoverView = firstChild;

            pendingX = (currentScreen * getWidth() + originX - x);
            this.pendingY = (originY - y);

            reorderPending = false;
            reorderState = 1;
            reorderRunnable.run();
          }
          else
          {
            beginSettleFromStart(originX - x, originY - y);
          }
        }
        else {
          beginSettleFromStart(originX - x, originY - y);
        }
      }
      return false;
    } else if (target != null) {
      beginSettleFromStart(originX - x, originY - y);

      return false;
    }

    dragView.setVisibility(View.VISIBLE);
    return true;
  }

  @Override
  public final void onDragLeave(DragObject src, int originX, int originY, int x, int y, Object dragInfo)
  {
    // Leaving while the drag came from a user folder marks the folder as closed, so touches reach
    // the grid again.
    if ((src instanceof UserFolder)) {
      folderOpen = false;
    }

    if (pageIndicator.getVisibility() != 8) {
      pageIndicator.setVisibility(8);
    }

    onDragHover(src, originX, originY, x, y, dragInfo);
  }

  /**
   * Tracks the drag over the grid. An overlap with result 0 arms the reorder timer (220 ms), while
   * a positive result arms the folder timer (300 ms). Staying over the same child keeps the armed
   * timer running; a new child cancels both timers first.
   */
  @Override
  public final void onDragHover(DragObject dragObject, int originX, int originY, int x, int y, Object dragInfo)
  {
    ItemInfo item = (ItemInfo) dragInfo;
    View target = findDropTarget(originX, originY, x, y, item, hitResult);
    if (pageIndicator.getVisibility() != 8) {
      pageIndicator.setVisibility(8);
    }

    if (dragView == null)
    {
      // An item dragged in from outside gets a hidden placeholder at the end of the grid.
      View localView = createAppView(item);

      // The placeholder ranks after every existing child, in container -300.
      item.rankIndex = getChildCount();
      item.container = -300L;

      localView.setVisibility(View.INVISIBLE);

      adapter.setNotifyOnChange(false);
      adapter.add(item);

      addView(localView);

      dragView = localView;

      movingView = localView;

      addedFromDrag = true;
    }

    if ((target != null) && (target != dragView)) {
      if (target == hoverView)
      {
        if (hitResult[0] <= 0)
        {
          cancelFolderHover();

          scheduleReorder();
        } else {
          cancelReorder();

          if (!folderTimerPending) {
            postDelayed(folderOpenRunnable, 300L);
            this.folderTimerPending = true;
            this.folderState = 1;
          }
        }
      } else {
        int result = hitResult[0];

        cancelReorder();
        cancelFolderHover();

        if (result <= 0) {
          scheduleReorder();
        } else if (!folderTimerPending) {
          postDelayed(folderOpenRunnable, 300L);
          this.folderTimerPending = true;
          this.folderState = 1;
        }
      }
    } else {
      cancelReorder();
      cancelFolderHover();
    }
    this.hoverView = target;
  }

  @Override
  public final void onDragEnd(DragObject dragObject, Object dragInfo, boolean didDrop)
  {
    if (pageIndicator.getVisibility() != 8) {
      pageIndicator.setVisibility(8);
    }
    // The snapshot reference is dropped without recycling; after a drop both timers are cancelled.
    this.snapshotBitmap = null;

    if (didDrop)
    {
      cancelReorder();

      cancelFolderHover();
    }
  }

  /**
   * Returns the child on the current page with the largest overlap with a cell-sized rectangle at
   * the drag image's position, or null when none overlaps.
   */
  private View findChildAt(int x, int y, int offsetX, int offsetY) {
    int screen = cellsPerPage;
    int cs = currentScreen;
    int start = cs * screen;
    int end = screen * (cs + 1);
    if (end >= getChildCount())
      end = getChildCount();

    Rect region = tempRect;
    Rect rect1 = dragBounds;

    rect1.set(0, 0, cellWidth, cellHeight);
    rect1.offset(x - offsetX, y - offsetY);

    int screenX = cs * getWidth();
    View activeChild = null;
    int largestOverlap = 0;
    for (int i = start; i < end; i++) {
      View view = getChildAt(i);

      if (view.getVisibility() != View.GONE) {
        view.getHitRect(region);
        // Hit rects include the page offset, so they are moved back into page coordinates to match
        // the drag rectangle.
        region.offset(-screenX, 0);

        if (Rect.intersects(rect1, region)) {
          int overlap = overlapArea(rect1, region);
          if ((overlap > 0) && (overlap > largestOverlap))
          {
            activeChild = view;
            largestOverlap = overlap;
          }
        }
      }
    }

    return activeChild;
  }

  // Finds the child the dragged item is dropped on; result[0] is 0 for a folder drop and the overlap area for a merge.
  private View findDropTarget(int originX, int originY, int x, int y, ItemInfo dragInfo, int[] result)
  {
    int screen = cellsPerPage;
    int cs = currentScreen;
    int start = cs * screen;
    int end = screen * (cs + 1);
    if (end >= getChildCount()) {
      end = getChildCount();
    }

    Rect region = tempRect;
    Rect rect1 = dragBounds;
    View newGap = null;

    rect1.set(0, 0, cellWidth, cellHeight);
    rect1.offset(originX - x, originY - y);

    int screenX = cs * getWidth();
    View latest = null;
    int dragThresholdArea = 0;
    int passiveThresholdArea = 0;

    // A child counts as close when the vertical edge distances both exceed half its height, which
    // holds when the two are roughly on the same row, and the horizontal reach is under its width
    // (itemType 2) or three quarters of it (other items). Which edge is measured depends on
    // whether the dragged item ranks after the child.
    for (int i = start; i < end; i++) {
      View view = getChildAt(i);

      if (view.getVisibility() != View.GONE) {
        view.getHitRect(region);
        region.offset(-screenX, 0);
        if (Rect.intersects(rect1, region)) {
          int overlap = overlapArea(rect1, region);
          if (overlap <= 0)
            continue;
          if (dragInfo.rankIndex > ((ItemInfo) view.getTag()).rankIndex) {
            // For itemType 2 the first close child is returned at once with result 0.
            if (dragInfo.itemType == 2) {
              boolean isClose = (Math.min(Math.abs(region.top - rect1.bottom), Math.abs(region.bottom - rect1.top)) > region.height() >> 1) && (rect1.right - region.left < region.width());
              if (isClose) {
                result[0] = 0;
                return view;
              }
            } else {
              boolean isClose = (Math.min(Math.abs(region.top - rect1.bottom), Math.abs(region.bottom - rect1.top)) > region.height() >> 1) && (rect1.right - region.left < region.width() * 3 / 4);
              if (isClose) {
                if (overlap > dragThresholdArea) {
                  latest = view;
                  dragThresholdArea = overlap;
                }
              } else if (overlap > passiveThresholdArea) {
                newGap = view;
                passiveThresholdArea = overlap;
              }
            }
          }
          else if (dragInfo.itemType == 2) {
            boolean isClose = (Math.min(Math.abs(region.top - rect1.bottom), Math.abs(region.bottom - rect1.top)) > region.height() >> 1) && (region.right - rect1.left < region.width());

            if (isClose) {
              result[0] = 0;
              return view;
            }
          } else {
            boolean isClose = (Math.min(Math.abs(region.top - rect1.bottom), Math.abs(region.bottom - rect1.top)) > region.height() >> 1) && (region.right - rect1.left < region.width() * 3 / 4);

            if (isClose) {
              if (overlap > dragThresholdArea) {
                latest = view;
                dragThresholdArea = overlap;
              }
            } else if (overlap > passiveThresholdArea) {
              newGap = view;
              passiveThresholdArea = overlap;
            }
          }
        }
      }
    }

    // A close child wins with result 0; otherwise the largest other overlap is used only above two
    // thirds of that child's area, so 96 by 96 needs more than 6144.
    View newGTE;
    if (dragInfo.itemType == 2) {
      newGTE = null;
    }
    else if (latest != null) {
      result[0] = 0;
      newGTE = latest;
    } else if ((newGap != null) &&
        (passiveThresholdArea > newGap.getWidth() * newGap.getHeight() * 2 / 3)) {
      result[0] = passiveThresholdArea;
      newGTE = newGap;
    } else {
      newGTE = null;
    }

    return newGTE;
  }

  /**
   * Area of the intersection; it is negative or zero for rectangles that do not meet, which is why
   * callers check intersects first. (0,0,100,100) and (60,20,160,120) give 40 × 80 = 3200.
   */
  private static int overlapArea(Rect rect1, Rect rect2)
  {
    int rightX = Math.min(rect1.right, rect2.right);
    int leftX = Math.max(rect1.left, rect2.left);
    int topY = Math.max(rect1.top, rect2.top);
    int bottomY = Math.min(rect1.bottom, rect2.bottom);
    int areaX = rightX - leftX;
    int areaY = bottomY - topY;
    int area = areaX * areaY;
    return area;
  }

  static void noop() {}

  /**
   * Arms the reorder timer unless it is already armed or items are still shifting from the last
   * reorder.
   */
  private void scheduleReorder() {
    if ((!dragTimerPending) && (reorderState != 2)) {
      postDelayed(reorderRunnable, 220L);
      this.reorderPending = true;
      this.dragTimerPending = true;
      this.reorderState = 1;

      this.movingView = dragView;
    }
  }

  /**
   * Removes the pending reorder; a running shift (state 2) is left marked as running.
   */
  private void cancelReorder() {
    if (dragTimerPending) {
      removeCallbacks(reorderRunnable);
      this.dragTimerPending = false;
      this.reorderPending = false;
      if (this.reorderState != 2) {
        this.reorderState = 3;
      }
    }
  }

  /**
   * Removes the pending folder timer, the drop highlight and the drag icon, then redraws.
   */
  private void cancelFolderHover() {
    if (this.folderTimerPending) {
      if (this.hoverFolderView != null) {
        ((DrawerTextView) this.hoverFolderView).clearDropHighlight();
      }
      removeCallbacks(this.folderOpenRunnable);
      this.folderTimerPending = false;
      this.dragIcon = null;
      if (this.folderState != 2) {
        this.folderState = 3;
      }
      invalidate();
    }
  }

  @Override
  public final boolean acceptsDrop(DragObject dragObject, Object dragInfo)
  {
    // Drops are taken only while a dragged view exists and only from this grid or a user folder.
    return (dragView != null) && ((dragObject == this) || ((dragObject instanceof UserFolder)));
  }

  /**
   * Handles a folder dropped on the delete zone. An empty folder is removed and the grid closes
   * the gap. A folder with items has its first item take the folder's rank and cell, while the
   * others are appended at the end, each ranked at the current adapter count. The navigation is
   * rebuilt for the new page count.
   */
  @Override
  public final void onDeleteDrop(View target, boolean success)
  {
    this.adapter.setNotifyOnChange(false);

    if (dragView != null) {
      movingView = dragView;
    }

    if (success && (movingView != null) && ((target instanceof DeleteZone)))
    {
      View view = movingView;

      if ((((DeleteZone) target).deleted) && ((view.getTag() instanceof UserFolderInfo)))
      {
        DrawerTextView textView = (DrawerTextView) view;

        ArrayAdapter mArrayAdapter = adapter;
        mArrayAdapter.setNotifyOnChange(false);

        UserFolderInfo folderInfo = (UserFolderInfo) textView.getTag();

        if (folderInfo.items.size() <= 0) {
          Launcher.getModel().removeFolder(folderInfo);
          shiftItemsAfterRemoval(textView);
        }
        else {
          // A deleted folder gives its items back to the grid: the first takes the folder's place.
          ArrayList listInfo = folderInfo.items;
          ApplicationInfo firstInfo = (ApplicationInfo) listInfo.get(0);

          Context context = getContext();
          if (firstInfo != null) {
            mArrayAdapter.remove(folderInfo);
            Launcher.getModel().removeFolder(folderInfo);
            LauncherModel.deleteItemFromDatabase(context, folderInfo);
            removeViewInLayout(textView);
            View view2 = createAppView(firstInfo);
            int index = folderInfo.rankIndex;
            firstInfo.rankIndex = index;
            mArrayAdapter.insert(firstInfo, index);
            addViewInLayout(view2, index, textView.getLayoutParams());
            LauncherModel.updateItemInDatabase(context, firstInfo);
          }

          int itemSize = listInfo.size();
          for (int i = 1; i < itemSize; i++) {
            ApplicationInfo info = (ApplicationInfo) listInfo.get(i);
            View view2 = createAppView(info);
            info.rankIndex = mArrayAdapter.getCount();
            LauncherModel.updateItemInDatabase(context, info);
            mArrayAdapter.add(info);
            // Plain wrap-content params are turned into grid params by generateLayoutParams, since
            // checkLayoutParams rejects them.
            addViewInLayout(view2, -1, new ViewGroup.LayoutParams(-2, -2));
          }

          int screenCount = (getChildCount() - 1) / cellsPerPage + 1;
          navigation.removeAllViews();
          navigation.setPageCount(screenCount);
          navigation.setCurrentPage(currentScreen);

          requestLayout();
          invalidate();
        }
      }
    }
  }

  @Override
  public final void previousPage()
  {
    // Edge hovers during a drag move pages only when idle; pending timers are cancelled first so
    // they do not fire on the new page.
    if (navigationEnabled) {
      cancelFolderHover();
      cancelReorder();
      if ((nextScreen == -1) && (currentScreen > 0) && (scroller.isFinished())) {
        snapToScreen(currentScreen - 1);
      }
    }
  }

  @Override
  public final void nextPage()
  {
    if (navigationEnabled) {
      cancelFolderHover();
      cancelReorder();
      if ((nextScreen == -1) && (currentScreen < (getChildCount() - 1) / cellsPerPage + 1 - 1) && (scroller.isFinished()))
        snapToScreen(currentScreen + 1);
    }
  }

  /**
   * Must be called before setAdapter, since refreshAllItems uses the navigation without a null
   * check.
   */
  public final void setNavigation(QNavigation navigation) {
    this.navigation = navigation;
    this.navigation.reset();
    this.navigation.setPager(this);
    int i = currentScreen;
    this.navigation.setCurrentPage(i);
  }

  /**
   * Picks the page over half visible; scroll 700 on 480 gives page 1 with remainder 220, and 800
   * gives page 2.
   */
  private void updateNavigationPage(int scrollX)
  {
    int pageW = getWidth();
    int s = Math.abs(scrollX / pageW);
    int page = Math.abs(scrollX % pageW) > pageW / 2 ? s + 1 : s;
    this.navigation.setCurrentPage(page);
  }

  /**
   * Like snapToScreen, but the duration is twice the distance capped at 300 ms; it also vibrates
   * for 20 ms and shows the 1-based page number.
   */
  @Override
  public final void jumpToScreen(int index)
  {
    if (scroller.isFinished()) {
      prepareDrawingCache();

      int screen = Math.max(0, Math.min(index, (getChildCount() - 1) / cellsPerPage + 1 - 1));
      boolean changingScreen = screen != currentScreen;
      nextScreen = screen;
      View focusedChild = getFocusedChild();
      if (focusedChild != null && changingScreen && focusedChild == getChildAt(currentScreen)) {
        focusedChild.clearFocus();
      }
      int delta = screen * getWidth() - getScrollX();
      int duration = Math.abs(delta) * 2;
      scroller.startScroll(getScrollX(), 0, delta, 0, duration > 300 ? 300 : duration);
      indicatorAnim.setDuration(duration > 300 ? 300L : duration);
      BaseApp.vibrate(20L);
      QNavigation nav = this.navigation;
      int next = this.nextScreen;
      Animation anim = this.indicatorAnim;
      nav.moveToPage(next);
      showPageIndicator(this.nextScreen + 1);
      invalidate();
    }
  }

  /**
   * Follows an outside page scroll: xOffset is the page and arg2 the fraction, clamped to 1 and to
   * the last page. The indicator shows the 1-based nearest page, so page 1 at 0.6 scrolls to 1.6
   * widths and shows 3.
   */
  @Override
  public final void onPageScrolled(int xOffset, float arg2)
  {
    int cellWidth = getWidth();
    if (!pageScrolling) {
      pageScrolling = true;
    }

    float percentage = arg2;
    if (percentage > 1.0F)
      percentage = 1.0F;
    if (xOffset >= (getChildCount() - 1) / cellsPerPage + 1 - 1) {
      xOffset = (getChildCount() - 1) / cellsPerPage + 1 - 1;
      percentage = 0.0F;
    }

    scrollTo((int) (cellWidth * percentage) + xOffset * cellWidth, 0);

    int page = xOffset;
    if (percentage > 0.5F && page < getChildCount() - 1) {
      page++;
    }
    page++;
    showPageIndicator(page);
  }

  @Override
  public final void onScrollEnded()
  {
    // Once the outside scroll ends, the normal two-page drawing is left and the page number is
    // hidden.
    if (pageScrolling) {
      pageScrolling = false;
    }
    if (pageIndicator.getVisibility() == 0) {
      pageIndicator.setVisibility(4);
    }
  }

  @Override
  public final void onDragBegin(View source, DragObject dragObject, Object dragInfo, int dragAction)
  {
  }

  /**
   * Removes any posted refresher before posting again, so repeated flushes leave one queued post;
   * each post raises the token by one and copies it into refreshToken.
   */
  public final void flushPendingUpdates()
  {
    if (this.dirty) {
      this.dirty = false;
      Handler workHandler = BaseApp.getWorkHandler();
      workHandler.removeCallbacks(this.deferredRefresher);
      this.refreshToken = this.deferredRefresher.token.addAndGet(1L);
      workHandler.post(this.deferredRefresher);
    }
  }

  /**
   * Ends a drag: clears the dragged view, the folder state and the drag icon, and hides the page
   * number.
   */
  @Override
  public final void resetDrag() {
    this.dragIdle = true;
    this.dragView = null;
    this.folderState = 3;
    this.dragIcon = null;
    if (this.pageIndicator.getVisibility() != 8) {
      this.pageIndicator.setVisibility(8);
    }
  }

  @Override
  public final boolean acceptsItemAt(int index, Object dragInfo) {
    return true;
  }

  /**
   * Hiding the grid drops the new-app badges and their bitmap.
   */
  @Override
  public void setVisibility(int visibility)
  {
    super.setVisibility(visibility);
    if (visibility != 0) {
      if (this.newAppIds != null) {
        this.newAppIds.clear();
        this.newAppIds = null;
      }
      if (this.newAppBitmap != null) {
        this.newAppBitmap = null;
      }
    }
  }

  public final void clearNewAppBadges()
  {
    if (this.newAppIds != null) {
      this.newAppIds.clear();
      this.newAppIds = null;
    }
    if (this.newAppBitmap != null) {
      this.newAppBitmap = null;
    }
  }

  @Override
  public void onClick(View clickedView)
  {
    clearFocusedChild();

    this.launcher.onClick(clickedView);
    if (this.newAppIds != null) {
      this.newAppIds.clear();
      this.newAppIds = null;
    }
    if (this.newAppBitmap != null) {
      this.newAppBitmap = null;
    }
  }

  /**
   * Shows the 1-based page number centred over that page's navigation dot, with its bottom at the
   * dot's bottom. The decor's first child's top padding is subtracted because the dot position is
   * in window coordinates; a dot at x 200 and 20 wide with a 40-wide label gives leftMargin 190.
   */
  private void showPageIndicator(int paramInt)
  {
    if (this.pageIndicator.getVisibility() != 0) {
      this.pageIndicator.setVisibility(0);
    }
    this.pageIndicator.setText("" + paramInt);

    int i = paramInt - 1;
    if (i < 0) {
      i = 0;
    }

    View localView = this.navigation.getChildAt(i);
    if (localView != null) {
      int[] arrayOfInt = new int[2];
      localView.getLocationInWindow(arrayOfInt);

      int j = this.pageIndicator.getHeight();
      int k = this.pageIndicator.getWidth();

      int m = localView.getHeight();
      int n = localView.getWidth();

      int i1 = 0;
      ViewGroup localViewGroup;
      if ((getContext() instanceof Activity)) {
        localViewGroup = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        i1 = localViewGroup.getChildAt(0).getPaddingTop();
      }

      FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) this.pageIndicator.getLayoutParams();
      localLayoutParams.leftMargin = (arrayOfInt[0] + n / 2 - k / 2);
      localLayoutParams.topMargin = (arrayOfInt[1] + m - j - i1);
      this.pageIndicator.setLayoutParams(localLayoutParams);
    }
  }

  /**
   * Takes focus and focusability away from the view stored in lastFocusedView, then forgets it.
   */
  public final void clearFocusedChild() {
    if (this.lastFocusedView != null) {
      this.lastFocusedView.clearFocus();
      this.lastFocusedView.setFocusable(false);
      this.lastFocusedView.setFocusableInTouchMode(false);
      this.lastFocusedView = null;
    }
  }
}
