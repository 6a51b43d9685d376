/*
 * Animator listener for the V2 memory view. At animation start it refreshes the shared current
 * memory usage from the system through the view's context. At end it writes two debug lines, asks
 * the view to update its shown memory, then cancels the animator set given at construction.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.Animator;
import android.animation.AnimatorSet;

final class TextUpdateAnimListener implements Animator.AnimatorListener {
    final LauncherMemoryViewV2 view;

    final AnimatorSet animatorSet;

    TextUpdateAnimListener(LauncherMemoryViewV2 view, AnimatorSet animatorSet) {
        this.view = view;
        this.animatorSet = animatorSet;

    }

    @Override
    public final void onAnimationStart(Animator animator) {
        LauncherMemoryViewBase.mCurUsedMemoryUsage = LauncherMemoryViewBase.getUsedMemory(view.getContext());
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        LauncherMemoryViewV2.Logd("t0 end");
        LauncherMemoryViewV2.Logd("t0 end 2");
        view.updateCurrentMemory();
        // A null set is allowed; the memory update above still happens.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
