/*
 * Registered on the search overlay in SearchPanel.show. When fired, it hides the keyboard for the
 * search field and dismisses the open panel.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.app.Service;
import android.view.inputmethod.InputMethodManager;

import com.tencent.qlauncher.lite.touchtools.TouchActionCallback;

final class SearchPanelCallback implements TouchActionCallback {
    final SearchPanel searchPanel;

    SearchPanelCallback(SearchPanel searchPanel) {
        this.searchPanel = searchPanel;
    }

    @Override
    public final void onAction() {
        // Expects searchEditText to be set, which show does before registering this callback.
        InputMethodManager imm = (InputMethodManager) searchPanel.searchEditText.getContext()
                .getSystemService(Service.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(searchPanel.searchEditText
                    .getApplicationWindowToken(), 0);
        }
        // 如果失去焦点，关闭Panel
        searchPanel.dismissOpenPanel();
    }
}
