/*
 * A TextView that only implements ItemTextMarker and adds no behavior; it is created by layout
 * inflation.
 */
package com.tencent.module.appcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DailyPickLayout extends TextView implements ItemTextMarker {

	public DailyPickLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
