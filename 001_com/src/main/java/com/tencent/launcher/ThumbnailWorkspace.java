/*
 * Lays out screen thumbnails as a horizontally paged grid and lets the user reorder, delete and
 * pick them. Each child is a thumbnail item inflated from a layout and tagged with the screen view
 * it depicts, and outside edit mode onLayout keeps one extra new-screen view after them. Touches
 * pass through onInterceptTouchEvent and onTouchEvent. In edit mode the dragged child follows the
 * finger via layoutDragged, and once the finger rests over another slot, shiftItems animates the
 * children in between; finishMove or cancelMove then commits the result. Page scrolling runs on a
 * Scroller driven by scrollToPage and computeScroll, and static helpers take the workspace as an
 * argument to expose its private operations.
 */
package com.tencent.launcher;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.Scroller;

import com.tencent.help.DesktopHelper;
import com.tencent.launcher.base.DisplayConfig;
import com.tencent.launcher.home.HomeConfig;
import com.tencent.launcher.home.HomeSettings;
import com.tencent.qqlauncher.R;

public class ThumbnailWorkspace extends ViewGroup {
  /**
   * The paddings are static, so they are shared by all instances and every construction re-reads
   * them from resources in initialize.
   */
  private static int widthPaddingStart;
  private static int widthPaddingEnd;
  private static int heightPaddingStart;
  private static int heightPaddingEnd;
  /**
   * Grid geometry: initialize sets 9 items per page in 3 rows and 3 columns, and all position math
   * depends on these values.
   */
  int itemsPerPage;
  private int columns;
  private int rows;
  /**
   * Index of the child being dragged in edit mode; finishMove updates it to the slot where the
   * child lands.
   */
  int draggingIndex;
  /**
   * Index under the last touch-up, as computed by indexAt; cancelMove and removeScreen act on it.
   */
  int selectedIndex;
  boolean deleting;
  /**
   * lastIndex and hoverCount detect a resting finger: hoverCount counts consecutive move events
   * that map to the same index.
   */
  private int lastIndex;
  private int hoverCount;
  /**
   * Set by shiftItems to the number of children being shifted; moveOffset is reset to 0 when a
   * shift starts and when it is committed.
   */
  int shiftCount;
  int moveOffset;
  private int fallbackWidth;
  private int fallbackHeight;
  private int homeIndex;
  Context context;
  private LayoutInflater inflater;
  private Scroller scroller;
  WorkspaceListener listener;
  private int touchSlop;
  private int minFlingVelocity;
  private VelocityTracker velocityTracker;
  /**
   * Page currently shown. targetPage holds the page being scrolled to, or -1 when no scroll is
   * pending, and computeScroll copies it over when the Scroller finishes.
   */
  private int currentPage;
  private int targetPage;
  /**
   * Last touch position in view coordinates; onTouchEvent updates it on every move, so
   * layoutDragged and finishMove use the latest finger point.
   */
  private float downX;
  private float downY;
  Handler handler;
  private View newScreenView;
  ImageView newScreenImage;
  /**
   * Set when screens are moved or removed; read and reset through isChanged and setChanged.
   */
  boolean changed;
  // 0 while resting, 1 while the touch is handled by this view
  private int touchState;
  boolean editMode;
  /**
   * blocked, dragging, busy and deleting each make isBusy report true; dragging stays true while a
   * shift waits to be committed.
   */
  boolean blocked = false;
  boolean dialogShowing = false;
  boolean dragging = false;
  boolean busy = false;
  View.OnLongClickListener longClickListener = new ThumbnailLongClickListener(this);
  View.OnClickListener homeClickListener = new HomeButtonClickListener(this);
  View.OnClickListener deleteClickListener = new DeleteButtonClickListener(this);
  View.OnClickListener thumbnailClickListener = new ThumbnailClickListener(this);
  Animation.AnimationListener animationListener = new ThumbnailAnimationListener(this);

  static int findIndexAt(ThumbnailWorkspace workspace, int x, int y)
  {
    return workspace.indexAt(x, y);
  }

