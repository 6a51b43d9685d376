/*
 * Animator listener for the WorkSpaceEdit owner: when its animation ends, it sets the owner's mode
 * to -1 and then asks homeUi to hide the edit bar.
 */
package com.tencent.qlauncher.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class EditEndAdapter extends AnimatorListenerAdapter {

    final WorkSpaceEdit owner;

    EditEndAdapter(WorkSpaceEdit workSpaceEdit) {
        super();
        this.owner = workSpaceEdit;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.owner.mode = -1;
        owner.homeUi.hideEditBar();
    }
}
