/*
 * Draws a wallpaper preview. When setDrawPreview is on and the scale type is CENTER_INSIDE, it
 * paints the background color over the whole view and redraws the drawable horizontally centered
 * at full view height, clipped to a centered strip. In any other mode it draws like its
 * superclass.
 */
package com.tencent.qlauncher.wallpaper.v2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qqlauncher.R;
import com.tencent.qube.display.StatusBarHelper;
import com.tencent.qube.memory.CacheableImageView;

import qrom.component.log.QRomLog;

public class WallpaperDetailPreviewImage extends CacheableImageView
{
	private boolean drawPreview = false;

	private Rect clipRect;
	private int bgColor;
	private void init()
	{
		this.clipRect = new Rect(0, 0, 0, 0);
		this.bgColor = getResources().getColor(R.color.wallpaper_detail_group_bg);
	}

	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		QRomLog.i("detailpreview", "on draw");
		if ((this.drawPreview) && (getScaleType() == ImageView.ScaleType.CENTER_INSIDE))
		{
			Drawable drawable = getDrawable();

			// The color is filled before any clip is applied, so it covers whatever super.onDraw
			// drew.
			canvas.drawColor(this.bgColor);

			this.clipRect.setEmpty();

			int drawable_X = drawable.getBounds().width();
			int drawable_Y = drawable.getBounds().height();
			QRomLog.d("detailpreview", "drawable_X = " + drawable_X + ", drawable_Y = " + drawable_Y);
			int screenWidth = StatusBarHelper.getInstance().getScreenWidth();
			float scale = (float) drawable_Y / StatusBarHelper.getInstance().getScreenHeight();
			QRomLog.d("detailpreview", "scale = " + scale);
			// Example: a 540x960 drawable on a 1080x1920 screen gives scale 0.5, dx 0 and deltaX
			// 270. The drawable then spans x 270 to 810, and the clip runs from 270 to getWidth()
			// minus 270.
			int dx = (int)(scale * (((int)(drawable_X / scale) - screenWidth) / 2));
			int deltaX = (screenWidth - drawable_X) / 2;
			QRomLog.i("detailpreview", "dx =" + dx);
			this.clipRect.right = getWidth();
			this.clipRect.bottom = getHeight();
			this.clipRect.left = (deltaX + dx);

			this.clipRect.right -= dx + deltaX;
			QRomLog.i("detailpreview", "draw rect: = rect.left =" + this.clipRect.left + "rect right = " + this.clipRect.right + "rect bottom = " + this.clipRect.bottom + "rect top = " + this.clipRect.top);
			canvas.save();
			canvas.clipRect(this.clipRect);
			// setBounds changes the bounds read at the top of the next onDraw, so on that pass
			// drawable_Y equals the view height.
			drawable.setBounds(deltaX, 0, drawable_X + deltaX, getHeight());
			drawable.draw(canvas);
			canvas.restore();
		}
	}

	public WallpaperDetailPreviewImage(Context context) {
		super(context);
		init();
	}

	public WallpaperDetailPreviewImage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public WallpaperDetailPreviewImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public final void setDrawPreview(boolean drawPreview)
	{
		this.drawPreview = drawPreview;
	}
}
