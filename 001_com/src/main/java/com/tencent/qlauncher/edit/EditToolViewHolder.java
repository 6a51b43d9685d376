/*
 * Holder stored as a view tag, so a recycled toolbar cell keeps a reference to its item view.
 */
package com.tencent.qlauncher.edit;

import android.view.View;

final class EditToolViewHolder {
    final WorkSpaceEdit owner;
    public View itemView;

    EditToolViewHolder(WorkSpaceEdit edit) {
        this.owner = edit;
    }
}
