/*
 * A ListView whose rows can be dragged by a handle to a new position. On a down event over a row's
 * handle, onInterceptTouchEvent snapshots the row into a bitmap shown in a separate window.
 * onTouchEvent then moves that window with the finger, collapses the source row and widens the row
 * at the target. It also scrolls the list when the finger nears the top or bottom edge. On
 * release, the drop listener gets the source and target positions unless the mode's fade-out zone
 * was hit, and restoreItems resets every row. Row heights, handle id, background colour and mode
 * come from XML attributes.
 */
package com.tencent.qqlauncher.weather;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.tencent.qqlauncher.R;
import com.tencent.qqlauncher.StyleableAttrs;

public class TouchListView extends ListView {
    /**
     * Drag with the image fading out towards the left edge
     */
    private final static int DRAG_ALPHA = 2;
    /**
     * Drag with the image fading out towards the right edge
     */
    private final static int DRAG_SHOWDELTE = 1;
    /**
     * Drag &drop
     */
    private final static int DRAG = 0;
    
    /**
     * This field is only ever tested for null. Dragging is enabled when either it or dropListener
     * is set.
     */
    private InstallCancelListener dragListener;
    private DeleteConfirmListener dropListener;
    /**
     * Once this is non-null and dragMode is DRAG, the next intercepted touch creates
     * gestureDetector.
     */
    DeleteCancelListener removeListener;
    private GestureDetector gestureDetector;

    /**
     * The floating snapshot view, non-null while a drag is in progress. When it is null,
     * onTouchEvent falls back to plain ListView handling.
     */
    ImageView dragItemView;
    private int dragPosition;  // Current drop position of the dragged element
    int dragSourcePosition;  // Original position of the dragged element
    /**
     * Distance from the touch point to the top of the touched row, so the snapshot keeps the same
     * spot under the finger.
     */
    private int touchOffsetY;
    /**
     * Screen y minus list y at the down event, used to turn list coordinates into window
     * coordinates.
     */
    private int rawOffsetY;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;

    private Bitmap dragBitmap;
    private final int touchSlop;

    /**
     * Auto-scroll thresholds in list coordinates. They start close to the touch point and relax to
     * a third and two thirds of the list height once the finger moves past those lines.
     */
    private int upperScrollBound;
    private int lowerScrollBound;

    private int listHeight;
    /**
     * The default -1 matches none of the three modes. It gives no fade, no fade-out release zone
     * and no gesture detector, so every release drops.
     */
    private int dragMode = -1;

    Rect hitRect = new Rect();

    /**
     * itemHeight is the height every row is reset to. gapHeight is the height of the row that
     * marks the drop point. handleViewId names the child whose horizontal span starts a drag.
     */
    private int itemHeight = -1;
    private int gapHeight = -1;
    private int handleViewId = -1;
    private int dragBackgroundColor = 0;

