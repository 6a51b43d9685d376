/*
 * An ImageLoader subclass used as FindMainView's image cache; its transformBitmap returns the
 * parent's result unchanged, and nothing here reads cacheVersion.
 */
package com.tencent.qlauncher.find;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.tms.qube.memory.ImageLoader;

import java.io.File;

/**
 * 缓存图片
 */
public final class FindImageCache extends ImageLoader
{	
	public int cacheVersion = 0;
	
	public FindImageCache(Context context, File cacheFolder)
	{
		super(context, cacheFolder);
	}

	@Override
	protected final Bitmap transformBitmap(Bitmap bmp)
	{
		return super.transformBitmap(bmp);
	}
}
