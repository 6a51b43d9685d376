/*
 * A suggestion card for view type 100 that shows associated words in an AssociateWordView and
 * forwards taps on them. setItem gives the view a copy of the item's list, but only when the
 * item's type is 100.
 */
package com.tencent.tms.search.ui.utils;

import android.content.Context;
import android.view.View;

import com.tencent.tms.search.connection.SuggestionItem;
import com.tencent.tms.search.model.SearchItem;
import com.tencent.tms.search.ui.AssociateWordView;
import com.tencent.tms.search.ui.SuggestionSelectListener;

import java.util.ArrayList;
import java.util.List;

public class AssociateWordItem extends SuggestionCardItem implements SuggestionSelectListener {

	private AssociateWordView wordView;

	public AssociateWordItem(Context context) {
		super(context);
		wordView = new AssociateWordView(context);
		wordView.setListener(this);
	}

	@Override
	public final void onItemChanged() {
	}

	@Override
	public final View getView() {
		return wordView;
	}

	@Override
	public final int getViewType() {
		return 100;
	}
	
	@Override
	public final void setItem(SuggestionItem item) {
		super.setItem(item);
		if (item.type == getViewType()) {
			List<SearchItem> fuzzyItems = new ArrayList<SearchItem>(item.items);
			wordView.setWords(fuzzyItems);
		}
	}

	@Override
	public final void handleSuggestionClick(SearchItem searchItem) {
		if (listener != null) {
			// indexOf matches by equals, so a duplicated word reports its first position, and a
			// word not found (-1) is not forwarded.
			int pos = item.items.indexOf(searchItem);
			if(pos >= 0)
			listener.onItemAction(item, pos);
		}
		
	}
}
