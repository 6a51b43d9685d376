/*
 * TextView version of ImageIcon. highlight and unhighlight toggle a flag and invalidate the view.
 * While the flag is set, onDraw draws the text into a layer at alpha 153 of 255 (60% opacity);
 * otherwise it draws normally.
 */
package com.tencent.launcher.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text icon that is drawn translucent while highlighted
 */
public class MenuIcon extends TextView implements Highlightable {

    private boolean highlighted = false;

    public MenuIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public MenuIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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

    @Override
    protected void onDraw(Canvas canvas) {

        if (highlighted) {
            // The layer is shifted by the scroll offsets so it covers what is on screen even when
            // the text is scrolled; restore blends the layer onto the canvas.
            canvas.saveLayerAlpha(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight(), 153, 20);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

}
