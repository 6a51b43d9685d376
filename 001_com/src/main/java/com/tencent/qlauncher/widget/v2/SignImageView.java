/*
 * Image view that can draw a small red dot in its top-right corner, inside the padding, on top of
 * the normal image.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qlauncher.utils.ScreenUtils;

public class SignImageView extends ImageView {

    private boolean showSign = false;
    private Paint paint = null;
    private int radius;

    public SignImageView(Context context) {
        this(context, null, 0);
    }

    public SignImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds the paint and a 3 dp radius lazily on the first draw that shows the dot.
     */
    private void initPaint() {
        if (null == paint) {
            paint = new Paint();
            paint.setColor(Color.RED);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);

            radius = (int) ScreenUtils.dpToPx(getContext(), 3.0f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showSign) {
            int w = getMeasuredWidth();
            int padRight = getPaddingRight();
            int padTop = getPaddingTop();

            initPaint();

            // Centre sits one radius in from the right and top padding. Example: width 100, right
            // padding 4 and radius 6 put it at x 90, y 6 plus the top padding.
            canvas.drawCircle(w - padRight - radius, radius + padTop, radius, paint);
        }
    }
}
