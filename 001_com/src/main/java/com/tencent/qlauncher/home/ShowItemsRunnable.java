/*
 * Makes each view in the list visible, then runs the optional end action.
 */
package com.tencent.qlauncher.home;

import android.view.View;

import com.tencent.qlauncher.widget.v2.LauncherItemView;

import java.util.List;

final class ShowItemsRunnable implements Runnable {
    final DragLayer layer;
    final List items;
    final Runnable endAction;

    ShowItemsRunnable(DragLayer layer, List l, Runnable r) {
        this.layer = layer;
        this.items = l;
        // The passed end action is not kept.
        this.endAction = null;
    }

    @Override
    public final void run() {
        // Each element is cast to LauncherItemView, so an element of another type throws
        // ClassCastException.
        for (LauncherItemView item : (List<LauncherItemView>) this.items) {
            item.setVisibility(View.VISIBLE);
        }
        if (this.endAction != null) {
            this.endAction.run();
        }
    }
}
