/*
 * Draws a resize frame with four edge handles around an app widget on the drag layer, and turns
 * edge drags into new cell spans and positions for that widget. A drag starts with hitEdges, which
 * picks the moving edges from the touch point and saves the frame's starting geometry. applyResize
 * then runs for each move, and finishResize runs at the end and also saves the new cells.
 * applyResize clamps the pixel delta, resizes the frame through its DragLayer layout params, and
 * calls snapToCells to turn the movement into whole-cell changes in the CellLayout. settleBounds
 * fits the frame back around the widget.
 */
package com.tencent.qlauncher.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.CellLayout;
import com.tencent.qlauncher.home.DragLayer;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.home.LayoutMargins;
import com.tencent.qlauncher.home.Workspace;
import com.tencent.qlauncher.home.WorkspaceScreen;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qqlauncher.R;
import com.tencent.tms.remote.util.BuildConstants;

@SuppressLint({"ViewConstructor"})
public final class WidgetResizeFrame extends FrameLayout {
    private final ItemInfo itemInfo;
    private final CellLayout cellLayout;
    private final DragLayer dragLayer;
    private final Workspace workspace;
    private final LauncherAppWidgetHostView hostView;
    private final LauncherUI widgetHelper = LauncherUI.peekInstance();

    private final ImageView leftHandle;
    private final ImageView rightHandle;
    private final ImageView topHandle;
    private final ImageView bottomHandle;

    // Frame size at the start of the current drag, set in hitEdges; each delta is measured against
    // it, not against the previous move.
    private int measuredWidth;
    private int measuredHeight;
    // Edges moving in this drag, set by hitEdges. If a narrow frame sets both left and right, the
    // else-if chains act on left only.
    private boolean atLeft, atRight;
    private boolean atTop, atBottom;
    // -1 when the provider info is not read; handled as horizontal-only resizing
    private int resizeMode = -1;
    // Cell caps from computeResizeLimits on how far each edge may move outward, as snapToCells
    // reads them: index 0 for left, 1 for top, 2 for right, 3 for bottom.
    private final int[] limits = new int[4];
    // Frame position in the drag layer at drag start.
    private int frameLeft;
    private int frameTop;
    // Whole cells already applied in this drag, signed like the pixel delta; snapToCells subtracts
    // them so no cell is applied twice.
    private int offsetX, offsetY;
    // Last clamped pixel delta; clampDelta writes only the fields for the active edges.
    private int deltaX, deltaY;
    // Widget padding for the provider; settleBounds removes it from the frame size and adds it to
    // the frame position.
    private final int insetLeft, insetTop;
    private final int insetRight, insetBottom;
    // handlePadding is 24 dp rounded up to whole pixels. edgeSize is twice that and serves as the
    // touch band along each edge; a drag also cannot shrink the frame below two edgeSize widths.
    private final int handlePadding, edgeSize;
    // Smallest spans the widget may shrink to, from computeResizeSpan.
    private final int minCellWidth;
    private final int minCellHeight;

