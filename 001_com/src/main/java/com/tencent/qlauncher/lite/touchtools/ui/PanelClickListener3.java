/*
 * Routes clicks on a TouchSwitchPanel's views by view id. A background or back-button click
 * dismisses the panel, and an open-panel item click is forwarded to the panel. Rapid repeat clicks
 * are dropped before any of this.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.view.View;

import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.qqlauncher.R;

final class PanelClickListener3 implements View.OnClickListener {
    final TouchSwitchPanel panel;

    PanelClickListener3(TouchSwitchPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Clicks that TouchToolsHelper.isDoubleClick flags return before any id check.
            if (TouchToolsHelper.isDoubleClick()) {
                return;
            }

            int viewId = view.getId();
            if (viewId == R.id.switch_panel_bg_ly) {
                panel.dismiss();
                panel.closeOpenPanel();

            } else if (viewId == R.id.switchpanel_back_img) {
                // Back differs from the background: after dismissing, it calls refreshState
                // instead of closeOpenPanel.
                panel.dismiss();
                panel.refreshState();

            } else if (viewId == R.id.open_panel_item_ly) {
                panel.onItemClick(view);

            }
        } catch (Exception ex) {
            // An exception from any branch is printed and swallowed, so it never leaves the click
            // handler.
            ex.printStackTrace();
        }
    }
}
