/*
 * Visitor that gives each listener the cards of one reply with errorCode 0 and the loader's
 * keyword as it stands at delivery time.
 */
package com.tencent.assistant.search;

import com.tencent.assistant.module.listener.ListenerVisitor;

final class SearchResultDeliverer implements ListenerVisitor {

	private SearchResultPoster poster;
	
	SearchResultDeliverer(SearchResultPoster poster)
	{
		this.poster = poster;
	}

	private void deliverTo(SearchListener listener)
	{
		listener.onSearchResult(poster.requestId, 0, poster.loader.keyword, 
				poster.cards);
	}

	@Override
	public final void onNotify(Object target)
	{
		deliverTo((SearchListener)target);
	}

	
}
