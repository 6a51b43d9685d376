/*
 * Receives start and end notifications for animators built by AnimatorFactory.
 */
package com.tencent.qlauncher.widget.animation;

import android.animation.Animator;

public interface AnimationCallback {
    void onStart(Animator animator);

    void onEnd(Animator animator);
}
