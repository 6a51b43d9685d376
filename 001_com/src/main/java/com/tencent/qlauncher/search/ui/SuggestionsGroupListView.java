/*
 * Adds nothing to AmazingListView except the constructor needed for inflation from layout XML.
 */
package com.tencent.qlauncher.search.ui;

import android.content.Context;
import android.util.AttributeSet;

public class SuggestionsGroupListView extends AmazingListView {

	public SuggestionsGroupListView(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

}
