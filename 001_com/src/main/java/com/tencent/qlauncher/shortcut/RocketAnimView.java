/*
 * Circular clipped view that animates the anim_Frame child with a fire flicker and lines sweeping
 * downward. layoutRocket must run after inflation to size the frame, fire and line positions.
 * startAnimation then plays a sink, rise, shake and launch sequence on the frame, about 2 s in
 * all. After 600 ms it sends main-looper messages 1 and 2, which start the fire frames and the
 * first line sweep. Detaching from the window cancels the current sweep and those pending
 * messages.
 */
package com.tencent.qlauncher.shortcut;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.config.ScreenMetrics;

public class RocketAnimView extends FrameLayout implements Handler.Callback {
    MessageHandler handler;
    /**
     * Built once from the size at first draw and reused, so the clip does not follow later size
     * changes.
     */
    private Path clipPath;
    private float density;

    private View frameView;
    /**
     * Three left margins for the line: near the left edge, the center, near the right edge.
     */
    private int[] lineMargins;
    private ImageView lineView;
    private ImageView fireView;
    private AnimationDrawable fireAnimation;
    /**
     * Counts sweeps; modulo 3 picks the next margin.
     */
    private int lineIndex;
    /**
     * Latest line animator, kept so detaching can cancel it.
     */
    private ObjectAnimator sweepAnimator;

    public RocketAnimView(Context context) {
        this(context, null);
    }

