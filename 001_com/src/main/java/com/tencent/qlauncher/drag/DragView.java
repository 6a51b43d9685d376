/*
 * Draws a fixed bitmap, measured at the bitmap's size and scaled through the view transform. It is
 * placed by translation so the touch stays over the registration point: show adds and places it,
 * move follows the touch, and remove takes it out.
 */
package com.tencent.qlauncher.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * The image of the dragged items, shown in the drag layer and moved with the touch. The
 * registration point is where the touch sits on the image.
 */
public class DragView extends View implements DragBounds {
    private final Bitmap bitmap;
    /**
     * Subtracted from the touch point in move; measured in bitmap pixels.
     */
    private final int registrationX;
    private final int registrationY;
    private Paint paint;
    /**
     * Set at the first onDraw and never cleared.
     */
    private boolean drawn;
    private boolean inDropTarget;
    /**
     * Set by show and cleared by remove; isAnimating reports whether it is set.
     */
    private ViewGroup layer;

    public DragView(Context context, Bitmap bitmap, int registrationX, int registrationY, float scale) {
        super(context);
        this.bitmap = bitmap;
        this.registrationX = registrationX;
        this.registrationY = registrationY;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawn = true;
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    /** The paint the image is drawn with (a drop target tints it); null for plain. */
    public final void setPaint(Paint paint) {
        this.paint = paint;
        invalidate();
    }

    /** Over a drop target that shows it, the image is faded. */
    public final void setInDropTarget(boolean inDropTarget) {
        this.inDropTarget = inDropTarget;
        setAlpha(inDropTarget ? 0.5f : 1f);
    }

    public final boolean isInDropTarget() {
        return inDropTarget;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final boolean hasDrawn() {
        return drawn;
    }

    public final Rect getDragRegion() {
        // A fresh rect in the view's own coordinates on every call, so callers may change it.
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /** Adds the image to the layer with the touch at (touchX, touchY) of the layer. */
    public final void show(ViewGroup layer, int touchX, int touchY) {
        this.layer = layer;
        layer.addView(this, new ViewGroup.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        // Placed at once so the first frame already sits under the touch.
        move(touchX, touchY);
    }

    public final void move(int touchX, int touchY) {
        // Example: a touch at (300, 400) with registration (40, 50) gives a translation of (260,
        // 350), which keeps the touch on the same bitmap pixel.
        setTranslationX(touchX - registrationX);
        setTranslationY(touchY - registrationY);
    }

    public final void remove() {
        // So calling remove before show, or twice, does nothing.
        if (layer != null) {
            layer.removeView(this);
            layer = null;
        }
    }

    /** The image's rect in the drag layer. */
    @Override
    public final Rect getRect() {
        // Translation truncated to int, with the bitmap's unscaled width and height.
        int left = (int) getTranslationX();
        int top = (int) getTranslationY();
        return new Rect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
    }

    /** Whether the image is on screen, so the drop can fly it to its place. */
    @Override
    public final boolean isAnimating() {
        return layer != null;
    }

    @Override
    public final boolean hasAnimation() {
        return drawn;
    }
}
