/*
 * Base class for suggestion cards. It holds the shown SuggestionItem, the context, a type number
 * and the callback, while subclasses supply the view, the view type and the change hook.
 */
package com.tencent.tms.search.ui.utils;

import android.content.Context;
import android.view.View;

import com.tencent.tms.search.connection.SuggestionItem;

import qrom.component.log.QRomLog;

public abstract class SuggestionCardItem {

	protected SuggestionItem item;
	protected Context context;
	protected int type;

	protected SuggestionCallback listener;

	public SuggestionCardItem(Context context) {
		this.context = context;
	}

	public void setItem(SuggestionItem item) {
		// The item is compared by reference, so passing the same object again skips onItemChanged.
		// The item must be non-null, because the log reads item.type.
		if (this.item != item) {
			this.item = item;
			onItemChanged();
		}
		QRomLog.d("SearchSuggestionsFrame", "setSuggestionItems > suggestionResult.type : " + item.type + ", viewType : " + getViewType());
	}

	public final void setListener(SuggestionCallback listener) {
		this.listener = listener;
	}

	public abstract void onItemChanged();
	public abstract View getView();
	public abstract int getViewType();
	public final void setType(int type) {
		this.type = type;
	}
}
