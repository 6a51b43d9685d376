/*
 * Image view that can lay a filled rectangle in a resource color over its whole area to show a
 * pressed state. setHighlighted switches the overlay on or off and invalidates the view. onDraw
 * then paints the overlay on top of the normally drawn image.
 */
package com.tencent.qlauncher.beautify.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qqlauncher.R;

public class TopicListItemImageView extends ImageView {

    private Paint paint;
    private boolean highlighted;
    private int highlightColor;

    public TopicListItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopicListItemImageView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public TopicListItemImageView(Context context) {
        this(context, null);
    }

    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        highlightColor = getResources().getColor(R.color.beautify_thumbnail_click_bg);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (highlighted) {
            paint.setColor(highlightColor);
            // The rectangle is drawn after super.onDraw so the color covers the image. Its alpha,
            // taken from the resource, decides how much of the image shows through.
            canvas.drawRect(new Rect(0, 0, this.getWidth(), this.getHeight()), paint);
        }
    }
    
    public final void setHighlighted(boolean flag) {
        highlighted = flag;
        // A redraw is needed because the flag is only read in onDraw.
        invalidate();
    }

}
