/*
 * A grid cell that wraps a thumbnail and a count badge, shows a pressed foreground while touched
 * and reports a tap to its listener. setData supplies the path, listener and position that the tap
 * reports, and setBadgeCount drives the badge.
 */
package com.tencent.qlauncher.wallpaper.v2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.CacheableImageView;

import java.lang.ref.WeakReference;

public class WallpaperGalleryImageView extends FrameLayout
{
	private int position = -1;
	/**
	 * Held weakly so the cell does not keep its listener alive. setData must run before an
	 * ACTION_UP arrives, because the tap handler dereferences this field.
	 */
	private WeakReference<GalleryGridListener> listener;
	private String path;

	public WallpaperGalleryImageView(Context context) {
		super(context);
	}

	public WallpaperGalleryImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WallpaperGalleryImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private CacheableImageView thumbView;
	private TextView badgeView;

	protected void onFinishInflate() {
		// Both children are looked up by id, so they stay null until inflation finishes.
		this.thumbView = ((CacheableImageView)findViewById(R.id.wallpaper_galley_thumb));
		this.badgeView = ((TextView)findViewById(R.id.wallpaper_galley_select_icon));
	}

	public final CacheableImageView getThumbView() {
		return this.thumbView;
	}

	public boolean onTouchEvent(MotionEvent ev)
	{
		// Every event is consumed, so taps are detected here rather than by click listeners; a
		// cancel clears the foreground without reporting.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setForeground(getResources().getDrawable(R.drawable.wallpaper_gallery_item_pressed_foreground));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			setForeground(null);
			invalidate();
			if (this.listener.get() != null) {
				this.listener.get().onGalleryItemClick(this.path,
					this, this.position);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			setForeground(null);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
		}
		return true;
	}

	public final void setData(String path, GalleryGridListener listener, int position) {
		this.path = path;
		this.listener = new WeakReference(listener);
		this.position = position;
	}

	public final String getPath()
	{
		return this.path;
	}

	public final void setThumbScaleType(ImageView.ScaleType type)
	{
		if (this.thumbView != null)
			this.thumbView.setScaleType(type);
	}

	public final void setBadgeCount(int countInt)
	{
		// A count from 1 to 99 shows the number. Anything above, such as 150, shows an empty label
		// on the ellipsis background, and zero or a negative count hides the badge.
		if (countInt > 0) {
			if (countInt <= 99) {
				this.badgeView.setText(String.valueOf(countInt));
				this.badgeView.setBackgroundResource(R.drawable.launcher_theme_icon_sign_selected_blank);
			} else {
				this.badgeView.setText("");
				this.badgeView.setBackgroundResource(R.drawable.launcher_theme_icon_sign_selected_blank_ellipsis);
			}

			this.badgeView.setVisibility(View.VISIBLE);
		} else {
			this.badgeView.setVisibility(View.GONE);
		}
	}
}
