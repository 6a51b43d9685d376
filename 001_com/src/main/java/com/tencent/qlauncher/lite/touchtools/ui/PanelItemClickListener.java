/*
 * Routes clicks on the open panel's views by id: container and pager clicks refresh pending
 * content, item and back clicks go to the item handler, the close control removes the item, and
 * the background dismisses the panel.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.view.View;

import com.tencent.qqlauncher.R;

final class PanelItemClickListener implements View.OnClickListener {
    final TouchOpenPanel panel;

    PanelItemClickListener(TouchOpenPanel touchOpenPanel) {
        this.panel = touchOpenPanel;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Taps the helper reports as double clicks are dropped before the switch, and any
            // exception from a handler is only printed.
            if (!com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper.isDoubleClick()) {
                switch (view.getId()) {
                    case R.id.open_panel_contain_ly:
                    case R.id.openpanel_viewpager:
                        this.panel.refreshIfPending();
                        return;
                    case R.id.open_panel_item_ly:
                    case R.id.open_panel_item_back:
                        this.panel.onItemClick(view);
                        return;
                    case R.id.open_panel_item_close:
                        this.panel.removeItemFromPanel(view);
                        return;
                    case R.id.open_panel_bg_ly:
                        this.panel.dismiss();
                        return;
                    default:
                        return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
