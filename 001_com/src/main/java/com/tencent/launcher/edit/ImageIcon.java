/*
 * ImageView that draws itself at reduced opacity while highlighted. highlight and unhighlight flip
 * a flag and invalidate, and onDraw reads the flag to choose between a plain draw and a draw into
 * a translucent layer.
 */
package com.tencent.launcher.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image icon that is drawn translucent while highlighted
 */
public class ImageIcon extends ImageView  implements Highlightable {

    private boolean highlighted = false;

    public ImageIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override protected void onDraw(android.graphics.Canvas canvas) {
        
        if (highlighted) {
            // Alpha 153 of 255 gives 60% opacity; the layer rectangle is shifted by the scroll
            // offsets to cover the visible area, and restore blends it back.
            canvas.saveLayerAlpha(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight(), 153, 20);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    /* (non-Javadoc)
     * @see com.tencent.launcher.edit.Highlightable#highlight()
     */
    @Override
    public final void highlight() {
        highlighted = true;
        invalidate();
    }

    /* (non-Javadoc)
     * @see com.tencent.launcher.edit.Highlightable#unhighlight()
     */
    @Override
    public final void unhighlight() {
        highlighted = false;
        invalidate();
    }

}
