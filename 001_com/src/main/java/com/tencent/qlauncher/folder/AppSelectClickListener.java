/*
 * Toggles an app's selection when its grid cell is tapped, keeping the AppItem's selected flag and
 * the cell's selected look in step.
 */
package com.tencent.qlauncher.folder;

import android.view.View;

import com.tencent.qqlauncher.R;

final class AppSelectClickListener implements View.OnClickListener {
    final PrivateFolderAddAppAdapter adapter;

    AppSelectClickListener(PrivateFolderAddAppAdapter parent) {
        adapter = parent;
    }

    @Override
    public final void onClick(View view) {
        // The adapter tags each cell with its AppItem on every bind, so the click finds the model
        // entry without a position lookup.
        AppItem appInfo = (AppItem) view.getTag(R.id.private_folder_tag_key);
        PrivateFolderAddAppItemView realView = (PrivateFolderAddAppItemView) view;
        if (appInfo.selected) {
            appInfo.selected = false;
            realView.setSelectedState(false);
        } else {
            appInfo.selected = true;
            realView.setSelectedState(true);
        }
    }
}
