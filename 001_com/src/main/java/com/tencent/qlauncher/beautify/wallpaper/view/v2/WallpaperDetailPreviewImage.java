/*
 * Draws a wallpaper preview at screen proportions. When drawing is enabled and the scale type is
 * CENTER_INSIDE, onDraw paints a background colour over the normal drawing. It then centres the
 * drawable against the screen width and clips its sides by a correction derived from the screen's
 * real height. Otherwise the view draws exactly as WallpaperGestureView does.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qlauncher.beautify.wallpaper.view.WallpaperGestureView;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.config.ScreenMetrics;

/**
 * 壁纸详情预览图控件，继承自WallpaperGestureView，
 * 在CENTER_INSIDE模式下按屏幕比例裁剪并居中绘制预览图。
 * 
 * @see WallpaperGestureView
 */
public class WallpaperDetailPreviewImage extends WallpaperGestureView {
	private boolean drawEnabled = false;
	private Rect clipBounds;
	private int backgroundColor;
	
	public WallpaperDetailPreviewImage(Context context) {
		this(context, null);
	}

	public WallpaperDetailPreviewImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDefaults();
	}
	
	public WallpaperDetailPreviewImage(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}
	
	private void initDefaults() {
		// One Rect is kept and reset in each onDraw, so drawing allocates no new rectangle.
		clipBounds = new Rect(0, 0, 0, 0);
		backgroundColor = getResources().getColor(R.color.wallpaper_detail_group_bg);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(drawEnabled && getScaleType() == ImageView.ScaleType.CENTER_INSIDE) {
			Drawable drawable = getDrawable();
			canvas.drawColor(backgroundColor);
			clipBounds.setEmpty();
			
			int originalWidth = drawable.getBounds().width();
			int originalHeight = drawable.getBounds().height();
			int targetWidth = ScreenMetrics.getInstance(getContext()).getWidth();
			// ratio maps drawable pixels to screen pixels by height.
			float ratio = (float)originalHeight / ScreenMetrics.getInstance(getContext()).getRealHeight();
			// reviseWidth is half of the scaled width's overflow past the screen width, converted
			// back to drawable pixels. Example: a 1440x1920 drawable on a screen 720 wide and 1280
			// tall gives ratio 1.5, scaled width 960, half overflow 120 and reviseWidth 180.
			int reviseWidth = (int)(ratio * (((int)(originalWidth / ratio) - targetWidth) / 2)); // 绘制边距修正值
			// Centres the unscaled drawable on the screen width: (720 - 1440) / 2 = -360, so
			// originRight is 1080.
			int originLeft = (targetWidth - originalWidth) / 2;
			int originRight = originalWidth + originLeft;
			
			clipBounds.right = getWidth();
			clipBounds.bottom = getHeight();
			// The clip starts at the view bounds and is moved inward on each side by reviseWidth +
			// originLeft. In the example that sum is -180, so the clip runs from -180 to the view
			// width plus 180.
			clipBounds.left += (reviseWidth + originLeft);
			clipBounds.right -= (reviseWidth + originLeft);
			// save and restore keep the clip limited to this one drawable.
			canvas.save();
			canvas.clipRect(clipBounds);
			
			// The drawable keeps its centred horizontal position and is stretched to the full view
			// height.
			drawable.setBounds(originLeft, 0, originRight, getHeight());
			drawable.draw(canvas);
			canvas.restore();
		}
	}
	
	/**
	 * 是否按屏幕比例裁剪绘制预览图，默认为false
	 */
	public final void setDrawEnabled(boolean drawEnabled) {
		this.drawEnabled = drawEnabled;
	}
}
