/*
 * Draws one row of four text cells with the shared CanvasDrawHelper. setRowData supplies the
 * texts, colour and size, and nothing is drawn while the first text is null. The width inside the
 * padding is split into quarters, and the cell starts are shifted by two padding resources.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;

import com.tencent.qqlauncher.R;

public class YiyaTrainDetailItem extends YiyaCustomView {
	
	private String firstText;
	private String secondText;
	private String thirdText;
	private String fourthText;
	private float textSize;
	private int textColor;
	private int firstPadding;
	private int secondPadding;
	private Rect drawRect;

	public YiyaTrainDetailItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadDimensions(context);
	}

	public YiyaTrainDetailItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadDimensions(context);
	}
	
	public YiyaTrainDetailItem(Context context) {
		super(context);
		loadDimensions(context);
	}
	
	private void loadDimensions(Context context) {
		drawRect = new Rect();
		Resources resources = context.getResources();
		firstPadding = resources.getDimensionPixelSize(R.dimen.yiya_train_detail_item_padding_1);
		secondPadding = resources.getDimensionPixelSize(R.dimen.yiya_train_detail_item_padding_2);
	}
	
	public final void setRowData(String firstText, String secondText,
			String thirdText, String fourthText, int textColor, float textSize) {
		this.textSize = textSize;
		this.textColor = textColor;
		this.firstText = firstText;
		this.secondText = secondText;
		this.fourthText = fourthText;
		this.thirdText = thirdText;
	}

	@Override
	protected void drawContent(Canvas canvas) {
		if (firstText == null) {
			return;
		}
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		// For example, width 400 with no padding gives widthSpan 100. With firstPadding 10 and
		// secondPadding 20, the second cell starts at 110 and the last rect starts at 230.
		int widthSpan = (right - left) / 4;
		drawRect.set(left, 0, right, getHeight());
		textRenderer.drawText(canvas, firstText, drawRect, textSize, textColor, Gravity.TOP, null);
		drawRect.left += firstPadding + widthSpan;
		textRenderer.drawText(canvas, secondText, drawRect, textSize, textColor, Gravity.TOP, null);
		drawRect.left += secondPadding + widthSpan;
		// fourthText is drawn at the left of the remaining rect, and thirdText is centred
		// horizontally in the same rect, from that left edge to the right edge.
		textRenderer.drawText(canvas, fourthText, drawRect, textSize, textColor, Gravity.TOP, null);
		textRenderer.drawText(canvas, thirdText, drawRect, textSize, textColor, Gravity.CENTER_HORIZONTAL | Gravity.TOP, null);
	}
}