    public RocketAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RocketAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initHandler();
    }

    private void initHandler() {
        this.handler = new MessageHandler(Looper.getMainLooper(), this);
    }

    /**
     * Needs a layout with anim_line, anim_Frame and anim_fire children. The fire loops three 200
     * ms frames, a 600 ms cycle.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.density = ScreenMetrics.getInstance(this.getContext()).getDensity();
        this.lineView = (ImageView)this.findViewById(R.id.anim_line);
        this.frameView = this.findViewById(R.id.anim_Frame);
        this.fireView = (ImageView)this.findViewById(R.id.anim_fire);
        this.fireAnimation = new AnimationDrawable();
        this.fireAnimation.addFrame(this.getResources().getDrawable(R.drawable.clean_memory_shortcut_fire_01), 200);
        this.fireAnimation.addFrame(this.getResources().getDrawable(R.drawable.clean_memory_shortcut_fire_02), 200);
        this.fireAnimation.addFrame(this.getResources().getDrawable(R.drawable.clean_memory_shortcut_fire_03), 200);
        this.fireAnimation.setOneShot(false);
        this.fireView.setBackgroundDrawable(this.fireAnimation);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(this.clipPath == null) {
            this.clipPath = new Path();
            // The radius is half the width, so the circle fills the view only when it is square.
            this.clipPath.addCircle(this.getWidth() / 2, this.getHeight() / 2, this.getWidth() / 2, Path.Direction.CW);
        }

        canvas.clipPath(this.clipPath);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.sweepAnimator != null) {
            // Listeners are removed before cancel, since cancel would otherwise report
            // onAnimationEnd to them.
            this.sweepAnimator.removeAllListeners();
            this.sweepAnimator.cancel();
            this.sweepAnimator = null;
        }
        this.handler.cancelMessage(1);
        this.handler.cancelMessage(2);
    }

    /**
     * Example for width 80: frame 31 wide (80 × 0.39) and 57 high (31 × 1.85), with top 11 and
     * left 24 to center it; fire 8 wide (31 × 0.27); line margins 6 dp, 40 and 80 minus 6 dp.
     */
    public final void layoutRocket(int width, int height) {
        int frameWidth = (int)((float)(width / 1) * 0.39F);
        int frameHeight = (int)((float) frameWidth * 1.85F);
        setFrameBounds(this.frameView, (height - frameHeight) / 2, (width - frameWidth) / 2, frameWidth, frameHeight);
        LinearLayout.LayoutParams fireParams = (LinearLayout.LayoutParams)this.fireView.getLayoutParams();
        float frameWidthF = (float)frameWidth;
        frameWidth = (int)(frameWidthF * 0.27F * 1.0F);
        fireParams.width = frameWidth;
        int edgeMargin = (int)(this.density * 6.0F);
        this.lineMargins = new int[3];
        this.lineMargins[0] = edgeMargin;
        this.lineMargins[1] = width / 2;
        this.lineMargins[2] = width - edgeMargin * 1;
    }

    private static void setFrameBounds(View view, int topMargin, int leftMargin, int width, int height) {
        FrameLayout.LayoutParams layoutParams;
        (layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams()).topMargin = topMargin;
        layoutParams.leftMargin = leftMargin;
        layoutParams.width = width;
        layoutParams.height = height;
    }

    /**
     * Durations are sink 300 ms, rise 300 ms, shake 1200 ms and launch 200 ms, so the listener
     * gets its start at once and its end about 2000 ms later. Offsets are density-scaled: 10 dp
     * for the sink, 4 dp for the shake.
     */
    public final void startAnimation(Animator.AnimatorListener listener) {
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        int sinkDistance = (int)(10.0F * this.density);
        ObjectAnimator sinkAnimator;
        (sinkAnimator = ObjectAnimator.ofFloat(this.frameView, "translationY", new float[]{0.0F, sinkDistance})).setDuration(300L);
        sinkAnimator.setInterpolator(interpolator);
        float[] vals = new float[]{sinkDistance, 0.0F};
        ObjectAnimator riseAnimator;
        (riseAnimator = ObjectAnimator.ofFloat(this.frameView, "translationY", vals)).setDuration(300L);
        riseAnimator.setInterpolator(interpolator);
        int shake = (int)(4.0F * this.density);
        // Twelve keyframes alternate 0, -4 dp, 0, +4 dp across 1200 ms.
        float[] shakeValues = new float[]{0.0F, -shake, 0.0F, shake, 0.0F, -shake, 0.0F, shake, 0.0F, -shake, 0.0F, shake};
        ObjectAnimator shakeAnimator;
        (shakeAnimator = ObjectAnimator.ofFloat(this.frameView, "translationY", shakeValues)).setDuration(1200L);
        // Launch moves from the shake offset to one view height up, carrying the frame out of the
        // clipped circle.
        vals = new float[]{shake, -this.getHeight()};
        ObjectAnimator launchAnimator;
        (launchAnimator = ObjectAnimator.ofFloat(this.frameView, "translationY", vals)).setDuration(200L);
        launchAnimator.setInterpolator(new AccelerateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.playSequentially(sinkAnimator, riseAnimator, shakeAnimator, launchAnimator);
        animatorSet.start();
        // At 600 ms sink and rise are done and shaking begins.
        this.handler.sendDelayed(1, 600L);
        this.handler.sendDelayed(2, 600L);
    }

    private void moveLine() {
        this.lineView.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams;
        (layoutParams = (FrameLayout.LayoutParams)this.lineView.getLayoutParams()).leftMargin = this.lineMargins[this.lineIndex++ % 3];
        this.lineView.setLayoutParams(layoutParams);
        // The line travels down by the view height in 100 ms.
        float[] vals = new float[]{0.0F, this.getHeight()};
        ObjectAnimator lineAnimator;
        (lineAnimator = ObjectAnimator.ofFloat(this.lineView, "translationY", vals)).setDuration(100L);
        lineAnimator.start();
        lineAnimator.addListener(new RocketAnimEndListener(this));
        this.sweepAnimator = lineAnimator;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Message 1 starts the fire loop; message 2 sweeps one line.
        switch(message.what) {
            case 1:
                if(this.fireAnimation != null) {
                    this.fireAnimation.start();
                }
                break;
            case 2:
                this.moveLine();
                break;
        }

        return false;
    }
}
