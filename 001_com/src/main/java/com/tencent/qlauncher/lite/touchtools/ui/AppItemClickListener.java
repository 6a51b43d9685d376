/*
 * Handles a tap in a ChoosePanel's app list by making the tapped app the panel's only choice
 * across both lists.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.qlauncher.lite.touchtools.AppInfoItem;

final class AppItemClickListener implements AdapterView.OnItemClickListener {
    final ChoosePanel panel;

    AppItemClickListener(ChoosePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            if (panel.appItems != null) {
                for (int index = 0; index < panel.appItems.size(); index++) {
                    // Usage count serves as the selection mark. Tapping row 2 of 4 leaves counts
                    // 0,0,1,0 and stores row 2 as selectedItem.
                    if (index == position) {
                        ((AppInfoItem) panel.appItems.get(index)).setUsageCount(1);
                        panel.selectedItem = (AppInfoItem) panel.appItems.get(index);
                    } else {
                        ((AppInfoItem) panel.appItems.get(index)).setUsageCount(0);
                    }
                }
            }
            panel.appAdapter.notifyDataSetChanged();
            // With no feature page, featureAdapter stays null and this call returns without
            // changing anything.
            ChoosePanel.clearSelection(panel.featureItems, panel.featureAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
