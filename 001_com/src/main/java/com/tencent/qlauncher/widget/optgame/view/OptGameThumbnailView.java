/*
 * An image view that can draw an extra bitmap, stretched over its whole measured area, on top of
 * what ImageView draws. setBitmap stores the bitmap under the object lock, and setShowBitmap
 * toggles drawing and invalidates. setBitmap itself does not invalidate, so a new bitmap appears
 * on the next redraw.
 */
package com.tencent.qlauncher.widget.optgame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 小部件视频缩略图与礼包图片
 * 
 *
 */
public class OptGameThumbnailView extends ImageView {
	
	/** 缩略图	 */
	private Bitmap bitmap;
	/** 标志位，是否显示缩略图	 */
	private boolean showBitmap;
	
	public OptGameThumbnailView(Context context) {
		this(context, null);
	}

	public OptGameThumbnailView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	public OptGameThumbnailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
        // 显示缩略图
		if (showBitmap) {
			Bitmap bitmap = getBitmap();
			// A null or recycled bitmap is skipped rather than drawn.
			if (bitmap != null && !bitmap.isRecycled()) {
				final Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				// The whole source is scaled to the measured size, and its aspect ratio is not
				// kept.
				final Rect dest = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
				canvas.drawBitmap(bitmap, src, dest, null);
			}
		}
	}
	
	/**
	 * 显示或隐藏缩略图（视频缩略图与礼包图之间的切换）
	 * 
	 * @param show 是否显示缩略图
	 */
	public final void setShowBitmap(boolean show) {
		this.showBitmap = show;
		invalidate();
	}
	
	/**
	 * 设置缩略图
	 * 
	 * @param bitmap 缩略图
	 */
	public final synchronized void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	private synchronized Bitmap getBitmap() {
		return bitmap;
	}
}
