/*
 * Animator listener that swaps the thumbnail space in for the edit space. The thumbnail space
 * becomes VISIBLE when the animation starts; when it ends, the edit space is set GONE and passed
 * to ViewCompatHelper.resetViewState.
 */
package com.tencent.qlauncher.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.tencent.tms.qlauncher.compatibility.view.ViewCompatHelper;

final class ShowToolbarAdapter extends AnimatorListenerAdapter {

    final WorkSpaceEdit owner;

    ShowToolbarAdapter(WorkSpaceEdit workSpaceEdit) {
        super();
        this.owner = workSpaceEdit;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // Shown at the start so both spaces are on screen while the animation runs.
        this.owner.thumbnailSpace.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.owner.editSpace.setVisibility(View.GONE);
        ViewCompatHelper.resetViewState(this.owner.editSpace);
    }
}
