/*
 * Handles the two buttons of the clear-history dialog. Confirm wipes the stored search history and
 * refreshes the list, and cancel only closes the dialog.
 */
package com.tencent.tms.search.ui;

import android.view.View;

import com.tencent.qqlauncher.R;
import com.tencent.tms.search.model.SearchHistoryModel;

/**
 * Dialog button handler.
 */
final class HistoryDialogClickListener implements View.OnClickListener {
    final SearchDefaultScreenFrame frame;

    HistoryDialogClickListener(SearchDefaultScreenFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();

        if (id == R.id.clear_history_confirm) {
            // The dialog is closed before the history is wiped and the list rebuilt.
            frame.dialog.dismiss();

            SearchHistoryModel model = new SearchHistoryModel(frame.context);
            model.clearHistory(frame.context);

            frame.refreshHistory();

            if (null != frame.listener) {
                // Turns off the listener's loading state after the refresh, when a listener is
                // set.
                frame.listener.setLoading(false);
            }
        } else if (id == R.id.clear_history_cancel) {
            // Views with any other id are ignored.
            frame.dialog.dismiss();
        }
    }
}
