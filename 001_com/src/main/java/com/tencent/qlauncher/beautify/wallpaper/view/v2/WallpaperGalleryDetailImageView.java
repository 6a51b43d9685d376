/*
 * An image view for the gallery detail screen that adds nothing to CacheableImageView and passes
 * each of its three constructor forms straight to the superclass.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qube.memory.CacheableImageView;

public class WallpaperGalleryDetailImageView extends CacheableImageView
{

	public WallpaperGalleryDetailImageView(Context context)
	{
		super(context);
	}

	public WallpaperGalleryDetailImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public WallpaperGalleryDetailImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

}
