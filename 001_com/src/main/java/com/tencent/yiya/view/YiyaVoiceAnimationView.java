/*
 * Runs the show and hide animations of the voice input overlay. onFinishInflate builds two pairs
 * of 300 ms animations played on one reusable set: showing moves the microphone from the
 * yiya_volume_y_delta offset to zero while the background fades from transparent to opaque, and
 * hiding moves it back while the background fades from 0.7 to transparent.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qlauncher.animation.core.AnimationListener;
import com.tencent.qlauncher.animation.core.AnimationSet2;
import com.tencent.qlauncher.animation.core.ViewAnimation;
import com.tencent.qqlauncher.R;

/**
 * 语音动画
 */
public final class YiyaVoiceAnimationView extends RelativeLayout implements AnimationListener {
    private View animationBackground;
    private View microphoneView;
    private YiyaVolumeAnimationView volumeView;
    private TextView tipsText;

    private ViewAnimation bgFadeIn;
    private ViewAnimation bgFadeOut;
    private ViewAnimation micFadeIn;
    private ViewAnimation micFadeOut;
    private AnimationSet2 animationSet;

    /**
     * Set true when either animation starts; only onAnimationEnd here clears it.
     */
    public boolean animating;

    public YiyaVoiceAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected final void onFinishInflate() {
        microphoneView = findViewById(R.id.yiya_microphone_in_anim);
        animationBackground = findViewById(R.id.yiya_animation_bg);
        volumeView = (YiyaVolumeAnimationView) findViewById(R.id.yiya_volume_view);
        tipsText = (TextView) findViewById(R.id.yiya_tips_text);

        Resources resources = getResources();
        animationSet = new AnimationSet2();
        micFadeIn = com.tencent.qlauncher.animation.core.AnimationSet2.createTranslate(microphoneView, 0.0F, 0.0F,
                (float) resources.getDimensionPixelSize(R.dimen.yiya_volume_y_delta), 0.0F);
        micFadeIn.setDuration(300L);
        bgFadeIn = com.tencent.qlauncher.animation.core.AnimationSet2.createAlpha(animationBackground, 0.0F, 1.0F);
        bgFadeIn.setDuration(300L);
        micFadeOut = com.tencent.qlauncher.animation.core.AnimationSet2.createTranslate(microphoneView, 0.0F, 0.0F,
                0.0F, (float) resources.getDimensionPixelSize(R.dimen.yiya_volume_y_delta));
        micFadeOut.setDuration(300L);
        // The fade-out starts at 0.7, not at the 1.0 the fade-in ends at.
        bgFadeOut = com.tencent.qlauncher.animation.core.AnimationSet2.createAlpha(animationBackground, 0.7F, 0.0F);
        bgFadeOut.setDuration(300L);
    }

    public final void startShow() {
        animating = true;
        animationSet.setAnimationListener(this);
        animationSet.play(this.micFadeIn);
        animationSet.with(this.bgFadeIn);
        animationSet.start();
    }

    /**
     * Hands the caller's listener to the shared set, whereas startShow registers this view.
     */
    public final void startHide(AnimationListener listener) {
        animating = true;
        animationSet.setAnimationListener(listener);
        animationSet.play(this.micFadeOut);
        animationSet.with(this.bgFadeOut);
        animationSet.start();
    }

    public final void onAnimationStart() {
    }

    /**
     * Starts the volume animation only while this view still has a parent, then clears the flag.
     */
    public final void onAnimationEnd() {
        if (getParent() != null) {
            this.volumeView.start();
        }
        this.animating = false;
    }

    public final void setTipsResource(int resId) {
        tipsText.setText(resId);
    }

    public final void setTipsText(CharSequence text) {
        tipsText.setText(text);
    }
}
