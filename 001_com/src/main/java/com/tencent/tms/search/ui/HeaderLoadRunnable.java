/*
 * Opens the soft keyboard for the header's query field when run, so it is meant to be posted once
 * the view is ready.
 */
package com.tencent.tms.search.ui;

import com.tencent.tms.qube.util.UiUtils;

/**
 * Shows a soft keyboard.
 */
final class HeaderLoadRunnable implements Runnable {
    final SearchHeaderFrame frame;

    HeaderLoadRunnable(SearchHeaderFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        UiUtils.showSoftInput(frame.context, frame.queryTextView);
    }
}
