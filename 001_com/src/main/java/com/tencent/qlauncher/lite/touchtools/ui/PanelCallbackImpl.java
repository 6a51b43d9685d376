/*
 * Turns the overlay's action callback into TouchUsePanel.dismissPanel; createPanel registers it on
 * the panel view.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import com.tencent.qlauncher.lite.touchtools.TouchActionCallback;

final class PanelCallbackImpl implements TouchActionCallback {
    final TouchUsePanel owner;

    PanelCallbackImpl(TouchUsePanel panel) {
        owner = panel;
    }

    @Override
    public final void onAction() {
        owner.dismissPanel();
    }
}
