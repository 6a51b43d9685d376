/*
 * Draws a filled circle centred on the layout that grows and fades in a loop started on attach.
 * The animator drives the "radius" and "alpha" properties through the setters below, each of which
 * stores the value and invalidates, so onDraw repaints with it. RippleAnimatorListener replays the
 * animation once after it first ends.
 */
package com.tencent.qlauncher.resolver.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.tencent.qqlauncher.R;

public class RippleLayout extends RelativeLayout {

    private Paint paint;
    private int radius = 0;
    private int alpha = 127;
    private Point center;

    private Context context;

    public RippleLayout(Context context) {
        super(context);
        this.context = context;
        initPaint(context);
    }

    public RippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint(context);
    }

    public RippleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int color = 0;
        try {
            color = this.context.getResources().getColor(R.color.resolver_guide_dialog_btn_ripple_anim_color);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // A colour of 0 stands for a missing resource. The fallback has no alpha byte, but onDraw
        // sets the paint alpha from the alpha field anyway.
        if (color != 0) {
            paint.setColor(color);
        } else {
            paint.setColor(0x35a7ff);
        }
        center = new Point();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach builds and starts a fresh animator.
        startAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on every draw so the circle stays centred when the layout is resized.
        center.set(getWidth() / 2, getHeight() / 2);
        paint.setAlpha(alpha);
        canvas.drawCircle(center.x, center.y, radius, paint);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    /**
     * An int overload beside View.setAlpha(float). It changes only the paint alpha (0 to 255), not
     * the view's own alpha, and is the setter the animator finds for the int "alpha" property.
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidate();
    }

    private void startAnimation() {
        // Property names must match setRadius and setAlpha for ObjectAnimator to find them. The
        // radius grows from 0 to the dimension resource in pixels while alpha falls from 51 to 0.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofInt("radius", 0, context.getResources().getDimensionPixelSize(R.dimen.resolver_dialog_btn_animation_max_size)),
                PropertyValuesHolder.ofInt("alpha", 51, 0));
        animator.setDuration(800);
        animator.setInterpolator(new AccelerateInterpolator());
        // Waits 3 seconds after each start, including the listener's replay, before the ripple
        // begins.
        animator.setStartDelay(3000);
        animator.addListener(new RippleAnimatorListener(this, animator));
        animator.start();
    }
}
