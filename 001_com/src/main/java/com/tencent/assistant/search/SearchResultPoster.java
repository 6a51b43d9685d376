/*
 * Runnable posted by ContentSearchLoader.onReply that carries one reply's id and cards. When run,
 * it notifies the loader's listeners through a SearchResultDeliverer.
 */
package com.tencent.assistant.search;

import java.util.ArrayList;

final class SearchResultPoster implements Runnable {

	final ContentSearchLoader loader;
	
	final int requestId;
	
	final ArrayList cards;		

	SearchResultPoster (ContentSearchLoader loader, int requestId, ArrayList cards)
	{
		this.loader = loader;
		this.requestId = requestId;
		this.cards = cards;
	}
	
	@Override
	public final void run()
	{
		loader.notifyListeners(new SearchResultDeliverer(this));
	}
}
