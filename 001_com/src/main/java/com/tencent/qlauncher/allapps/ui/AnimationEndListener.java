/*
 * Animator listener that acts only when an animation ends: it refreshes the content view, calls
 * the optional finish callback (skipped when null), then puts the view on a hardware layer on API
 * 11 and above.
 */
package com.tencent.qlauncher.allapps.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.tencent.tms.remote.util.BuildConstants;

final class AnimationEndListener extends AnimatorListenerAdapter {
    final AllAppContentView contentView;
    final OnFinishCallback callback;
    
    AnimationEndListener(AllAppContentView contentView, OnFinishCallback callback) {
        this.contentView = contentView;
        this.callback = callback;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // The refresh runs before the callback, so the callback sees the refreshed view.
        this.contentView.refresh();
        if (this.callback != null) {
            this.callback.onFinished();
        }
        // LAYER_TYPE_HARDWARE exists only from API 11; older builds skip
        // the call.
        if (!BuildConstants.belowSdk11) {
            this.contentView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }
}
