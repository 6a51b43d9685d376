/*
 * Tracks two flags, enabled and resumed, and turns lifecycle calls into scheduling or cancelling a
 * delayed check on a RepeatWallpaperManager that it owns.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import android.content.Context;

/**
 * The home screen's hold on rolling wallpapers: while the launcher is in front and rolling is on,
 * a due check is queued on the {@link RepeatWallpaperManager}, which switches only once the chosen
 * interval has passed. Written from its caller (LauncherUI: onResume, onPause, checkSwap,
 * setEnabled).
 */
public final class WallpaperSwapScheduler
{
  /** Delay before a queued check runs, so a resume isn't slowed by the wallpaper work. */
  static final int CHECK_DELAY = 3000;

  private final RepeatWallpaperManager repeatManager = new RepeatWallpaperManager();
  private boolean enabled = true;
  private boolean resumed;

  public final void onResume()
  {
    this.resumed = true;
    // A resume queues a check only when enabled; a disabled scheduler stays silent even while the
    // launcher is in front.
    if (this.enabled)
      this.repeatManager.scheduleRepeat(CHECK_DELAY);
  }

  public final void onPause()
  {
    this.resumed = false;
    // Pause always cancels, whatever enabled is, so no check fires while the launcher is in the
    // background.
    this.repeatManager.cancelRepeat();
  }

  /**
   * Queues a check when the launcher is in front and the user isn't touching it (idle), e.g.
   * after the rolling settings changed.
   */
  public final void checkSwap(Context context, boolean idle)
  {
    // idle lets a check be queued while not resumed; when enabled is false, nothing is queued
    // either way.
    if (this.enabled && (this.resumed || idle))
      this.repeatManager.scheduleRepeat(CHECK_DELAY);
  }

  /** Turned off for good when the launcher goes away; a pending check is dropped. */
  public final void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
    if (!enabled)
      this.repeatManager.cancelRepeat();
  }

  public final boolean isEnabled()
  {
    return this.enabled;
  }
}
