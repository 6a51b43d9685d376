/*
 * Draws a moving highlight band across a flat background, underneath the view's own image. The
 * constructor builds a horizontal gradient that fades from the background colour to the front
 * colour and back across 100 px. The first draw paints that gradient into a bitmap. On attach, a
 * repeating one-second animator is started and hands each frame to ArrowAnimatorUpdater with this
 * view. On detach, the animator is cancelled. Each draw fills the background, places the band at
 * `scrollOffset - 100`, then lets ImageView draw its image on top.
 */
package com.tencent.qlauncher.preference.classify.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qqlauncher.R;

public class ArrowAnimationView extends ImageView {

    /**
     * Static, so every instance shares one 100 px wide strip. Its height is taken from whichever
     * view draws first.
     */
    private static Bitmap gradientBitmap = null;
    private int measuredHeight = 0;
    private Paint gradientPaint;

    private Context context;

    private int frontColor;
    private int backgroundColor;

    /**
     * Left edge of the visible band plus 100. It is package-private, so other classes in this
     * package can move the band. At 0 the strip ends at x = 0 and is fully off-screen to the left;
     * at 150 it covers x = 50 to 150.
     */
    float scrollOffset = 0.0f;

    private ValueAnimator animator;

    public ArrowAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        frontColor = this.context.getResources().getColor(R.color.classify_result_arrow_front_color);
        backgroundColor = this.context.getResources().getColor(R.color.classify_result_arrow_bg_color);

        gradientPaint = new Paint();
        // The stops are background at 0 and 100, and front from 40 to 60. The result is a solid
        // bright core 20 px wide with 40 px fades on each side. CLAMP keeps the end colour beyond
        // 100 px.
        gradientPaint.setShader(new LinearGradient(0, 0, 100.0f, 0, new int[]{backgroundColor, frontColor, frontColor, backgroundColor}, new float[]{0.0f, 0.4f, 0.6f, 1.0f}, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A new animator is made on every attach, and onDetachedFromWindow cancels and drops it.
        // Repeated attach and detach cycles therefore never leave two of them running.
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(1000);
        animator.addUpdateListener(new ArrowAnimatorUpdater(this));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for onDraw, which sizes the shared bitmap from it.
        measuredHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 创建渐变位图
        if (null == gradientBitmap) {
            // Only built once per process. Later views of a different height reuse this strip as
            // it stands.
            gradientBitmap = Bitmap.createBitmap(100, measuredHeight, Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(gradientBitmap);
            bitmapCanvas.drawRect(0, 0, 100.0f, measuredHeight, gradientPaint);
            gradientPaint.setColor(frontColor);
        }

        // 绘制背景
        canvas.drawColor(backgroundColor);

        // 绘制移动的渐变位图
        canvas.drawBitmap(gradientBitmap, scrollOffset - 100.0f, 0, gradientPaint);

        // Called last, so the image is drawn over the animated band.
        super.onDraw(canvas);
    }
}
