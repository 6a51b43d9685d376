/*
 * A suggestion card for view type 201 that lists ContentSearchItems through a
 * YYBMovieItem$YYBMovieAdapter in an AssociateCardView. The card starts collapsed and collapses
 * again whenever a different item is set. Each setItem call with a matching type reports a card
 * exposure and gives the adapter a copy of contentItems, with item.keyword and this card's type as
 * its source. The more entry expands the card to show every content item and reports it through
 * reportCardClosed.
 */
package com.tencent.tms.search.ui.utils;

import android.content.Context;
import android.view.View;

import com.tencent.assistant.search.SearchReporter;
import com.tencent.assistant.search.sdk.model.ContentSearchItem;
import com.tencent.tms.search.connection.SuggestionItem;
import com.tencent.tms.search.ui.AssociateCardView;
import com.tencent.tms.search.ui.CardActionListener;

import java.util.ArrayList;
import java.util.List;

public class YYBMovieItem extends SuggestionCardItem implements CardActionListener {

	private AssociateCardView cardView;

	private YYBMovieItem$YYBMovieAdapter adapter;

	public YYBMovieItem(Context context) {
		super(context);
		cardView = new AssociateCardView(context);
		cardView.setListener(this);
		adapter = new YYBMovieItem$YYBMovieAdapter(context);
		cardView.setCollapsed(true);
	}

	@Override
	public final void onItemChanged() {
		cardView.setCollapsed(true);
	}

	@Override
	public final View getView() {
		return cardView;
	}

	@Override
	public final int getViewType() {
		return 201;
	}

	@Override
	public final void setItem(SuggestionItem item) {
		super.setItem(item);
		if (item.type == getViewType()) {
			SearchReporter.reportCardExposure(item.model, item.keyword, type);
			List<ContentSearchItem> items = new ArrayList<ContentSearchItem>(item.contentItems);
			adapter.setItems(items);
			// setSource follows setItems and setAdapter comes last, so rows drawn afterwards
			// report with this keyword and type.
			adapter.setSource(item.keyword, type);
			cardView.setAdapter(adapter);
			cardView.setTitle(item.typeName);
		}
	}

	@Override
	public final void onItemClick(View view, int position) {
		if (listener != null) {
			int cnt = item.contentItems.size();
			// Only taps at positions within contentItems are forwarded.
			if (position >= 0 && position < cnt) {
				listener.onItemAction(item, position);
			}
		}
	}

	@Override
	public final void onMoreClick() {
		cardView.setCollapsed(false);
		cardView.setMaxCount(item.contentItems.size());
		SearchReporter.reportCardClosed(item.model, item.keyword, type);
	}

}
