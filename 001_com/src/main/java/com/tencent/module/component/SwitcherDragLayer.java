/*
 * Draws a floating copy of a child view that follows the finger while it is dragged over a
 * SwitcherSpace, then animates that copy back to its home or return view. startDrag snapshots the
 * view's drawing cache into an enlarged bitmap, hides the view and starts a grow animation. Touch
 * events then move the bitmap and report drag-over and drag-exit offsets to the SwitcherSpace. On
 * release, endDrag reports the drop and sets up a slide-back animation. dispatchDraw runs both
 * animations from the shared anim fields, and when the slide-back ends it shows the view again and
 * recycles the bitmap.
 */
package com.tencent.module.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.base.DisplayConfig;
import com.tencent.qqlauncher.R;

public class SwitcherDragLayer extends LinearLayout {
	
	/**
	 * Animation states: PENDING_START waits for the next frame to stamp the start time,
	 * ANIMATING_START interpolates, and NO_START means no animation is running.
	 */
	private static final int FLAG_PENDING_START = 1;
	private static final int FLAG_ANIMATING_START = 2;
	private static final int FLAG_NO_START = 3;
	
	private static final int ANIMATION_START = 1;
	private static final int ANIMATION_END = 2;
	
	/**
	 * The view's width and height are multiplied by this and divided by 4 to give halfWidth and
	 * halfHeight, the bitmap's offset from the finger.
	 */
	private static final int START_DRAG_SCALE = 3;
	
	/**
	 * The drag bitmap is this many pixels wider than the view's cache, and its height grows by the
	 * same factor.
	 */
	private static final int START_DRAG_SCALE_SIZE = 24;
	
	private boolean dragging = false;

	private boolean dropHandled = true;
	
	private View draggedView;
	
	private SwitcherSpace switcherSpace;
	
	private Object dragInfo;

	private Bitmap dragBitmap = null;
	
	private float halfWidth;
	
	private float halfHeight;
	
	private float lastTouchX;
	
	private float lastTouchY;
	
	private int offsetX;
	
	private int offsetY;
	
	private Rect tempRect = new Rect();
	
	private final Rect dirtyRect = new Rect();
	
	private final int[] targetOffset = new int[2];
	
	/**
	 * Set while the finger is over switcherSpace, so that onDragExit is sent only once each time
	 * the finger leaves it.
	 */
	private View dropTarget;
	
	private final Paint defaultPaint = new Paint();
	private Paint dragPaint;
	
	private int animState = FLAG_NO_START;
	
	private long animStartTime;
	
	private float startX;
	
	private float startY;
	
	private float endX;
	
	private float endY;
	
	private int animDuration;
	
	private int animMode;
	
	private float startScale;
	
	private float endScale;
	
	/**
	 * When set, the slide-back animation ends at this view instead of at the dragged view.
	 */
	private View returnView;
		
	private final Vibrator vibrator;

