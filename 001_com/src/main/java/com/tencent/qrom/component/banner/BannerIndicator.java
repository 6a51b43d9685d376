/*
 * Draws a horizontally centred row of filled, anti-aliased dots, one per screen, painting the dot
 * at currentScreen in the selected colour. Dot size, spacing and both colours are read from
 * resources in init.
 */
package com.tencent.qrom.component.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.tencent.qqlauncher.R;
import com.tencent.tms.search.util.SearchLog;

public class BannerIndicator extends View {
	
	private int normalColor;
	private int selectedColor;
	private Paint paint = new Paint();
	private int dotSize;
	private int dotSpacing;
	
	private int currentScreen;
	private int screenCount;
	
	public BannerIndicator(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		final int radius = dotSize / 2;

		if (screenCount > 0) {
			// Centres the row. For example, width 100, three dots of size 10 and spacing 5 give
			// startX = (100 - 30 - 10) / 2 = 30, so the centres fall at 35, 50 and 65.
			int startX = (getWidth() - screenCount * dotSize - ((screenCount - 1) * dotSpacing)) / 2;

			for (int i = 0; i < screenCount; i++) {
				if (i == currentScreen) {
					paint.setColor(selectedColor);
				} else {
					paint.setColor(normalColor);
				}
				float centerX = startX + radius + i * (2 * radius) + i * dotSpacing;
				// The centre y equals the radius, so the dots touch the top edge. A currentScreen
				// outside 0 to screenCount-1 leaves every dot in the normal colour.
				canvas.drawCircle(centerX, radius, radius, paint);
				SearchLog.debug("BannerIndicator", "onDraw centerX=" + centerX);
				SearchLog.debug("BannerIndicator", "onDraw mCurrentScreen=" + currentScreen);
			}
		}
	}

	private void init(Context context) {
		dotSpacing = getResources().getDimensionPixelSize(R.dimen.search_indicator_dot_spacing);
		dotSize = getResources().getDimensionPixelSize(R.dimen.search_indicator_dot_size);
		
		paint.setStyle(Paint.Style.FILL);
		
		selectedColor = getResources().getColor(R.color.search_indicator_selected);
		normalColor = getResources().getColor(R.color.search_indicator_normal);
		paint.setColor(normalColor);
		paint.setAntiAlias(true);
	}
}
