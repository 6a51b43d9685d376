/*
 * A ListView subclass that only provides the constructor used when it is inflated from layout XML.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public final class YiyaSuggestionsListView extends ListView {
	
    public YiyaSuggestionsListView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    }
}
