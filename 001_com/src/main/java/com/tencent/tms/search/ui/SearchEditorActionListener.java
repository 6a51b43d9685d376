/*
 * Runs header.doSearch when the keyboard's search action fires and returns true to consume it.
 * Every other action returns false, so the editor's default handling still applies.
 */
package com.tencent.tms.search.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchHeaderFrame header;

	SearchEditorActionListener(SearchHeaderFrame header) {
		this.header = header;
	}

	@Override
	public final boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {//处理EditText的ActionID事件
		if (actionID == EditorInfo.IME_ACTION_SEARCH) {
			header.doSearch();
			
			return true;
		}
		
		return false;
	}
}
