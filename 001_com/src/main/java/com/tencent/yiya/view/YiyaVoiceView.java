/*
 * Shows the voice input panel's state: a microphone icon, a spinning processing indicator and a
 * tips line. Child views are looked up once after inflation. Callers then toggle the microphone,
 * start and stop the spin, and set the tip text.
 */
package com.tencent.yiya.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qlauncher.animation.core.AnimationSet2;
import com.tencent.qlauncher.animation.core.ViewAnimation;
import com.tencent.qqlauncher.R;

public final class YiyaVoiceView extends LinearLayout
{
    public View microphoneView;
    private View processingView;
    private TextView tipsText;
    private AnimationSet2 voiceAnimator;

    public YiyaVoiceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Runs after the layout's children are inflated. Every other method uses the fields set here,
     * so calling them before inflation finishes would hit null views.
     */
    protected final void onFinishInflate()
    {
        super.onFinishInflate();
        microphoneView = findViewById(R.id.yiya_microphone_in_main);
        processingView = findViewById(R.id.yiya_voice_processing);
        tipsText = (TextView)findViewById(R.id.yiya_tips_text);
        voiceAnimator = new AnimationSet2();
    }

    public final void showMicrophone()
    {
        microphoneView.setVisibility(View.VISIBLE);
    }

    public final void hideMicrophone()
    {
        // INVISIBLE rather than GONE keeps the microphone's layout space, so neighbouring views
        // don't shift.
        microphoneView.setVisibility(View.INVISIBLE);
    }

    public final void startProcessingAnimation()
    {
        // The spinner drawable is loaded lazily on the first start, and loaded again after
        // clearProcessingBackground has dropped it.
        if (processingView.getBackground() == null)
        {
            processingView.setBackgroundResource(R.drawable.yiya_voice_processing);
        }
        processingView.setVisibility(View.VISIBLE);
        AnimationSet2 animator = voiceAnimator;
        // One full turn every 1500 ms, repeated forever with a linear interpolator, so the
        // spin has no visible jolt at each loop.
        ViewAnimation rotation = AnimationSet2.createRotation(processingView, 0.0F, 360F);
        rotation.setDuration(1500L);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setRepeatMode(ValueAnimator.RESTART);
        rotation.setInterpolator(new LinearInterpolator());
        voiceAnimator.addAnimation(rotation);
        voiceAnimator.start();
    }

    public final void stopProcessingAnimation()
    {
        // Stops the rotation before hiding the view, so the view keeps its layout
        // space.
        voiceAnimator.cancel();
        processingView.setVisibility(View.INVISIBLE);
    }

    public final void setTipsTextRes(int resId)
    {
        tipsText.setText(resId);
    }

    public final void setTipsText(CharSequence text)
    {
        tipsText.setText(text);
    }

    /**
     * Releases the view's reference to the spinner drawable. The next startProcessingAnimation
     * sets it again, because the background is then null.
     */
    public final void clearProcessingBackground()
    {
        processingView.setBackgroundDrawable(null);
    }
}
