/*
 * Shows every workspace page as a small thumbnail on 3x3 grid pages, and lets the user reorder,
 * delete, add or pick a page. rebuildThumbnails captures each workspace page, and the hotseat
 * once, into bitmaps, places them nine to a page in reading order and appends an add button. A
 * long click starts a drag and empties the thumbnail's cell. onDragOver arms a 150 ms hover alarm
 * whenever the drag centre enters a new cell, and shiftDragCell slides neighbours toward the hole.
 * On the way back in, onDragEnter and onDrop put the thumbnail in its cell, move the matching
 * workspace page and remap screen indexes. dragInfo, draggedView and dragOriginCell carry one drag
 * session across these callbacks, and animating, dropPending and touchLocked block input while
 * they are set.
 */
package com.tencent.qlauncher.thumbnail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.Alarm;
import com.tencent.qlauncher.common.ConfirmDeleteListener;
import com.tencent.qlauncher.common.LauncherBitmapDrawable;
import com.tencent.qlauncher.common.OnAlarmListener;
import com.tencent.qlauncher.compatibility.view.ViewHelper;
import com.tencent.qlauncher.drag.DragObject;
import com.tencent.qlauncher.drag.DragScroller;
import com.tencent.qlauncher.drag.DragSource;
import com.tencent.qlauncher.drag.DragView;
import com.tencent.qlauncher.drag.DropTarget;
import com.tencent.qlauncher.engine.stats.StatsReporter;
import com.tencent.qlauncher.home.CellLayout;
import com.tencent.qlauncher.home.CellLayoutListener;
import com.tencent.qlauncher.home.DragLayer;
import com.tencent.qlauncher.home.Hotseat;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.home.Workspace;
import com.tencent.qlauncher.home.LauncherUi;
import com.tencent.qlauncher.model.ScreenInfo;
import com.tencent.qlauncher.model.ItemInfo;
import com.tencent.qlauncher.model.LauncherItem;
import com.tencent.qlauncher.widget.analogclock.AnalogClockView;
import com.tencent.qlauncher.widget.analogclock.LauncherAnalogClockWidget;
import com.tencent.qlauncher.widget.v2.LauncherIconView;
import com.tencent.qube.display.StatusBarHelper;
import com.tencent.qube.memory.BitmapCache;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves as both drag source and drop target for its own thumbnails, so a drag started by
 * onLongClick comes back through onDragEnter and onDrop on this same view.
 */