	public SwitcherDragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);

		Resources res = context.getResources();
		int color = res.getColor(R.color.snag_callout_color);
		Paint p = new Paint();
		p.setColor(color);
		p.setStrokeWidth(3);
		p.setAntiAlias(true);
		
		vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	private InputMethodManager mImm;
	
	/**
	 * Does nothing for a null view. If the drawing cache cannot be built, it shows a toast and no
	 * drag starts.
	 */
	public final void startDrag(View v, Object dragInfo) {
		if(v == null) {
			return;
		}
		
		if (mImm == null) {
			mImm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// Hides any open soft keyboard so that it does not cover the drag.
		mImm.hideSoftInputFromWindow(getWindowToken(), 0);

		Rect r = tempRect;
		r.set(v.getScrollX(), v.getScrollY(), 0, 0);
		offsetDescendantRectToMyCoords(v, r);
		
		// Integer math, so a width of 98 gives 98 * 3 / 4 = 73.
		halfWidth = v.getWidth() * START_DRAG_SCALE / 4;
		halfHeight = v.getHeight() * START_DRAG_SCALE / 4;
		
		v.clearFocus();
        v.setPressed(false);

        // The view's cache settings are saved here and restored once the bitmap has been made.
        boolean willNotCache = v.willNotCacheDrawing();
        int color = v.getDrawingCacheBackgroundColor();
        v.setWillNotCacheDrawing(false);
        v.setDrawingCacheBackgroundColor(0);
        
    	// A cache built on a non-zero background color is dropped so that it is rebuilt with a
    	// transparent background.
    	if (color != 0) {
            v.destroyDrawingCache();
        }
        
        v.buildDrawingCache();
        Bitmap cache = v.getDrawingCache();
        
        if (cache == null) {
        	BaseApp.showToastResource(R.string.no_enough_memory);
    		
        } else {
        	int width = cache.getWidth();
        	int height = cache.getHeight();
        	
        	Matrix matrix = new Matrix();
        	
        	// Enlarge the drag image by a fixed number of pixels
        	float scale = (float) (width + START_DRAG_SCALE_SIZE) / width;
    		matrix.setScale(scale, scale);
        	
        	// For a width of 96 the scale is 120 / 96 = 1.25, so the grow animation runs from 0.8
        	// to 1.25.
        	endScale = scale;
        	startScale = 1.0f / scale;
        	
        	animDuration = 110;
    		animState = FLAG_PENDING_START;
    		animMode = ANIMATION_START;
        	
    		// If memory runs out, the drag uses the unscaled cache when there is no usable earlier
    		// bitmap.
    		try {
				dragBitmap = Bitmap.createBitmap(cache, 0, 0, width, height, matrix, true);
				
			} catch (OutOfMemoryError e) {
				if (dragBitmap == null || dragBitmap.isRecycled()) {
					dragBitmap = cache;
				}
			}
        	
        	// The cache is destroyed only when the scaled copy was made; when the cache itself is
        	// kept it is still drawn afterwards and released when the drag ends.
        	if (dragBitmap != cache) {
        		v.destroyDrawingCache();
        	}
            v.setWillNotCacheDrawing(willNotCache);
            v.setDrawingCacheBackgroundColor(color);
            
            Bitmap b = dragBitmap;
            // Half the size added by scaling, so 120 - 96 gives 12 and the enlarged image stays
            // centred on the view's footprint.
            offsetX = (b.getWidth() - width) / 2;
            offsetY = (b.getHeight() - height) / 2;

            // The original view stays hidden until the slide-back animation ends in dispatchDraw.
            v.setVisibility(View.GONE);

            dragPaint = defaultPaint;

            dragging = true;
    		// Makes sure the first UP or CANCEL after this point calls endDrag only once.
    		pendingDrop = true;
            
            draggedView = v;
            this.dragInfo = dragInfo;
            
            vibrator.vibrate(35);
            
            invalidate();
        }
	}
	
	public final void setReturnView(View view) {
		returnView = view;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// While a drag is active, every key event is consumed and none reach the children.
		return dragging || super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
		if (dragging && dragBitmap != null && !(dragBitmap.isRecycled())) {
			// The start time is taken at the first frame rather than in startDrag, so no frames
			// are skipped before the animation starts.
			if (animState == FLAG_PENDING_START) {
				animStartTime = SystemClock.uptimeMillis();
				animState = FLAG_ANIMATING_START;
			}

			if (animState == FLAG_ANIMATING_START) {
				// For example, 55 ms into the 110 ms animation gives t = 0.5. At 1 or more the
				// state returns to NO_START, but this frame is still drawn at t clamped to 1.
				float t = (float) (SystemClock.uptimeMillis() - animStartTime) / animDuration;

				if (t >= 1.0f) {
					animState = FLAG_NO_START;
				}
				
				t = Math.min(t, 1.0f);
				
				Bitmap bitmap = dragBitmap;
				switch (animMode) {
				default:
					break;
					
				case ANIMATION_START:
					// At t = 0.5 with 0.8 and 1.25 this gives 1.025.
					float scale = (float) ((endScale - startScale) * t + startScale);
					
					canvas.save();
					canvas.translate(getScrollX() + lastTouchX - halfWidth - offsetX, getScrollY() + lastTouchY - halfHeight - offsetY);
					// Shifts the origin so that scaling grows the bitmap around its centre instead
					// of its top-left corner.
					canvas.translate(bitmap.getWidth() * (1.0f - scale) / 2.0f,
							bitmap.getHeight() * (1.0f - scale) / 2.0f);
					canvas.scale(scale, scale);
					canvas.drawBitmap(bitmap, 0, 0, dragPaint);
					canvas.restore();
					break;
					
				case ANIMATION_END:
					float x = (float) ((endX - startX) * t + startX);
					float y = (float) ((endY - startY) * t + startY);

					canvas.save();
					canvas.translate(x + getScrollX(), y + getScrollY());
					canvas.drawBitmap(bitmap, 0, 0, dragPaint);
					canvas.restore();
				}
				
				// Asks for another frame until t reaches 1.
				invalidate();
				
			} else if (animMode == ANIMATION_END) {
				// Reached on the first frame after the slide-back finishes: draws the bitmap at
				// its end position one last time, then ends the drag.
				canvas.drawBitmap(dragBitmap, endX + getScrollX(), endY + getScrollY(), dragPaint);
				
				if (draggedView != null) {
					draggedView.destroyDrawingCache();
					int v = draggedView.getVisibility();
					if (v != View.VISIBLE) {
						draggedView.setVisibility(View.VISIBLE);
					}
				}
				
				if (dragging) {
					dragging = false;
					if (dragBitmap != null) {
						dragBitmap.recycle();
					}
				}
				invalidate();
				
			} else {
				// Grow animation finished: the bitmap follows the last touch point at its natural
				// size.
				canvas.drawBitmap(dragBitmap, getScrollX() + lastTouchX - halfWidth - offsetX, getScrollY() + lastTouchY - halfHeight - offsetY, dragPaint);
			}
		}
	}

	public final void setSwitcherSpace(SwitcherSpace workspace) {
		this.switcherSpace = workspace;
	}
	
	private boolean pendingDrop;
	
	/**
	 * Returns dragging, so that during a drag the rest of the gesture goes to onTouchEvent instead
	 * of the children. A drag may also end here on UP or CANCEL.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	    final int action = ev.getAction();
	    final float x = ev.getX();
	    final float y = ev.getY();

	    switch (action) {
	    case MotionEvent.ACTION_DOWN:
	    	lastTouchX = x;
	        lastTouchY = y;
	        break;

	    case MotionEvent.ACTION_UP:
	    case MotionEvent.ACTION_CANCEL:
	    	if (pendingDrop) {
		    	endDrag(x, y);
		    	pendingDrop = false;
	    	}
	    	break;
	    }

	    return dragging;
	}
	
	/**
	 * Handles the gesture only while a drag is active. switcherSpace must be set beforehand
	 * because MOVE and UP use it.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (!dragging) {
			return false;
		}
		
		final int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = x;
			lastTouchY = y;
			break;
			
		case MotionEvent.ACTION_UP:
			if (pendingDrop) {
				endDrag(x, y);
				pendingDrop = false;
			}
			break;
			
		case MotionEvent.ACTION_MOVE:
			final int scrollX = getScrollX();
			final int scrollY = getScrollY();
			
			final float h_width = halfWidth;
			final float h_height = halfHeight;
			
			final int o_x = offsetX;
			final int o_y = offsetY;
			
			// The dirty area joins the bitmap's old and new positions, widened by 1 pixel, so only
			// that region is redrawn.
			int x1 = (int) (scrollX + lastTouchX - h_width - o_x);
			int y1 = (int) (scrollY + lastTouchY - h_height - o_y);
			
			Bitmap bmp = dragBitmap;
			int width = bmp.getWidth();
			int height = bmp.getHeight();
			
			final Rect dirty = dirtyRect;
			dirty.set(x1 - 1, y1 - 1, x1 + width + 1, y1 + height + 1);
			
			lastTouchX = x;
			lastTouchY = y;
			
			x1 = (int) (scrollX + x - h_width - o_x);
			y1 = (int) (scrollY + y - h_height - o_y);
			
			dirty.union(x1 - 1, y1 - 1, x1 + width + 1, y1 + height + 1);
			
			final int[] targetOffset = this.targetOffset;
			
			// Only the hit test uses clamped coordinates, for example x = -5 becomes 1. lastTouchX
			// keeps the raw value for drawing.
			if (x < 0) {
				x = 1;
			} else if (x > DisplayConfig.screenWidth) {
				x = DisplayConfig.screenWidth - 1;
			}
			
			if (y < 0) {
				y = 1;
			} else if (y > DisplayConfig.screenHeight) {
				y = DisplayConfig.screenHeight - 1;
			}			
			
			if (findDropTarget((int) x, (int) y, targetOffset)) {
				// Offsets are relative to switcherSpace's top-left inside this layer.
				switcherSpace.onDragOver(targetOffset[0], targetOffset[1]);
			} else {
				if (dropTarget != null) {
					switcherSpace.onDragExit(targetOffset[1]);
					dropTarget = null;
				}
			}
			
			invalidate(dirty);
			break;
		}
		
		return true;
	}
	
	/**
	 * Reports the drop to switcherSpace and then sets up the slide-back. It always returns true.
	 */
	private boolean endDrag(float x, float y) {
		invalidate();

		dropHandled = true;

		final int[] coordinates = targetOffset;
		
		if (x < 0) {
			x = 1;
		} else if (x > DisplayConfig.screenWidth) {
			x = DisplayConfig.screenWidth - 1;
		}

		if (y < 0) {
			y = 1;
		} else if (y > DisplayConfig.screenHeight) {
			y = DisplayConfig.screenHeight - 1;
		}
		
		// Drops inside switcherSpace are finished there, and any other release clears its drag
		// state.
		if (findDropTarget((int) x, (int) y, coordinates)) {
			switcherSpace.finishDrop();
		} else {
			switcherSpace.clearDragLayer();
		}

		// The scale values are changed here, but the ANIMATION_END branch in dispatchDraw draws
		// without scaling.
		startScale = endScale;
		endScale = 1.0f;

		// Starts where the bitmap sits under the finger. The scroll offset is added later, when
		// the bitmap is drawn.
		startX = x - halfWidth - offsetX;
		startY = y - halfHeight - offsetY;

		Rect r = tempRect;
		r.setEmpty();

		if (returnView == null) {
			computeRectInLayer(r, draggedView);
			endX = r.left;
			endY = r.top;
		} else {
			computeRectInLayer(r, returnView);
			endX = r.left;
			endY = r.top;
		}

		// dispatchDraw stamps the start time on the next frame and slides the bitmap from start to
		// end over animDuration.
		animState = FLAG_PENDING_START;
		animMode = ANIMATION_END;

		return true;
	}

	/**
	 * Tests the point against switcherSpace's hit rect, shifted by its parent's left and top. This
	 * assumes switcherSpace sits one level below a ViewGroup.
	 */
	private boolean findDropTarget(int x, int y, int[] targetOffset) {
		Rect r = tempRect;

		final int scrollX = x + getScrollX();
		final int scrollY = y + getScrollY();
		
		switcherSpace.getHitRect(r);
		ViewGroup parent = (ViewGroup) switcherSpace.getParent();
		// The hit rect is moved by the parent's left/top on all edges.
		r.set(r.left + parent.getLeft(), r.top + parent.getTop(), r.right
				+ parent.getLeft(), r.bottom + parent.getTop());
		
		boolean result = r.contains(scrollX, scrollY);
		
		if (result) {
			r.setEmpty();
			computeRectInLayer(r, switcherSpace);
			// targetOffset uses the unscrolled point minus switcherSpace's position in this layer.
			targetOffset[0] = x - r.left;
			targetOffset[1] = y - r.top;
			dropTarget = switcherSpace;
			
		} else {
			"findDropTarget, r:".concat(String.valueOf(r)).concat(
					",  scrollY:").concat(String.valueOf(scrollY)).concat(
							",scrollX:").concat(String.valueOf(scrollX));
		}
		return result;
	}

	/**
	 * Adds up left and top from v through each ancestor until it reaches this layer, so v must be
	 * a descendant. It adds onto r's current left and top, so callers empty r first. The right and
	 * bottom are set to 0. Example: left 10 inside a child at left 20 gives r.left = 30.
	 */
	private void computeRectInLayer(Rect r, View v) {
		View current = v;
		
		while (current != this) {
			r.set(r.left + current.getLeft(), r.top + current.getTop(), 0, 0);
			current = (View) current.getParent();
		}
	}

}
