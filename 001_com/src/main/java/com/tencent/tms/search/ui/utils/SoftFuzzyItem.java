/*
 * A suggestion card for view type 101 that lists fuzzy-match results through a
 * SoftFuzzyItem$SoftFuzzyAdapter in an AssociateCardView, which is expanded and shows its more
 * entry. setItem copies the item's list into the adapter, attaches the adapter and sets the title
 * from typeName. A row tap goes to listener.onItemAction with its position, and the more entry
 * goes to listener.onItemSelected.
 */
package com.tencent.tms.search.ui.utils;

import android.content.Context;
import android.view.View;

import com.tencent.tms.search.connection.SuggestionItem;
import com.tencent.tms.search.model.SearchItem;
import com.tencent.tms.search.ui.AssociateCardView;
import com.tencent.tms.search.ui.CardActionListener;

import java.util.ArrayList;
import java.util.List;

public class SoftFuzzyItem extends SuggestionCardItem implements CardActionListener {

	private AssociateCardView cardView;

	private SoftFuzzyItem$SoftFuzzyAdapter adapter;

	public SoftFuzzyItem(Context context) {
		super(context);
		ensureCardView();
	}

	/**
	 * The card and its adapter are created together and only once, so adapter is non-null whenever
	 * cardView is.
	 */
	private void ensureCardView() {
		if (cardView == null) {
			cardView = new AssociateCardView(context);
			cardView.setListener(this);
			cardView.setCollapsed(false);
			cardView.showMore(true);

			adapter = new SoftFuzzyItem$SoftFuzzyAdapter(context);
		}
	}

	@Override
	public final void onItemChanged() {
	}

	@Override
	public final View getView() {
		return cardView;
	}

	@Override
	public final int getViewType() {
		return 101;
	}

	@Override
	public final void setItem(SuggestionItem item) {
		super.setItem(item);
		if (item.type == getViewType()) {
			List<SearchItem> fuzzyItems = new ArrayList<SearchItem>(item.items);
			adapter.setItems(fuzzyItems);
			cardView.setAdapter(adapter);
			cardView.setTitle(item.typeName);
		}
	}

	@Override
	public final void onItemClick(View view, int position) {
		if (listener != null) {
			int fuzzyCnt = item.items.size();
			// Only positions from 0 to size - 1 are forwarded, so a list of 3 accepts 0, 1 and 2.
			if (position >=0 && position < fuzzyCnt) {
				listener.onItemAction(item, position);
			}
		}
	}

	@Override
	public final void onMoreClick() {
		if (listener != null) {
			listener.onItemSelected(item);
		}
	}
}
