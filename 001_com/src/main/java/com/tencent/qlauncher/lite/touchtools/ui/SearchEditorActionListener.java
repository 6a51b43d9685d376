/*
 * Handles the keyboard's search action on the SearchPanel's edit text. It hides the soft keyboard,
 * launches a search with the typed text through LauncherSearchWidget, logs the event and closes
 * the open panel. Any other editor action is reported as unhandled.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.app.Service;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.tencent.qlauncher.engine.statistics.ActionDispatcher;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.widget.LauncherSearchWidget;

/**
 * 处理键盘上的搜索按钮
 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchPanel searchPanel;

    SearchEditorActionListener(SearchPanel searchPanel) {
        this.searchPanel = searchPanel;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isHandle = false;
        // The text is read on every editor action, before the action id is checked.
        String searchTxt = searchPanel.searchEditText.getText().toString();
        // This dispatch also happens for actions other than search.
        ActionDispatcher.getInstance().dispatch(5);
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Service.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            LauncherSearchWidget.launchSearch(v.getContext().getApplicationContext(),
                    "from_touchtool", searchTxt, 1);
            isHandle = true;
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1337");
            // Setting this before the dismiss lets SearchFocusListener skip its own statistic when
            // the field later loses focus.
            searchPanel.searchSubmitted = true;
            // 执行搜索后，关闭Panel
            searchPanel.dismissOpenPanel();
        }

        // True only for IME_ACTION_SEARCH, which tells the framework that the action was consumed.
        return isHandle;
    }
}
