/*
 * Adapts a list of SuggestionItem objects into card views, choosing the card class from each
 * item's numeric type code. viewTypes maps raw type codes to the compact view-type indexes that
 * recycling needs. getView builds a new card item for a fresh view and stores it in the view's
 * tag, or takes it back from a recycled view's tag. In both cases it then binds the current item,
 * position and click listener.
 */
package com.tencent.tms.search.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.tms.search.connection.SuggestionItem;
import com.tencent.tms.search.ui.utils.AssociateWordItem;
import com.tencent.tms.search.ui.utils.SoftFuzzyItem;
import com.tencent.tms.search.ui.utils.SuggestionCallback;
import com.tencent.tms.search.ui.utils.SuggestionCardItem;
import com.tencent.tms.search.ui.utils.YYBMovieItem;
import com.tencent.tms.search.ui.utils.YYBVideoItem;

import java.util.List;

import qrom.component.log.QRomLog;

public class NewSuggestionsAdapter extends BaseAdapter {
	/**
	 * Array order defines the view-type index: 100 maps to 0, 101 to 1, 201 to 2 and 200 to 3, and
	 * getViewTypeCount reports 4.
	 */
	public static final int viewTypes[] = { 100, 101, 201, 200 };

	private Context context;
	private List items;
	private SuggestionCallback clickListener;

	public NewSuggestionsAdapter(Context context) {
		this.context = context;
	}

	public final void setItems(List items) {
		// The list is kept as given, not copied, so later changes to it show in the next getCount
		// or getView.
		this.items = items;
	}

	public final void setClickListener(SuggestionCallback listener) {
		this.clickListener = listener;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the item's hashCode; a null list or a negative position gives 0.
		return (items == null || position < 0) ? 0 : ((SuggestionItem) items
				.get(position)).hashCode();
	}

	@Override
	public int getItemViewType(int position) {
		// A type code not in viewTypes falls back to index 0, the same as code 100; for example,
		// code 201 yields 2.
		int result = 0;

		if (items != null && position < items.size()) {
			SuggestionItem item = (SuggestionItem) items.get(position);
			int length = viewTypes.length;

			for (int index = 0; index < length; ++index) {
				if (item.type == viewTypes[index]) {
					result = index;
					break;
				}
			}
		}

		QRomLog.d("SearchSuggestionsFrame",
				"getItemViewType > position : " + position + ", type : "
						+ result);
		return result;
	}

	@Override
	public int getViewTypeCount() {
		int result = viewTypes.length;
		QRomLog.d("SearchSuggestionsFrame", "getViewTypeCount > count : "
				+ result);
		return result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SuggestionItem item = (SuggestionItem) items.get(position);

		View itemView = null;
		SuggestionCardItem cardItem = null;

		QRomLog.d("SearchSuggestionsFrame", "getView , position : "
				+ position);

		// Recycling hands back only a view of the same view type, so the card item stored in its
		// tag matches the item's kind.
		if (convertView != null) {
			QRomLog.d("SearchSuggestionsFrame", "convertView is not null ");
			cardItem = (SuggestionCardItem) convertView.getTag();
			itemView = convertView;
		} else {
			// For a type code with no branch here, itemView stays null and is returned as null.
			if (item.type == 100) {
				cardItem = new AssociateWordItem(context);
				itemView = cardItem.getView();
			} else if (item.type == 101) {
				cardItem = new SoftFuzzyItem(context);
				itemView = cardItem.getView();
			} else if (item.type == 201) {
				cardItem = new YYBMovieItem(context);
				itemView = cardItem.getView();
			} else if (item.type == 200) {
				cardItem = new YYBVideoItem(context);
				itemView = cardItem.getView();
			}

			if (itemView != null) {
				itemView.setTag(cardItem);
			}
		}

		// Binding runs for both new and recycled views, so a reused card shows the current item
		// and listener.
		if (cardItem != null) {
			cardItem.setType(position);
			cardItem.setItem(item);
			cardItem.setListener(clickListener);
		}

		return itemView;
	}
}
