/*
 * Handles every click on the search overlay, dispatching on view id after dropping rapid repeats.
 * A background tap dismisses the open panel. Back, delete and mask taps first set ignoreFocusLoss,
 * so the edit text losing focus does not also close the panel.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.view.View;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.qqlauncher.R;

final class SearchPanelClickListener implements View.OnClickListener {
    final SearchPanel searchPanel;

    SearchPanelClickListener(SearchPanel searchPanel) {
        this.searchPanel = searchPanel;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (TouchToolsHelper.isDoubleClick()) {
                return;
            }

            int viewId = view.getId();
            if (viewId == R.id.search_panel_bg_ly) {
                searchPanel.dismissOpenPanel();

            } else if (viewId == R.id.searchpanel_back_img) {
                // Back logs a statistic and runs the reverse animation through restoreOpenPanel.
                searchPanel.ignoreFocusLoss = true;
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1336");
                searchPanel.restoreOpenPanel();

            } else if (viewId == R.id.icon_delete) {
                searchPanel.ignoreFocusLoss = true;
                // Clearing the text also triggers afterTextChanged, which hides the icon as well.
                // The explicit call here hides it directly.
                searchPanel.searchEditText.setText("");
                searchPanel.deleteIcon.setVisibility(View.GONE);

            } else if (viewId == SearchPanel.MASK_VIEW_ID) {
                searchPanel.ignoreFocusLoss = true;

            }
        } catch (Exception ex) {
            // An exception from any branch is printed and swallowed.
            ex.printStackTrace();
        }
    }
}
