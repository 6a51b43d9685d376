/*
 * Drives timed wallpaper rotation. Message 19 on the main looper starts a CheckRepeatTask on a
 * worker, which loads the list and calls applyWallpaperAt once the interval has passed.
 * applyWallpaperAt picks a shuffled position and has the thumbnail loader apply it, reporting back
 * through onResult. onResult stamps the switch time on success and otherwise queues an
 * ApplyWallpaperTask to try the next pick.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperTag;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.settings.SettingsCloudManager;

import java.util.List;

import qrom.component.log.QRomLog;

public final class RepeatWallpaperManager
  implements Handler.Callback, ThumbnailCallback
{
  private byte[] indexLock = new byte[0];
  private MessageHandler handler = new MessageHandler(Looper.getMainLooper(), this);
  List wallpaperList;
  /**
   * Plays reported to onResult. Passed to the provider to choose the shuffled slot for this round.
   */
  private int playedCount;
  WallpaperDataManager wallpaperProvider = WallpaperDataManager.getInstance();
  private int wallpaperIndex;

  @Override
  public final boolean handleMessage(Message message)
  {
    switch (message.what)
    {
    case 19:
      switchWallpaper();
      break;
    default:
      break;
    }
    return false;
  }

  public final void scheduleRepeat(int delay)
  {
    // Drops any pending switch before queuing a new one, so rescheduling restarts the delay.
    this.handler.removeMessages(19);
    this.handler.sendMessageDelayed(19, delay);
  }

  public final void cancelRepeat()
  {
    this.handler.cancelMessages(19);
  }

  private void switchWallpaper()
  {
    this.handler.removeMessages(19);
    LauncherManagerRefined.runOnWorker(new CheckRepeatTask(this));
  }

  void applyWallpaperAt(List wallpapers)
  {
    synchronized (this.indexLock)
    {
      this.wallpaperIndex = (1 + this.wallpaperIndex);
    }
    int position = this.wallpaperProvider.getShuffledPosition(this.playedCount);
    // all positions used up: start a new round
    if (position == WallpaperDataManager.invalidPosition)
    {
      this.playedCount = 0;
      position = this.wallpaperProvider.getShuffledPosition(0);
    }
    // An out-of-range position resets the round and invalidates the provider's cache instead of
    // applying anything.
    if ((position >= 0) && (position < wallpapers.size()))
    {
      WallpaperTag wallpaperTag = (WallpaperTag)wallpapers.get(position);
      ThumbnailLoader.getInstance(LauncherApp.getInstance()).loadThumbnail(wallpaperTag.id, wallpaperTag.name, false, false, this);
    }
    else
    {
      QRomLog.i("RepeatWallpaperManager", "随机取出的壁纸索引是错误的需要重新修正 = " + position);
      this.playedCount = 0;
      this.wallpaperProvider.invalidateCache();
    }
  }

  @Override
  public final void onResult(boolean applied)
  {
    // Counted whether or not the apply succeeded, so the next pick moves to the following shuffled
    // slot.
    this.playedCount = (1 + this.playedCount);
    if (applied)
      SettingsCloudManager.getInstance().launcherHandler.putLong("repeat_play_wallpaper_cur_time", System.currentTimeMillis());
    // wallpaperIndex counts apply attempts since its last reset. Once it exceeds the list size,
    // onResult resets it and returns here, so a run of failures stops queuing retries.
    if (this.wallpaperIndex > this.wallpaperList.size())
      synchronized (this.indexLock)
      {
        this.wallpaperIndex = 0;
        return;
      }
    // not applied: try the next wallpaper
    if ((!applied) && (this.wallpaperList != null) && (!this.wallpaperList.isEmpty()))
      LauncherManagerRefined.runOnWorker(new ApplyWallpaperTask(this));
  }
}
