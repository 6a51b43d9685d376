/*
 * Reacts to each finished edit of the header's query text. When canQueryWord is false, only an
 * emptied query has an effect: yiyaButton shows, yiyaIcon also shows if yiyaVisible is set, and
 * clearButton hides. When canQueryWord is true, the path depends on whether SearchProgressManager
 * is running, and a non-empty query is passed to it as the keyword.
 */
package com.tencent.tms.search.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.tencent.tms.search.SearchProgressManager;
import com.tencent.tms.search.util.SearchLog;

final class SearchTextWatcher implements TextWatcher {
	final SearchHeaderFrame header;

	SearchTextWatcher(SearchHeaderFrame header){
		this.header = header;
	}
	
	@Override
	public final void afterTextChanged(Editable editable) {
		String query = header.getQueryText();
		SearchLog.info("SearchHeaderFrame", "SearchHeaderFrame SearchTextWatcher in > isQueryWord : " + header.canQueryWord);
		if(!header.canQueryWord){
			if(TextUtils.isEmpty(query)) {
				header.yiyaButton.setVisibility(View.VISIBLE);
				if(header.yiyaVisible)
					header.yiyaIcon.setVisibility(View.VISIBLE);
				header.clearButton.setVisibility(View.GONE);
			}
		} else{
			// While it runs, the editor action listener is attached only for a non-empty query. An
			// empty query removes the listener, so the search key no longer triggers
			// header.doSearch.
			if (SearchProgressManager.getInstance().isRunning()) {
				SearchLog.info("SearchHeaderFrame", "isOpenHotWord : true ");
				
				if (!TextUtils.isEmpty(query)) {
					header.queryTextView.setOnEditorActionListener(header.editorActionListener);
					SearchProgressManager.getInstance().setKeyword(query);
				} else {
					header.queryTextView.setOnEditorActionListener(null);
				}
			} else {
				// When it is not running, the main frame shows the query and the header updates
				// with it, even when the query is empty.
				header.mainFrame.showMessage(query);
				header.updateQuery(query);
				
				if (!TextUtils.isEmpty(query)) {
					SearchProgressManager.getInstance().setKeyword(query);
				}
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		
	}
}