public class ThumbnailManageView extends RelativeLayout implements
        View.OnLongClickListener,
        DropTarget,
        DragSource,
        DragScroller,
        CellLayoutListener {
    /**
     * Cell the dragged thumbnail left, as {x, y}; the shift methods move it to a corner cell when
     * the drag crosses to another page.
     */
    final int[] dragOriginCell = new int[2];
    /** 当前页面的各个Thumbnail的缓存 */
    private final ArrayList pageThumbnailCache = new ArrayList();
    /**
     * Restarted each time the drag centre enters a different cell, and cancelled when the drag
     * leaves.
     */
    private final Alarm hoverTimer = new Alarm();
    /**
     * Cell seen by the last onDragOver; resetLastCell sets it to -1, -1 so the next onDragOver
     * always counts as a change.
     */
    private final int[] lastCell = new int[2];
    /**
     * One Thumbnail per workspace screen, in screen order; the add button is placed in the grid
     * but never added to this list.
     */
    List thumbnails = Collections.synchronizedList(new LinkedList());
    ThumbnailPagedView pagedView;
    ConfirmDeleteListener indicator;
    ScreenInfo dragInfo;
    View draggedView;
    /**
     * Nearest grid cell under the drag centre, written by onDragOver; removeThumbnail forces it to
     * the bottom-right cell (2, 2).
     */
    int[] currentCell = new int[2];
    /**
     * While true, onInterceptTouchEvent takes every touch from the children, and settleThumbnail
     * and removeThumbnail return at once.
     */
    boolean touchLocked;
    /**
     * Set by onDragEnter; while true, settleThumbnail and removeThumbnail do nothing.
     */
    boolean dropPending;
    OnAlarmListener hoverListener = new ThumbnailAlarmListener(this);
    private int screenWidth;
    private int screenHeight;
    private Thumbnail currentThumbnail;
    /**
     * Fraction of the screen width taken by one of the three columns once padding and gaps are
     * removed; used to scale the captured bitmaps.
     */
    private float thumbnailScale;
    /**
     * Set by removeThumbnail and cleared in onAnimationEnd; while true, dispatchTouchEvent drops
     * every touch.
     */
    private boolean animating;
    /**
     * Hotseat image captured once and shared by every thumbnail until recycleBitmaps recycles it.
     */
    private Bitmap hotseatBitmap;
    protected LauncherUi launcher;

    public ThumbnailManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAlwaysDrawnWithCacheEnabled(false);
        // Top padding equal to the status bar height keeps the grid below the status bar.
        setPadding(0, StatusBarHelper.getInstance().getStatusBarHeight(), 0, 0);
        launcher = LauncherUi.getInstance();
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pagedView = (ThumbnailPagedView) findViewById(R.id.thumbnail_page);
        indicator = (ThumbnailIndicator) findViewById(R.id.thumbnail_indicator);
        pagedView.setIndicator(indicator);

        // Worked example with assumed values: width 1080, padding 40 and gap 20 give size 80 + 40
        // = 120, so thumbnailScale = (1080 - 120) / 3 / 1080 ≈ 0.296.
        int screenWidthLocal = StatusBarHelper.getInstance().getScreenWidth();
        float size = getResources().getDimensionPixelSize(R.dimen.screen_manage_horizon_padding) * 2 + getResources().getDimensionPixelSize(R.dimen.screen_manage_horizon_gap) * 2;
        thumbnailScale = ((float) screenWidthLocal - size) / 3f / (float) screenWidthLocal;
        // The window size, not the screen width, is used later as the drop bounds in
        // fillDropBounds.
        screenWidth = StatusBarHelper.getInstance().getWindowWidth();
        screenHeight = StatusBarHelper.getInstance().getWindowHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every event to this view's own onTouchEvent, so thumbnails cannot
        // be clicked or long-pressed while touch is locked.
        if (touchLocked) {
            return true;
        } else return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onLongClick(View v) {
        // A long click during a running drag is ignored, but it is still consumed by the return
        // true below.
        if (!launcher.getDragController().isDragging()) {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
            Thumbnail t = (Thumbnail) v;
            ScreenInfo tag = t.getScreenInfo();
            // The add button is taken out before dragging so it is not moved by the shifts; if
            // that empties the last page, the page is removed too.
            removeEmptyTailPage();

            launcher.getWorkspace().startDrag(v, this, false);
            // dragInfo is a new object holding a copy of the original cell, page and index; onDrop
            // later reads its index as the workspace position the page came from.
            dragInfo = new ScreenInfo();
            dragOriginCell[0] = tag.cellX;
            dragOriginCell[1] = tag.cellY;
            dragInfo.cellX = tag.cellX;
            dragInfo.cellY = tag.cellY;
            dragInfo.screen = tag.screen;
            dragInfo.index = indexOfThumbnail(t);

            this.draggedView = v;
            // The thumbnail leaves its cell at once, so neighbours can shift into the hole while
            // the drag view follows the finger.
            pagedView.getCurrentLayout().removeView(draggedView);
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a removal animation runs, touches are neither handled nor passed to children.
        return animating ? false : super.dispatchTouchEvent(ev);
    }

    public static ThumbnailManageView inflate(Context context) {
        // Inflated with no parent; the caller attaches it, and several methods check that the
        // parent is a DragLayer.
        return (ThumbnailManageView) LayoutInflater.from(context).inflate(R.layout.launcher_screen_manage_view, null);
    }

    @Override
    public final void fillDropBounds(Rect rect) {
        // The whole window counts as this target's drop area.
        rect.set(0, 0, screenWidth, screenHeight);
    }

    /**
     * Syncs the page and the indicator first; the dimmed background and the 300 ms fade plus zoom
     * from 2x to 1x run only when the view sits in a DragLayer.
     */
    public final void animateShow() {
        this.refreshPages();
        if (getParent() instanceof DragLayer) {
            // ARGB colour whose alpha 0xb2 (178 of 255, about 70%) dims what lies behind the
            // overlay.
            setBackgroundColor(0xb2000000);

            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
            ObjectAnimator animatorScalex = ObjectAnimator.ofFloat(this, "scaleX", 2f, 1f);
            ObjectAnimator animatorScaley = ObjectAnimator.ofFloat(this, "scaleY", 2f, 1f);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorAlpha, animatorScalex, animatorScaley);
            animatorSet.setDuration(300);
            animatorSet.start();
        }
    }

    /**
     * Does nothing unless the view is attached to a DragLayer and idle. With animation, the chosen
     * page (or currentThumbnail when null) zooms out from its thumbnail. Without animation, the
     * workspace jumps to that page, the bitmaps are freed and the overlay is hidden.
     */
    public final void settleThumbnail(Thumbnail thumbnailToSettle, boolean withAnimation) {
        if (getParent() instanceof DragLayer) {
            if (animating || dropPending || touchLocked) {
                return;
            }

            if (withAnimation) {
                animateThumbnailToLayout(thumbnailToSettle == null ? currentThumbnail : thumbnailToSettle);
            } else {
                commitThumbnailMove(thumbnailToSettle);
                recycleBitmaps();
                indicator.hide();

                launcher.hideThumbnailManageView(this);
            }
        }
    }

    /**
     * Starts the real workspace page at the thumbnail's size and centre, then animates it to full
     * size in place over 300 ms; ThumbnailZoomListener is attached to the set. Nothing happens
     * when the index has no workspace layout.
     */
    private void animateThumbnailToLayout(Thumbnail thumbnail) {
        if (thumbnail != null) {
            int index = indexOfThumbnail(thumbnail);
            CellLayout layout = getWorkspace().getLayoutAt(index);
            if (layout != null) {
                // Example: a thumbnail 320 px wide in a 1080 px wide view gives fscale ≈ 0.296.
                float fscale = (float) thumbnail.getWidth() / (float) getWidth();
                // Centre offset: a thumbnail spanning 40..360 has centre 200, a layout spanning
                // 0..1080 has centre 540, so dx = -340.
                int dx = (thumbnail.getLeft() + thumbnail.getRight()) / 2 - (layout.getLeft() + layout.getRight()) / 2;
                int dy = (thumbnail.getBottom() + thumbnail.getTop()) / 2 - (layout.getTop() + layout.getBottom()) / 2;

                ObjectAnimator animatorScalex = ObjectAnimator.ofFloat(layout, "scaleX", fscale, 1f);
                ObjectAnimator animatorScaley = ObjectAnimator.ofFloat(layout, "scaleY", fscale, 1f);
                ObjectAnimator animatorTransx = ObjectAnimator.ofFloat(layout, "translationX", dx, 0f);
                ObjectAnimator animatorTransy = ObjectAnimator.ofFloat(layout, "translationY", dy, 0f);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.addListener(new ThumbnailZoomListener(this, thumbnail));
                animatorSet.playTogether(animatorTransx, animatorScalex, animatorTransy, animatorScaley);
                animatorSet.setDuration(300);
                animatorSet.start();
            }
        }
    }

    /**
     * A null thumbnail keeps the workspace on its current page; otherwise the page becomes the
     * thumbnail's overall index.
     */
    protected final void commitThumbnailMove(Thumbnail thumbnail) {
        int oldPage = launcher.getWorkspace().getCurrentPage();
        int newPage = thumbnail != null ? indexOfThumbnail(thumbnail) : oldPage;
        launcher.getWorkspace().setCurrentPage(newPage);
    }

    @Override
    public final boolean acceptDrop(DragObject dragObject) {
        return true;
    }

    @Override
    public final void resetLastCell(DragObject dragObject) {
        // -1 never equals a real cell, so the next onDragOver re-arms the hover alarm.
        lastCell[0] = -1;
        lastCell[1] = -1;
    }

    /**
     * Row-major order. Example: (0,1) is after (2,0) because its row is greater; (1,0) is not
     * after itself.
     */
    private static boolean isCellAfter(int[] targetCell, int[] originCell) {
        return targetCell[1] > originCell[1] || targetCell[1] == originCell[1] && targetCell[0] > originCell[0];
    }

    private void refreshPages() {
        if (getParent() instanceof DragLayer) {
            // Nine thumbnails per overlay page, so workspace page 10 shows on overlay page 10 / 9
            // = 1.
            this.pagedView.setCurrentPage(launcher.getWorkspace().getCurrentPage() / 9);
            this.indicator.update(pagedView.getCurrentPage(), pagedView.getChildCount());
        }
    }

    /**
     * Moves the hole left by the dragged thumbnail from prevDragCell to newDragCell. Each
     * thumbnail between them, in reading order, steps one place toward the hole, and prevDragCell
     * is updated in place to follow the hole. Moves are staggered: the delay goes 0, 30, 57, 81…
     * because it stays an int while the float step shrinks by 10% each time.
     */
    final void shiftDragCell(int[] prevDragCell, int[] newDragCell) {
        int startX;
        int startY;
        int delay;
        float effectOffset;
        CellLayout curLayout = pagedView.getCurrentLayout();
        if (isCellAfter(newDragCell, prevDragCell)) {
            startX = prevDragCell[0];
            startY = prevDragCell[1];

            // A hole in the last column has no cell to its right, so the scan starts on the next
            // row at column 0.
            if (startX >= curLayout.getCountX() - 1) {
                startY++;
            }

            delay = 0;
            effectOffset = 30;
            for (int y = startY; y <= newDragCell[1]; y++) {
                int adjStartX = 0;
                int adjEndX = 0;
                // On the hole's own row the scan starts just right of the hole; every later row
                // starts at column 0.
                if (y == prevDragCell[1]) {
                    adjStartX = prevDragCell[0] + 1;
                }

                // Rows before the target are walked to the last column; the target row stops at
                // newDragCell's column.
                if (y < newDragCell[1]) {
                    adjEndX = curLayout.getCountX() - 1;
                } else {
                    adjEndX = newDragCell[0];
                }

                for (int x = adjStartX; x <= adjEndX; x++) {
                    View child = curLayout.getChildAt(x, y);
                    // Only when the child is actually moved does the hole jump to the cell it
                    // vacated; the next delay grows and the step shrinks. Example with 3 columns:
                    // hole (1,0), target (0,1) moves (2,0) into (1,0), then (0,1) into (2,0).
                    if (curLayout.animateChildToPosition(child, prevDragCell[0], prevDragCell[1], 230, delay, true, true)) {
                        prevDragCell[0] = x;
                        prevDragCell[1] = y;
                        delay += effectOffset;
                        effectOffset = (float) (effectOffset * 0.9);
                    }
                }
            }
        } else {
            // Mirror case, target before the hole: the scan goes right to left, starting on the
            // previous row when the hole is in column 0.
            startY = prevDragCell[1];
            startX = prevDragCell[0];
            if (startX == 0) {
                startY--;
            }
            delay = 0;
            effectOffset = 30.0F;

            // Example: hole (0,2), target (1,1) gives startY 1; that row runs x = 2 down to 1, so
            // (2,1) moves into (0,2), then (1,1) into (2,1), leaving the hole at (1,1).
            for (int y = startY; y >= newDragCell[1]; y--) {
                int adjStartX = 0;
                int adjEndX = 0;

                if (y == prevDragCell[1]) {
                    adjStartX = prevDragCell[0] - 1;
                } else {
                    adjStartX = curLayout.getCountX() - 1;
                }

                if (y > newDragCell[1]) {
                    adjEndX = 0;
                } else {
                    adjEndX = newDragCell[0];
                }

                for (int x = adjStartX; x >= adjEndX; x--) {
                    View child = curLayout.getChildAt(x, y);
                    if (curLayout.animateChildToPosition(child, prevDragCell[0], prevDragCell[1], 230, delay, true, true)) {
                        prevDragCell[0] = x;
                        prevDragCell[1] = y;
                        delay += effectOffset;
                        effectOffset = (float) (effectOffset * 0.9);
                    }
                }
            }
        }
    }

    /**
     * Works in cells, not pixels: only a change of cell restarts the alarm, so hoverListener fires
     * once the drag rests 150 ms in one cell.
     */
    @Override
    public final void onDragOver(DragObject dragObject) {
        //先计算中心点对应的cell
        float[] ranCenterXY = computeDragCenter(dragObject.x,
                dragObject.y,
                dragObject.xOffset,
                dragObject.yOffset,
                dragObject.dragView,
                null);

        // Snaps the centre to the nearest 1x1 cell of the visible page, writing into currentCell.
        currentCell = pagedView.getCurrentLayout().findNearestArea((int) ranCenterXY[0], (int) ranCenterXY[1], 1, 1, currentCell);

        if (currentCell[0] != lastCell[0] || currentCell[1] != lastCell[1]) {
            hoverTimer.cancelAlarm();
            hoverTimer.setOnAlarmListener(hoverListener);
            final int hoverDelay = 150;
            hoverTimer.setAlarm(hoverDelay);
            lastCell[0] = currentCell[0];
            lastCell[1] = currentCell[1];
        }
    }

    /**
     * Drag view top-left (touch point minus the touch offset inside it) plus half the drag region.
     * Example: x 500, xOffset 100, region width 300 gives 500 - 100 + 150 = 550. Always returns a
     * new array.
     */
    private static float[] computeDragCenter(int x, int y, int xOffset, int yOffset, DragView dragSource, float ret[]) {
        ret = new float[2];
        ret[0] = x - xOffset + dragSource.getDragRegion().width() / 2;
        ret[1] = y - yOffset + dragSource.getDragRegion().height() / 2;
        return ret;
    }

    @Override
    public final void onDragExit(DragObject dragObject) {
        // Stops a pending hover, so no shift fires after the drag has left.
        hoverTimer.cancelAlarm();
    }

    /**
     * Acts only for this view's own drag that reports success false. The thumbnail goes back into
     * a cell on the drop page, the workspace page is moved from its old index to the new one, and
     * screen indexes, tags and grid layout are brought back in line.
     */
    @Override
    public final void onDrop(View origView, DragObject dragObject, boolean success, boolean isOuterDrop) {
        if (!success && draggedView != null && dragObject != null) {
            ScreenInfo itemInfo = (ScreenInfo) draggedView.getTag();
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) draggedView.getLayoutParams();
            itemInfo.cellX = dragOriginCell[0];
            itemInfo.cellX = dragOriginCell[1];
            lp.cellX = dragOriginCell[0];
            lp.cellY = dragOriginCell[1];

            CellLayout layout = pagedView.getCurrentLayout();
            // placeThumbnail also writes page and cell into the tag, so indexOfThumbnail below
            // returns the new position.
            placeThumbnail(layout, (Thumbnail) draggedView, lp.cellX, lp.cellY, pagedView.getDropPage());
            ensureAddButton();

            pagedView.updatePages();

            // Example: a thumbnail now at page 1, cell (1,0) gives index 10; with dragInfo.index
            // 3, workspace child 3 is moved to position 10.
            int newIndex = indexOfThumbnail((Thumbnail) draggedView);
            int oldIndex = dragInfo.index;
            Workspace workspace = getWorkspace();
            View dragedWidget = workspace.getChildAt(oldIndex);
            if (dragedWidget != null) {
                ViewHelper.removeAnim(dragedWidget);
                workspace.removeView(dragedWidget);
                workspace.addView(dragedWidget, newIndex);
            }

            workspace.requestLayout();

            // Order matters: flags are applied from the new positions, then rebuildThumbnailOrder
            // produces the old-to-new map that applyIndexMoves needs, then item tags and the grid
            // are brought in line.
            applyPendingFlags();
            SparseIntArray viewMoveIndexes = rebuildThumbnailOrder();
            applyIndexMoves(viewMoveIndexes);
            updateWorkspaceTags();
            relayoutAllPages();

            // Clearing these ends the session, so a later onDragEnter or onDrop with no new long
            // click does nothing.
            dragInfo = null;
            draggedView = null;
        }
    }

    private static void applyIndexMoves(SparseIntArray viewMoveIndexes) {
        // Hands the launcher manager a map of old screen index to new screen index.
        LauncherApp.getInstance().getLauncherManager().applyScreenMoves(viewMoveIndexes);
    }

    /**
     * Recomputes each thumbnail's index from its current page and cell, records list position to
     * new index where they differ, and rebuilds the list sorted by index; entries with index -1
     * are skipped and leave null slots. Example: thumbnails at positions 2 and 3 that swapped
     * cells give {2:3, 3:2}. The indexes must stay below size, or the array store throws.
     */
    public final SparseIntArray rebuildThumbnailOrder() {
        SparseIntArray indexMappings = new SparseIntArray();
        Thumbnail[] newThumbnailArray = new Thumbnail[thumbnails.size()];
        for (int i = 0; i < thumbnails.size(); i++) {
            Thumbnail thumbnail = (Thumbnail)thumbnails.get(i);
            ScreenInfo info = thumbnail.getScreenInfo();
            if (info.index != -1) {
                int index = indexOfThumbnail(thumbnail);
                info.index = index;

                if (i != index) {
                    indexMappings.put(i, index);
                }

                newThumbnailArray[index] = thumbnail;
            }
        }
        LinkedList<Thumbnail> newThumbnailList = new LinkedList<Thumbnail>();
        for (int i = 0; i < newThumbnailArray.length; i++) {
            newThumbnailList.add(newThumbnailArray[i]);
        }
        this.thumbnails = newThumbnailList;
        return indexMappings;
    }

    /**
     * Once workspace pages are reordered, each item whose container is -100 gets its screen set to
     * the index of the page that now holds it; other items are left as they are.
     */
    final void updateWorkspaceTags() {
        Workspace workspace = launcher.getWorkspace();
        for (int page = 0; page < workspace.getChildCount(); ++page) {
            View v = workspace.getLayoutAt(page);
            for (int iter = 0; v != null && iter < ((CellLayout) v).getChildCount(); ++iter) {
                View view = ((CellLayout) v).getChildAt(iter);
                if (view != null) {
                    Object tag = view.getTag();
                    if (tag != null && tag instanceof ItemInfo) {
                        ItemInfo info = (ItemInfo) tag;
                        if (info.container == -100L) {
                            info.screen = page;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final boolean isDropEnabled() {
        return true;
    }

    /**
     * Compacts every overlay page: its thumbnails, including the dragged one, are taken in reading
     * order and re-added into free cells, closing any gaps.
     */
    private void relayoutAllPages() {
        // re-lay out the thumbnails of every page
        ArrayList tmpThumbnailCache;
        final boolean isDragging = true;

        for (int i = 0; i < pagedView.getChildCount(); ++i) {
            CellLayout v = (CellLayout) pagedView.getChildAt(i);
            tmpThumbnailCache = collectPageThumbnails(isDragging, v);
            placeThumbnailsInLayout(tmpThumbnailCache, v);
        }
    }

    /**
     * A null list falls back to the first page's thumbnails. The layout is emptied, then each view
     * gets a free 1x1 cell from findCellForSpan, and its layout params and tag cell are set to
     * match before it is re-added. The tag's screen is not changed here.
     */
    private void placeThumbnailsInLayout(ArrayList thumbnails, CellLayout layout) {
        int[] emptyCell = new int[2];
        if (thumbnails == null) {
            thumbnails = collectThumbnails(true);
        }

        layout.removeAllViews();

        for (int iter = 0; iter < thumbnails.size(); ++iter) {
            View v = (View) thumbnails.get(iter);
            layout.findCellForSpan(emptyCell, 1, 1);

            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
            lp.cellX = emptyCell[0];
            lp.cellY = emptyCell[1];

            ItemInfo itemInfo = (ItemInfo) v.getTag();
            if (itemInfo.cellX != emptyCell[0] || itemInfo.cellY != emptyCell[1]) {
                itemInfo.cellX = emptyCell[0];
                itemInfo.cellY = emptyCell[1];
            }

            layout.addViewToCellLayout(v, -1,(int)itemInfo.id, lp, true);
        }
    }

    /**
     * Runs when this view's own drag comes back: the thumbnail returns to a cell on the drop page,
     * dropPending is set, and the drag view animates into it.
     */
    @Override
    public final void onDragEnter(DragObject dragObject) {
        if (draggedView != null && dragObject != null) {
            dropPending = true;

            ScreenInfo itemInfo = (ScreenInfo) draggedView.getTag();
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) draggedView.getLayoutParams();
            itemInfo.cellX = dragOriginCell[0];
            itemInfo.cellX = dragOriginCell[1];
            lp.cellX = dragOriginCell[0];
            lp.cellY = dragOriginCell[1];

            CellLayout layout = pagedView.getCurrentLayout();
            placeThumbnail(layout, (Thumbnail) draggedView, lp.cellX, lp.cellY, pagedView.getDropPage());
            Runnable onCompleteRunnable = new DropAnimationRunnable(this);

            // A drag view that has never been drawn has no on-screen position to animate from, so
            // completion runs right away.
            if (dragObject.dragView.hasDrawn()) {
                launcher.getDragLayer().animateViewIntoPosition(dragObject.dragView, draggedView, onCompleteRunnable, 0, 0);
            } else {
                onCompleteRunnable.run();
            }

            relayoutAllPages();
        }
    }

    /**
     * Always reads the first overlay page, in reading order.
     */
    private ArrayList collectThumbnails(boolean dragging) {
        return collectPageThumbnails(true, (CellLayout) pagedView.getChildAt(0));
    }

    /**
     * Scans the grid row by row, so the result is in reading order. The view whose tag is the
     * dragInfo object is skipped unless dragging is true. The shared buffer is returned, not a
     * copy.
     */
    public final ArrayList collectPageThumbnails(boolean dragging, CellLayout layout) {
        pageThumbnailCache.clear();
        final CellLayout curLayout = layout;
        for (int y = 0; y < layout.getCountY(); ++y) {
            for (int x = 0; x < layout.getCountX(); ++x) {
                View v = curLayout.getChildAt(x, y);
                if (v != null) {
                    if (((LauncherItem) v.getTag() != dragInfo || dragging)) {
                        pageThumbnailCache.add(v);
                    }
                }
            }
        }

        return pageThumbnailCache;
    }

    @Override
    public final void notifyDragBounds(int[] bounds) {
        // Writes this view's position in DragLayer coordinates into bounds.
        launcher.getDragLayer().getLocationInDragLayer(this, bounds);
    }

    /**
     * When the page snaps back, the bottom-right (2,2) thumbnail of the previous page moves to the
     * front of the page being left. It takes cell (0,0) and screen + 1 there, and the hole becomes
     * (2,2) on the page now shown. Nothing changes if snapping fails.
     */
    @Override
    public final void shiftThumbnailsForward() {
        CellLayout layout = pagedView.getCurrentLayout();
        ArrayList tmpThumbnailCache = collectPageThumbnails(true, layout);
        if (pagedView.snapToPreviousPage()) {
            CellLayout dropTargetLayout = pagedView.getCurrentLayout();
            View lastChild = dropTargetLayout.getChildAt(2,2);
            dropTargetLayout.removeView(lastChild);
            tmpThumbnailCache.add(0, lastChild);
            placeThumbnailsInLayout(tmpThumbnailCache, layout);

            ScreenInfo itemInfo = (ScreenInfo) lastChild.getTag();
            itemInfo.cellX = 0;
            itemInfo.cellY = 0;
            itemInfo.screen++;
            itemInfo.spanX = 1;
            itemInfo.spanY = 1;
            itemInfo.minSpan = 1;

            dragOriginCell[0] = 2;
            dragOriginCell[1] = 2;
            resetLastCell(null);
        }
    }

    /**
     * Mirror of shiftThumbnailsForward: the first (0,0) thumbnail of the next page is appended to
     * the page being left, its tag set to (2,2) and screen - 1, and the hole becomes (0,0) on the
     * page now shown.
     */
    @Override
    public final void shiftThumbnailsBackward() {
        CellLayout layout = pagedView.getCurrentLayout();
        ArrayList tmpThumbnailCache = collectPageThumbnails(true, layout);
        if (pagedView.snapToNextPage()) {
            CellLayout dropTargetLayout = pagedView.getCurrentLayout();
            View firstChild = dropTargetLayout.getChildAt(0, 0);
            dropTargetLayout.removeView(firstChild);
            tmpThumbnailCache.add(firstChild);
            placeThumbnailsInLayout(tmpThumbnailCache, layout);

            ScreenInfo itemInfo = (ScreenInfo) firstChild.getTag();
            itemInfo.cellX = 2;
            itemInfo.cellY = 2;
            itemInfo.screen--;
            itemInfo.spanX = 1;
            itemInfo.spanY = 1;
            itemInfo.minSpan = 1;

            dragOriginCell[0] = 0;
            dragOriginCell[1] = 0;
            resetLastCell(null);
        }
    }

    @Override
    public final boolean acceptsDropAt(int x, int y, int whichPage) {
        return true;
    }

    @Override
    public final boolean supportsDrag() {
        return true;
    }

    public final void rebuildThumbnails() {
        // Any drag in progress is cancelled first, because the views it refers to are about to be
        // discarded.
        if (this.dragInfo != null || launcher.getDragController().isDragging()) {
            launcher.getDragController().cancelDrag();
        }

        recycleBitmaps();

        pagedView.removeAllViews();
        thumbnails.clear();

        for (int i = 0; i < launcher.getWorkspace().getChildCount(); i++) {
            Thumbnail thumbnail = createThumbnail(i);
            thumbnails.add(thumbnail);
        }

        // Example: 11 screens give 2 pages; index 10 is page 1, j = 1, so cell (1 % 3, 1 / 3) =
        // (1, 0).
        int pages = pageCount();

        addPages(pages);

        for (int i = 0; i < pages; i++) {
            CellLayout page = (CellLayout) pagedView.getChildAt(i);

            for (int j = 0; j < 9; j++) {
                int index = i * 9 + j;
                if (index >= thumbnails.size()) {
                    break;
                }

                Thumbnail thumbnail = (Thumbnail) this.thumbnails.get(index);
                placeThumbnail(page, thumbnail, j % 3, j / 3, i);
            }
        }

        ensureAddButton();
    }

    /**
     * Each page is a 3x3 CellLayout in cell mode 3; the indicator is refreshed after every page
     * added.
     */
    private void addPages(int pages) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (int i = 0; i < pages; i++) {
            CellLayout cellLayout = (CellLayout) layoutInflater.inflate(R.layout.launcher_screen_manage_page, null);
            cellLayout.setGridSize(3, 3);
            cellLayout.setCellMode(3);
            pagedView.addView(cellLayout);

            if (indicator != null) {
                indicator.update(pagedView.getCurrentPage(), pagedView.getChildCount());
            }
        }
    }

    /**
     * Ceiling of size / 9: 0 screens give 0 pages, 9 give 1, 10 give 2.
     */
    private int pageCount() {
        int count = thumbnails.size();
        if (count % 9 != 0) {
            return count / 9 + 1;
        }

        return count / 9;
    }

    final Workspace getWorkspace() {
        return launcher.getWorkspace();
    }

    /**
     * A non-empty screen gets two images, the page at thumbnailScale and the shared hotseat; an
     * empty screen gets a blank thumbnail. The position equal to getCurrentScreen is flagged as
     * default, and the one equal to getCurrentPage as current and kept as currentThumbnail.
     */
    private Thumbnail createThumbnail(int position) {
        Workspace workspace = getWorkspace();
        CellLayout page = workspace.getLayoutAt(position);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        Thumbnail thumbnail;
        if (!workspace.isScreenEmpty(position)) {
            thumbnail = (Thumbnail) layoutInflater.inflate(R.layout.launcher_thumbnail, null);
            thumbnail.setPadding(0, 0, 0, 0);

            ImageView view = thumbnail.getScreenImageView();
            Bitmap bmp = captureLayout(page, thumbnailScale);
            Drawable dr = new LauncherBitmapDrawable(bmp);
            view.setImageDrawable(dr);

            ImageView view2 = thumbnail.getHotseatImageView();
            Bitmap bmp2 = captureHotseat(thumbnailScale);
            Drawable dr2 = new LauncherBitmapDrawable(bmp2);
            view2.setImageDrawable(dr2);

            thumbnail.updateIcons();
        } else {
            // blank thumbnail of this blank page
            thumbnail = createBlankThumbnail();
            if (position == workspace.getCurrentScreen()) {
                thumbnail.updateIcons();
            }
        }

        if (position == workspace.getCurrentScreen()) {
            thumbnail.setDefaultScreen(true);
        }

        if (position == launcher.getWorkspace().getCurrentPage()) {
            thumbnail.setCurrentScreen(true);
            currentThumbnail = thumbnail;
        }

        thumbnail.setOnClickListener(new ThumbnailClickListener(this));

        thumbnail.setScreenIndex(position);
        thumbnail.setFocusable(true);
        thumbnail.setClickable(true);
        thumbnail.setLongClickable(true);
        thumbnail.setOnLongClickListener(this);

        return thumbnail;
    }

    /**
     * Draws the layout scaled into an ARGB_4444 bitmap; a null layout or a null bitmap from the
     * cache gives null. Example: 1080x1500 at 0.296 gives 319x444, since the int casts truncate.
     */
    private static Bitmap captureLayout(CellLayout layout, float scale) {
        Bitmap result = null;
        if (layout == null) {
            return result;
        }
        result = BitmapCache.getInstance().createBitmap((int) (layout.getWidth() * scale),
                (int) (layout.getHeight() * scale),
                Bitmap.Config.ARGB_4444);
        if (result != null) {
            Canvas canvas = new Canvas(result);
            canvas.scale(scale, scale);
            layout.draw(canvas);
        }

        return result;
    }

    /**
     * The first call per rebuild draws the hotseat once; later calls return the same bitmap until
     * recycleBitmaps recycles it.
     */
    private Bitmap captureHotseat(float scale) {
        if (hotseatBitmap != null && !hotseatBitmap.isRecycled()) {
            return hotseatBitmap;
        }

        Hotseat hotseatView = launcher.getHotseat();
        hotseatBitmap = BitmapCache.getInstance().createBitmap((int) (hotseatView.getWidth() * scale),
                (int) (hotseatView.getHeight() * scale),
                Bitmap.Config.ARGB_4444);
        if (hotseatBitmap == null) {
            return null;
        }

        Canvas canvas = new Canvas(hotseatBitmap);
        canvas.scale(scale, scale);
        canvas.translate(0, 0);
        hotseatView.draw(canvas);

        return hotseatBitmap;
    }

    /**
     * Reuses the thumbnail layout but strips its children and fills it with a MATCH_PARENT (-1)
     * button. The click goes to the button, and screen index -1 marks this entry.
     */
    private Thumbnail createAddThumbnail() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        Thumbnail thumbnail = (Thumbnail) layoutInflater.inflate(R.layout.launcher_thumbnail, null);
        thumbnail.removeAllViews();

        ImageView btn = new ImageView(getContext());
        btn.setClickable(true);
        btn.setImageResource(R.drawable.launcher_btn_window_add);
        btn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        thumbnail.addView(btn, lp);
        thumbnail.setBackgroundResource(R.drawable.launcher_screen_manage_add_screen_bg);

        btn.setOnClickListener(new AddScreenClickListener(this, thumbnail));
        thumbnail.setScreenIndex(-1);

        return thumbnail;
    }

    /**
     * Has no image and its own click listener; the caller sets the screen index and any flags.
     */
    final Thumbnail createBlankThumbnail() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        Thumbnail thumbnail = (Thumbnail) layoutInflater.inflate(R.layout.launcher_thumbnail, null);
        thumbnail.setPadding(0, 0, 0, 0);
        thumbnail.setOnClickListener(new BlankThumbnailClickListener(this));

        thumbnail.getScreenImageView().setImageDrawable(null);

        thumbnail.setFocusable(true);
        thumbnail.setClickable(true);
        thumbnail.setLongClickable(true);
        thumbnail.setOnLongClickListener(this);

        return thumbnail;
    }

    /**
     * Acts only when the last page's last child is the add button; that page is dropped only if
     * removing the button leaves it empty. With no pages, getTrailingThumbnail returns null and
     * nothing happens.
     */
    private void removeEmptyTailPage() {
        int lastPage = pagedView.getChildCount() - 1;
        CellLayout lastLayout = (CellLayout) pagedView.getChildAt(lastPage);
        Thumbnail addButton = getTrailingThumbnail();
        if (addButton != null) {
            lastLayout.removeView(addButton);
            if (lastLayout.isEmpty()) {
                pagedView.removeView(lastLayout);
            }
        }
    }

    /**
     * Looks at the last child in child order of the last page, not the last cell; returns null for
     * no pages, an empty page or a normal thumbnail.
     */
    private Thumbnail getTrailingThumbnail() {
        int last = pagedView.getChildCount() - 1;
        CellLayout layout = (CellLayout) pagedView.getChildAt(last);
        if (layout != null) {
            Thumbnail thumbnail = (Thumbnail) layout.getChildAt(layout.getChildCount() - 1);
            if (thumbnail != null) {
                ScreenInfo info = thumbnail.getScreenInfo();
                if (info.index == -1) {
                    return thumbnail;
                }
            }
        }
        return null;
    }

    /**
     * Places an add button after the last thumbnail if none is there. A full page (9 children)
     * gets a new page and cell (0,0) instead. Example: 5 children give cell (5 % 3, 5 / 3) = (2,
     * 1). With no pages, nothing is added.
     */
    final void ensureAddButton() {
        Thumbnail addButton = getTrailingThumbnail();
        if (addButton == null) {
            int lastPage = pagedView.getChildCount() - 1;
            CellLayout tailPage = (CellLayout) pagedView.getChildAt(lastPage);
            if (tailPage != null) {
                int childCount = tailPage.getChildCount();
                if (childCount == 9) {
                    addPages(1);
                    lastPage = pagedView.getChildCount() - 1;
                    tailPage = (CellLayout) pagedView.getChildAt(lastPage);
                    childCount = 0;
                }

                addButton = createAddThumbnail();
                if (addButton.getParent() == null) {
                    int targetX = childCount % 3;
                    int targetY = childCount / 3;

                    placeThumbnail(tailPage, addButton, targetX, targetY, lastPage);
                }
            }
        }
    }

    /**
     * Refuses to remove the only screen and shows a toast instead. Otherwise animating stays set
     * until onAnimationEnd. If the thumbnail was not in (2,2), the hover alarm is armed with
     * currentCell (2,2). RemoveThumbnailRunnable runs 200 ms after the view and list entry are
     * removed.
     */
    final void removeThumbnail(Thumbnail thumbnail) {
        if (animating || dropPending || touchLocked) {
            return;
        }

        if (getWorkspace().getChildCount() == 1) {
            Context context = getContext();
            Toast.makeText(context, context.getString(R.string.screen_manage_screen_empty_text), Toast.LENGTH_SHORT).show();
        } else {
            this.animating = true;

            ScreenInfo itemInfo = thumbnail.getScreenInfo();
            dragOriginCell[0] = itemInfo.cellX;
            dragOriginCell[1] = itemInfo.cellY;
            if (dragOriginCell[0] != 2 || dragOriginCell[1] != 2) {
                currentCell[0] = 2;
                currentCell[1] = 2;
                hoverTimer.cancelAlarm();
                hoverTimer.setOnAlarmListener(hoverListener);
                final int hoverDelay = 150;
                hoverTimer.setAlarm(hoverDelay);
            }

            CellLayout layout = pagedView.getCurrentLayout();
            layout.setListener((CellLayoutListener)this);
            layout.removeView(thumbnail);
            thumbnails.remove(thumbnail);

            postDelayed(new RemoveThumbnailRunnable(this, thumbnail), 200);
        }
    }

    /**
     * Clears the flag set by removeThumbnail, so touches reach the thumbnails again.
     */
    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        this.animating = false;
    }

    /**
     * If the removed thumbnail held the default or current flag, the flag passes to the thumbnail
     * now at its index, or to the one before it when it was last. Example: index 4 with 4 left
     * uses index 3. Then the workspace screen is removed and every later screen index moves down
     * by one.
     */
    private void handleRemovedThumbnail(Thumbnail thumbnail) {
        if (thumbnail != null && thumbnail.isDefaultScreen()) {
            int index = indexOfThumbnail(thumbnail);
            Thumbnail nextDefaultThumbnail;
            if (index < thumbnails.size()) {
                nextDefaultThumbnail = (Thumbnail) thumbnails.get(index);
            } else {
                nextDefaultThumbnail = (Thumbnail) thumbnails.get(index - 1);
            }
            nextDefaultThumbnail.setDefaultScreen(true);
        }

        if (thumbnail != null && thumbnail.isCurrentScreen()) {
            int index = indexOfThumbnail(thumbnail);
            Thumbnail nextCurrentThumbnail;
            if (index < thumbnails.size()) {
                nextCurrentThumbnail = (Thumbnail) thumbnails.get(index);
            } else {
                nextCurrentThumbnail = (Thumbnail) thumbnails.get(index - 1);
            }
            nextCurrentThumbnail.setCurrentScreen(true);
            currentThumbnail = nextCurrentThumbnail;
        }

        if (thumbnail != null) {
            int index = indexOfThumbnail(thumbnail);

            launcher.getWorkspace().removeScreen(index);
            applyPendingFlags();
            // Example: removing index 2 with 4 thumbnails left builds the map up to 5, giving
            // {3:2, 4:3}.
            SparseIntArray srcArray = buildShiftMap(index, thumbnails.size() + 1);
            applyIndexMoves(srcArray);

            updateWorkspaceTags();
        }
    }

    /**
     * Maps every index after fromIndex and below toIndex down by one; returns null when fromIndex
     * is negative or past toIndex. Example: (1, 4) gives {2:1, 3:2}.
     */
    private static SparseIntArray buildShiftMap(int fromIndex, int toIndex) {
        SparseIntArray srcArray = null;
        if (fromIndex >= 0 && fromIndex <= toIndex) {
            srcArray = new SparseIntArray();
            for (int index = fromIndex + 1; index < toIndex; ++index) {
                srcArray.put(index, index - 1);
            }
        }
        return srcArray;
    }

    /**
     * Overall index is page * 9 plus the cell's reading-order position; example: screen 1, cell
     * (2,1) gives 9 + 5 = 14.
     */
    static int indexOfThumbnail(Thumbnail thumbnail) {
        ScreenInfo info = thumbnail.getScreenInfo();
        return info.screen * 9 + cellIndexInPage(info.cellX, info.cellY);
    }

    /**
     * Equals y * 3 + x for cells inside the 3x3 grid, and -1 for anything else.
     */
    private static int cellIndexInPage(int x, int y) {
        int index = -1;
        if (x == 0 && y == 0) {
            index = 0;
        } else if (x == 1 && y == 0) {
            index = 1;
        } else if (x == 2 && y == 0) {
            index = 2;
        } else if (x == 0 && y == 1) {
            index = 3;
        } else if (x == 1 && y == 1) {
            index = 4;
        } else if (x == 2 && y == 1) {
            index = 5;
        } else if (x == 0 && y == 2) {
            index = 6;
        } else if (x == 1 && y == 2) {
            index = 7;
        } else if (x == 2 && y == 2) {
            index = 8;
        }
        return index;
    }

    /**
     * Covers every thumbnail on every overlay page, including the add button, then recycles the
     * shared hotseat bitmap once and nulls it so captureHotseat draws a new one.
     */
    public final void recycleBitmaps() {
        for (int i = 0; i < pagedView.getChildCount(); ++i) {
            ArrayList thumbnails = collectPageThumbnails(true, (CellLayout) pagedView.getChildAt(i));
            for (int j = 0; j < thumbnails.size(); j++) {
                Thumbnail thumbnail = (Thumbnail) thumbnails.get(j);
                thumbnail.clearDrawables();
                thumbnail.recycleBitmaps();
            }
        }

        if (hotseatBitmap != null && !hotseatBitmap.isRecycled()) {
            hotseatBitmap.recycle();
        }

        hotseatBitmap = null;
    }

    /**
     * A null thumbnail is ignored. The tag always gets the new page and cell with a 1x1 span, but
     * the view is only added when it has no parent. The item id is generated from container -102
     * and that position.
     */
    static void placeThumbnail(CellLayout layout, Thumbnail thumbnail, int x, int y, int pageNo) {
        if (thumbnail != null) {
            ScreenInfo info = thumbnail.getScreenInfo();
            info.cellX = x;
            info.cellY = y;
            info.screen = pageNo;
            info.spanX = 1;
            info.spanY = 1;
            info.minSpan = 1;

            CellLayout.LayoutParams lp = new CellLayout.LayoutParams(info.cellX, info.cellY, info.spanX, info.spanY);
            final long container = -102;
            int id = LauncherManagerRefined.generateItemId(container, info.screen, info.cellX, info.cellY, info.spanX, info.spanY);
            if (thumbnail.getParent() == null) {
                final boolean insert = true;
                layout.addViewToCellLayout(thumbnail, -1, id, lp, insert);
            }
        }
    }

    /**
     * Applies each flagged thumbnail's position to the workspace: isCurrent sets the current page,
     * isDefault calls setCurrentScreenAnimated, and a stats event is reported when the default
     * changes. When several are flagged, the last one wins. Null entries, which
     * rebuildThumbnailOrder can leave, are skipped.
     */
    final void applyPendingFlags() {
        if (thumbnails != null) {
            for (Iterator<Thumbnail> iterator = this.thumbnails.iterator(); iterator.hasNext(); ) {
                Thumbnail thumbnail = iterator.next();

                ScreenInfo info = null;
                if (thumbnail != null) {
                    info = (ScreenInfo) thumbnail.getTag();
                }

                if (info != null && info.isCurrent) {
                    Workspace workspace = launcher.getWorkspace();
                    workspace.setCurrentPage(indexOfThumbnail(thumbnail));
                }

                if (info != null && info.isDefault) {
                    Workspace workspace = launcher.getWorkspace();
                    int index = ThumbnailManageView.indexOfThumbnail(thumbnail);
                    if (workspace.getCurrentScreen() != index) {
                        StatsReporter.report("QLAUNCHER_WIFI_COUNT_90");
                    }

                    workspace.setCurrentScreenAnimated(index, false);
                }
            }
        }
    }

    /**
     * Returns the first thumbnail whose tag has isDefault set, or null.
     */
    public final Thumbnail findFlaggedThumbnail() {
        for (Iterator<Thumbnail> iterator = this.thumbnails.iterator(); iterator.hasNext(); ) {
            Thumbnail thumbnail = iterator.next();

            ScreenInfo info = null;
            if (thumbnail != null) {
                info = (ScreenInfo) thumbnail.getTag();
            }

            if (info != null && info.isDefault) {
                return thumbnail;
            }
        }
        return null;
    }

    /**
     * Tells every icon and analog clock on all workspace pages whether its screen equals the
     * current page. Every child's tag must be an ItemInfo. A ticking clock that has a handler is
     * also sent an empty message 0.
     */
    public final void highlightCurrentScreen() {
        Workspace workspace = getWorkspace();
        ArrayList<CellLayout> layouts = workspace.getAllLayouts();
        if (!layouts.isEmpty()) {
            for (CellLayout layout : layouts) {
                int count = layout.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = layout.getChildAt(i);
                    int screen = ((ItemInfo) view.getTag()).screen;
                    final int currentScreen = workspace.getCurrentPage();

                    if (view instanceof LauncherIconView) {
                        ((LauncherIconView) view).setInCurrentScreen(currentScreen == screen);
                    } else if (view instanceof LauncherAnalogClockWidget) {
                        final AnalogClockView analogClockView = (AnalogClockView) view.findViewById(R.id.launcher_widget_analog_clk);
                        analogClockView.setInCurrentScreen(currentScreen == screen);
                        if (analogClockView.isTicking() && analogClockView.getHandler() != null) {
                            analogClockView.getHandler().sendEmptyMessage(0);
                        }
                    }
                }
            }
        }
    }

}
