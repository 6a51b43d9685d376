/*
 * Dismisses the engine popup through the click listener's config, posted shortly after a
 * selection.
 */
package com.tencent.tms.search.util;

final class DismissRunnable implements Runnable {
    final EngineItemClickListener listener;

    DismissRunnable(EngineItemClickListener engineItemClickListener) {
        this.listener = engineItemClickListener;
    }

    @Override
    public final void run() {
        this.listener.config.popupWindow.dismiss();
    }
}
