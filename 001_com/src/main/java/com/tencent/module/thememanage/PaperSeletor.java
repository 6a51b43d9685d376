/*
 * Draws grid separator lines over a GridView after its normal drawing, for a fixed layout of 4
 * columns by 3 rows. The line drawables and the cell size are worked out on the first draw from
 * the view's size and reused afterwards.
 */
package com.tencent.module.thememanage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.tencent.qqlauncher.R;

/**
 * 壁纸选择器，在网格单元之间绘制分隔线。
 *
 */
public class PaperSeletor extends GridView {
	private Drawable horizontalLine;
	private Drawable verticalLine;

	/**
	 * Fixed at 4 by 3 whatever the adapter holds; both gaps are 0, so each step is one cell.
	 */
	private int columns = 4;
	private int rows = 3;
	private int verticalGap = 0;
	private int horizontalGap = 0;

	private int cellWidth, cellHeight;

	public PaperSeletor(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}

	public PaperSeletor(Context context,AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Bounds use the size at first draw; a later resize does not stretch the lines.
		if (horizontalLine == null || verticalLine == null) {
			int w = getWidth();
			int h = getHeight();
			horizontalLine = getResources().getDrawable(R.drawable.switcher_line_h);
			verticalLine = getResources().getDrawable(R.drawable.switcher_line_v);
			horizontalLine.setBounds(0,0,w,2);
			verticalLine.setBounds(0,0,2,h);
		}

		if (cellWidth <= 0 || cellHeight <= 0) {
			int w = getWidth();
			int h = getHeight();
			cellWidth = w / columns;
			cellHeight = h  / rows;
		}

		// When the view is under 3 pixels high, the first child's height is used instead.
		if(cellHeight<=0){			
			View child = getChildAt(0);
			if(child!=null){
				cellHeight = child.getHeight();
			}
		}

		Drawable hd = horizontalLine;
		Drawable vd = verticalLine;

		int c = columns;
		int r = rows;
		int vg = verticalGap;
		int hg = horizontalGap;
		// For height 300, heightStep is 100; each pass moves 99, draws, then moves 1, giving lines
		// at y 99 and 199, plus the edge line at 298.
		int heightStep = cellHeight + vg * 2;

		canvas.save();
		for (int i = 0; i < r - 1; i++) {
			canvas.translate(0,heightStep - 1);
			hd.draw(canvas);
			canvas.translate(0,1);
		}
		canvas.restore();
		canvas.save();
		canvas.translate(0,getHeight() - 2);
		hd.draw(canvas);
		canvas.restore();
		int widthStep = cellWidth + hg * 2;
		canvas.save();
		// For width 400 the lines sit at x 99, 199 and 299, with none at either side edge.
		for (int i = 0; i < c - 1; i++) {
			canvas.translate(widthStep - 1,0);
			vd.draw(canvas);
			canvas.translate(1,0);
		}
		canvas.restore();

	}
}
