/*
 * Presents a video result card: an AssociateCardView, created collapsed, shows the items through
 * one reused adapter and reports card actions back here. setItem fills the adapter only for items
 * of type 200, the value getViewType returns, and sends a card exposure report each time. Item
 * clicks go to the inherited listener with their index.
 */
package com.tencent.tms.search.ui.utils;

import android.content.Context;
import android.view.View;

import com.tencent.assistant.search.SearchReporter;
import com.tencent.tms.search.connection.SuggestionItem;
import com.tencent.tms.search.ui.AssociateCardView;
import com.tencent.tms.search.ui.CardActionListener;

import java.util.ArrayList;

public class YYBVideoItem extends SuggestionCardItem implements CardActionListener {
    private AssociateCardView cardView;
    private YYBVideoItem$YYBMovieAdapter movieAdapter;

    public YYBVideoItem(Context context) {
        super(context);
        this.cardView = new AssociateCardView(context);
        this.cardView.setListener(this);
        this.cardView.setCollapsed(true);
        this.movieAdapter = new YYBVideoItem$YYBMovieAdapter(context);
    }

    @Override
    public final void onItemChanged() {
        this.cardView.setCollapsed(true);
    }

    @Override
    public final View getView() {
        return this.cardView;
    }

    @Override
    public final int getViewType() {
        return 200;
    }

    @Override
    public final void setItem(SuggestionItem suggestionItem) {
        super.setItem(suggestionItem);
        if (suggestionItem.type == 200) {
            SearchReporter.reportCardExposure(suggestionItem.model, suggestionItem.keyword, this.type);
            // The adapter gets its own copy of the content list, and setItems also resets its
            // exposure tracking.
            this.movieAdapter.setItems(new ArrayList(suggestionItem.contentItems));
            this.movieAdapter.setSearchInfo(suggestionItem.keyword, this.type);
            this.cardView.setAdapter(this.movieAdapter);
            this.cardView.setTitle(suggestionItem.typeName);
        }
    }

    @Override
    public final void onItemClick(View view, int i) {
        if (this.listener != null) {
            int size = this.item.contentItems.size();
            if (i >= 0 && i < size) {
                this.listener.onItemAction(this.item, i);
            }
        }
    }

    @Override
    public final void onMoreClick() {
        this.cardView.setCollapsed(false);
        // Raising the maximum to the full item count lets the expanded card show every content
        // item.
        this.cardView.setMaxCount(this.item.contentItems.size());
        SearchReporter.reportCardClosed(this.item.model, this.item.keyword, this.type);
    }
}
