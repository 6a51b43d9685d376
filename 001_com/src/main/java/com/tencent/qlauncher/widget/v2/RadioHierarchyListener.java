/*
 * Hierarchy listener installed on a NestRadioGroup. A child added directly to the group has its
 * compound button hooked to the group's shared check listener, and a removed child has that
 * listener cleared. Each event is then passed on to originalListener when one is set.
 */
package com.tencent.qlauncher.widget.v2;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

final class RadioHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    final NestRadioGroup group;

    /**
     * Listener supplied from outside, called after the group's own handling; may be null.
     */
    ViewGroup.OnHierarchyChangeListener originalListener;

    RadioHierarchyListener(NestRadioGroup group) {
        this.group = group;
    }

    @TargetApi(17)
    public final void onChildViewAdded(View parent, View child) {
        if (parent == group) {
            CompoundButton b = NestRadioGroup.findCompoundButton(child);
            if (b != null) {
                // The group tracks the checked button by id, so an id-less button gets a generated
                // id on API 17 and later; on older versions it keeps -1, the same value the group
                // uses for no selection.
                if (b.getId() == -1 && Build.VERSION.SDK_INT >= 17) {
                    b.setId(View.generateViewId());
                }
                b.setOnCheckedChangeListener(group.mChildOnCheckedChangeListener);
            }
        }

        if (originalListener != null) {
            originalListener.onChildViewAdded(parent, child);
        }
    }

    public final void onChildViewRemoved(View parent, View child) {
        if (parent == group) {
            CompoundButton b = NestRadioGroup.findCompoundButton(child);
            if (b != null) {
                b.setOnCheckedChangeListener(null);
            }
        }

        if (originalListener != null) {
            originalListener.onChildViewRemoved(parent, child);
        }
    }
}
