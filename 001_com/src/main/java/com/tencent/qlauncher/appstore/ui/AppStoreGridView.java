/*
 * Grid view that, after normal drawing, paints vertical divider strokes across the empty cells of
 * an incomplete last row. It uses the column count cached by setNumColumns.
 */
package com.tencent.qlauncher.appstore.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.tencent.qqlauncher.R;

public class AppStoreGridView extends GridView {
	private int numColumns;
	private Paint dividerPaint = new Paint();

	public AppStoreGridView(Context context) {
		this(context, null);
	}

	public AppStoreGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.dividerPaint.setStyle(Paint.Style.STROKE);
		this.dividerPaint.setStrokeWidth(this.getResources().getDimensionPixelSize(R.dimen.base_tab_list_line_height));
		this.dividerPaint.setColor(this.getResources().getColor(R.color.appstore_base_item_divider_color));
	}

	/**
	 * 此参数必须通过此法设置, 否则绘不对分割线
	 */
	@Override
	public void setNumColumns(int numColumns) {
		// The count is cached because onDraw needs it. If columns are set any other way, the field
		// stays 0 and onDraw adds nothing.
		super.setNumColumns(numColumns);
		this.numColumns = numColumns;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.numColumns == 0)
			return;
		final int childCount = this.getChildCount();
		if (childCount > 0) {
			// Despite the name, this is the number of attached children in the last row. Example:
			// 7 children in 3 columns gives 1, so 2 lines are drawn.
			int rowCount = childCount % this.numColumns;
			if (rowCount == 0)
				return;
			for (int i = 0; i < this.numColumns - rowCount; i++) {
				View last = this.getChildAt(childCount - 1);
				// The i-th line sits i cell widths to the right of the last child's right edge,
				// spanning that child's top to bottom.
				final int left = last.getRight() + last.getWidth() * i;
				canvas.drawLine(left, last.getTop(), left, last.getBottom(), this.dividerPaint);
			}
		}
	}
}
