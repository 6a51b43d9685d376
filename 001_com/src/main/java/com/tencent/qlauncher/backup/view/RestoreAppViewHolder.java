/*
 * Bundles one restore-list row's icon, title, size text and check box with its adapter; the view
 * fields stay null until outside code fills them.
 */
package com.tencent.qlauncher.backup.view;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one app row of the restore list.
 */
final class RestoreAppViewHolder {
    final RestoreAppListAdapter adapter;
    ImageView iconView;
    TextView titleView;
    TextView sizeView;
    CheckBox checkBox;

    RestoreAppViewHolder(RestoreAppListAdapter adapter) {
        this.adapter = adapter;
    }
}
