/*
 * Draws the fixed text "slide to unlock" with a moving highlight. The text paint uses a
 * gray-to-white gradient that repeats, mirrored, every 200 px. While sliding is on, each draw
 * shifts that gradient by the elapsed time and invalidates again, so frames follow one another.
 * With sliding off, the gradient stays unshifted and no further frames are requested.
 */
package com.tencent.module.screenlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class MaskedTextView extends View {
    private Paint textPaint;
    private float slideOffset = 50;
    private Shader gradientShader;
    /**
     * The first onDraw adds all the time since construction to the offset.
     */
    private long lastDrawTime = System.currentTimeMillis();
    private boolean sliding = false;

    public MaskedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint();
        textPaint.setColor(Color.GRAY);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(26f);

        // Gray runs from 0 to 140 px (70% of 200), then blends to white at 200 px; MIRROR reflects
        // that band.
        gradientShader = new LinearGradient(0, 0, 200, 0,
                new int[]{Color.argb(255, 120, 120, 120), Color.argb(255, 120, 120, 120),
                        Color.argb(255, 255, 255, 255)},
                new float[]{0, 0.7f, 1}, Shader.TileMode.MIRROR);
        textPaint.setShader(gradientShader);
    }

    public final void setSliding(boolean sliding) {
        this.sliding = sliding;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Move the highlight along with the elapsed time
        long thisDrawTime = System.currentTimeMillis();
        // The offset grows 1 px per 4.5 ms, so a 16 ms frame moves it about 3.6 px. It also grows
        // while sliding is off, so the highlight resumes further along.
        slideOffset += (thisDrawTime - lastDrawTime) / 4.5f;

        Matrix transformMatrix = new Matrix();
        if (sliding) {
            transformMatrix.setTranslate(slideOffset, 0);
            invalidate();
        } else {
            transformMatrix.setTranslate(0, 0);
        }
        gradientShader.setLocalMatrix(transformMatrix);

        // The baseline sits at y=25 for a 26 px text size.
        canvas.drawText("slide to unlock", 0, 25, textPaint);

        lastDrawTime = thisDrawTime;
    }
}
