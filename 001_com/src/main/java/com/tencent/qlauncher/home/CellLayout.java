/*
 * Keeps the children, their LayoutParams (own cell, temporary cell, span and pixel rect) and the
 * occupied[x][y] table in step. Adding, removing and moving children go through markCellsForView,
 * so the table follows every change. Measure and layout place each child on its temporary cell, so
 * rearrangement previews move views without touching their own cell until commitChildPosition. The
 * search helpers scan rows top to bottom with x changing fastest. Drag feedback cross-fades
 * between two outline animators, and folder hover icons are drawn in onDraw.
 */
package com.tencent.qlauncher.home;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qlauncher.animation.ReversibleAnimator;
import com.tencent.qlauncher.folder.FolderAnimationState;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A grid of cells (a workspace page, the hotseat, a folder page). Each child sits on whole cells
 * given by its LayoutParams; an occupancy table tells which cells are taken. While items are
 * dragged over it, it shows where they would land (a faded outline of the dragged image).
 */
public class CellLayout extends ViewGroup {
    /** Layout modes: 0 cells fill the width, 2 fixed cells centred (the hotseat). */
    public static final int MODE_FILL = 0;
    /**
     * Only this mode adds centerOffsetX. Any other value lays cells out from the left padding.
     */
    public static final int MODE_CENTERED = 2;

    /**
     * Columns and rows. Whenever they change, occupied is reallocated as countX by countY.
     */
    int countX;
    int countY;
    /**
     * When positive, setGridSize caps the number of columns at this value; -1 means no cap.
     */
    private int maxCountX = -1;
    /**
     * Indexed [x][y], and true where a child covers the cell. It stays empty until the constructor
     * sets the grid size.
     */
    boolean[][] occupied = new boolean[0][0];

    /**
     * Computed in onMeasure unless fixedCellSize is set, and read by LayoutParams.setup and the
     * pixel helpers.
     */
    int cellWidth;
    int cellHeight;
    private int widthGap;
    private int heightGap;
    /**
     * Set by setCellSize. From then on, onMeasure leaves the cell sizes and gaps as they are.
     */
    private boolean fixedCellSize;
    /**
     * Row height from the cellHeight attribute. A value of 0 means the rows share the measured
     * height instead.
     */
    private int rowHeight;
    private int layoutMode = MODE_FILL;
    private int cellMode;
    private int screenType;

    /**
     * At most one running move animator per child, keyed by its LayoutParams. A new move cancels
     * the old one, and onLayout leaves a child alone while it has one.
     */
    final HashMap<LayoutParams, Animator> pendingAnimations = new HashMap<LayoutParams, Animator>();
    HomeCallback callback;

    // Fading outlines of the dragged image: two, so the old one fades out while the new one fades in.
    final Rect[] iconAnimationRects = new Rect[2];
    /**
     * Read in onDraw as each outline's alpha fraction, which is scaled to at most 128 of 255.
     */
    final float[] iconAnimationValues = new float[2];
    private final ReversibleAnimator[] outlineAnimators = new ReversibleAnimator[2];
    /**
     * Index of the outline slot that is fading in or shown; the other slot is the one fading out.
     */
    private int currentOutline;
    private final Paint outlinePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * The cell the current outline shows, or {-1, -1} when none, so the next showDragOutline call
     * always plays.
     */
    private final int[] outlineCell = {-1, -1};

    private final ArrayList<FolderAnimationState> folderAnimations = new ArrayList<FolderAnimationState>();