  /**
   * Marks the dialog as showing, so canInteract returns false until a listener clears the flag.
   */
  static void showCloseDialog(ThumbnailWorkspace workspace, View view)
  {
    workspace.dialogShowing = true;
    new AlertDialog.Builder(workspace.context).setTitle(R.string.thumbnail_close_title)
        .setPositiveButton(R.string.thumbnail_close_ok, new CloseScreenConfirmListener(workspace, view))
        .setNegativeButton(R.string.thumbnail_close_canel, new CloseScreenCancelListener(workspace))
        .setOnCancelListener(new CloseDialogCancelListener(workspace)).create().show();
  }

  static void moveItems(ThumbnailWorkspace workspace, int newIndex, int oldIndex)
  {
    workspace.shiftItems(newIndex, oldIndex);
  }

  /**
   * With animations on, the item's parent shrinks to its center over 200 ms and the removal is
   * left to the animation listener. With animations off, the work happens here: if the selected
   * item is the last child it is removed first, and if that empties the last page (10 children
   * becoming 9) the view scrolls to the new last page.
   */
  static void removeScreen(ThumbnailWorkspace workspace, View view)
  {
    workspace.changed = true;
    View parent = (View) view.getParent();
    if (!HomeConfig.animationsDisabled)
    {
      ScaleAnimation animation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, 0.5F, 1, 0.5F);
      animation.setDuration(200L);
      animation.setFillAfter(true);
      animation.setAnimationListener(new DeleteScreenAnimationListener(workspace, parent));
      parent.startAnimation(animation);
    }
    else
    {
      int childCount = workspace.getChildCount();
      if (childCount - 1 == workspace.selectedIndex)
      {
        workspace.removeViewAt(workspace.selectedIndex);
        if (workspace.getChildCount() % workspace.itemsPerPage == 0 && workspace.getChildCount() != 0)
          workspace.scrollToPage((workspace.getChildCount() - 1) / workspace.itemsPerPage + 1 - 1);
      }
      // With animations off, shiftItems completes at once: it commits through finishMove in edit
      // mode and otherwise removes the selected child through cancelMove.
      workspace.shiftItems(childCount - 1, workspace.selectedIndex);
      // If the removed item was the selected thumbnail, the selection moves to the first one.
      if (parent.findViewById(R.id.thumbnail_imageview).isSelected())
        workspace.selectThumbnail(0);
    }
  }

  /**
   * Ceiling division of the child count by items per page: 9 children give 1 page and 10 give 2.
   * Zero children also give 1, because (0 - 1) / 9 truncates to 0 in Java.
   */
  static int getPageCount(ThumbnailWorkspace workspace)
  {
    return (workspace.getChildCount() - 1) / workspace.itemsPerPage + 1;
  }

  /**
   * Sets the deleting flag, which keeps isBusy true until resetDeleting; it always returns true,
   * just as clearDialogShowing always returns false.
   */
  static boolean markDeleting(ThumbnailWorkspace workspace)
  {
    workspace.deleting = true;
    return true;
  }

  static boolean clearDialogShowing(ThumbnailWorkspace workspace)
  {
    workspace.dialogShowing = false;
    return false;
  }

  public ThumbnailWorkspace(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initialize(context);
  }

  public ThumbnailWorkspace(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initialize(context);
  }

  public final void addThumbnail(View view)
  {
    insertThumbnail(view, -1, true);
  }

  /**
   * Finds the item whose tag is this exact screen view (reference equality) and posts a
   * ShowItemRunnable for it, so the work runs after the current message; a null or unknown view
   * does nothing.
   */
  public final void showThumbnail(View view) {
    if (view != null) {
      int childCount = getChildCount();
      int i = 0;
      View item;
      while (true) {
        if (i >= childCount) {
          item = null;
          break;
        }
        if (getChildAt(i).getTag() == view) {
          item = getChildAt(i);
          break;
        }
        i++;
      }
      if (item != null)
        post(new ShowItemRunnable(this, item));
    }
  }

  /**
   * Linear scan by reference equality on tags; returns null when no item depicts the view.
   */
  public final View findThumbnail(View view)
  {
    View item = null;
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++)
    {
      View child = getChildAt(i);
      if (child.getTag() == view)
      {
        item = child;
        break;
      }
    }
    return item;
  }

  /**
   * Builds a thumbnail item, attaches the item, delete and home listeners, renders the screen into
   * its image and tags the item with the screen view. A negative index inserts at getChildCount()
   * - 1, just before the trailing new-screen view. With addNow false, the addView call is posted
   * to run later.
   */
  public final void insertThumbnail(View view, int index, boolean addNow)
  {
    View item = this.inflater.inflate(R.layout.thumbnail_item, null);
    item.setOnLongClickListener(this.longClickListener);
    item.setOnClickListener(this.thumbnailClickListener);
    View deleteButton = item.findViewById(R.id.delete_screen);
    ImageView thumbnailImage = (ImageView)item.findViewById(R.id.thumbnail_imageview);
    ImageView homeButton = (ImageView)item.findViewById(R.id.home_button);
    if ((thumbnailImage != null) && (view != null))
      thumbnailImage.setImageBitmap(createThumbnailBitmap(view));

    if (deleteButton != null)
      deleteButton.setOnClickListener(this.deleteClickListener);

    if (homeButton != null)
      homeButton.setOnClickListener(this.homeClickListener);

    if (view != null)
      item.setTag(view);

    if (!addNow)
      post(new AddViewRunnable(this, item, index));
    else
      addView(item, index < 0 ? getChildCount() - 1 : index);
  }

  /**
   * Reads the shared paddings and sets up the grid, scroller, touch thresholds and handler. It
   * then adds the new-screen view as the first child; outside edit mode, onLayout moves it to the
   * end.
   */
  private void initialize(Context context)
  {
    this.context = context;

    widthPaddingStart = (int)context.getResources().getDimension(R.dimen.thumbnail_width_padding_start);
    widthPaddingEnd = (int)context.getResources().getDimension(R.dimen.thumbnail_width_padding_end);
    heightPaddingStart = (int)context.getResources().getDimension(R.dimen.thumbnail_height_padding_start);
    heightPaddingEnd = (int)context.getResources().getDimension(R.dimen.thumbnail_height_padding_end);

    this.scroller = new Scroller(this.context);
    this.inflater = LayoutInflater.from(this.context);
    this.itemsPerPage = 9;
    this.rows = 3;
    this.columns = 3;
    this.touchState = 0;
    ViewConfiguration configuration = ViewConfiguration.get(this.context);
    this.touchSlop = configuration.getScaledTouchSlop();
    this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    this.targetPage = -1;
    this.currentPage = 0;
    this.handler = new Handler();

    this.newScreenView = this.inflater.inflate(R.layout.thumbnail_new_screen, null);
    this.newScreenImage = ((ImageView)this.newScreenView.findViewById(R.id.new_screen));
    this.newScreenImage.setOnClickListener(new NewScreenClickListener(this));
    addView(this.newScreenView);
  }

  /**
   * 0 is View.VISIBLE; the view is made visible only if it is not visible already.
   */
  public final void showNewScreenButton()
  {
    if ((this.newScreenView != null) && (this.newScreenView.getVisibility() != 0))
      this.newScreenView.setVisibility(0);
  }

  /**
   * The row within the page is (index % 9) / 3, and each row is the padded height divided by rows.
   * Index 13 gives 13 % 9 = 4 and 4 / 3 = row 1, so top = cellHeight + heightPaddingStart.
   */
  private int getItemTop(int thumbnailIndex)
  {
    int i = thumbnailIndex % this.itemsPerPage / this.columns;
    int j = (-heightPaddingStart - heightPaddingEnd + getMeasuredHeight())/this.rows;
    return i * j + heightPaddingStart;
  }

  /**
   * Pages sit side by side, so left = page × measured width + start padding + column × cell width.
   * Index 13 is on page 1, column 4 % 3 = 1, which gives width + widthPaddingStart + cellWidth.
   */
  private int getItemLeft(int thumbnailIndex)
  {
    int i = getMeasuredWidth();
    int j = thumbnailIndex / this.itemsPerPage;
    int k = thumbnailIndex % this.itemsPerPage % this.columns;
    int m  = getCellWidth();
    return i * j + widthPaddingStart + k * m ;
  }

  /**
   * Before the first measure, this sets the measured size to the display size so the width is not
   * computed from zero; later getMeasuredWidth and getMeasuredHeight calls see that size.
   */
  private int getCellWidth()
  {
    if ((getMeasuredWidth() <= 0) || (getMeasuredHeight() <= 0))
      setMeasuredDimension(DisplayConfig.mDisplayWidth, DisplayConfig.mDisplayHeight);
    return (-widthPaddingStart - widthPaddingEnd + getMeasuredWidth())/this.columns;
  }

  /**
   * Ignored while a scroll is running. The target is clamped to [0, page count - 1] and the
   * duration is 2 ms per pixel: moving from page 0 to page 1 on a 480-pixel-wide view scrolls 480
   * pixels over 960 ms.
   */
  final void scrollToPage(int page)
  {
    if (this.scroller.isFinished())
    {
      this.targetPage = Math.max(0, Math.min(page, (-1 + getChildCount()) / this.itemsPerPage + 1 - 1));
      int j = this.targetPage * getWidth() - getScrollX();
      this.scroller.startScroll(getScrollX(), 0, j, 0, Math.abs(j) * 2);
      invalidate();
    }
  }

  /**
   * Centers the dragged child, one cell in size, on the last touch point. The currentPage × width
   * shift converts x to content coordinates, because children on later pages sit further right.
   */
  private void layoutDragged()
  {
    View draggedView = getChildAt(this.draggingIndex);
    int i = getCellWidth();
    int j = (-heightPaddingStart - heightPaddingEnd + getMeasuredHeight())/this.rows;
    int k = (int)this.downX + this.currentPage * getWidth();
    int m = (int)this.downY;
    draggedView.layout(k - i / 2, m - j / 2, i / 2 + k, j / 2 + m);
    draggedView.invalidate();
  }

  /**
   * The column comes from x within the page and the row from y, and the result is currentPage × 9
   * + row × 3 + column, capped at the last child index. With widthPaddingStart 10 and a cell width
   * of 150, x = 250 gives column 240 / 150 = 1.
   */
  private int indexAt(int x, int y)
  {
    int cp = currentPage;
    int j = (x - widthPaddingStart) % getWidth() / getCellWidth();
    int k = (y - heightPaddingStart)/((-heightPaddingStart - heightPaddingEnd + getMeasuredHeight())/this.rows);
    int m =  cp * itemsPerPage + k * columns + j;
    if (m > -1 + getChildCount())
      m = -1 + getChildCount();
    return m;
  }

  /**
   * Moves the children between oldIndex and newIndex one slot toward oldIndex, opening room at
   * newIndex. A shift still pending is committed first with finishMove, so only one runs at a
   * time.
   */
  private void shiftItems(int newIndex, int oldIndex)
  {
    if (this.dragging)
      finishMove();

    if (newIndex == oldIndex)
      return;

    boolean moveLeft;
    View v;
    Animation animation;
    // A newIndex above oldIndex means the children after the old slot each move one place toward
    // lower indexes.
    if (newIndex > oldIndex)
      moveLeft = true;
    else
      moveLeft = false;

    // dragging stays true until finishMove or cancelMove, which keeps isBusy true and stops
    // onTouchEvent from starting another shift.
    dragging = true;
    int shiftIndex;
    shiftCount = Math.abs(newIndex - oldIndex);
    moveOffset = 0;

    if (!HomeConfig.animationsDisabled)
    {
      if (moveLeft)
      {
        // Children oldIndex+1 through newIndex move back one slot, each starting 20 ms after the
        // previous one: for a move from 2 to 5, children 3, 4 and 5 start at 0, 20 and 40 ms.
        for (shiftIndex = oldIndex + 1; shiftIndex <= newIndex; shiftIndex++)
        {
          v = getChildAt(shiftIndex);
          animation = createShiftAnimation(shiftIndex, true);
          animation.setStartOffset(20 * (shiftIndex - oldIndex - 1));
          v.startAnimation(animation);
        }
      }
      else
      {
        // Children oldIndex-1 down to newIndex move forward one slot, staggered the same way
        // starting from the one nearest oldIndex.
        for (shiftIndex = oldIndex - 1; shiftIndex >= newIndex; shiftIndex--)
        {
          v = getChildAt(shiftIndex);
          animation = createShiftAnimation(shiftIndex, false);
          animation.setStartOffset(20 * (oldIndex - 1 - shiftIndex));
          v.startAnimation(animation);
        }
      }
    }
    else if (editMode)
      finishMove();
    else
      cancelMove();
  }

  /**
   * Builds the slide from a child's current slot to its neighbour's slot, using the same geometry
   * as onLayout.
   */
  private Animation createShiftAnimation(int shiftIndex, boolean moveLeft)
  {
    int target;
    if (moveLeft)
      target = shiftIndex - 1;//左移
    else
      target = shiftIndex + 1;

    int offsetX = getItemLeft(target) - getItemLeft(shiftIndex);
    int offsetY = getItemTop(target) - getItemTop(shiftIndex);
    android.view.animation.TranslateAnimation animation;
    // Index 9 is the first slot of the second page, and moving it back lands it on slot 8, the
    // bottom-right of the first page. Its vertical offset is applied from the start, so it travels
    // only horizontally into that row instead of diagonally across pages.
    if ((moveLeft) && (shiftIndex == 9))
    {
      animation = new android.view.animation.TranslateAnimation(0.0F, offsetX, offsetY, offsetY);
      animation.setDuration(200L);
    }
    else
    {
      animation = new android.view.animation.TranslateAnimation(0.0F, offsetX, 0.0F, offsetY);
      animation.setDuration(200L);
    }
    // fillAfter keeps each child at its end position until clearAnimation runs in finishMove or
    // cancelMove, when the real layout takes over.
    animation.setInterpolator(new DecelerateInterpolator());
    animation.setAnimationListener(this.animationListener);
    animation.setFillAfter(true);
    return animation;
  }

  /**
   * Animations are cleared first so their fill-after offsets do not add onto the new layout
   * positions. The dragged child is then removed and re-added at the index under the last touch
   * point, which becomes the new draggingIndex.
   */
  final void finishMove()
  {
    for (int i = 0; ; i++)
    {
      int j = getChildCount();
      if (i >= j)
        break;
      getChildAt(i).clearAnimation();
    }
    int i1 = draggingIndex;
    int i2 = indexAt((int)downX, (int)downY);

    View v = getChildAt(i1);
    removeViewAt(i1);
    addView(v, i2);
    this.draggingIndex = i2;
    this.dragging = false;
    this.moveOffset = 0;
    requestLayout();
    invalidate();
  }

  /**
   * Clears shift animations and flags like finishMove, but removes the child at selectedIndex
   * instead of reordering.
   */
  final void cancelMove()
  {
    for (int i = 0; ; i++)
    {
      int j = getChildCount();
      if (i >= j)
        break;
      getChildAt(i).clearAnimation();
    }

    this.dragging = false;
    this.blocked = false;
    this.moveOffset = 0;
    removeViewAt(this.selectedIndex);
    requestLayout();
    invalidate();
  }

  /**
   * Outside edit mode the new-screen view is moved to the last position, which the index math in
   * insertThumbnail and selectThumbnail builds on.
   */
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    int j = getChildCount();
    if (!editMode) {
      removeView(newScreenView);
      addView(newScreenView);
    }

    // Only VISIBLE children get a slot; the others keep their previous bounds.
    for (int i = 0; i < j; i++)
    {
      View child = getChildAt(i);
      if (child.getVisibility() == View.VISIBLE)
      {
        int k = getItemLeft(i);
        int m = getItemTop(i);
        child.layout(k, m, getCellWidth() + k, (-heightPaddingStart - heightPaddingEnd + getMeasuredHeight())/this.rows + m);
      }
    }

    // In edit mode the dragged child is laid out under the finger after the grid pass, overriding
    // the slot it just received.
    if (editMode)
      layoutDragged();
  }

  /**
   * Action codes are MotionEvent's: 0 down, 1 up, 2 move, 3 cancel. Edit mode and blocked always
   * take the gesture. Otherwise this view takes it on a horizontal move beyond the touch slop, or
   * on a down while a page scroll is still running.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    int action = event.getAction();
    boolean intercept;
    if (this.editMode)
      intercept = true;
    else if (this.blocked)
      intercept = true;
    else if ((action == 2) && (this.touchState != 0))
      intercept = true;
    else
    {
      float x = event.getX();
      float y = event.getY();
      switch (action)
      {
        case 0:
          this.downX = x;
          this.downY = y;
          this.touchState = (this.scroller.isFinished() ? 0 : 1);
          break;
        // The up position becomes selectedIndex before the event reaches a child's click listener.
        case 1:
          this.touchState = 0;
          this.selectedIndex = indexAt((int)x, (int)y);
          break;
        case 2:
          if ((int)Math.abs(x - this.downX) > this.touchSlop)
            this.touchState = 1;
          break;
        default:
          break;
      }
      intercept = this.touchState != 0;
    }
    return intercept;
  }

  /**
   * Always returns true, so this view keeps receiving the rest of any gesture it starts.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    if (!this.blocked)
    {
      if (this.velocityTracker == null)
        this.velocityTracker = VelocityTracker.obtain();
      this.velocityTracker.addMovement(event);
      int action = event.getAction();
      float x = event.getX();
      float y = event.getY();
      switch (action)
      {
        case 0:
          if (!this.scroller.isFinished())
            this.scroller.abortAnimation();
          this.downX = x;
          this.downY = y;
          this.touchState = 1;
          this.hoverCount = 0;
          // Hover detection starts from the dragged child's own slot, so resting on that slot
          // never triggers a shift.
          this.lastIndex = this.draggingIndex;
          break;
        case 1:
          this.selectedIndex = indexAt((int)x, (int)y);
          if (this.editMode)
          {
            // A shift is still animating, so the drag is finished by a runnable posted 350 ms
            // later rather than now.
            if (this.dragging)
            {
              this.handler.postDelayed(new FinishDragRunnable(this), 350L);
              break;
            }
            // Otherwise the drop ends edit mode, and 255 makes the new-screen image fully opaque
            // again.
            newScreenImage.setAlpha(255);
            requestLayout();
            this.editMode = false;
            break;
          }
          if ((int)velocityTracker.getXVelocity() > 500)
          {
            int page = this.currentPage;
          }
          if (this.velocityTracker != null)
          {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
          }
          this.touchState = 0;
          break;
        case 2:
        {
          int j = (int)(this.downX - x);
          float lastY = this.downY;
          // The touch point is updated on every move, so layoutDragged places the child under the
          // current finger position.
          this.downX = x;
          this.downY = y;
          if (!this.editMode)
          {
            getScrollX();
            if (j < 0 || j <= 0)
              break;
            getChildCount();
            int perPage = this.itemsPerPage;
            getWidth();
            getWidth();
            break;
          }
          layoutDragged();
          int i2 = indexAt((int)x, (int)y);
          // Counts move events that stay over the same slot; moving to a new slot restarts the
          // count.
          if (i2 == this.lastIndex)
            this.hoverCount++;
          else
          {
            this.lastIndex = i2;
            this.hoverCount = 0;
          }
          // After five moves over one slot the drag counts as a hover. The setting flag is
          // cleared, and the help entry is hidden unless help 3 is still pending within two days
          // of first install.
          if (this.hoverCount >= 5)
          {
            int hoverX = (int)x;
            int hoverY = (int)y;
            HomeSettings.getInstance().putBoolean("screen_managerment_set_screen_position", false);
            // 172800000 ms are two days
            if (!DesktopHelper.isHelpPending(3)
                || System.currentTimeMillis() - HomeSettings.getInstance().getLong("first_install_time", 0L) > 172800000L)
            {
              Launcher launcher = Launcher.getLauncher();
              if (launcher != null)
                launcher.hidDesktopHelpEntry();
            }
            // No shift may start while one is pending; otherwise the children between the dragged
            // slot and the hovered slot shift, and changed is set.
            if (!this.dragging)
            {
              int newIndex = indexAt(hoverX, hoverY);
              if (newIndex != this.draggingIndex)
              {
                shiftItems(newIndex, this.draggingIndex);
                this.changed = true;
                if (DesktopHelper.isHelpPending(3) && System.currentTimeMillis()
                    - HomeSettings.getInstance().getLong("first_install_time", 0L) <= 172800000L)
                  break;
                Launcher launcher = Launcher.getLauncher();
                if (launcher != null)
                  launcher.hidDesktopHelpEntry();
              }
            }
          }
          break;
        }
        case 3:
          this.touchState = 0;
          break;
        default:
          break;
      }
    }
    return true;
  }

  @Override
  public void computeScroll()
  {
    // While the Scroller runs, the view scrolls and redraws again. On the first call after it
    // ends, currentPage takes the clamped targetPage and the pending target is cleared.
    if (this.scroller.computeScrollOffset()) {
      scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
      postInvalidate();
    }
    else if (this.targetPage != -1)
    {
      this.currentPage = Math.max(0, Math.min(this.targetPage, (-1 + getChildCount()) / this.itemsPerPage + 1 - 1));
      this.targetPage = -1;
    }
  }

  /**
   * Both dimensions must be MeasureSpec.EXACTLY, or it throws. Each child is measured exactly at
   * the padded size divided by three; with rows and columns both 3, this matches the cell size
   * used in onLayout.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int i = View.MeasureSpec.getSize(widthMeasureSpec);
    int j = View.MeasureSpec.getMode(widthMeasureSpec);
    int k = View.MeasureSpec.getSize(heightMeasureSpec);
    int m = View.MeasureSpec.getMode(heightMeasureSpec);
    int n = (-widthPaddingStart - widthPaddingEnd + i)/this.rows;
    int i1 = (-heightPaddingStart - heightPaddingEnd + k)/this.columns;
    int i2 = View.MeasureSpec.makeMeasureSpec(n, 1073741824);
    int i3 = View.MeasureSpec.makeMeasureSpec(i1, 1073741824);
    if (j != 1073741824)
      throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
    if (m != 1073741824)
      throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
    int i4 = getChildCount();
    for (int i5 = 0; i5 < i4; i5++)
      getChildAt(i5).measure(i2, i3);
    setMeasuredDimension(i, k);
  }

  /**
   * Draws every non-null child in index order, all with the same drawing time so their animations
   * stay in step.
   */
  @Override
  protected void dispatchDraw(Canvas canvas)
  {
    getScrollX();
    long l = getDrawingTime();
    int j = getChildCount();
    for (int k = 0; k < j; k++)
    {
      if (getChildAt(k) != null)
        drawChild(canvas, getChildAt(k), l);
    }
  }

  public final void setListener(WorkspaceListener listener)
  {
    this.listener = listener;
  }

  /**
   * Visibility is recorded only in the delete button's tag (null when visible, Integer 1 when
   * hidden); the button's own visibility is left unchanged.
   */
  public final void setDeleteButtonVisible(int index, boolean visible)
  {
    View deleteButton = getChildAt(index).findViewById(R.id.delete_screen);
    if (deleteButton == null)
      return;
    if (visible) {
      deleteButton.setTag(null);
      return;
    }
    deleteButton.setTag(Integer.valueOf(1));
  }

  public final void setThumbnail(View view, int index)
  {
    View item = getChildAt(index);
    if (item != null)
    {
      ImageView thumbnailImage = (ImageView)item.findViewById(R.id.thumbnail_imageview);
      if (thumbnailImage != null)
      {
        if (view == null)
          thumbnailImage.setImageBitmap(null);
        else
        {
          // An OutOfMemoryError while rendering is swallowed, which leaves the previous image in
          // place.
          try
          {
            thumbnailImage.setImageBitmap(createThumbnailBitmap(view));
          }
          catch (OutOfMemoryError ex)
          {
          }
        }
      }
    }
  }

  /**
   * Renders a screen view into a cell-sized ARGB_8888 bitmap by scaling its canvas; a screen with
   * no children yields null. A 480×800 screen drawn into a 150×240 cell is scaled by 0.3125 and
   * 0.3.
   */
  private Bitmap createThumbnailBitmap(View view)
  {
      if (view == null)
        return null;

      if (((ViewGroup)view).getChildCount() == 0)
        return null;

      int j = view.getWidth();
      int k = view.getHeight();
      int m = getCellWidth();
      int n = (-heightPaddingStart - heightPaddingEnd + getMeasuredHeight())/this.rows;
      // Before the first measure the cell size can be 0, so the fallback size divided by the grid
      // dimensions is used instead.
      if ((m == 0) || (n == 0))
      {
        m = this.fallbackWidth / this.columns;
        n = this.fallbackHeight / this.rows;
      }
      float f1 = (float) m / j;
      float f2 = (float) n / k;
      Bitmap bitmap = Bitmap.createBitmap(m, n, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      canvas.scale(f1, f2);
      view.draw(canvas);
      return bitmap;
  }

  /**
   * Returns the first child whose home light is visible and caches that index; when none is
   * visible it returns the last cached or set value.
   */
  public final int getHomeIndex()
  {
    int k = getChildCount();
    for (int i = 0; i < k; i++) {
      View homeLight = getChildAt(i).findViewById(R.id.home_light);
      if ((homeLight != null) && (homeLight.getVisibility() == 0)) {
        this.homeIndex = i;
        return this.homeIndex;
      }
    }
    return this.homeIndex;
  }

  public final void setHomeIndex(int index)
  {
    this.homeIndex = index;
  }

  /**
   * Lights the given index if that child exists, but does not turn off any other lights.
   */
  public final void showHomeLight(int index)
  {
    this.homeIndex = index;
    if (index <= -1 + getChildCount())
      getChildAt(index).findViewById(R.id.home_light).setVisibility(View.VISIBLE);
  }

  /**
   * The loop stops before the last child, which outside edit mode is the new-screen view placed
   * there by onLayout.
   */
  public final void selectThumbnail(int index)
  {
    int i = getChildCount();
    for (int j = 0; j < i - 1; j++)
      getChildAt(j).findViewById(R.id.thumbnail_imageview).setSelected(false);
    getChildAt(index).findViewById(R.id.thumbnail_imageview).setSelected(true);
  }

  public final boolean isChanged()
  {
    return this.changed;
  }

  public final void setChanged(boolean changed)
  {
    this.changed = changed;
  }

  public final void resetDeleting()
  {
    this.deleting = false;
  }

  public final boolean canInteract()
  {
    if (isBusy())
      return false;

    if (this.dialogShowing)
      return false;
    return true;
  }

  /**
   * Any one of blocked, dragging, busy or deleting makes the view busy; canInteract additionally
   * requires that no dialog is showing.
   */
  public final boolean isBusy()
  {
    if (this.blocked)
      return true;

    if (this.dragging)
      return true;

    if (this.busy)
      return true;

    if (this.deleting)
      return true;
    return false;
  }

  /**
   * Returns the home-button listener, not the thumbnail click listener.
   */
  public final View.OnClickListener getClickListener()
  {
    return this.homeClickListener;
  }
}
