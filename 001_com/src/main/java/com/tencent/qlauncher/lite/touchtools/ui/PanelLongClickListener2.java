/*
 * Turns a long press on an item or on the grid container into the panel's edit mode, where close
 * badges are shown.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.view.View;

import com.tencent.qqlauncher.R;

final class PanelLongClickListener2 implements View.OnLongClickListener {
    final TouchUsePanel owner;

    PanelLongClickListener2(TouchUsePanel panel) {
        owner = panel;
    }

    @Override
    public final boolean onLongClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.open_panel_item_ly || id == R.id.open_panel_contain_ly) {
                owner.showCloseButtons();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true for every view, so a long press is always consumed and no click follows it.
        return true;
    }
}