    public WidgetResizeFrame(Context context, ItemInfo itemInfo,
                      LauncherAppWidgetHostView widget, CellLayout layout, DragLayer dl) {
        super(context);
        this.itemInfo = itemInfo;
        cellLayout = layout;
        hostView = widget;
        // Operating system version is below API 11, stop using getAppWidgetInfo()
        if (!BuildConstants.belowSdk11) {
            resizeMode = widget.getAppWidgetInfo().resizeMode;
        }
        dragLayer = dl;
        workspace = (Workspace) dragLayer.findViewById(R.id.workspace);

        int[] minSpans = LauncherUI.computeResizeSpan(widget.getAppWidgetInfo(), null);
        minCellWidth = minSpans[0];
        minCellHeight = minSpans[1];

        setBackgroundResource(R.drawable.launcher_widget_resize_frame_holo);
        setPadding(0, 0, 0, 0);

        leftHandle = new ImageView(context);
        leftHandle.setImageResource(R.drawable.launcher_widget_resize_handle_left);
        FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        addView(leftHandle, leftParams);

        rightHandle = new ImageView(context);
        rightHandle.setImageResource(R.drawable.launcher_widget_resize_handle_right);
        FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        addView(rightHandle, rightParams);

        topHandle = new ImageView(context);
        topHandle.setImageResource(R.drawable.launcher_widget_resize_handle_top);
        FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        addView(topHandle, topParams);

        bottomHandle = new ImageView(context);
        bottomHandle.setImageResource(R.drawable.launcher_widget_resize_handle_bottom);
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(bottomHandle, bottomParams);

        LayoutMargins padding = widgetHelper.getWidgetPadding(widget.getAppWidgetInfo().provider);
        insetLeft = padding.marginLeft;
        insetTop = padding.marginTop;
        insetRight = padding.marginRight;
        insetBottom = padding.marginBottom;

        // We can only resize in the directions specified by the AppWidgetProviderInfo
        switch (resizeMode) {
            // Modes -1 and 1 keep only the left and right handles, and mode 2 keeps only top and
            // bottom; any other value keeps all four.
            case -1:
            case 1:
                topHandle.setVisibility(View.GONE);
                bottomHandle.setVisibility(View.GONE);
                break;
            case 2:
                leftHandle.setVisibility(View.GONE);
                rightHandle.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        float density = getContext().getResources().getDisplayMetrics().density;
        // For density 1.5, 24 * 1.5 = 36, so handlePadding is 36 px and edgeSize is 72 px.
        handlePadding = (int) Math.ceil(density * 24);
        edgeSize = handlePadding * 2;
    }

    // Returns whether the touch point falls in the band of an edge that may move, and prepares the
    // drag state; it must run before applyResize. Horizontal moves need mode -1 or bit 1; vertical
    // moves need bit 2 and a mode other than -1. With width 300 and edgeSize 72, x = 250 is past
    // 228, so atRight is set when horizontal resizing is allowed.
    public final boolean hitEdges(int x, int y) {
        final boolean resizeHorizontally = (resizeMode == -1 ||
                (resizeMode & 1) != 0);
        final boolean resizeVertically = (resizeMode != -1 &&
                (resizeMode & 2) != 0);

        atLeft = (x < edgeSize) && resizeHorizontally;
        atRight = (x > (getWidth() - edgeSize)) && resizeHorizontally;
        atTop = (y < edgeSize) && resizeVertically;
        atBottom = (y > (getHeight() - edgeSize)) && resizeVertically;

        final boolean hit = atLeft || atRight || atTop || atBottom;

        // The start geometry is saved on every call, hit or not, so later deltas are relative to
        // this touch.
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        frameLeft = getLeft();
        frameTop = getTop();

        // Clearing the applied-cell counts makes snapToCells count only from this drag.
        offsetX = offsetY = 0;

        if (hit) {
            // 边角的张开状态根据拖动的方向而变化
            setHandleAlphas(
                    atLeft ? 1.0f : 0.0f, atTop ? 1.0f : 0.0f,
                    atRight ? 1.0f : 0.0f, atBottom ? 1.0f : 0.0f);
        }

        // Recompute how far the widget may still grow in each direction
        cellLayout.computeResizeLimits(hostView, limits);

        return hit;
    }


    // Clamps the delta and writes it into the fields. A moving left or top edge cannot pass the
    // drag layer's start, and a moving right or bottom edge cannot pass its end. In all cases the
    // frame keeps at least 2 * edgeSize. With frameLeft 40, width 300 and edgeSize 72, a left-edge
    // delta is held to -40..156.
    private void clampDelta(int deltaX, int deltaY) {
        if (atLeft) {
            this.deltaX = Math.max(-frameLeft, deltaX);
            this.deltaX = Math.min(this.measuredWidth - edgeSize * 2, this.deltaX);
        } else if (atRight) {
            this.deltaX = Math.min(dragLayer.getWidth() - (frameLeft + measuredWidth), deltaX);
            this.deltaX = Math.max(-this.measuredWidth + edgeSize * 2, this.deltaX);
        }
        if (atTop) {
            this.deltaY = Math.max(-frameTop, deltaY);
            this.deltaY = Math.min(measuredHeight - edgeSize * 2, this.deltaY);
        } else if (atBottom) {
            this.deltaY = Math.min(dragLayer.getHeight() - (frameTop + measuredHeight), deltaY);
            this.deltaY = Math.max(-measuredHeight + edgeSize * 2, this.deltaY);
        }
    }

    // Moving the left or top edge shifts x or y by the delta and shrinks the size by the same
    // amount, so the opposite edge stays fixed; right and bottom only change the size. Example:
    // frameLeft 40, width 300 and a left delta of -30 give x 10 and width 330.
    public final void applyResize(int deltaX, int deltaY) {
        clampDelta(deltaX, deltaY);

        DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();
        if (atLeft) {
            lp.x = frameLeft + this.deltaX;
            lp.width = this.measuredWidth - this.deltaX;
        } else if (atRight) {
            lp.width = this.measuredWidth + this.deltaX;
        }
        if (atTop) {
            lp.y = frameTop + this.deltaY;
            lp.height = this.measuredHeight - this.deltaY;
        } else if (atBottom) {
            lp.height = this.measuredHeight + this.deltaY;
        }

        // Cell spans are updated from the clamped delta before the frame's new layout params are
        // laid out.
        snapToCells();
        requestLayout();
    }

    // Converts the pixel delta into cells of width plus gap, subtracts the cells already applied,
    // and changes the span only once the result passes 0.66 of a cell, rounding to whole cells.
    // With a 100 px unit and offsetX 0, deltaX 70 gives 0.7 and one cell, while 60 gives nothing.
    // After that one cell, deltaX 120 gives 0.2 and no further change.
    private void snapToCells() {
        int cellXUnit = cellLayout.getCellWidth() + cellLayout.getWidthGap();
        int cellYUnit = cellLayout.getCellHeight() + cellLayout.getHeightGap();

        float fdx = (deltaX * 1.0f / cellXUnit) - offsetX;
        float fdy = (deltaY * 1.0f / cellYUnit) - offsetY;

        int xThreshold = Math.abs(fdx) > 0.66f ? Math.round(fdx) : 0;
        int yThreshold = Math.abs(fdy) > 0.66f ? Math.round(fdy) : 0;

        if (xThreshold != 0 || yThreshold != 0) {
            // The widget's cells are marked vacant before its spans change and marked occupied
            // again afterwards, so the occupancy grid follows the new cells.
            cellLayout.markCellsAsVacant(hostView);

            final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) hostView.getLayoutParams();

            int hSpanDelta = 0;
            int vSpanDelta = 0;
            // For the left edge, hSpanDelta moves cellX and xThreshold becomes the opposite span
            // change. Each is clamped by limits[0] outward and by the minimum span inward.
            // Example: span 3, minimum 1, limits[0] 1 and a threshold of -2 give cellX -1 and span
            // +1, and offsetX becomes -1.
            if (atLeft) {
                int newSpan = xThreshold;
                newSpan = Math.max(-limits[0], newSpan);
                hSpanDelta = Math.min(lp.cellHSpan - minCellWidth, newSpan);

                newSpan = Math.min(limits[0], xThreshold * -1);
                xThreshold = Math.max(-(lp.cellHSpan - minCellWidth), newSpan);

                offsetX -= xThreshold;
            } else if (atRight) {
                int newSpan = xThreshold;
                newSpan = Math.min(limits[2], newSpan);
                xThreshold = Math.max(-(lp.cellHSpan - minCellWidth), newSpan);
                offsetX += xThreshold;
            }
            // Top mirrors the left edge using limits[1] and cellY, and bottom mirrors the right
            // edge using limits[3].
            if (atTop) {
                int newSpan = yThreshold;
                newSpan = Math.max(-limits[1], newSpan);
                vSpanDelta = Math.min(lp.cellVSpan - minCellHeight, newSpan);

                newSpan = Math.min(limits[1], yThreshold * -1);
                yThreshold = Math.max(-(lp.cellVSpan - minCellHeight), newSpan);

                offsetY -= yThreshold;
            } else if (atBottom) {
                int newSpan = yThreshold;
                newSpan = Math.min(limits[3], newSpan);
                yThreshold = Math.max(-(lp.cellVSpan - minCellHeight), newSpan);

                offsetY += yThreshold;
            }

            if (atLeft || atRight) {
                lp.cellHSpan += xThreshold;
                lp.cellX += hSpanDelta;
            }
            if (atTop || atBottom) {
                lp.cellVSpan += yThreshold;
                lp.cellY += vSpanDelta;
            }

            // Limits are recomputed from the new cells before re-marking, so the next move is
            // capped against the updated layout.
            cellLayout.computeResizeLimits(hostView, limits);
            cellLayout.markCellsAsOccupied(hostView);
            hostView.requestLayout();
        }
    }

