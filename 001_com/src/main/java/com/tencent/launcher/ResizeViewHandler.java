/*
 * Draws an adjustable rectangle with a handle at the middle of each side, and turns touch gestures
 * into moving or resizing it. The rectangle lives in imageRect, is kept inside bounds and above a
 * minimum size, and is mapped through imageMatrix into cropRect, the pixel rectangle used for
 * drawing and hit testing. A touch-down sorts the point into edge bits. Each move then either
 * starts a widget drag or sends the incremental displacement of one edge through resizeBy, which
 * notifies sizeListener. Lifting the finger notifies changeListener, or asks the Launcher to close
 * the resize when the finger ended far from the rectangle. initResize must run before drawing or
 * touch handling, because it creates the matrix, the handle drawables and the periodic timer task.
 */
package com.tencent.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.module.appcenter.AppcenterCache;
import com.tencent.qqlauncher.R;

import java.util.Timer;
import java.util.TimerTask;

final class ResizeViewHandler extends View {
	Context context;
	/**
	 * Rectangle being edited. initResize stores the caller's RectF itself, so resizeBy changes
	 * that object in place and listeners receive the same instance.
	 */
	RectF imageRect;
	/**
	 * Limits the edited rectangle may not cross, copied from the display rectangle given to
	 * initResize.
	 */
	RectF bounds;
	Matrix imageMatrix;

	/**
	 * Width divided by height at initResize; read only while keepAspect is set, to tie one offset
	 * to the other.
	 */
	private float aspectRatio;
	private Drawable widthHandle;
	private Drawable heightHandle;
	private float downX;
	private float downY;
	/**
	 * Edge bits chosen on ACTION_DOWN: 1 is a miss, 2 left, 4 right, 8 top, 16 bottom, 32 move.
	 * Side bits are ORed onto 1, so a left-edge hit is stored as 3.
	 */
	private int edgeFlags;

	private int handleStyle = 2;

	/**
	 * Pixel rectangle from computeDisplayRect, rebuilt on every invalidate; drawing and the
	 * ACTION_UP distance test read it.
	 */
	Rect cropRect;

	private boolean visible = true;
	private int displayWidth = 0;
	private int displayHeight = 0;

	private boolean hidden;
	private ResizeViewHandler$ModifyMode mode = ResizeViewHandler$ModifyMode.None;
	private boolean keepAspect = false;
	private boolean circular = false;
	private final Paint outsidePaint = new Paint();
	private final Paint fillPaint = new Paint();
	private final Paint borderPaint = new Paint();
	/**
	 * Defaults only; initResize replaces both.
	 */
	private float minWidth = 25.0F;
	private float minHeight = 25.0F;
	private ResizeListener sizeListener = null;
	private ResizeListener changeListener = null;
	private boolean drawInside = false;
	private final long autoHideDelay = 8000;
	private final long unsetTime = -1L;
	private final long cancelledTime = -2L;
	private boolean focused;
	private Timer timer = new Timer();
	private Message pendingMessage = new Message();

	/**
	 * Refreshed by initResize and by every touch event.
	 */
	long lastTime = -1L;

	private Launcher launcher;

	Handler handler = new ResizeHandlerCallback(this);

	/**
	 * The Context must be a Launcher: it is cast here, and touch handling calls into it.
	 */
	public ResizeViewHandler(Context context) {
		super(context);
		this.context = context;
		launcher = (Launcher) this.context;
	}

