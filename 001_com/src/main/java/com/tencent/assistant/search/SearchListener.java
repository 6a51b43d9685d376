/*
 * Receives search outcomes: errorCode 0 with the card list on success, or the request's error code
 * with a null list on failure.
 */
package com.tencent.assistant.search;

import com.tencent.assistant.module.callback.ActionCallback;
import com.tencent.assistant.search.sdk.model.ContentSearchModel;

import java.util.ArrayList;

public interface SearchListener extends ActionCallback {
	
	public void onSearchResult(int requestId, int errorCode, String keyword,
			ArrayList<ContentSearchModel> searchResultList);
	
}