    // Applies the last move, then saves the widget's final cell position and span through the
    // launcher manager. ResizeEndRunnable is posted, so it runs on a later pass of the view's
    // message queue.
    public final void finishResize(int deltaX, int deltaY) {
        applyResize(deltaX, deltaY);

        final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) hostView.getLayoutParams();
        LauncherApp.getInstance().getLauncherManager()
                .resizeItem(itemInfo, lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan);

        hostView.requestLayout();

        post(new ResizeEndRunnable(this));
    }

    // Places the frame around the widget's current bounds in drag layer coordinates. The origin is
    // the cell layout's offset minus the workspace scroll, plus its WorkspaceScreen parent's
    // offset when there is one. The size is widened by handlePadding on each side and narrowed by
    // the widget insets. With widget width 400, handlePadding 36 and left and right insets of 8,
    // the width is 400 + 72 - 16 = 456.
    public final void settleBounds(boolean animate) {
        DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();

        final int offsetX = cellLayout.getLeft() - workspace.getScrollX();
        final int offsetY = cellLayout.getTop() - workspace.getScrollY();

        int workspaceScreenOffsetX = 0;
        int workspaceScreenOffsetY = 0;

        if (cellLayout.getParent() instanceof WorkspaceScreen) {
            WorkspaceScreen parent = (WorkspaceScreen) cellLayout.getParent();
            workspaceScreenOffsetX += parent.getLeft();
            workspaceScreenOffsetY += parent.getTop();
        }

        final int hvSizeDelta = handlePadding * 2;
        int width = hostView.getWidth() + hvSizeDelta - insetLeft - insetRight;
        int height = hostView.getHeight() + hvSizeDelta - insetTop - insetBottom;

        int newX = (offsetX + workspaceScreenOffsetX)
                + (hostView.getLeft() - handlePadding) + insetLeft;
        int newY = (offsetY + workspaceScreenOffsetY)
                + (hostView.getTop() - handlePadding) + insetTop;

        // The frame is clipped to the drag layer vertically: y -20 with height 300 becomes y 0 and
        // height 280, and any overflow past the bottom is cut from the height.
        if (newY < 0) {
            height -= -newY;
            newY = 0;
        }
        if (newY + height > dragLayer.getHeight()) {
            height -= (newY + height - dragLayer.getHeight());
        }

        // The animation moves the layout params from their current values to the new bounds over
        // 150 ms. At the same time it fades in the handles shown for the resize mode; any mode
        // other than -1, 1 or 2 fades in all four.
        if (animate) {
            PropertyValuesHolder width$hv = PropertyValuesHolder.ofInt("width", lp.width, width);
            PropertyValuesHolder height$hv = PropertyValuesHolder.ofInt("height", lp.height, height);
            PropertyValuesHolder x$hv = PropertyValuesHolder.ofInt("x", lp.x, newX);
            PropertyValuesHolder y$hv = PropertyValuesHolder.ofInt("y", lp.y, newY);
            final ObjectAnimator drag = ObjectAnimator.ofPropertyValuesHolder(lp, width$hv, height$hv, x$hv, y$hv);
            ObjectAnimator left = ObjectAnimator.ofFloat(leftHandle, "alpha", 1.0f);
            ObjectAnimator right = ObjectAnimator.ofFloat(rightHandle, "alpha", 1.0f);
            ObjectAnimator top = ObjectAnimator.ofFloat(topHandle, "alpha", 1.0f);
            ObjectAnimator bottom = ObjectAnimator.ofFloat(bottomHandle, "alpha", 1.0f);
            drag.addUpdateListener(new FrameUpdateListener(this));

            // 只淡入当前缩放模式下可用的手柄
            AnimatorSet set = new AnimatorSet();
            if (resizeMode == -1) {
                set.playTogether(drag, left, right);
            } else if (resizeMode == 2) {
                set.playTogether(drag, top, bottom);
            } else if (resizeMode == 1) {
                set.playTogether(drag, left, right);
            } else {
                set.playTogether(drag, left, right, top, bottom);
            }

            set.setDuration(150L);
            set.start();
        } else {
            lp.width = width;
            lp.height = height;
            lp.x = newX;
            lp.y = newY;
            setHandleAlphas(1.0f, 1.0f, 1.0f, 1.0f);
            requestLayout();
        }
    }

    // Arguments come in left, top, right, bottom order. View.setAlpha exists only from API 11, so
    // below that the handles keep their alpha.
    private void setHandleAlphas(float l, float t, float r, float b) {
        if (!BuildConstants.belowSdk11) {
            leftHandle.setAlpha(l);
            rightHandle.setAlpha(r);
            topHandle.setAlpha(t);
            bottomHandle.setAlpha(b);
        }
    }
}
