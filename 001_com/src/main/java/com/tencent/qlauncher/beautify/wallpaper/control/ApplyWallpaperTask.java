/*
 * Runnable that, on whichever thread runs it, has the manager apply the next pick from the
 * manager's current wallpaper list.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

final class ApplyWallpaperTask
  implements Runnable
{
  final RepeatWallpaperManager manager;

  ApplyWallpaperTask(RepeatWallpaperManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void run()
  {
    this.manager.applyWallpaperAt(this.manager.wallpaperList);
  }
}
