/*
 * TimerTask that toggles the soft keyboard for the given view's context. SearchPanel schedules it
 * to run 80 ms after it shows the search overlay.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.app.Service;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
    final View view;

    final SearchPanel searchPanel;

    ShowKeyboardTask(SearchPanel searchPanel, View view) {
        this.searchPanel = searchPanel;
        this.view = view;
    }

    @Override
    public final void run() {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Service.INPUT_METHOD_SERVICE);
        // This runs on the Timer's thread. toggleSoftInput flips the current keyboard visibility
        // rather than forcing the keyboard shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
