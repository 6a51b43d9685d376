package com.tencent.qlauncher.widget.dialog;

import android.view.View;

/**
 * Row click handler: clears the selection, toggles this row, and reports it to the dialog's
 * listener.
 */
final class ListItemClickListener implements View.OnClickListener {
	final ListDialogAdapter adapter;
	final int position;
	final ViewHolder holder;

	ListItemClickListener(ListDialogAdapter paramListDialogAdapter, int paramInt, ViewHolder paramViewHolder) {
		this.adapter = paramListDialogAdapter;
		this.position = paramInt;
		this.holder = paramViewHolder;
	}

	@Override
	public final void onClick(View paramView) {
		// Clears keys 0 through size-1, which match the stored positions because the adapter adds
		// a key for each row it shows.
		for (int i = 0; i < adapter.dialog.selectedItems.size(); i++) {
			adapter.dialog.selectedItems.put(i, false);
		}
		int j = this.position;
		boolean bool;
		// Clicking a checked row unchecks it; otherwise it becomes the only checked row.
		if (this.holder.itemView.isAccessoryChecked()) {
			bool = false;
		}
		else {
			bool = true;
		}
		adapter.dialog.selectedItems.put(j, bool);
		adapter.notifyDataSetChanged();
		// The dialog closes on selection only when a listener is set.
		if (adapter.dialog.listener != null) {
			adapter.dialog.listener.onSelect(this.position);
			adapter.dialog.dismiss();
		}
	}
}
