/*
 * Holds a list row's view, stored as the row's tag so recycled rows are not rebuilt.
 */
package com.tencent.qlauncher.widget.dialog;

import com.tencent.settings.v2.SettingAreaItemViewV2;

final class ViewHolder {
	SettingAreaItemViewV2 itemView;
	final ListDialogAdapter adapter;

	ViewHolder(ListDialogAdapter adapter) {
		this.adapter = adapter;
	}
}
