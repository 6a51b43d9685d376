/*
 * Computes a height made of the icon bitmap's content height plus the vertical translation of the
 * image matrix. The content height is cached on the first call. The offset is read again from the
 * matrix on later calls as long as it is still negative.
 */
package com.tencent.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DockButton extends ImageView {

	/**
	 * -1 means not yet computed. After the first call it holds the content height, or 0 when the
	 * drawable has no bitmap, and it is never recomputed.
	 */
	private int drawableHeight = -1;

	private int offsetY = -1;

	public DockButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final int measureHeight() {
		if (drawableHeight < 0) {

			final Drawable icon = getDrawable();

			int iconBitmapHeight = 0;

			if (icon instanceof BitmapDrawable) {
				final Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
				if (bitmap != null) {
					iconBitmapHeight = IconFactory.getContentHeight(bitmap);
				}
			} else if (icon instanceof StateListDrawable) {
				final Drawable curIcon = ((StateListDrawable) icon)
						.getCurrent();
				if (curIcon != null && curIcon instanceof BitmapDrawable) {
					final Bitmap bitmap = ((BitmapDrawable) curIcon)
							.getBitmap();
					if (bitmap != null) {
						iconBitmapHeight = IconFactory.getContentHeight(bitmap);
					}
				}
			}

			final float[] matrixValues = new float[9];
			getImageMatrix().getValues(matrixValues);
			int imageMatrixOffsetY = (int) matrixValues[Matrix.MTRANS_Y];

			// Only a positive translation is kept here; zero or a negative value leaves offsetY to
			// the fallback below.
			if (imageMatrixOffsetY > 0) {
				offsetY = imageMatrixOffsetY;
			}

			drawableHeight = iconBitmapHeight;
		}

		if (offsetY < 0) {
			// the imageview's matrix havn't been set or is not loaded
			// completely.
			final float[] matrixValues = new float[9];
			getImageMatrix().getValues(matrixValues);
			// Unlike the first read, this one stores zero or negative values too, so a zero
			// translation ends the re-reading.
			offsetY = (int) matrixValues[Matrix.MTRANS_Y];
		}

		// Example: a content height of 48 and a matrix translation of 6 give 54.
		return drawableHeight + offsetY;
	}
}
