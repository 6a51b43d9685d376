/*
 * A static factory always returns a WallpaperLayoutData built from the given context, and callers
 * read sizes through getLayoutSizes.
 */
package com.tencent.qlauncher.beautify.wallpaper.mode.base;

import android.content.Context;

public abstract class WallpaperLayoutParams
{
  public static WallpaperLayoutParams create(Context context)
  {
    return new WallpaperLayoutData(context);
  }
  
  public abstract int[] getLayoutSizes();
}
