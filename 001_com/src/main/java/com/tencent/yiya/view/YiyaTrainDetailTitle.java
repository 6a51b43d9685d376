/*
 * Draws the same four-cell row as YiyaTrainDetailItem, then a separator along the bottom in the
 * line colour resource.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.tencent.qqlauncher.R;

public class YiyaTrainDetailTitle extends YiyaTrainDetailItem {

	public YiyaTrainDetailTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		lineColor = context.getResources().getColor(R.color.yiya_line_color);
	}

	public YiyaTrainDetailTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		lineColor = context.getResources().getColor(R.color.yiya_line_color);
	}

	public YiyaTrainDetailTitle(Context context) {
		super(context);
		lineColor = context.getResources().getColor(R.color.yiya_line_color);
	}

	/**
	 * Each constructor sets this after the superclass constructor returns.
	 */
	private int lineColor;

	@Override
	protected final void drawContent(Canvas canvas) {
		super.drawContent(canvas);
		int h = getHeight();
		// The line is drawn at h - 1 so it falls inside the view's bounds.
		textRenderer.drawLine(canvas, 0, h - 1, getWidth(), h - 1, lineColor, 0.0F);
	}
}