    private boolean dragHovered;
    private boolean dragging;
    /**
     * Set on every ACTION_DOWN by onInterceptTouchEvent.
     */
    private boolean touchConsumed;
    /**
     * Shared scratch objects. cellToPoint and LayoutParams.setup overwrite tempLocation, so
     * callers must read it right away.
     */
    private final Rect tempRect = new Rect();
    private final int[] tempLocation = new int[2];

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ViewGroups skip onDraw by default, and the outlines and folder hover icons are drawn
        // there.
        setWillNotDraw(false);
        // A grid in a scroll view (a folder's) has rows of a given height instead of sharing its own.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CellLayout);
        rowHeight = a.getDimensionPixelSize(R.styleable.CellLayout_cellHeight, 0);
        a.recycle();
        // Until onMeasure runs, cellHeight is the attribute's row height, or 0 when none is given.
        cellHeight = rowHeight;
        setGridSize(LauncherManagerRefined.getWorkspaceXCount(), LauncherManagerRefined.getWorkspaceYCount());
        for (int i = 0; i < outlineAnimators.length; i++) {
            // Each outline animates from 0 to 1 over 300 ms and can be played backward to fade
            // out. Its rect starts off the grid.
            final ReversibleAnimator anim = new ReversibleAnimator(300L, 0f, 1f);
            iconAnimationRects[i] = new Rect(-1, -1, -1, -1);
            anim.getAnimator().addUpdateListener(new CellIconAnimationListener(this, anim, i));
            anim.getAnimator().addListener(new AnimationEndListener(this, anim));
            outlineAnimators[i] = anim;
        }
    }

    /** The width of one cell when countX cells share the screen width. */
    public static float getCellWidth(int countX) {
        // Uses the full display width and ignores padding. 1080 px over 4 columns gives 270, and a
        // countX of 0 or less gives the full width.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        return countX > 0 ? (float) width / countX : width;
    }

    /**
     * The cells (x, y) a widget of the given minimum size takes on a workspace of xCount by yCount
     * cells; null for out gives a new array.
     */
    public static int[] getSpanForSize(int minWidth, int minHeight, int[] out, int xCount, int yCount) {
        if (out == null) {
            out = new int[2];
        }
        float cw = getCellWidth(xCount);
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        // Rows divide the display height by yCount + 2, so 1920 px with 4 rows gives 320.
        float ch = yCount > 0 ? (float) height / (yCount + 2) : height;
        // Rounds up to whole cells and clamps to 1..count. A 500 px wide widget on 270 px cells
        // needs ceil(1.85) = 2 columns.
        out[0] = Math.max(1, Math.min(xCount, (int) Math.ceil(minWidth / cw)));
        out[1] = Math.max(1, Math.min(yCount, (int) Math.ceil(minHeight / ch)));
        return out;
    }

    /** The cells a rect of width by height pixels takes on the current workspace grid. */
    public static int[] rectToCell(int width, int height, int[] out) {
        return getSpanForSize(width, height, out, LauncherManagerRefined.getWorkspaceXCount(),
                LauncherManagerRefined.getWorkspaceYCount());
    }

    // ---- grid size ----

    public final void setGridSize(int x, int y) {
        // The cap applies only when it is set, and negative sizes become 0.
        if (maxCountX > 0 && x > maxCountX) {
            x = maxCountX;
        }
        countX = Math.max(0, x);
        countY = Math.max(0, y);
        // The new table forgets all marks. updateGridSize marks the children again; setGridSize
        // alone does not.
        occupied = new boolean[countX][countY];
        requestLayout();
    }

    /** A new grid size for the children already placed; their cells are marked again. */
    public final void updateGridSize(int x, int y) {
        setGridSize(x, y);
        for (int i = 0; i < getChildCount(); i++) {
            // Marks each child on its own cell. Children that now fall outside the grid are marked
            // only on their inside part (markCells clips them) and are not moved.
            markCellsForView(getChildAt(i), true);
        }
    }

    public final void onGridResized(int x, int y) {
        updateGridSize(x, y);
    }

    public final void setMaxCountX(int max) {
        maxCountX = max;
    }

    public final int getCountX() {
        return countX;
    }

    public final int getCountY() {
        return countY;
    }

    public final void setColumnCount(int columns) {
        updateGridSize(columns, countY);
    }

    public final int getColumnCount() {
        return countX;
    }

    public final int getCapacity() {
        return countX * countY;
    }

    public final void setLayoutMode(int mode) {
        layoutMode = mode;
        requestLayout();
    }

    public final void setCellMode(int mode) {
        cellMode = mode;
    }

    public final int getScreenType() {
        return screenType == 0 ? layoutMode : screenType;
    }

    /** Fixes the cell size (the hotseat follows the workspace's cell width). */
    public final void setCellSize(float width, int height) {
        // Gaps keep their current values, since onMeasure no longer resets them.
        fixedCellSize = true;
        cellWidth = (int) width;
        cellHeight = height;
        requestLayout();
    }

    public final int getCellWidth() {
        return cellWidth;
    }

    public final int getCellHeight() {
        return cellHeight;
    }

    public final int getWidthGap() {
        return widthGap;
    }

    public final int getHeightGap() {
        return heightGap;
    }

    public final int getLayoutWidth() {
        // Gaps sit only between cells: 4 cells of 270 with a gap of 10 and no padding give 1110.
        return getPaddingLeft() + getPaddingRight() + countX * cellWidth + Math.max(0, countX - 1) * widthGap;
    }

    public final int getLayoutHeight() {
        return getPaddingTop() + getPaddingBottom() + countY * cellHeight + Math.max(0, countY - 1) * heightGap;
    }

    public final int getContentHeight() {
        return getLayoutHeight();
    }

    // ---- children ----

    /**
     * Adds a child on its cells; false if the cells are outside the grid.
     *
     * @param markCells whether its cells become occupied
     */
    public final boolean addViewToCellLayout(View child, int index, int childId, LayoutParams lp, boolean markCells) {
        // Only the start cell must lie inside the grid; the span is not checked here.
        if (lp.cellX < 0 || lp.cellY < 0 || lp.cellX > countX - 1 || lp.cellY > countY - 1) {
            return false;
        }
        // A negative span means the whole grid in that direction.
        if (lp.cellHSpan < 0) {
            lp.cellHSpan = countX;
        }
        if (lp.cellVSpan < 0) {
            lp.cellVSpan = countY;
        }
        // The child's id is replaced with childId.
        child.setId(childId);
        addView(child, index, lp);
        if (markCells) {
            markCellsForView(child, true);
        }
        return true;
    }

    @Override
    public void removeView(View view) {
        // Cells are cleared before the view leaves, while its LayoutParams can still be read, so
        // the table never keeps a removed child's cells.
        markCellsForView(view, false);
        super.removeView(view);
    }

    @Override
    public void removeViewAt(int index) {
        markCellsForView(getChildAt(index), false);
        super.removeViewAt(index);
    }

    @Override
    public void removeViewInLayout(View view) {
        markCellsForView(view, false);
        super.removeViewInLayout(view);
    }

    @Override
    public void removeAllViews() {
        // Clearing the whole table is enough, since no children remain.
        clearOccupied();
        super.removeAllViews();
    }

    @Override
    public void removeAllViewsInLayout() {
        clearOccupied();
        super.removeAllViewsInLayout();
    }

    private void clearOccupied() {
        for (int x = 0; x < countX; x++) {
            for (int y = 0; y < countY; y++) {
                occupied[x][y] = false;
            }
        }
    }

    public final boolean isLayoutEmpty() {
        return getChildCount() == 0;
    }

    public final boolean isEmpty() {
        return getChildCount() == 0;
    }

    /** The child covering cell (x, y), or null. */
    public final View getChildAtCell(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Spans below 1 count as one cell here. Where children overlap, the first one in child
            // order is returned.
            if (x >= lp.cellX && x < lp.cellX + spanX(lp) && y >= lp.cellY && y < lp.cellY + spanY(lp)) {
                return child;
            }
        }
        return null;
    }

    public final View getCellChild(int x, int y) {
        return getChildAtCell(x, y);
    }

    /** The first child, in reading order, that has the given span. */
    public final View getFirstItemView(int spanX, int spanY) {
        // Scans rows top to bottom with x fastest. With 2x2 widgets at (1,0) and (0,1), the one at
        // (1,0) is found first.
        for (int y = 0; y < countY; y++) {
            for (int x = 0; x < countX; x++) {
                View v = getChildAtCell(x, y);
                if (v != null && hasSpan(v, spanX, spanY)) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The last child, in reading order, that has the given span. */
    public final View getLastItemView(int spanX, int spanY) {
        // The backward scan finds a multi-cell child by its bottom-right cell first.
        for (int y = countY - 1; y >= 0; y--) {
            for (int x = countX - 1; x >= 0; x--) {
                View v = getChildAtCell(x, y);
                if (v != null && hasSpan(v, spanX, spanY)) {
                    return v;
                }
            }
        }
        return null;
    }

    private static boolean hasSpan(View v, int spanX, int spanY) {
        LayoutParams lp = (LayoutParams) v.getLayoutParams();
        // Compares the raw spans, so a child with span -1 matches only a requested span of -1.
        return lp.cellHSpan == spanX && lp.cellVSpan == spanY;
    }

    private int spanX(LayoutParams lp) {
        return lp.cellHSpan < 1 ? 1 : lp.cellHSpan;
    }

    private int spanY(LayoutParams lp) {
        return lp.cellVSpan < 1 ? 1 : lp.cellVSpan;
    }

    // ---- occupancy ----

    final void markCellsForView(View view, boolean value) {
        // Null views and children without this class's LayoutParams are ignored.
        if (view == null || !(view.getLayoutParams() instanceof LayoutParams)) {
            return;
        }
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        markCells(lp.cellX, lp.cellY, spanX(lp), spanY(lp), value);
    }

    private void markCells(int cellX, int cellY, int spanX, int spanY, boolean value) {
        // Clips to the grid, so a span partly outside marks only its inside cells, and negative
        // indices are skipped.
        for (int x = cellX; x < cellX + spanX && x < countX; x++) {
            for (int y = cellY; y < cellY + spanY && y < countY; y++) {
                if (x >= 0 && y >= 0) {
                    occupied[x][y] = value;
                }
            }
        }
    }

    public final void markCellsOccupied(View view) {
        markCellsForView(view, true);
    }

    public final void markOccupied(View view) {
        markCellsForView(view, true);
    }

    public final void occupyView(View view) {
        markCellsForView(view, true);
    }

    public final void markCellsAsOccupied(View view) {
        markCellsForView(view, true);
    }

    public final void markCellsAsVacant(View view) {
        markCellsForView(view, false);
    }

    public final boolean isRegionVacant(int cellX, int cellY, int spanX, int spanY) {
        // A region that runs off the grid is never vacant.
        if (cellX < 0 || cellY < 0 || cellX + spanX > countX || cellY + spanY > countY) {
            return false;
        }
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                if (occupied[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    public final boolean isRegionVacant(int[] cell, int spanX, int spanY) {
        return isRegionVacant(cell[0], cell[1], spanX, spanY);
    }

    public final int getVacantCellCount() {
        int n = 0;
        for (int x = 0; x < countX; x++) {
            for (int y = 0; y < countY; y++) {
                if (!occupied[x][y]) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The first vacant region of the span in reading order, into out; false if none. */
    public final boolean findCellForSpan(int[] out, int spanX, int spanY) {
        // On a 4-wide grid with (0,0) and (1,0) taken, a 1x1 search gives (2,0). out may be null
        // just to ask whether room exists.
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                if (isRegionVacant(x, y, spanX, spanY)) {
                    if (out != null) {
                        out[0] = x;
                        out[1] = y;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean findFirstVacantCell(int[] out, int spanX, int spanY) {
        return findCellForSpan(out, spanX, spanY);
    }

    public final boolean hasVacantCell(int[] out, int spanX, int spanY) {
        return findCellForSpan(out, spanX, spanY);
    }

    public final boolean findCell(int[] out, int spanX, int spanY) {
        return findCellForSpan(out, spanX, spanY);
    }

    /** The last vacant region of the span in reading order, into out; false if none. */
    public final boolean findLastVacantCell(int[] out, int spanX, int spanY) {
        // Starts at the last position where the span fits and scans rows bottom up, x from right
        // to left. out must not be null here.
        for (int y = countY - spanY; y >= 0; y--) {
            for (int x = countX - spanX; x >= 0; x--) {
                if (isRegionVacant(x, y, spanX, spanY)) {
                    out[0] = x;
                    out[1] = y;
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether count single items fit in the vacant cells from start on, in reading order. */
    public final boolean canFitItems(int[] start, int count) {
        int n = 0;
        // Cells are numbered y * countX + x, so start (1,2) on a 4-wide grid gives index 9, and
        // the start cell itself is counted. A null or unset start counts from 0.
        int from = start != null && start[0] >= 0 && start[1] >= 0 ? start[1] * countX + start[0] : 0;
        for (int i = from; i < countX * countY; i++) {
            // Vacant cells before the start are not counted.
            if (!occupied[i % countX][i / countX]) {
                n++;
            }
        }
        return n >= count;
    }

    /** Moves cell to the next cell in reading order (the first cell if it is unset). */
    public final void nextCell(int[] cell) {
        if (cell[0] < 0 || cell[1] < 0) {
            cell[0] = 0;
            cell[1] = 0;
            return;
        }
        // After the last cell, cell[1] becomes countY, which lies past the grid.
        cell[0]++;
        if (cell[0] >= countX) {
            cell[0] = 0;
            cell[1]++;
        }
    }

    /** Moves cell on to the next vacant region of the span after it ({-1, -1} if none). */
    public final void advanceCell(int[] cell, int spanX, int spanY) {
        // The current cell is tried first, so a vacant cell stays put. A region that would pass
        // the right edge fails isRegionVacant, so a wide span moves on to the next row.
        int from = cell[0] < 0 || cell[1] < 0 ? 0 : cell[1] * countX + cell[0];
        for (int i = from; i < countX * countY; i++) {
            int x = i % countX;
            int y = i / countX;
            if (isRegionVacant(x, y, spanX, spanY)) {
                cell[0] = x;
                cell[1] = y;
                return;
            }
        }
        cell[0] = -1;
        cell[1] = -1;
    }

    /** The vacant region of the span nearest to cell (cellX, cellY); {-1, -1} if none. */
    public final int[] findNearestVacantCell(int cellX, int cellY, int spanX, int spanY, int[] out, int mode) {
        if (out == null) {
            out = new int[2];
        }
        double best = Double.MAX_VALUE;
        out[0] = -1;
        out[1] = -1;
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                if (isRegionVacant(x, y, spanX, spanY)) {
                    // Distance is measured in cells between top-left corners. On a tie, the region
                    // found first in scan order is kept.
                    double d = Math.hypot(x - cellX, y - cellY);
                    if (d < best) {
                        best = d;
                        out[0] = x;
                        out[1] = y;
                    }
                }
            }
        }
        return out;
    }

    /** The region of the span (vacant or not) whose centre is nearest to pixel (px, py). */
    public final int[] findNearestArea(int px, int py, int spanX, int spanY, int[] out) {
        return nearestArea(px, py, spanX, spanY, out, false, null);
    }

    /**
     * Compares each region's pixel centre with (px, py). The ignored view's cells are freed for
     * the scan and marked again afterwards, so its current spot counts as free and the table ends
     * up unchanged.
     */
    private int[] nearestArea(int px, int py, int spanX, int spanY, int[] out, boolean vacantOnly, View ignore) {
        if (out == null) {
            out = new int[2];
        }
        if (ignore != null) {
            markCellsForView(ignore, false);
        }
        double best = Double.MAX_VALUE;
        out[0] = -1;
        out[1] = -1;
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                if (vacantOnly && !isRegionVacant(x, y, spanX, spanY)) {
                    continue;
                }
                cellToPoint(x, y, tempLocation);
                // A region is spanX cells plus spanX - 1 gaps wide. For span 2 with cells of 270
                // and a gap of 10, the centre lies 275 px right of the region's left edge.
                double cx = tempLocation[0] + (spanX * cellWidth + (spanX - 1) * widthGap) / 2.0;
                double cy = tempLocation[1] + (spanY * cellHeight + (spanY - 1) * heightGap) / 2.0;
                double d = Math.hypot(cx - px, cy - py);
                if (d < best) {
                    best = d;
                    out[0] = x;
                    out[1] = y;
                }
            }
        }
        if (ignore != null) {
            markCellsForView(ignore, true);
        }
        return out;
    }

    /**
     * Where dragged items of the span would land for a drag centred on (px, py): the first
     * vacant region when the page fills up in order (autoFill), else the nearest vacant one. The
     * item's own cells count as free. Gives {-1, -1} when there is no room.
     *
     * @param resultSpan if not null, gets the span the item takes there
     */
    public final int[] findDropCell(int px, int py, int spanX, int spanY, ItemInfo item, int[] out,
            int[] resultSpan, int mode, boolean autoFill) {
        View self = item != null ? findViewForItem(item) : null;
        if (out == null) {
            out = new int[2];
        }
        // autoFill ignores the drag point and takes the first vacant region in reading order.
        if (autoFill) {
            if (self != null) {
                // The item's cells are freed for the search and marked again after it, so the item
                // may land back on its own cells.
                markCellsForView(self, false);
            }
            if (!findCellForSpan(out, spanX, spanY)) {
                out[0] = -1;
                out[1] = -1;
            }
            if (self != null) {
                markCellsForView(self, true);
            }
        } else {
            nearestArea(px, py, spanX, spanY, out, true, self);
        }
        if (resultSpan != null) {
            // The span is passed through unchanged.
            resultSpan[0] = spanX;
            resultSpan[1] = spanY;
        }
        return out;
    }

    /** The region of the span under a drag centred on (px, py). */
    public final int[] findHoverCell(int px, int py, int spanX, int spanY, int[] out, ItemInfo item) {
        // Any region counts, vacant or not, and item plays no part in the choice.
        return nearestArea(px, py, spanX, spanY, out, false, null);
    }

    /** Whether (px, py) is within half a cell of the left or right edge of the grid. */
    public final boolean isNearBound(int px, int py, int spanX, int spanY, int[] cell) {
        // With no left padding and 270 px cells, any x below 135 counts as near.
        int left = getPaddingLeft() + cellWidth / 2;
        int right = getWidth() - getPaddingRight() - cellWidth / 2;
        return px < left || px > right;
    }

    /** The cell under the touch point (x, y) less the touch offset in the dragged image. */
    public final int[] pointToCell(int x, int y, int xOffset, int yOffset, int[] out) {
        if (out == null) {
            out = new int[2];
        }
        // Subtracting the offset turns the touch point into the top-left corner of the dragged
        // image.
        int px = x - xOffset - getPaddingLeft() - centerOffsetX();
        int py = y - yOffset - getPaddingTop();
        // Integer division picks the cell step: 560 px with cells of 270 and a gap of 10 gives
        // column 2. The clamps below map points outside the grid to its edge cells.
        out[0] = cellWidth + widthGap > 0 ? px / (cellWidth + widthGap) : 0;
        out[1] = cellHeight + heightGap > 0 ? py / (cellHeight + heightGap) : 0;
        out[0] = Math.max(0, Math.min(countX - 1, out[0]));
        out[1] = Math.max(0, Math.min(countY - 1, out[1]));
        return out;
    }

    /** The column under the x position (in this layout's coordinates). */
    public final int getCellXFromPosition(float x) {
        int step = cellWidth + widthGap;
        int col = step > 0 ? (int) ((x - getPaddingLeft() - centerOffsetX()) / step) : 0;
        // Clamped to 0..countX, so a point right of the last column gives countX.
        return Math.max(0, Math.min(countX, col));
    }

    /** The top-left pixel of cell (x, y). */
    final void cellToPoint(int cellX, int cellY, int[] out) {
        // Includes the centring offset, which in MODE_CENTERED depends on the view's current
        // width.
        out[0] = getPaddingLeft() + centerOffsetX() + cellX * (cellWidth + widthGap);
        out[1] = getPaddingTop() + cellY * (cellHeight + heightGap);
    }

    private int centerOffsetX() {
        if (layoutMode != MODE_CENTERED) {
            return 0;
        }
        // Half of the unused width: a 1080 px wide hotseat with 4 cells of 200 and no gaps or
        // padding starts its first cell at 140.
        int used = countX * cellWidth + Math.max(0, countX - 1) * widthGap;
        return Math.max(0, (getWidth() - getPaddingLeft() - getPaddingRight() - used) / 2);
    }

    private View findViewForItem(ItemInfo item) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            // Matches the tag by identity, not with equals.
            if (v.getTag() == item) {
                return v;
            }
        }
        return null;
    }

    // ---- moving children ----

    /** Places the child on its cells again after its LayoutParams changed. */
    public final void updateChildLayout(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // needsRelayout makes the next onLayout recompute position and size from the temporary
        // cell.
        lp.needsRelayout = true;
        child.requestLayout();
    }

    /** Makes the child's temporary cell (after a rearrangement) its cell, and marks it. */
    public final void commitChildPosition(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // Unmarks with the old cell before it changes; otherwise the old cells would stay
        // occupied.
        markCellsForView(child, false);
        lp.cellX = lp.tmpCellX;
        lp.cellY = lp.tmpCellY;
        markCellsForView(child, true);
        Object tag = child.getTag();
        // Keeps the item's model cell in step with the view.
        if (tag instanceof ItemInfo) {
            ((ItemInfo) tag).cellX = lp.cellX;
            ((ItemInfo) tag).cellY = lp.cellY;
        }
    }

    /**
     * Animates the child to cell (cellX, cellY).
     *
     * @param permanent whether the cell becomes its own (else only its temporary cell changes)
     * @param adjustOccupied whether the occupancy table follows
     */
    public final boolean animateChildToPosition(View child, int cellX, int cellY, int duration, int delay,
            boolean permanent, boolean adjustOccupied) {
        // Children of other layouts, or with foreign LayoutParams, are refused.
        if (child == null || indexOfChild(child) < 0 || !(child.getLayoutParams() instanceof LayoutParams)) {
            return false;
        }
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        Animator old = pendingAnimations.get(lp);
        // Cancelling first keeps at most one animator per child. The cancelled one is taken out of
        // the map here.
        if (old != null) {
            old.cancel();
            pendingAnimations.remove(lp);
        }
        int oldX = lp.x;
        int oldY = lp.y;
        // The marks move from the child's own cell to the target, not from its temporary cell.
        if (adjustOccupied) {
            markCells(lp.cellX, lp.cellY, spanX(lp), spanY(lp), false);
            markCells(cellX, cellY, spanX(lp), spanY(lp), true);
        }
        lp.tmpCellX = cellX;
        lp.tmpCellY = cellY;
        if (permanent) {
            lp.cellX = cellX;
            lp.cellY = cellY;
        }
        // setup writes the target pixels into lp. The old pixels are then put back, so the
        // animation starts where the child stands.
        lp.setup(this, cellX, cellY);
        int newX = lp.x;
        int newY = lp.y;
        lp.x = oldX;
        lp.y = oldY;
        // When the pixels do not change, the child jumps to place and no animator runs.
        if (oldX == newX && oldY == newY) {
            lp.x = newX;
            lp.y = newY;
            child.requestLayout();
            return true;
        }
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setDuration(duration);
        va.setStartDelay(delay);
        // The listeners receive both pixel positions, lp and the child.
        va.addUpdateListener(new CellAnimationListener(this, lp, oldX, newX, oldY, newY, child));
        va.addListener(new LayoutAnimationEndListener(this, lp, child));
        // Stored before start, so a move begun during this one finds and cancels it.
        pendingAnimations.put(lp, va);
        va.start();
        return true;
    }

    /**
     * Makes room at (cellX, cellY): children slide to their temporary cells (set by the caller)
     * and the cell's position is given back in out.
     */
    public final void reorderCells(int cellX, int cellY, int spanX, int spanY, int[] out, int mode) {
        // Each child animates over 150 ms to its temporary cell without touching the table.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            animateChildToPosition(child, lp.tmpCellX, lp.tmpCellY, 150, 0, false, false);
        }
        if (out != null) {
            out[0] = cellX;
            out[1] = cellY;
        }
    }

    /**
     * Puts every child back on its own cell after a drag preview moved them.
     *
     * @param animate whether they slide back
     */
    public final void arrangeItems(boolean animate, boolean editMode) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Only children whose temporary cell differs from their own move.
            // animateChildToPosition sets the temporary cell back to the own cell, and a duration
            // of 0 still starts an animator when the pixels differ.
            if (lp.tmpCellX != lp.cellX || lp.tmpCellY != lp.cellY) {
                animateChildToPosition(child, lp.cellX, lp.cellY, animate ? 150 : 0, 0, false, false);
            }
        }
    }

    /** Packs the children into reading order with no gaps (a folder page). */
    public final void compactCells() {
        ArrayList<View> children = new ArrayList<View>();
        // Collects the children in reading order of their covering cells, once each, before the
        // table is cleared.
        for (int y = 0; y < countY; y++) {
            for (int x = 0; x < countX; x++) {
                View v = getChildAtCell(x, y);
                if (v != null && !children.contains(v)) {
                    children.add(v);
                }
            }
        }
        clearOccupied();
        // {-1, -1} makes advanceCell start at cell 0.
        int[] cell = {-1, -1};
        for (View v : children) {
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            // Each child takes the first vacant region at or after the previous one. Because it is
            // marked right after, the next search skips it.
            advanceCell(cell, spanX(lp), spanY(lp));
            if (cell[0] < 0) {
                // Children that no longer fit keep their old cell and stay unmarked.
                break;
            }
            // permanent is true, so both the own and the temporary cell change. adjustOccupied is
            // false because the new cell is marked on the next line.
            animateChildToPosition(v, cell[0], cell[1], 150, 0, true, false);
            markCellsForView(v, true);
        }
    }

    /** Redraws the children (and lays them out again when relayout is set). */
    public final void refresh(boolean relayout, boolean animate) {
        // needsRelayout on every child makes the next onLayout recompute each one, except children
        // still animating.
        if (relayout) {
            for (int i = 0; i < getChildCount(); i++) {
                ((LayoutParams) getChildAt(i).getLayoutParams()).needsRelayout = true;
            }
            requestLayout();
        }
        invalidate();
    }

    /** How far a widget may be resized: the widest and tallest spans that fit from its cell. */
    public final void computeResizeLimits(View widget, int[] maxSpan) {
        LayoutParams lp = (LayoutParams) widget.getLayoutParams();
        // Counts from the child's cell to the grid edge and ignores other children, so at cellX 1
        // on 4 columns the widest span is 3.
        maxSpan[0] = countX - lp.cellX;
        maxSpan[1] = countY - lp.cellY;
    }

    // ---- drag feedback ----

    public final void onDragEnter() {
        dragging = true;
    }

    /**
     * Leaving the page hides the outline and ends the hover state.
     */
    public final void onDragExit() {
        dragging = false;
        clearDragOutline();
        setDragHovered(false);
    }

    public final boolean isDragHovered() {
        return dragHovered;
    }

    public final void setDragHovered(boolean hovered) {
        // Redraws only when the value changes.
        if (dragHovered != hovered) {
            dragHovered = hovered;
            invalidate();
        }
    }

    /**
     * Shows the dragged image, faded, on the cells it would take at (cellX, cellY); the offsets
     * centre a smaller image on its cells.
     */
    public final void showDragOutline(ItemInfo info, Bitmap outline, int cellX, int cellY, int spanX, int spanY,
            int offsetX, int offsetY) {
        if (outline == null || cellX < 0 || cellY < 0) {
            return;
        }
        // For the same cell nothing restarts, so the outline does not flicker while the drag moves
        // within one cell.
        if (outlineCell[0] == cellX && outlineCell[1] == cellY) {
            return;
        }
        outlineCell[0] = cellX;
        outlineCell[1] = cellY;
        // The shown outline fades out while the other slot takes the new cell and fades in. A
        // third move reuses the slot that was fading out.
        outlineAnimators[currentOutline].playBackward();
        currentOutline = (currentOutline + 1) % outlineAnimators.length;
        cellToPoint(cellX, cellY, tempLocation);
        int left = tempLocation[0] + offsetX;
        int top = tempLocation[1] + offsetY;
        // The rect has the bitmap's own size, placed at the cell's top-left plus the offsets, so
        // the bitmap is drawn unscaled.
        iconAnimationRects[currentOutline].set(left, top, left + outline.getWidth(), top + outline.getHeight());
        outlineAnimators[currentOutline].setTag(outline);
        outlineAnimators[currentOutline].playForward();
    }

    public final void showDropPreview(ItemInfo info, Bitmap outline, int cellX, int cellY, int spanX, int spanY,
            int offsetX, int offsetY) {
        showDragOutline(info, outline, cellX, cellY, spanX, spanY, offsetX, offsetY);
    }

    public final void clearDragOutline() {
        // Forgets the cell, so the same cell is shown again on the next call.
        outlineCell[0] = -1;
        outlineCell[1] = -1;
        outlineAnimators[currentOutline].playBackward();
    }

    public final void clearDropPreview() {
        clearDragOutline();
    }

    public final void hideDragHint() {
        clearDragOutline();
    }

    // ---- folder hover ----

    /** The folder background shown while items are held over a cell (null ends it). */
    public final void setFolderAnimation(FolderAnimationState state) {
        // Each state is added only once, and a null state adds nothing. onDraw draws the states
        // marked visible.
        if (state != null && !folderAnimations.contains(state)) {
            folderAnimations.add(state);
        }
    }

    public final void addFolderAnimationState(FolderAnimationState state) {
        setFolderAnimation(state);
        invalidate();
    }

    public final void updateFolderAnimation() {
        invalidate();
    }

    // ---- touch ----

    /** Whether the last touch went down on an item (not on empty space). */
    public final boolean isTouchConsumed() {
        return touchConsumed;
    }

    /** Whether the screen point (rawX, rawY) is on a widget of this page. */
    public final boolean isPointOnWidget(int rawX, int rawY) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object tag = child.getTag();
            // Only children spanning more than one cell in either direction count as widgets.
            // Screen coordinates are compared, so scroll and parent offsets do not matter.
            if (tag instanceof ItemInfo && (spanX((LayoutParams) child.getLayoutParams()) > 1
                    || spanY((LayoutParams) child.getLayoutParams()) > 1)) {
                child.getLocationOnScreen(tempLocation);
                tempRect.set(tempLocation[0], tempLocation[1], tempLocation[0] + child.getWidth(),
                        tempLocation[1] + child.getHeight());
                if (tempRect.contains(rawX, rawY)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchConsumed = false;
            // Adds the scroll so the point is in the same coordinates as the hit rects.
            int x = (int) ev.getX() + getScrollX();
            int y = (int) ev.getY() + getScrollY();
            // Checks the last child first, since it is drawn on top.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                if (child.getVisibility() == VISIBLE) {
                    child.getHitRect(tempRect);
                    if (tempRect.contains(x, y)) {
                        touchConsumed = true;
                        break;
                    }
                }
            }
        }
        // Never intercepts; it only records whether the down event landed on a visible child.
        return false;
    }

    // ---- measure, layout, draw ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int usableW = width - getPaddingLeft() - getPaddingRight();
        int usableH = height - getPaddingTop() - getPaddingBottom();
        // Without a fixed size, cells split the usable width evenly with no gaps: 1080 px, no
        // padding and 4 columns give 270. A row height from the attributes wins over splitting the
        // height.
        if (!fixedCellSize) {
            cellWidth = countX > 0 ? usableW / countX : 0;
            cellHeight = rowHeight > 0 ? rowHeight : countY > 0 ? usableH / countY : 0;
            widthGap = 0;
            heightGap = 0;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Children are sized for their temporary cell.
            lp.setup(this, lp.tmpCellX, lp.tmpCellY);
            // EXACTLY specs force each child to its cell rect, whatever size it asks for.
            child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
        }
        // When the height is not EXACTLY, as inside a scroll view, the grid asks for its full
        // content height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = getLayoutHeight();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // A child in the middle of an animation keeps the lp.x and lp.y the animation set.
            // Other children recompute only when flagged.
            if (lp.needsRelayout && !pendingAnimations.containsKey(lp)) {
                lp.setup(this, lp.tmpCellX, lp.tmpCellY);
                lp.needsRelayout = false;
                child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
            }
            // Positions are in this layout's coordinates and include the padding.
            child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (FolderAnimationState state : folderAnimations) {
            Drawable icon = state.icon;
            if (icon == null || !state.visible) {
                continue;
            }
            cellToPoint(state.cellX, state.cellY, tempLocation);
            // A folder hover icon is drawn as a square whose side grows with progress, up to 1.2
            // times the cell width at progress 1, centred in the cell.
            float scale = 1f + 0.2f * state.getProgress();
            int w = (int) (cellWidth * scale);
            int h = (int) (cellWidth * scale);
            int left = tempLocation[0] + (cellWidth - w) / 2;
            int top = tempLocation[1] + (cellHeight - h) / 2;
            icon.setBounds(left, top, left + w, top + h);
            icon.draw(canvas);
        }
        for (int i = 0; i < outlineAnimators.length; i++) {
            float alpha = iconAnimationValues[i];
            Object tag = outlineAnimators[i].getTag();
            if (alpha > 0 && tag instanceof Bitmap) {
                // Outline alpha peaks at half opacity: a value of 1 gives a paint alpha of 128.
                outlinePaint.setAlpha((int) (alpha * 128 + 0.5f));
                canvas.drawBitmap((Bitmap) tag, null, iconAnimationRects[i], outlinePaint);
            }
        }
    }

    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(enabled);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams are accepted; generateLayoutParams converts any others.
        return p instanceof LayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // The default is cell (0,0) with a span of one cell.
        return new LayoutParams(0, 0, 1, 1);
    }

    /**
     * Where a child sits: its cell and span, a temporary cell while the grid is rearranged, and
     * the pixel position computed from them.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * The child's own cell, as kept in the table and in the item.
         */
        public int cellX;
        public int cellY;
        /**
         * The cell used for measure and layout. Rearrangement changes it without touching cellX
         * and cellY.
         */
        public int tmpCellX;
        public int tmpCellY;
        public int cellHSpan = 1;
        public int cellVSpan = 1;
        /** False when the child takes the whole grid (both spans negative). */
        public boolean hasSpan = true;
        public boolean needsRelayout;
        /**
         * Pixel top-left, computed by setup or moved by an animation.
         */
        public int x;
        public int y;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        /**
         * Cells and spans keep their defaults: cell (0,0) and a span of 1.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            // MATCH_PARENT is only a starting value; setup replaces it with the exact size at
            // measure time.
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.tmpCellX = cellX;
            this.tmpCellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }

        /** Position and size of the child on cell (cx, cy) of the layout. */
        final void setup(CellLayout layout, int cx, int cy) {
            // Spans below 1 take the whole grid.
            int hSpan = cellHSpan < 1 ? layout.countX : cellHSpan;
            int vSpan = cellVSpan < 1 ? layout.countY : cellVSpan;
            // Margins shrink the child within its cells: span 2, cells of 270, a gap of 10 and
            // margins of 5 on each side give a width of 540.
            width = hSpan * layout.cellWidth + (hSpan - 1) * layout.widthGap - leftMargin - rightMargin;
            height = vSpan * layout.cellHeight + (vSpan - 1) * layout.heightGap - topMargin - bottomMargin;
            int[] p = layout.tempLocation;
            layout.cellToPoint(cx, cy, p);
            // x and y include the margin, so the margin strip of the cell rect stays empty.
            x = p[0] + leftMargin;
            y = p[1] + topMargin;
        }
    }
}
