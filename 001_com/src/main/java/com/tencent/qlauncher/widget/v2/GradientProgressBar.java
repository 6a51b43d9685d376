/*
 * View that draws a grey rounded track and, over it, a rounded bar filled with a two-color
 * gradient whose width is progress/max of the view width. onSizeChanged caches the size, the track
 * rectangle and a corner radius of half the height, which gives pill-shaped ends. onDraw builds a
 * new gradient each frame so it always spans exactly the filled part. setProgress stores the value
 * and uses postInvalidate, which may be called from a non-UI thread.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class GradientProgressBar extends View {
    /**
     * Start and end colors of the gradient, left to right across the filled part.
     */
    private static final int[] GRADIENT_COLORS = new int[]{Color.parseColor("#00c9ff"), Color.parseColor("#92fe9d")};
    private static final int BACKGROUND_COLOR = Color.parseColor("#cccccc");
    private Paint backgroundPaint;
    private Paint progressPaint;
    private int max = 100;
    private int progress = 0;
    private int width = 0;
    private int height = 0;
    private RectF backgroundRect = new RectF();
    private RectF progressRect = new RectF();
    /**
     * Half the height, so both rounded rects get semicircular ends; 0 until the first size is
     * known.
     */
    private int radius = 0;

    public GradientProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public GradientProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    public GradientProgressBar(Context context) {
        this(context, null);
        init(context);
    }

    private void init(Context context) {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(BACKGROUND_COLOR);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a real change in size updates the cached geometry and asks for a redraw.
        if (w != this.width || h != this.height) {
            this.width = w;
            this.height = h;
            this.radius = this.height / 2;
            this.backgroundRect.set(0, 0, this.width, this.height);
            this.postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first onSizeChanged the size is 0, and nothing is drawn.
        if (this.width != 0 && this.height != 0) {
            // Fraction filled, for example progress 40 and max 100 give 0.4, so on a 300 px wide
            // view the bar reaches 120 px.
            float percent = (float) this.progress / this.max;

            canvas.drawRoundRect(this.backgroundRect, this.radius, this.radius, this.backgroundPaint);

            // The gradient runs from the left edge to the end of the filled part, so the whole
            // color range shows however short the bar is; MIRROR only matters beyond that span.
            LinearGradient lg = new LinearGradient(0, 0, this.width * percent, this.height, GRADIENT_COLORS, null, Shader.TileMode.MIRROR);
            this.progressPaint.setShader(lg);
            // The filled rect shares the track's height and left edge, so it covers the track from
            // the left.
            this.progressRect.set(0, 0, this.width * percent, this.height);
            canvas.drawRoundRect(this.progressRect, this.radius, this.radius, this.progressPaint);
        }
    }

    public final void setProgress(int progress) {
        // The new value is used as given; the bar is redrawn on the next frame.
        this.progress = progress;
        this.postInvalidate();
    }
}
