/*
 * Fills itself with an inflated cleaning layout and starts looping animations as soon as it is
 * built: a fan image driven by a repeating ValueAnimator whose values go to
 * RotationUpdateListener, and three cube images that each spin, shrink and fade in and out on a
 * staggered schedule. All four animators repeat without end, and onDetachedFromWindow is where
 * each one is cancelled; without that they would keep running after the view is removed.
 */
package com.tencent.qlauncher.clean;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.qqlauncher.R;

public class CleanOptimizeDialog extends RelativeLayout {

    ImageView flabellum;
    private ImageView cube1;
    private ImageView cube2;
    private ImageView cube3;
    ImageView dialInner;
    ImageView dialOuter;
    private ViewGroup contentView;

    private Context context;
    private Paint paint;
    final float maxScale = 4.25f;
    final float midScale = 1.5f;
    final float minScale = 2.0f;
    private ObjectAnimator cube1Animator;
    private ObjectAnimator cube2Animator;
    private ObjectAnimator cube3Animator;
    private ValueAnimator flabellumAnimator;

    public CleanOptimizeDialog(Context context) {
        this(context, null);
    }

    public CleanOptimizeDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Builds and starts one cube's animator. Over each 1250 ms cycle the view scales from midScale
     * (1.5) down to 0 and turns 720 degrees starting at startRotation, while alpha rises from 0 to
     * 1, holds, and falls back to 0. The start delay only postpones the first cycle, and later
     * cycles follow back to back.
     */
    private ObjectAnimator createCubeAnimator(View view, int delay, final int startRotation) {

        // Keyframe fractions are read on the eased fraction. With AccelerateInterpolator's default
        // squaring, full opacity is reached at about 0.45 of the cycle (the square root of 0.2,
        // about 559 ms), and fading starts near 0.89 (about 1118 ms).
        Keyframe kf0 = Keyframe.ofFloat(0f, 0.0f);
        Keyframe kf1 = Keyframe.ofFloat(0.2f, 1.0f);
        Keyframe kf3 = Keyframe.ofFloat(0.8f, 1.0f);
        Keyframe kf4 = Keyframe.ofFloat(1.0f, 0.0f);

        PropertyValuesHolder pvhscalex = PropertyValuesHolder.ofFloat("scaleX", midScale, 0.0f);
        PropertyValuesHolder pvhscaley = PropertyValuesHolder.ofFloat("scaleY", midScale, 0.0f);
        PropertyValuesHolder pvhrotation = PropertyValuesHolder.ofFloat("rotation", startRotation, 720 + startRotation);

        PropertyValuesHolder pvhalpha = PropertyValuesHolder.ofKeyframe("alpha", kf0, kf1, kf3, kf4);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhscalex, pvhscaley, pvhrotation, pvhalpha);
        objectAnimator.setDuration(1250);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setStartDelay(delay);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.addListener(new CubeAnimatorListener(this, view));
        objectAnimator.start();
        return objectAnimator;
    }

    private void initViews() {
        paint = new Paint();
        paint.setColor(Color.BLACK);

        contentView = (ViewGroup) View.inflate(context, R.layout.launcher_rubbish_clean_layout, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(contentView, lp);

        flabellum = (ImageView) contentView.findViewById(R.id.clean_flabellum);
        dialInner = (ImageView) contentView.findViewById(R.id.clean_dial_inner);
        dialOuter = (ImageView) contentView.findViewById(R.id.clean_dial_outter);
        cube1 = (ImageView) contentView.findViewById(R.id.clean_cube1);
        cube2 = (ImageView) contentView.findViewById(R.id.clean_cube2);
        cube3 = (ImageView) contentView.findViewById(R.id.clean_cube3);

        // A single-value ValueAnimator that runs toward 360 every 2500 ms at constant speed. It
        // sets no view property itself, so the fan turns only through the registered update
        // listener.
        flabellumAnimator = ValueAnimator.ofFloat(360);
        flabellumAnimator.setDuration(2500);
        flabellumAnimator.setRepeatCount(ValueAnimator.INFINITE);
        flabellumAnimator.setInterpolator(new LinearInterpolator());
        flabellumAnimator.addUpdateListener(updateListener);

        flabellumAnimator.start();
        // Delays of 416 and 832 ms are about one third and two thirds of the 1250 ms cube cycle,
        // so the three cubes start evenly spaced. The 100 and 200 degree start angles offset their
        // spin as well.
        cube1Animator = createCubeAnimator(cube1, 0, 0);
        cube2Animator = createCubeAnimator(cube2, 416, 100);
        cube3Animator = createCubeAnimator(cube3, 832, 200);
    }

    /**
     * Field initialisers run before the constructor body, so this listener already exists when
     * initViews registers it on the fan animator.
     */
    ValueAnimator.AnimatorUpdateListener updateListener = new RotationUpdateListener(this);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (flabellumAnimator != null)
            flabellumAnimator.cancel();
        if (cube1Animator != null)
            cube1Animator.cancel();
        if (cube2Animator != null)
            cube2Animator.cancel();
        if (cube3Animator != null)
            cube3Animator.cancel();
    }
}
