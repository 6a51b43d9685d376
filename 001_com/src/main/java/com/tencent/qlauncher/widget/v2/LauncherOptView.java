/*
 * Launcher icon view of type 106 with its icon layer hidden; each override only delegates to the
 * base icon view.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.tencent.qlauncher.item.ItemInfo;

public class LauncherOptView extends LauncherIconView {
	public LauncherOptView(Context context) {
		super(context);
		init();
	}

	public LauncherOptView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Called from both constructors, so every instance has the same type and hidden icon layer.
	 */
	private void init() {
		mIconType = 106;
		setIconLayerShown(false); // we don't use the icon layer now
	}
	
	@Override
	protected void onCustomDraw(Canvas canvas, Rect region, float scale) {
		super.onCustomDraw(canvas, region, scale);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void setData(ItemInfo item) {
		super.setData(item);
	}
	
}
