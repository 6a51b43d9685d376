/*
 * Action callback that closes a BaseCheckDialog's overlay through dismissPanel; because
 * dismissPanel clears the panel, extra calls do nothing.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import com.tencent.qlauncher.lite.touchtools.TouchActionCallback;

public final class PanelDismissListener2 implements TouchActionCallback {
    final BaseCheckDialog owner;

    protected PanelDismissListener2(BaseCheckDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final void onAction() {
        this.owner.dismissPanel();
    }
}
