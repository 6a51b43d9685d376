/*
 * Bridges a TouchActionCallback to ChoosePanel, so each triggered action calls the panel's release
 * method.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import com.tencent.qlauncher.lite.touchtools.TouchActionCallback;

final class TouchCallbackAdapter implements TouchActionCallback {

    final ChoosePanel host;

    TouchCallbackAdapter(ChoosePanel choosePanel) {
        host = choosePanel;
    }

    @Override
    public final void onAction() {
        host.release();
    }


}
