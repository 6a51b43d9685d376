/*
 * Supplies the wallpaper thumbnail sizes from the same three dimension ids in two ways. The static
 * getters are filled once from the application context when the class loads. The instance array is
 * read from the constructor's context. The two agree unless the contexts resolve those dimensions
 * differently.
 */
package com.tencent.qlauncher.beautify.wallpaper.mode.base;

import android.content.Context;
import android.content.res.Resources;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;

/**
 * Holds the thumbnail width, height and spacing in pixels, both per instance and as process-wide
 * statics.
 */
public class WallpaperLayoutData
  extends WallpaperLayoutParams
{
  private static int thumbnailWidth;
  private static int thumbnailHeight;
  private static int thumbnailSpacing;
  /**
   * Three entries, filled once in the constructor and never replaced.
   */
  private int[] layoutSizes;
  
  /**
   * Statics are read through the application context once at class load, so they never follow
   * later resource changes.
   */
  static
  {
    // LauncherApp's instance must already exist when this class is first touched, because this
    // block runs at that moment.
    Resources resources = LauncherApp.getInstance().getResources();
    thumbnailWidth = resources.getDimensionPixelSize(R.dimen.wallpaper_image_thumbnail_width);
    thumbnailHeight = resources.getDimensionPixelSize(R.dimen.wallpaper_image_thumbnail_height);
    thumbnailSpacing = resources.getDimensionPixelSize(R.dimen.wallpaper_image_thumbnail_spacing);
  }
  
  public WallpaperLayoutData(Context context)
  {
    Resources resources = context.getResources();
    // Order is width, height, spacing; callers index into this array by position.
    this.layoutSizes = new int[] { resources.getDimensionPixelSize(R.dimen.wallpaper_image_thumbnail_width), resources.getDimensionPixelSize(R.dimen.wallpaper_image_thumbnail_height), resources.getDimensionPixelSize(R.dimen.wallpaper_image_thumbnail_spacing) };
  }
  
  @Override
  public final int[] getLayoutSizes()
  {
    // Returns the internal array itself, so a caller that writes into it changes it for every
    // later caller.
    return this.layoutSizes;
  }
  
  public static int getThumbnailWidth()
  {
    return thumbnailWidth;
  }
  
  public static int getThumbnailHeight()
  {
    return thumbnailHeight;
  }
}
