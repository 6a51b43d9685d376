/*
 * Refreshes the suggestions frame using its searchState as read at run time, and first builds the
 * frame if its adapter is still null.
 */
package com.tencent.tms.search.ui;

final class SuggestionsRefreshTask implements Runnable {
	final SearchSuggestionsFrame frame;

	SuggestionsRefreshTask(SearchSuggestionsFrame frame){
		this.frame = frame;
	}
	
	@Override
	public final void run() {
		if(frame.adapter == null){
			frame.initSuggestionsFrame();
		}
		frame.doUpdateSuggestions2(frame.searchState);
	}
}
