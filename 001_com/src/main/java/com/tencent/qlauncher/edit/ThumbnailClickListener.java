/*
 * Delayed callback bound to one thumbnail position: when its DelayedTask reaches the delay, it
 * asks the EditThumbnailScreen to highlight that position.
 */
package com.tencent.qlauncher.edit;

import com.tencent.qlauncher.common.DelayedListener;
import com.tencent.qlauncher.common.DelayedTask;

final class ThumbnailClickListener implements DelayedListener {

    final EditThumbnailScreen screen;
    /**
     * Fixed at construction, so each position needs its own listener.
     */
    private int position;

    public ThumbnailClickListener(EditThumbnailScreen thumbnailScreen, int pos) {
        this.screen = thumbnailScreen;
        this.position = pos;
    }

    @Override
    public final void onDelayReached(DelayedTask task) {
        this.screen.highlightScreen(this.position);
    }
}
