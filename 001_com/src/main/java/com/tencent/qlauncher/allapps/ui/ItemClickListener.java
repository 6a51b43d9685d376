/*
 * Item click handler for the app list. While the search field has active soft input, a tap only
 * hides the keyboard and restarts input on the search field, then returns. Otherwise it asks the
 * launcher UI to clear its resolver state.
 */
package com.tencent.qlauncher.allapps.ui;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.tms.qube.util.UiUtils;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final AllAppContentView contentView;
    
    ItemClickListener(AllAppContentView contentView) {
        this.contentView = contentView;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int n, long l) {
        if (UiUtils.isInputActive(this.contentView.getContext(), this.contentView.searchEditText)) {
            UiUtils.hideSoftInput(this.contentView.getContext(), this.contentView.appListView);
            UiUtils.restartInput(this.contentView.getContext(), this.contentView.searchEditText);
            return;
        }
        LauncherUI homeUI = LauncherApp.getInstance().getLauncherUI();
        // getLauncherUI can return null, and in that case the click does nothing.
        if (homeUI != null) {
            homeUI.clearResolverState(true);
        }
    }
}
