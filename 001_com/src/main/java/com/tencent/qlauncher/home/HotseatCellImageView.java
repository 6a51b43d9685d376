/*
 * Gives an image cell a pressed look by painting an offscreen copy of its own content, passed
 * through ImageEffect with the highlight color, underneath the normal image. onTouchEvent sets the
 * pressed flag on down and clears it on up or cancel. The first press builds the copy once through
 * createPressBitmap and drawContentTo, and onDraw paints it while the flag is set.
 */
package com.tencent.qlauncher.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.tencent.qlauncher.common.ImageEffect;
import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.BitmapCache;

public class HotseatCellImageView extends ImageView {
    /**
     * Built on the first press and reused for every later press; stays null if BitmapCache returns
     * no bitmap, so the next press tries again.
     */
    private Bitmap           cachedBitmap;
    /**
     * Starts equal to highlightColor; both values are handed to ImageEffect.apply.
     */
    private int              currentColor;
    private final Rect       drawingRect;
    private int              highlightColor;
    private boolean          pressed;
    /**
     * Reusable canvas that points at the press bitmap only while that bitmap is being filled, then
     * is detached.
     */
    private final Canvas     bufferCanvas;
    private final ImageEffect imageEffect;

    public HotseatCellImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = context.getResources();
        imageEffect = new ImageEffect();
        bufferCanvas = new Canvas();
        drawingRect = new Rect();
        highlightColor = res.getColor(R.color.holo_blue_light);
        currentColor = highlightColor;
        pressed = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(pressed) {
            if(cachedBitmap != null) {
                // Painted before super.onDraw, so the normal image is drawn on top of the effect
                // copy.
                canvas.drawBitmap(cachedBitmap, 0.0F, 0.0F, null);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        switch(event.getAction()) {
        // 0 is MotionEvent.ACTION_DOWN. pressed is set before the bitmap is built, but
        // cachedBitmap is still null while drawContentTo renders, so that render holds only the
        // plain content.
        case 0:
            pressed = true;
            if(cachedBitmap == null) {
                cachedBitmap = createPressBitmap(bufferCanvas, currentColor, highlightColor);
            }
            invalidate();
            break;

        // 1 and 3 are ACTION_UP and ACTION_CANCEL; moves keep the current state.
        case 1:
        case 3:
            pressed = false;
            invalidate();
            break;
        }
        return handled;
    }

    private Bitmap createPressBitmap(Canvas canvas, int i, int j) {
        // Sized to the view's width and height at the moment of the first press.
        Bitmap bitmap = BitmapCache.getInstance().getBitmap(getWidth(), getHeight(), null);
        if(bitmap != null) {
            canvas.setBitmap(bitmap);
            drawContentTo(canvas);
            // Passes j (the highlight color) before i (the current color).
            imageEffect.apply(bitmap, canvas, j, i);
            canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            canvas.restore();
            canvas.setBitmap(null);
        }
        return bitmap;
    }

    private void drawContentTo(Canvas canvas) {
        Rect rect = drawingRect;
        getDrawingRect(rect);
        canvas.save();
        // getDrawingRect includes the scroll offsets, so translating by the negative scroll maps
        // the visible area onto the bitmap's origin.
        canvas.translate(-getScrollX(), -getScrollY());
        // REPLACE sets the clip to exactly the drawing rect, whatever clip was set before.
        canvas.clipRect(rect, android.graphics.Region.Op.REPLACE);
        draw(canvas);
        canvas.restore();
    }
}
