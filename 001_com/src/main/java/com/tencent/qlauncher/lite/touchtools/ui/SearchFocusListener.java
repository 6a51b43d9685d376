/*
 * Ties the soft keyboard and the panel's lifetime to the search field's focus. Gaining focus
 * toggles the keyboard. Losing focus hides the keyboard and dismisses the open panel, unless
 * SearchPanel.ignoreFocusLoss was set by a click inside the panel.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.app.Service;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.qlauncher.engine.statistics.Statistics;

final class SearchFocusListener implements View.OnFocusChangeListener {
    final SearchPanel searchPanel;

    SearchFocusListener(SearchPanel searchPanel) {
        this.searchPanel = searchPanel;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // 显示键盘
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Service.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the current keyboard state rather than forcing it shown.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            // Back, delete and mask clicks set this flag, and none of these classes sets it back
            // to false, so once it is set, later focus losses also leave the panel open.
            if (!searchPanel.ignoreFocusLoss) {
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Service.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                // The statistic is logged only when focus is lost without a search having been
                // submitted.
                if (!searchPanel.searchSubmitted) {
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_1338");
                }
                // 如果失去焦点，关闭Panel
                searchPanel.dismissOpenPanel();
            }
        }
    }
}
