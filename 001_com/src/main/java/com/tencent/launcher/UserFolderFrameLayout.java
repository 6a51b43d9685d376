/*
 * Keeps a bitmap snapshot of the layout for animations: startAnimation copies the drawing cache
 * into an ARGB_8888 bitmap held by a SoftReference. dispatchDraw then draws that bitmap instead of
 * the children until clearAnimation recycles and drops it, or until the reference is cleared.
 */
package com.tencent.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.lang.ref.SoftReference;

public class UserFolderFrameLayout extends FrameLayout {
	SoftReference cachedBitmap;

	public UserFolderFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserFolderFrameLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if ((cachedBitmap != null) && (cachedBitmap.get() != null)) {
			Bitmap bitmap = (Bitmap) cachedBitmap.get();
			Paint paint = new Paint();
			canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
		} else {
			super.dispatchDraw(canvas);
		}
	}

	@Override
	public void startAnimation(Animation animation) {
		setDrawingCacheEnabled(true);
		Bitmap drawingCache = getDrawingCache(true);
		if(drawingCache != null) {
		try {
			Bitmap bitmap = Bitmap.createBitmap(
					drawingCache.getWidth(), drawingCache.getHeight(),
					Bitmap.Config.ARGB_8888);
			bitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			canvas.drawBitmap(drawingCache, 0, 0, paint);
			cachedBitmap = new SoftReference(bitmap);
		} catch (OutOfMemoryError e) {
			return;
		}
		}
		super.startAnimation(animation);
	}

	@Override
	public void clearAnimation() {
		if(cachedBitmap != null) {
			if(cachedBitmap.get() != null) ((Bitmap)cachedBitmap.get()).recycle();
			cachedBitmap = null;
		}
		super.clearAnimation();
	}
}
