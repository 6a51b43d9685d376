/*
 * Worker-side timer check. When the repeat-play setting is on and the stored interval has passed
 * since the last switch, it reloads the wallpaper list into the manager and applies the next
 * wallpaper.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import com.tencent.settings.SettingsCloudManager;

final class CheckRepeatTask
  implements Runnable
{
  final RepeatWallpaperManager manager;

  CheckRepeatTask(RepeatWallpaperManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void run()
  {
    if (SettingsCloudManager.getInstance().launcherHandler.getBoolean("repeat_play_wallpaper"))
    {
      long lastSwitchTime = SettingsCloudManager.getInstance().launcherHandler.getLong("repeat_play_wallpaper_cur_time", 0L);
      // A zero timestamp means no switch has been recorded yet. This first check only stores the
      // current time, so the first switch waits a full interval.
      if (lastSwitchTime == 0L)
      {
        SettingsCloudManager.getInstance().launcherHandler.putLong("repeat_play_wallpaper_cur_time", System.currentTimeMillis());
      }
      // interval defaults to three hours
      else if (lastSwitchTime + SettingsCloudManager.getInstance().launcherHandler.getLong("repeat_play_wallpaper_time", 10800000L) <= System.currentTimeMillis())
      {
        // Kept in the manager's field because later retries through ApplyWallpaperTask reuse this
        // same list.
        this.manager.wallpaperList = this.manager.wallpaperProvider.loadAllWallpapers();
        if ((this.manager.wallpaperList != null) && (!this.manager.wallpaperList.isEmpty()))
          this.manager.applyWallpaperAt(this.manager.wallpaperList);
      }
    }
  }
}
