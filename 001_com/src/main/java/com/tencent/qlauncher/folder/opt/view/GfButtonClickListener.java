/*
 * Reads the row's listener and message at click time instead of capturing them, so a recycled row
 * reports the message it shows now. Nothing happens until both are set.
 */
package com.tencent.qlauncher.folder.opt.view;

import android.view.View;

/**
 * The "get" button of a gift row hands the row's message to the list's listener.
 */
final class GfButtonClickListener implements View.OnClickListener {
    final OptGfItemView view;

    GfButtonClickListener(OptGfItemView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if (this.view.listener != null && this.view.msg != null) {
            this.view.listener.onOptMsg(this.view.msg);
        }
    }
}
