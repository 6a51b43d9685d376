/*
 * Row click handler: clears entries in the shared selection map, toggles the tapped row, refreshes
 * the list, and with a listener set reports the position and closes the dialog.
 */
package com.tencent.qlauncher.widget.dialog;

import android.view.View;

final class ListItemClickListener implements View.OnClickListener {
	final ListDialogAdapter adapter;
	final int position;
	final ViewHolder holder;

	ListItemClickListener(ListDialogAdapter adapter, int position, ViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		for (int i = 0; i < adapter.dialog.selectedItems.size(); i++) {
			adapter.dialog.selectedItems.put(i, false);
		}
		boolean checked;
		// Tapping a row that is already checked unchecks it; tapping an unchecked row checks it.
		if (this.holder.itemView.isAccessoryChecked()) {
			checked = false;
		}
		else {
			checked = true;
		}
		adapter.dialog.selectedItems.put(this.position, checked);
		adapter.notifyDataSetChanged();
		if (adapter.dialog.listener != null) {
			adapter.dialog.listener.onSelect(this.position);
			adapter.dialog.dismiss();
		}
	}
}
