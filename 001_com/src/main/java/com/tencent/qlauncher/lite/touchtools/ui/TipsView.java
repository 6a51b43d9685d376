/*
 * RelativeLayout used as the root of the floating tip window. It passes every non-null key event
 * to an optional KeyEventListener before its normal dispatch.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class TipsView extends RelativeLayout {
	private KeyEventListener keyListener;

	public TipsView(Context context) {
		super(context);
	}

	public TipsView(Context context, AttributeSet set) {
		super(context, set);
	}

	public TipsView(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
	}

	public final void setKeyListener(KeyEventListener keyListener) {
		this.keyListener = keyListener;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(null != keyListener && null != event){
			keyListener.onKeyEvent(this, event.getKeyCode(), event);
		}
		// The listener's result is not used; dispatch to the children continues either way.
		return super.dispatchKeyEvent(event);
	}

}
