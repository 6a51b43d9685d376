/*
 * Custom view that draws one dot bitmap per page in a horizontally centred row, using the light
 * bitmap at the current index and the dark one elsewhere. The bitmaps and the gap come from
 * BitmapCache and resources at construction. setPageState stores the state and redraws, and the
 * size getters report the row's dimensions.
 */
package com.tencent.qlauncher.wallpaper.v2.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.BitmapCache;

public class TopicIndicator extends View {

	/*
	 * Draws a row of page dots, highlighting the current page.
	 */

	private Paint paint;
	private Bitmap lightBitmap;
	private Bitmap darkBitmap;
	private int pageCount;
	private int currentIndex;

	private int indicatorGap;

	public TopicIndicator(Context context) {
		super(context);

		paint = new Paint();
		initResources(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (pageCount <= 0 || lightBitmap == null || darkBitmap == null) {
			return;
		}

		// Centres the row. For example, a width of 300, 3 pages, dots 10 wide and a gap of 6 give
		// (300 - 30 - 12) / 2 = 129. The dots are drawn at the top edge, y = 0.
		int left = (getWidth() - pageCount * darkBitmap.getWidth() - (pageCount - 1) * indicatorGap) / 2;
		
		for (int i = 0; i < pageCount; i++) {
			if (i == currentIndex) {
				canvas.drawBitmap(lightBitmap, left + (lightBitmap.getWidth() + indicatorGap) * i, 0, paint);
			} else {
				canvas.drawBitmap(darkBitmap, left + (darkBitmap.getWidth() + indicatorGap) * i, 0, paint);
			}
		}
	}

	public final void setPageState(int index, int pageCount) {
		// An index at or past pageCount, or a non-positive count, is ignored and the previous
		// state is kept.
		if (index >= pageCount || pageCount <= 0) {
			return;
		}
		this.currentIndex = index;
		this.pageCount = pageCount;
		
		invalidate();
	}

	public final int getIndicatorWidth(int pageCount) {
		// Returns 0 when pageCount is not positive or the light bitmap is missing.
		return (pageCount > 0 && lightBitmap != null) ? (pageCount * lightBitmap.getWidth() + (pageCount - 1) * indicatorGap) : 0;
	}
	
	public final int getIndicatorHeight() {
		return (lightBitmap != null ? lightBitmap.getHeight() : 0);
	}

	private void initResources(Context context) {
		Resources r = getResources();
		darkBitmap = BitmapCache.getInstance().getBitmap(r, R.drawable.launcher_wallpaper_topic_indicator_dark);
		lightBitmap = BitmapCache.getInstance().getBitmap(r, R.drawable.launcher_wallpaper_topic_indicator_light);
		indicatorGap = getResources().getDimensionPixelSize(R.dimen.wallpaper_topicview_indicator_padding_gap);
		paint.setStyle(Paint.Style.FILL);
	}
}
