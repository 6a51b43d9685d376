/*
 * A HorizontalScrollView whose three constructors pass their arguments straight to the superclass;
 * every scroll change is still handed on to the superclass handler.
 */
package com.tencent.qlauncher.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class BaseHorizontalScrollView extends HorizontalScrollView {

	public BaseHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseHorizontalScrollView(Context context) {
		super(context);
	}

	private ScrollListener scrollListener = null;

	@Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (scrollListener != null) {	
            ScrollListener listener = scrollListener;
        }
        // Calling super keeps the default scroll-change handling.
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