	public TouchListView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    StyleableAttrs.TouchListView, 0, 0);
            // Indexes 0 to 4 follow the StyleableAttrs.TouchListView array: item height, gap
            // height, handle id, background colour and mode. The gap height defaults to the item
            // height just read.
            itemHeight = typedArray.getDimensionPixelSize(0, 0);
            gapHeight = typedArray.getDimensionPixelSize(1, itemHeight);
            handleViewId = typedArray.getResourceId(2, -1);
            dragBackgroundColor = typedArray.getColor(3, 0);
            dragMode = typedArray.getInt(4, -1);
            typedArray.recycle();
        }
    }

    public TouchListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	// A remove listener is set and no gesture detector exists yet
        if (removeListener != null && gestureDetector == null) {
            // The detector is built at most once, and only in DRAG mode.
            if (dragMode == DRAG) {
                gestureDetector = new GestureDetector(getContext(), new InstallConfirmListener(this));
            }
        }

        // On finger down over the drag handle, a floating copy of the item is created
        // that follows the finger until it is released.
        if (dragListener != null || dropListener != null) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                int y = (int) event.getY();
                int itemNum = pointToPosition(x, y);
                if (itemNum == AdapterView.INVALID_POSITION || itemNum <= 0)  // Item 0 is never dragged
                    break;

                // getChildAt counts only attached rows, so the adapter position is offset by the
                // first visible position.
                ViewGroup item = (ViewGroup) getChildAt(itemNum - getFirstVisiblePosition());

                touchOffsetY = y - item.getTop(); // Y offset of the touch point within the item
                // For example, with the list top at screen y 200, a touch at list y 50 has raw y
                // 250, which gives an offset of 200.
                rawOffsetY = (int) event.getRawY() - y;

                View dragHandle = item.findViewById(handleViewId);
                Rect hitRect = this.hitRect;
                // The handle's left and right are relative to its parent and are compared directly
                // with the list x. Only the horizontal span decides whether a drag starts; the
                // touch's height in the row does not matter.
                hitRect.left = dragHandle.getLeft();
                hitRect.right = dragHandle.getRight();
                hitRect.top = dragHandle.getTop();
                hitRect.bottom = dragHandle.getBottom();

                if (hitRect.left < x && x < hitRect.right) {
                    item.setDrawingCacheEnabled(true);
                    // Create a copy of the drawing cache so that it does not get recycled
                    // by the framework when the list tries to clean up memory
                    Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
                    
                    // Remove any drag image left over from a previous drag
                    stopDrag();

                    windowParams = new WindowManager.LayoutParams();
                    windowParams.gravity = Gravity.TOP;
                    windowParams.x = 0;
                    // Puts the window's top in line with the row's top on screen: list y, minus
                    // the touch offset, plus the raw offset.
                    windowParams.y = y - touchOffsetY + rawOffsetY;
                    windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    // The window is neither focusable nor touchable, so touches keep reaching the
                    // list while the image follows them.
                    windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                    windowParams.format = PixelFormat.TRANSLUCENT;
                    windowParams.windowAnimations = 0;

                    ImageView imageView = new ImageView(getContext());
                    imageView.setBackgroundColor(dragBackgroundColor);
                    imageView.setImageBitmap(bitmap);
                    // Kept so that stopDrag can recycle it.
                    dragBitmap = bitmap;

                    windowManager = (WindowManager) getContext()
                            .getSystemService(Context.WINDOW_SERVICE);
                    windowManager.addView(imageView, windowParams);
                    dragItemView = imageView;
                    dragPosition = itemNum;
                    dragSourcePosition = dragPosition;
                    listHeight = getHeight();
                    int touchSlop = this.touchSlop;
                    // For example, a touch at y 100 in a 900-pixel list with a slop of 16 gives
                    // upper = min(84, 300) = 84 and lower = max(116, 600) = 600.
                    upperScrollBound = Math.min(y - touchSlop, listHeight / 3);
                    lowerScrollBound = Math.max(y + touchSlop, listHeight * 2 / 3);
                    // Returns false without calling super once a drag has started.
                    return false;
                } else {
                    dragItemView = null;
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Restores every item to its normal height and makes it visible again
     */
    private void restoreItems(boolean force) {
        // Walks the children by index. When the index runs past the attached rows, force first
        // rebinds the adapter and restores the scroll position. layoutChildren then runs and the
        // same index is retried, and the loop ends only if that slot is still empty.
        int index = 0;
        while (true) {
            View itemView = getChildAt(index);
            if (itemView == null) {
                if (force) {
                    int firstVisiblePosition = getFirstVisiblePosition();
                    int y = getChildAt(0).getTop();
                    // Setting the same adapter again rebuilds every row. setSelectionFromTop then
                    // puts the first visible row back at its old offset.
                    setAdapter(getAdapter());
                    setSelectionFromTop(firstVisiblePosition, y);
                }

                layoutChildren();
                itemView = getChildAt(index);
                if (itemView == null) {
                    break;
                }
            }

            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Every row goes back to itemHeight, which undoes both the 1-pixel source row and the
            // widened target row.
            params.height = itemHeight;
            if (itemView instanceof ViewGroup) {
        		((ViewGroup)itemView).findViewById(R.id.deleteBtn).setVisibility(View.VISIBLE);
        	}
            itemView.setLayoutParams(params);
            itemView.setVisibility(View.VISIBLE);

            ++index;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The gesture detector sees every event, even when no drag is in progress.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }

        // && binds tighter than ||, so normal handling runs when both listeners are null or when
        // no drag image exists.
        if (dragListener == null && dropListener == null || dragItemView == null)
            return super.onTouchEvent(ev);

        final int action = ev.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            int x = (int) ev.getX();
            int y = (int) ev.getY();  // Relative to the list

            final int itemWidth = dragItemView.getWidth();

            // In DRAG_SHOWDELTE mode the image fades as x passes the middle. With width 400 and x
            // 300, alpha is (400-300)/200 = 0.5. DRAG_ALPHA mirrors this on the left, so x 50
            // gives 50/200 = 0.25.
            if (dragMode == DRAG_SHOWDELTE) {
                float alpha = ((x > itemWidth / 2) ? (float)(itemWidth - x) / (itemWidth / 2) : 1.0f);
                windowParams.alpha = alpha;
            } else if (dragMode == DRAG_ALPHA) {
                float alpha = ((x < itemWidth / 2) ? (float)x / (itemWidth / 2) : 1.0f);
                windowParams.alpha = alpha;
            }

            // Move the floating drag image with the finger
            windowParams.y = y - touchOffsetY + rawOffsetY;
            windowManager.updateViewLayout(dragItemView, windowParams);

            int itemPos = -1;
            // The top of the dragged image in list coordinates, moved up a further 32 pixels.
            final int movingPosition = y - touchOffsetY - 32;  // Top of the dragged image
            
            // Only the horizontal centre is probed, so the hit depends on y alone.
            int centerX = getWidth() / 2;
            Rect hitRect = this.hitRect;
            // Find the item under the dragged image, checking from the bottom up
            for (int i = getChildCount() - 1; i >= 0; --i) {
                final View item = getChildAt(i);
                item.getHitRect(hitRect);
                if (hitRect.contains(centerX, movingPosition)) {
                    itemPos = getFirstVisiblePosition() + i;
                    break;
                }
            }
            // For example, dragging row 5 upward over row 3 gives a target of 4, while dragging it
            // downward over row 8 leaves 8. With no hit above the list top, the target is 0, which
            // the next check ignores, so row 0 is never a target.
            if (itemPos >= 0) {
                if (itemPos <= dragSourcePosition)
                    itemPos += 1;  // The insertion point lies below the item that was hit
            } else if (movingPosition < 0) {
                itemPos = 0;
            }

            if (itemPos > 0) {
                // Row heights are recomputed only on a down event or when the target changes.
                if (action == MotionEvent.ACTION_DOWN || itemPos != dragPosition) {
                    dragPosition = itemPos;
                    final int fapVisPos = getFirstVisiblePosition();
                    // dragPos is the child index that gets gapHeight. When the target lies below
                    // the source, that is the child one past the target.
                    int dragPos = dragPosition - fapVisPos;
                    if (dragPosition > dragSourcePosition) {
                        dragPos += 1;
                    }

					int pos = dragSourcePosition - fapVisPos;
                    // This is null when the source row has scrolled out of view.
                    View dragItem = getChildAt(pos);
                    for (int i = 0; ; ++i) {
                        View item = getChildAt(i);
                        if (item == null)
                            break;

                        if (item instanceof ViewGroup) {
                            ((ViewGroup)item).findViewById(R.id.deleteBtn).setVisibility(View.VISIBLE);
                        }

                        int newHeight = itemHeight;
                        int visibility = View.VISIBLE;

                        // The source row stays invisible while the target is its own slot.
                        // Otherwise it shrinks to 1 pixel and its delete button is hidden.
                        if (item.equals(dragItem)) {
                            if (dragPosition == dragSourcePosition) {
                                visibility = View.INVISIBLE;
                            } else {
                            	if (item instanceof ViewGroup) {
                            		((ViewGroup)item).findViewById(R.id.deleteBtn).setVisibility(View.INVISIBLE);
                            	}
                            	// Collapse the source item while it is dragged elsewhere
                            	newHeight = 1;
                            }
                        } else if (i == dragPos) {
                            // The last position never gets the gap height.
                            if (dragPosition < this.getCount() - 1) {
                                newHeight = gapHeight;
                            }
                        }

                        ViewGroup.LayoutParams params = item.getLayoutParams();
                        params.height = newHeight;
                        item.setLayoutParams(params);
                        item.setVisibility(visibility);
                    }
                }

				// Once the finger moves below the first third, the upper bound relaxes to
				// listHeight/3. Likewise the lower bound relaxes to two thirds once the finger
				// moves above that line.
				int halfListHeight = listHeight / 3;
				if (y >= halfListHeight) {
				    upperScrollBound = halfListHeight;
				}
				halfListHeight = listHeight * 2 / 3;
				if (y <= halfListHeight) {
				    lowerScrollBound = halfListHeight;
				}

                int newScrollValue;
                // Speed depends on depth into the edge zone. With listHeight 900 and a lower bound
                // of 600, y past 750 scrolls 16 pixels per event and y from 601 to 750 scrolls 4.
                // The top zone splits at half of upperScrollBound in the same way.
                if (y > lowerScrollBound) {
                    // Near the bottom edge
                    if (y > (lowerScrollBound + listHeight) / 2) {
                        newScrollValue = 16;
                    } else {
                        newScrollValue = 4;
                    }
                } else if (y < upperScrollBound) {
                    // Near the top edge
                    if (y < upperScrollBound / 2) {
                        newScrollValue = -16;
                    } else {
                        newScrollValue = -4;
                    }
                } else {
                    newScrollValue = 0;
                }

                if (newScrollValue != 0) {
                    int refPos = pointToPosition(0, listHeight / 2);  // Returns -1 if it hits a divider
                    if (refPos == AdapterView.INVALID_POSITION) {
                        // Retries a little lower, past the divider.
                        refPos = pointToPosition(0, listHeight / 2 + getDividerHeight() + 64);
                    }

                    View child = getChildAt(refPos - getFirstVisiblePosition());
                    if (child != null) {
                        final int newTop = child.getTop() - newScrollValue;
                        // Scrolls by placing the middle row newScrollValue pixels higher, or lower
                        // when the value is negative.
                        setSelectionFromTop(refPos, newTop);
                    }
                }
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            Rect r = this.hitRect;
            // The image bounds are read before stopDrag discards the view.
            dragItemView.getDrawingRect(r);
            stopDrag();

            // A release inside the faded-out quarter skips the drop and forces a full rebind. Any
            // other release reports the drop if the target is in range.
            if (dragMode == DRAG_SHOWDELTE && ev.getX() > (r.left + (r.width() * 3 / 4))) { // Released in the right quarter
                restoreItems(true);
            } else if (dragMode == DRAG_ALPHA
                    && ev.getX() < (r.width() / 4 + r.left)) { // Released in the left quarter
                restoreItems(true);
            } else {
                if (dropListener != null && dragPosition >= 0 && dragPosition < getCount()) {
                    dropListener.drop(dragSourcePosition, dragPosition);
                }
                restoreItems(false);
            }
            break;
        default:
            break;
        }
        // Every event during a drag is consumed here and never reaches ListView.
        return true;
    }

    /**
     * Removes the floating drag image and recycles its bitmap
     */
    final void stopDrag() {
        if (dragItemView != null) {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(
                    Context.WINDOW_SERVICE);
            windowManager.removeView(dragItemView);
            dragItemView.setImageDrawable(null);
            dragItemView = null;
        }
        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
    }

    /**
     * Setting a drop listener on its own is enough to enable dragging.
     */
    public final void setDropListener(DeleteConfirmListener l) {
        dropListener = l;
    }
}
