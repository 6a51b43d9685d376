/*
 * Like DailyPickLayout, a TextView marked with ItemTextMarker, adding nothing and built from XML
 * attributes.
 */
package com.tencent.module.appcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RequiredAppsLayout extends TextView implements ItemTextMarker {

	public RequiredAppsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
