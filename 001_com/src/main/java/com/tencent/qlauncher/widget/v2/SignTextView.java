/*
 * Text view that can draw a red dot just to the right of its horizontally centred text.
 * setSignVisible toggles the dot and redraws; onDraw measures the text with a paint sized at
 * construction to place the dot.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

public class SignTextView extends TextView {

    private boolean signShown = false;
    private Paint paint = null;
    private int radius;
    private int padding;
    private Rect textBounds = null;

    /**
     * The two-argument constructor passes style 0 instead.
     */
    public SignTextView(Context context) {
        // This constructor goes through the three-argument one with the default text view style,
        // so paint and textBounds are set up for drawing the sign.
        this(context, null, android.R.attr.textViewStyle);
    }

    public SignTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Text size is copied once here, so the measured width follows the text size at
        // construction time.
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getTextSize());

        // Dot radius and gap from the text come from dimension resources in pixels.
        radius = getResources().getDimensionPixelSize(
                R.dimen.launcher_question_feedback_radius);
        padding = getResources().getDimensionPixelSize(
                R.dimen.launcher_question_feedback_padding);
        textBounds = new Rect();
    }
    
    public final void setSignVisible(boolean visible) {
        signShown = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (signShown) {
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            int padRight = getPaddingRight();
            int padTop = getPaddingTop();
            
            // Bounds are cleared on each draw; empty text draws no dot.
            textBounds.setEmpty();
            CharSequence text = getText();
            if (!TextUtils.isEmpty(text)) {
                paint.getTextBounds(text.toString() , 0, text.length(), textBounds);
                // x = half the width + half the text width + gap + radius, y = half the height.
                // Example: width 200, text width 60, gap 4 and radius 5 put the centre at x 139.
                canvas.drawCircle(w / 2 + textBounds.width()/2
                        + padding + radius, h / 2, radius, paint);
            }
        }
    }
}
