/*
 * Pairs a TouchItemInfo page state with its view; both start null and change only through the
 * setters.
 */
package com.tencent.qlauncher.lite.touchtools;

import android.view.View;

public final class FloatPanelHolder {
	
	private TouchItemInfo pageState = null;
	private View view = null;
	
	public final TouchItemInfo getPageState() {
		return pageState;
	}
	public final void setPageState(TouchItemInfo pageState) {
		this.pageState = pageState;
	}
	public final View getView() {
		return view;
	}
	public final void setView(View view) {
		this.view = view;
	}
	
	
}
