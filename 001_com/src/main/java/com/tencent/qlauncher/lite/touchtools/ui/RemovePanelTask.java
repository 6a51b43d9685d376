/*
 * Removes the full-screen image overlay from the window manager 100 ms after the flash ends.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

final class RemovePanelTask implements Runnable {

    final PanelAnimationListener listener;

    RemovePanelTask(PanelAnimationListener panelAnimationListener) {
        listener = panelAnimationListener;
    }

    @Override
    public final void run() {
        // The null check and the reset below keep a second run from removing a view that is
        // already gone.
        if (listener.panel.panel != null) {
            WindowManager windowManager = (WindowManager) listener.panel.context.getSystemService(Context.WINDOW_SERVICE);
            listener.panel.panel.setVisibility(View.INVISIBLE);
            windowManager.removeView(listener.panel.panel);
            listener.panel.panel = null;
        }
    }

}
