/*
 * Moves the folder layout's open state through an animation and does the follow-up work when it
 * ends. After an opening, it notifies each page in the layout's tempItems; after a closing, it
 * detaches the layout and sends reports. setOpening must be called before the animation starts,
 * because onAnimationEnd picks its branch from that flag. Each event is also forwarded to the
 * layout's own animatorListener when one is set.
 */
package com.tencent.qlauncher.folder.slide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.tencent.qlauncher.widget.optgame.control.OptGameWidgetManager;

import java.util.List;

final class FolderAnimatorListener extends AnimatorListenerAdapter {

    final FolderRootLayout layout;
    private boolean opening;

    FolderAnimatorListener(final FolderRootLayout layout) {
        this.layout = layout;
    }

    public final void setOpening(boolean b) {
        opening = b;
    }

    @Override
    public void onAnimationStart(final Animator animation) {
        // State 2 holds while the animation runs; after an opening, the end handler replaces it
        // with 1.
        layout.setOpenState(2);
        if (layout.animatorListener != null) {
            layout.animatorListener.onAnimationStart(animation);
        }
    }


    @Override
    public void onAnimationEnd(final Animator animation) {
        if (layout.launcher.getWorkspace().isHardwareLayer()) {
            layout.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        if (opening) {
            layout.setOpenState(1);
            if (layout.tempItems != null && layout.tempItems.size() > 0) {
                // The elements are the pages that the pager adapter added to tempItems, and they
                // are called here as FolderAnimationCallback.
                for (FolderAnimationCallback callback : (List<FolderAnimationCallback>) layout.tempItems) {
                    callback.onAnimationFinished();
                }
            }
        } else {
            if (!layout.isCurrentItemFolder() && !layout.isCurrentItemEditable()) {
                layout.folderView.invalidate();
            }

            layout.removeFromParent();
            layout.launcher.reportWindBell(-1, true);

            if (null != layout.launcher.getWorkspace()) {
                OptGameWidgetManager.getInstance()
                        .reportStat(layout.launcher.getWorkspace().getCurrentScreen());
            }
        }

        if (layout.animatorListener != null) {
            layout.animatorListener.onAnimationEnd(animation);
        }
    }
}
