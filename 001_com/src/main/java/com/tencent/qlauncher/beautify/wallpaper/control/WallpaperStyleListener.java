/*
 * Callbacks WallpaperListenerRegistry fires on bright-style and font changes, plus a key getter.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

public abstract interface WallpaperStyleListener
{
  public abstract void onUpdateBrightStyle();

  public abstract void onUpdateFont();

  public abstract String getWallpaperChangeManangerKey();
}
