/*
 * Forwards every click on its view to the panel's refreshIfPending, whatever view was clicked.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.view.View;

final class PanelClickListener implements View.OnClickListener {
    final TouchOpenPanel panel;

    PanelClickListener(TouchOpenPanel touchOpenPanel) {
        this.panel = touchOpenPanel;
    }

    @Override
    public final void onClick(View view) {
        this.panel.refreshIfPending();
    }
}
