/*
 * When fired, dismisses the TouchSwitchPanel and then closes its open panel, the same two calls
 * that a background click in PanelClickListener3 makes.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import com.tencent.qlauncher.lite.touchtools.TouchActionCallback;

final class PanelCloseListener implements TouchActionCallback {
    final TouchSwitchPanel panel;

    PanelCloseListener(TouchSwitchPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onAction() {
        panel.dismiss();
        panel.closeOpenPanel();
    }
}
