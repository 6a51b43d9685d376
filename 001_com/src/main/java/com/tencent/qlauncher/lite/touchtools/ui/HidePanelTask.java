/*
 * Posted three seconds after the flash ends; running it calls dismiss, which removes the thumbnail
 * window if it is still present.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

final class HidePanelTask implements Runnable {

    final PanelAnimationListener listener;

    HidePanelTask(PanelAnimationListener panelAnimationListener) {
        listener = panelAnimationListener;
    }

    @Override
    public final void run() {
        listener.panel.dismiss();
    }

}
