package com.tencent.qlauncher.allapps.ui;

import com.tencent.qlauncher.event.opt.mode.EventOptMsg;
import com.tencent.wehome.component.opt.OptManager;

final class SetIconRunnable implements Runnable {
    final AllAppContentView contentView;
    final EventOptMsg optMsg;
    
    SetIconRunnable(AllAppContentView contentView, EventOptMsg optMsg) {
        this.contentView = contentView;
        this.optMsg = optMsg;
    }

    @Override
    public final void run() {
        // Loads the bitmap synchronously on whatever thread runs this; the view update assumes it
        // is posted to the UI thread.
        this.contentView.optImageView.setImageBitmap(OptManager.getInstance().loadIcon(214, this.optMsg, this.optMsg.getIconUrl(), null, false));
    }
}
