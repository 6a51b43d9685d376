/*
 * Animator listener that calls setMode(0) on the WorkSpaceEdit owner as soon as its animation
 * starts, rather than when it ends.
 */
package com.tencent.qlauncher.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class EditStartAdapter extends AnimatorListenerAdapter {

    final WorkSpaceEdit owner;

    EditStartAdapter(WorkSpaceEdit workSpaceEdit) {
        super();
        this.owner = workSpaceEdit;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.owner.setMode(0);
    }
}
