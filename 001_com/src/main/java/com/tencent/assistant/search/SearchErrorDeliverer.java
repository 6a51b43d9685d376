/*
 * Runnable that hands one listener a search failure: the request id, the error code and the
 * loader's current keyword, with a null result list.
 */
package com.tencent.assistant.search;

final class SearchErrorDeliverer implements Runnable {

	private SearchErrorPoster source;

	private SearchListener listener;
	
	SearchErrorDeliverer(SearchErrorPoster source, SearchListener listener)
	{
		this.source = source;
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		listener.onSearchResult(source.requestId, source.errorCode, source.loader.keyword, null);
	}
}
