/*
 * Sends clicks on the use panel's views to TouchUsePanel according to view id. A click on the
 * background dismisses the panel and a click on an item runs it. A click on the container redraws
 * the grid, the close badge removes an item, and the back button hides the panel with an
 * animation.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.view.View;

import com.tencent.qqlauncher.R;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;

final class PanelClickListener4 implements View.OnClickListener {
    final TouchUsePanel owner;

    PanelClickListener4(TouchUsePanel panel) {
        owner = panel;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Clicks that the helper judges to be double clicks are dropped, and any exception is
            // printed rather than allowed to escape the UI callback.
            if (!TouchToolsHelper.isDoubleClick()) {
                switch (v.getId()) {
                    case R.id.open_panel_bg_ly:
                        owner.dismissPanel();
                        break;
                    case R.id.open_panel_item_ly:
                        owner.onItemClick(v);
                        break;
                    case R.id.open_panel_contain_ly:
                        owner.refreshPanel();
                        break;
                    case R.id.open_panel_item_close:
                        owner.removeItem(v);
                        break;
                    case R.id.open_panel_item_back:
                        owner.hideWithAnimation();
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
