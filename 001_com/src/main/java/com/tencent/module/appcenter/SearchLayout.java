/*
 * Another TextView that only implements ItemTextMarker; its one constructor takes XML attributes,
 * as used by inflation.
 */
package com.tencent.module.appcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SearchLayout extends TextView implements ItemTextMarker {

	public SearchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
