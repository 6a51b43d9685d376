package com.tencent.qlauncher.edit;

import com.tencent.tms.qlauncher.compatibility.view.ViewCompatHelper;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;


/**
 * Does the reverse swap. The edit container is emptied and the edit bar is set to INVISIBLE,
 * not GONE, so it keeps its layout space.
 */
final class HideToolbarAdapter extends AnimatorListenerAdapter {

    final WorkSpaceEdit owner;

    HideToolbarAdapter(WorkSpaceEdit workSpaceEdit) {
        super();
        this.owner = workSpaceEdit;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.owner.editSpace.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.owner.thumbnailScreen.removeAllViews();
        this.owner.thumbnailSpace.setVisibility(View.INVISIBLE);
        ViewCompatHelper.resetViewState(this.owner.thumbnailSpace);
    }
}
