/*
 * Animator listener that wraps the V2 view's clean animation. At start it saves the title's
 * visibility, hides the title and reports clean start. At end it restores the saved visibility,
 * reports clean end, removes pending handler message 93, calls setWaveTime and sends message 94.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.Animator;
import android.widget.TextView;

final class TitleAnimListener implements Animator.AnimatorListener {
    final LauncherMemoryViewV2 view;

    TitleAnimListener(LauncherMemoryViewV2 view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // The visibility must be saved before the title is hidden; otherwise the end callback
        // would restore INVISIBLE.
        view.mTitleStatus = view.getTitleVisible();
        view.setTitleVisible(TextView.INVISIBLE);
        view.onCleanAnimStart();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        view.setTitleVisible(view.mTitleStatus);
        view.onCleanAnimEnd();
        LauncherMemoryViewV2.Logd("mHandler.removeMessages(HandlerKeys.HANDLER_MSG_MEMORY_VIEWV2_ROTATE)");
        view.mHandler.removeMessage(93);
        view.setWaveTime();
        view.mHandler.sendMessage(94);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
