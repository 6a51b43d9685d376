/*
 * Dismisses the panel when the action fires, but skips the call while the dismissing flag, which
 * PanelAnimatorListener sets, is already true.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import com.tencent.qlauncher.lite.touchtools.TouchActionCallback;

final class PanelDismissListener implements TouchActionCallback {
    final TouchOpenPanel panel;

    PanelDismissListener(TouchOpenPanel touchOpenPanel) {
        this.panel = touchOpenPanel;
    }

    @Override
    public final void onAction() {
        if (!this.panel.dismissing) {
            this.panel.dismiss();
        }
    }
}
