/*
 * Feeds the dialog's item list into SettingAreaItemViewV2 rows and shows each row's check mark
 * from the dialog's selectedItems map. Row views are recycled through a ViewHolder kept in the
 * view tag. Each bind attaches a new ListItemClickListener carrying that row's position.
 */
package com.tencent.qlauncher.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.settings.v2.SettingAreaItemViewV2;

import java.util.List;

public final class ListDialogAdapter extends BaseAdapter {
	private Context context;

	private List items;

	final ListDialog dialog;

	public ListDialogAdapter(ListDialog dialog, Context context, List items, int selectedItem) {
		this.dialog = dialog;

		this.context = context;
		this.items = items;

		// Marks the initial choice so its row is checked on first bind; an index outside the list
		// only adds an unused key.
		dialog.selectedItems.put(selectedItem, true);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		ViewHolder holder;

		if (convertView == null) {
		    // The title given here is replaced on every bind by setTitle below.
		    SettingAreaItemViewV2 settingItemView = new SettingAreaItemViewV2(context, 0, 3, 0, "test", 0, null, 0, false);
		    holder = new ViewHolder(this);
			holder.itemView = settingItemView;
			settingItemView.setShowDivider(false);
			itemView = holder.itemView;
			itemView.setTag(holder);
		} else {
			// A recycled row carries the holder that was tagged onto it when it was first built.
			holder = (ViewHolder)convertView.getTag();
			itemView = convertView;
		}
		boolean checked = false;
		// Each item is cast to CharSequence, so an entry of any other type throws
		// ClassCastException here.
		holder.itemView.setTitle((CharSequence)this.items.get(position));
		holder.itemView.setOnClickListener(new ListItemClickListener(this, position, holder));
		// A position with no entry reads as false and is then stored as false; only a stored true
		// shows the check.
		if (!dialog.selectedItems.get(position))
			dialog.selectedItems.put(position, false);
		else
			checked = true;
		holder.itemView.setAccessoryChecked(checked);
		return itemView;
	}
}
