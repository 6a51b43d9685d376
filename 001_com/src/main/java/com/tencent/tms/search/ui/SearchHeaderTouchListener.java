/*
 * On each touch-up, calls header.onClick with clickLocked cleared for the duration of that call
 * and then sets clickLocked back to true. The listener returns false, so it never consumes the
 * event and the view's own touch handling still runs.
 */
package com.tencent.tms.search.ui;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.tms.search.util.SearchLog;

final class SearchHeaderTouchListener implements View.OnTouchListener {
	final SearchHeaderFrame header;

	SearchHeaderTouchListener(SearchHeaderFrame header){
		this.header = header;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		SearchLog.info("SearchHeaderFrame", "SearchHeaderFrame onTouch in");
		
		final int actionCode = event.getActionMasked();
		if(actionCode == MotionEvent.ACTION_UP){
			header.clickLocked = false;
			header.onClick(v);
			header.clickLocked = true;
		}
		
		return false;
	}
}
