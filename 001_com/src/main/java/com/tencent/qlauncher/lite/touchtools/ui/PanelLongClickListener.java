/*
 * Rebuilds the panel on any long press and always reports the event as consumed.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.view.View;

final class PanelLongClickListener implements View.OnLongClickListener {
    final TouchOpenPanel panel;

    PanelLongClickListener(TouchOpenPanel touchOpenPanel) {
        this.panel = touchOpenPanel;
    }

    @Override
    public final boolean onLongClick(View view) {
        try {
            this.panel.refreshPanel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True is returned even if the refresh failed, so the press never also counts as a normal
        // click.
        return true;
    }
}
