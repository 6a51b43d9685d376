/*
 * Handles a tap in a ChoosePanel's feature list the same way as the app-list handler. The tapped
 * feature becomes selectedItem and the app list's marks are cleared, so at most one row is marked
 * across both pages.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.qlauncher.lite.touchtools.AppInfoItem;

final class FeatureItemClickListener implements AdapterView.OnItemClickListener {
    final ChoosePanel panel;

    FeatureItemClickListener(ChoosePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            if (panel.featureItems != null) {
                for (int index = 0; index < panel.featureItems.size(); index++) {
                    // Usage count 1 marks the tapped row. For example, tapping row 0 of 3 gives
                    // counts 1,0,0.
                    if (index == position) {
                        ((AppInfoItem) panel.featureItems.get(index)).setUsageCount(1);
                        panel.selectedItem = (AppInfoItem) panel.featureItems.get(index);
                    } else {
                        ((AppInfoItem) panel.featureItems.get(index)).setUsageCount(0);
                    }
                }
            }
            panel.featureAdapter.notifyDataSetChanged();
            ChoosePanel.clearSelection(panel.appItems, panel.appAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