	/**
	 * Stops the periodic task scheduled by initResize and the Timer thread that runs it, leaving
	 * both fields null.
	 */
	public final void cancelTimers() {
		if (autoScrollTask != null) {
			autoScrollTask.cancel();
			autoScrollTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public final boolean hasFocus() {
		return focused;
	}

	public final void setHandleStyle(int haresizeViewId) {
		handleStyle = haresizeViewId;
	}

	@Override
	public final void draw(Canvas canvas) {
		int localTop;
		if (hidden) {
			return;
		}
		// The save/restore pair limits the clips below to the two fills, so the border and handles
		// are drawn unclipped.
		canvas.save();
		Path path = new Path();

		Rect viewDrawingRect = new Rect();
		this.getDrawingRect(viewDrawingRect);

        RectF anotherRectF = new RectF(cropRect);
        path.addRect(anotherRectF, Path.Direction.CW);

        borderPaint.setColor(0xff45d000);
		// The DIFFERENCE clip confines the next fill to the area outside cropRect; fillPaint is
		// fully transparent after initResize.
		canvas.clipPath(path, Region.Op.DIFFERENCE);
		canvas.drawRect(viewDrawingRect, fillPaint);

		if (drawInside) {
			// Applied on top of the outside-only clip, REVERSE_DIFFERENCE leaves just the inside
			// of cropRect, which gets the translucent red outsidePaint.
			canvas.clipPath(path, Region.Op.REVERSE_DIFFERENCE);
			canvas.drawRect(viewDrawingRect, outsidePaint);
		}
		canvas.restore();
		canvas.drawPath(path, borderPaint);

		if (!this.circular) {
			int left = cropRect.left + 1;
			int right = cropRect.right + 1;
			int top = cropRect.top + 4;
			localTop = cropRect.bottom + 3;

            left += 0;
            right -= 0;
            top += 0;

            localTop -= 0;

            // Each handle box is centred by half its intrinsic size. For a 20 by 40 width handle,
            // cropRect left 100 and vertical middle 200, the first box spans x 91..111 and y
            // 180..220.
            int index1 = widthHandle.getIntrinsicWidth() / 2;
            int index2 = widthHandle.getIntrinsicHeight() / 2;
            int index3 = heightHandle.getIntrinsicHeight() / 2;
            int index4 = heightHandle.getIntrinsicWidth() / 2;

            int centerX = cropRect.left + 0 + (cropRect.right - cropRect.left) / 2;
            int centerY = cropRect.top + 0 + (cropRect.bottom - cropRect.top) / 2;

            String ret = "\t\tleft" + left + "," + top + "," + right + "," + localTop + "," + centerY;

            widthHandle.setBounds(left - index1, centerY - index2, left + index1, centerY + index2);
            widthHandle.draw(canvas);
            widthHandle.setBounds(right - index1, centerY - index2, right + index1, centerY + index2);
            widthHandle.draw(canvas);
            heightHandle.setBounds(centerX - index4, top - index3, centerX + index4, top + index3);
            heightHandle.draw(canvas);
            heightHandle.setBounds(centerX - index4, localTop - index3, centerX + index4, localTop + index3);
            heightHandle.draw(canvas);
        }
    }

    /**
     * With moveStart the left or top edge moves by minus the offset; otherwise the right or bottom
     * edge moves by plus it. A positive offset therefore always grows the rectangle.
     */
    private void resizeBy(float offsetX, float offsetY, boolean moveStart) {
    if (keepAspect) {
        if (offsetX != 0) {
            offsetY = offsetX / aspectRatio;
        } else if (offsetY != 0) {
            offsetX = aspectRatio * offsetY;
        }
    }
    RectF newR = new RectF(imageRect);

    // A positive offset is capped so growing by twice it stays within bounds. With width 200,
    // bounds width 300 and offsetX 80, 360 exceeds 300, so offsetX becomes 50.
    if (offsetX > 0 && newR.width() + 2f * offsetX > bounds.width()) {
        offsetX = (bounds.width() - newR.width()) / 2f;
        if (keepAspect) {
            offsetY = offsetX / aspectRatio;
        }
    }
    if (offsetY > 0 && newR.height() + 2f * offsetY > bounds.height()) {
        offsetY = (bounds.height() - newR.height()) / 2f;
        if (keepAspect) {
            offsetX = aspectRatio * offsetY;
        }
    }
    
    String ret =  "\t\tbefore r top, left, bottom, right is " + newR.top + ", " + newR.left + ", " + newR.bottom + ", " + newR.right;
    
    if (moveStart) {
        newR.set(newR.left - offsetX, newR.top - offsetY, newR.right, newR.bottom);
    } else {
        newR.set(newR.left, newR.top, newR.right + offsetX, newR.bottom + offsetY);
    }
    // A result below the minimum restores that axis's original edges, so the step is rejected
    // rather than shrunk to the minimum.
    if (newR.width() < minWidth) {
        newR.left = imageRect.left;
        newR.right = imageRect.right;
    }
    if (newR.height() < minHeight) {
        newR.top = imageRect.top;
        newR.bottom = imageRect.bottom;
    }

        // Clamping changes only one side per axis, and the left or top side is checked first.
        if (newR.left < bounds.left) {
            newR.left = bounds.left;
        } else if (newR.right > bounds.right) {
            newR.right = bounds.right;
        }

        if (newR.top < bounds.top) {
            newR.top = bounds.top;
        } else if (newR.bottom > bounds.bottom) {
            newR.bottom = bounds.bottom;
        }

        ret =  "\t\tafter r top, left, bottom, right is " + newR.top + ", " + newR.left + ", " + newR.bottom + ", " + newR.right;

        imageRect.set(newR);
        cropRect = computeDisplayRect();
        this.invalidate();

        RectF resizeRect = imageRect;

        // The listener gets imageRect itself on every step.
        if (sizeListener != null) {
            sizeListener.onResize(resizeRect);
        }
    }

    /**
     * Maps imageRect through imageMatrix and rounds each side to the nearest pixel, for example
     * 10.5 becomes 11 and 10.4 becomes 10.
     */
    private Rect computeDisplayRect() {
        RectF r = new RectF(imageRect.left, imageRect.top, imageRect.right, imageRect.bottom);
        imageMatrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    @Override
    public final void invalidate() {
        // Every redraw request first rebuilds cropRect so it keeps pace with imageRect; this needs
        // imageMatrix and imageRect from initResize.
        cropRect = computeDisplayRect();
        super.invalidate();
    }

    public final void setDisplaySize(int dispWidth, int dispHeight) {
        displayWidth = dispWidth;
        displayHeight = dispHeight;
    }

    // init ResizeViewHandler
    public final void initResize(final Rect dispRect, final RectF imageRect, final float minWidth, final float minHeight) {

        // Matrix(null) is an identity matrix, so cropRect is imageRect rounded unless imageMatrix
        // is changed.
        imageMatrix = new Matrix(null);
        this.imageRect = imageRect;
        bounds = new RectF(dispRect);

        keepAspect = false;
        circular = false;

        // A zero height makes this ratio infinite or NaN.
        aspectRatio = this.imageRect.width() / this.imageRect.height();
        cropRect = computeDisplayRect();

        outsidePaint.setARGB(125, 255, 50, 50);
        fillPaint.setARGB(0, 0, 0, 0);
        borderPaint.setStrokeWidth(3);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        mode = ResizeViewHandler$ModifyMode.None;

        this.minWidth = minWidth;
        this.minHeight = minHeight;

        Resources r = getResources();
        widthHandle = r.getDrawable(R.drawable.camera_crop_width);
        heightHandle = r.getDrawable(R.drawable.camera_crop_height);

        lastTime = AppcenterCache.now();

        String ret =  "Init time" + lastTime;
        autoScrollTask = new ResizeTimerTask(this);
        // Runs the task at once and then every 3000 ms on the Timer's own thread, not the UI
        // thread.
        timer.schedule(autoScrollTask, 0, 3000);
    }
    private TimerTask autoScrollTask;

	@Override
	public final boolean onTouchEvent(MotionEvent event) {

		String ret=  "$$$$currentTime" + lastTime;
		lastTime = AppcenterCache.now();

		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				float x=event.getX();
				float y=event.getY();

				// Hit testing uses this fresh local rectangle, which shadows the field.
				Rect cropRect = computeDisplayRect();
				int edge = 0;

				// Circle test: a touch within 20 px of the circle of half the cropRect width picks
				// a side by the larger offset axis. A touch further inside moves the rectangle,
				// and anything else misses. initResize clears circular.
				if (circular) {
					float xd, yd, d;
					xd = x - cropRect.centerX();
					yd = y - cropRect.centerY();
					d = (float) Math.sqrt(xd * xd + yd * yd);
					float outerRadius = this.cropRect.width() / 2;
					float innerRadius = outerRadius;

					if (Math.abs((int) d - outerRadius) <= 20f) {
						if (Math.abs(yd) > Math.abs(xd)) {
							if (yd < 0) {
								edge = 8;
							} else {
								edge = 16;
							}
						} else {
							if (xd < 0) {
								edge = 2;
							} else {
								edge = 4;
							}
						}
					} else if (d < innerRadius) {
						edge = 32;
					} else {
						edge = 1;
					}
				} else {
					// A side counts as hit within 20 px, but only if the touch also lies in the
					// other axis's span widened by 20 px. Bits combine, so near the top-left
					// corner edge becomes 1|2|8 = 11.
					boolean withinYRange = y >= (cropRect.top - 20f) && y < (cropRect.bottom + 20f);
					boolean withinXRange = x >= (cropRect.left - 20f) && x < (cropRect.right + 20f);

					edge = 1;
					if (Math.abs(cropRect.left - x) < 20f && withinYRange) {
						edge = 1 | 2;
					}
					if (Math.abs(cropRect.right - x) < 20f && withinYRange) {
						edge |= 4;
					}
					if (Math.abs(cropRect.top - y) < 20f && withinXRange) {
						edge |= 8;
					}
					if (Math.abs(cropRect.bottom - y) < 20f && withinXRange) {
						edge |= 16;
					}
					// a touch inside the rectangle but away from its edges moves it
					if (edge == 1 && cropRect.contains((int) x, (int) y)) {
						edge = 32;
					}

				}
				downX = event.getX();
				downY = event.getY();
				// A miss leaves mode unchanged, but the position is still recorded.
				if ((edgeFlags = edge) == 1) {
					String ret11 = "MotionEvent.ACTION_DOWN : x, y is " + downX + ", " + downY;

					break;
				}
				ResizeViewHandler$ModifyMode newMode;
				if (edge == 32) {
					newMode = ResizeViewHandler$ModifyMode.Move;
				} else {
					newMode = ResizeViewHandler$ModifyMode.Grow;
				}
				// Only a change of mode redraws; cropRect is already rebuilt, so super.invalidate
				// is enough.
				if (newMode != mode) {
					mode = newMode;
					this.cropRect = this.computeDisplayRect();
					super.invalidate();
				}
				break;
			}

			case MotionEvent.ACTION_UP:

				final int outsideMovableX=50;
				final int outsideMovableY=50;
				// downX and downY hold the last point seen, not the first touch. That point is
				// tested against cropRect widened by 50 px on each side.
				int xx=(int)downX;
				int yy=(int)downY;

				if((xx>(cropRect.left-outsideMovableX)&&xx<(cropRect.right+outsideMovableX))&&(yy>cropRect.top-outsideMovableY&&yy<(cropRect.bottom+outsideMovableY))){
				ResizeViewHandler$ModifyMode newMode = ResizeViewHandler$ModifyMode.None;
				if (newMode != mode) {
					mode = newMode;
					this.cropRect = this.computeDisplayRect();
					super.invalidate();
				}
				if (changeListener != null) {
					final RectF tempVal = imageRect;

					ret =  "left=" + imageRect.left + ",right=" + imageRect.right + ",top="
							+ imageRect.top + ",bottom=" + imageRect.bottom;

					changeListener.onResize(tempVal);
					this.invalidate();
				}
				}else{
					((Launcher) context).closeWidgetResize();
				}
				break;
			case MotionEvent.ACTION_MOVE: {

				ret =  "MotionEvent.ACTION_MOVE, diif is " + (event.getX() - downX) + ", " + (event.getY() - downY);

				int edge = this.edgeFlags;
				// Deltas are measured from the previous event, so each move applies only the new
				// displacement.
				float dx = event.getX() - downX;
				float dy = event.getY() - downY;

				Rect cropRect = computeDisplayRect();

				if (edge == 1) {
					// the touch started outside the rectangle
				} else if (edge == 32) {
					// A move-area touch drags the widget view the workspace finds, unless the
					// Launcher reports a long click.
					if (!((Launcher) context).bOnLongClick) {
						Workspace workspace = ((Launcher) context).getWorkspace();
						long cellId = ((Launcher) context).resizeWidgetID;
						View view = workspace.findResizeWidgetView();
						if (view != null) {
								((Launcher) context).getWorkspace().startDragView(view);
						}
					}
				}
				else {
					// Displacement along an axis with no grabbed edge is dropped.
					if ((edge & (2 + 4)) == 0) {
						dx = 0;
					}
					if ((edge & (8 + 16)) == 0) {
						dy = 0;
					}

					// Screen pixels are scaled into imageRect units: imageRect width 200, cropRect
					// width 100 and dx 10 give wdiff 20.
					float wdiff = imageRect.width() / cropRect.width() * dx;
					float hdiff = imageRect.height() / cropRect.height() * dy;

					ret =  "\thandleMotion edge is, " + edge + " dx, dy is " + dx + ", " + dy + ", xDelta, yDelta is " + wdiff + ", " + hdiff;

					// Only the first matching bit acts, in the order left, right, top, bottom.
					// Dragging the left edge right by wdiff 20 calls resizeBy(-20, 0, true), which
					// moves left by +20 and narrows the rectangle.
					if ((edge & 2) == 2) {
						resizeBy(-1 * wdiff, 0, true);
					} else if ((edge & 4) == 4) {
						resizeBy(1 * wdiff, 0, false);
					} else if ((edge & 8) == 8) {
						resizeBy(0, -1 * hdiff, true);
					} else if ((edge & 16) == 16) {
						resizeBy(0, 1 * hdiff, false);
					}
				}

				// Resetting the reference point keeps the next delta incremental.
				downX = event.getX();
				downY = event.getY();

				ret =  "MotionEvent.ACTION_MOVE : x, y is " + downX + ", " + downY;

				break;
			}

		}

		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}

	/**
	 * When true, draw tints the inside of cropRect.
	 */
	public final void setDrawInside(boolean drawInside) {
		this.drawInside = drawInside;
	}

	/**
	 * Receives imageRect when the finger lifts near the rectangle.
	 */
	public final void setChangeListener(ResizeListener changeListener) {
		this.changeListener = changeListener;
	}

	public final void setSizeListener(ResizeListener sizeListener) {
		this.sizeListener = sizeListener;
	}

}
