/*
 * Click handler for the content view's event icon. It reads the tag of optImageView, not of the
 * clicked view, and passes it to EventOptManager.saveMsg when the tag is an EventOptMsg.
 */
package com.tencent.qlauncher.allapps.ui;

import android.view.View;

import com.tencent.qlauncher.event.opt.EventOptManager;
import com.tencent.qlauncher.event.opt.mode.EventOptMsg;

/**
 * Tap on the drawer's event icon: the message kept in the icon's tag is handed to the event
 * manager, which carries out its action.
 */
final class OptClickListener implements View.OnClickListener {
    final AllAppContentView contentView;

    OptClickListener(AllAppContentView contentView) {
        this.contentView = contentView;
    }

    @Override
    public final void onClick(View v) {
        Object tag = this.contentView.optImageView.getTag();
        // Any other tag, or no tag, makes the click do nothing.
        if (tag instanceof EventOptMsg) {
            EventOptManager.getInstance().saveMsg((EventOptMsg) tag);
        }
    }
}
