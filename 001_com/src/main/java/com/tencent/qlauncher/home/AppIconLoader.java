/*
 * Produces app icon bitmaps for an image loader. The base ImageLoader2 passes decodeImage a
 * BitmapInfo whose tag holds an ApplicationInfo, and this class loads that app's icon through the
 * package manager. transformBitmap hands every bitmap back unchanged, and the adapter reference is
 * kept for callers.
 */
package com.tencent.qlauncher.home;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.qube.memory.ImageLoader2;

final class AppIconLoader extends ImageLoader2 {

	public AppIconLoader(MemoryWhiteListAdapter memorywhitelistadapter, Context context) {
		super(context, null);
		adapter = memorywhitelistadapter;
	}

	@Override
	protected final Bitmap decodeImage(Object obj) {
		// The cast expects a BitmapInfo tagged with an ApplicationInfo; any other object throws
		// ClassCastException here, outside the try.
		ApplicationInfo applicationinfo = (ApplicationInfo)((BitmapInfo)obj).tag;
		Bitmap abitmap = null;
		try {
			Drawable drawable = applicationinfo.loadIcon(LauncherApp.getInstance().getPackageManager());
			// Only a BitmapDrawable icon yields a bitmap; any other drawable type, a null icon or
			// an exception during loading makes the method return null.
			if (drawable != null && (drawable instanceof BitmapDrawable))
				abitmap = ((BitmapDrawable) drawable).getBitmap();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return abitmap;
	}
	
	@Override
	protected final Bitmap transformBitmap(Bitmap bitmap) {
		return bitmap;
	}
	
	final MemoryWhiteListAdapter adapter;
}
