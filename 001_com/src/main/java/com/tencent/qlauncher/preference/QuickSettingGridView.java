/*
 * Draws divider lines for the quick settings grid using the cell size given to setCellSize: three
 * horizontal lines, at the top and under the first two rows, and three vertical lines between four
 * columns. The lines are drawn in onDraw, and the framework draws the child cells after that, so
 * cells paint over the lines.
 */
package com.tencent.qlauncher.preference;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.GridView;

import com.tencent.qqlauncher.R;

public class QuickSettingGridView extends GridView {
	/**
	 * Both values stay 0 until setCellSize is called, which puts every line on the top or left
	 * edge.
	 */
	private int columnWidth = 0;
	private int rowHeight = 0;
	private Paint linePaint = new Paint();

	public QuickSettingGridView(Context context, AttributeSet attrs) {	
		super(context, attrs);
		linePaint.setColor(getResources().getColor(R.color.desktop_quick_setting_line_color));
		linePaint.setAntiAlias(true);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawGridLines(canvas);
	}

	private void drawGridLines(Canvas canvas) {
		canvas.drawLine(0, 0, getWidth(), 0, linePaint);
		// Horizontal lines sit one pixel above each row boundary; with a row height of 100 they
		// fall at y = 0, 99 and 199.
		canvas.drawLine(0, rowHeight - 1, getWidth(), rowHeight - 1, linePaint);
		canvas.drawLine(0, rowHeight * 2 - 1, getWidth(), rowHeight * 2 - 1, linePaint);
		
		canvas.drawLine(columnWidth, 0, columnWidth, getHeight(), linePaint);
		canvas.drawLine(columnWidth * 2, 0, columnWidth * 2, getHeight(), linePaint);
		canvas.drawLine(columnWidth * 3, 0, columnWidth * 3, getHeight(), linePaint);
	}
	
	/**
	 * Takes effect on the next draw, because this method does not invalidate the view.
	 */
	public final void setCellSize(int w, int h) {
		this.columnWidth = w;
		this.rowHeight = h;
	}
}
