/*
 * Visitor that ContentSearchLoader passes to its listeners after a failed request. For each
 * listener it posts a SearchErrorDeliverer through the loader's post, so the callback runs from
 * that Runnable.
 */
package com.tencent.assistant.search;

import com.tencent.assistant.module.listener.ListenerVisitor;

final class SearchErrorPoster implements ListenerVisitor {

	final ContentSearchLoader loader;
	
	final int requestId;

	final int errorCode;

	SearchErrorPoster (ContentSearchLoader loader, int requestId, int errorCode)
	{
		this.loader = loader;
		this.requestId = requestId;
		this.errorCode = errorCode;
	}

	private void dispatchTo(SearchListener listener)
	{
		ContentSearchLoader.post(new SearchErrorDeliverer(this, listener));
	}

	@Override
	public final void onNotify(Object target)
	{
		dispatchTo((SearchListener)target);
	}
}
