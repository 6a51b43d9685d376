/*
 * Keeps at most one InactivityAsyncTask scheduled for the activity. It restarts the task on resume
 * and on battery power, and cancels it on pause or when power is connected. The power receiver is
 * registered only between onResume and onPause, which receiverRegistered tracks.
 */
package com.tencent.qrcode;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.tencent.qrcode.common.executor.Scheduler;
import com.tencent.qrcode.common.executor.SchedulerBuilder;

final class InactivityTimer
{
  static final String logTag = InactivityTimer.class.getSimpleName();
  private final Scheduler scheduler;
  final Activity activity;
  private final BroadcastReceiver powerStatusReceiver;
  private boolean receiverRegistered = false;
  private InactivityAsyncTask inactivityTask;
  
  InactivityTimer(Activity activity)
  {
    this.activity = activity;
    scheduler = new SchedulerBuilder().build();
    powerStatusReceiver = new InactivityTimer$PowerStatusReceiver(this);
    // The countdown starts at construction, before any onResume registers the receiver.
    startTimer();
  }
  
  final synchronized void startTimer()
  {
    // Cancelling first makes a restart replace the pending task instead of adding a second one.
    cancelTask();
    inactivityTask = new InactivityAsyncTask(this);
    scheduler.schedule(inactivityTask);
  }
  
  public final void onPause()
  {
    cancelTask();
    // The flag stops unregisterReceiver from running twice, which would throw
    // IllegalArgumentException.
    if (receiverRegistered)
    {
      activity.unregisterReceiver(powerStatusReceiver);
      receiverRegistered = false;
    }
  }
  
  public final void onResume()
  {
    if (!receiverRegistered)
    {
      // BATTERY_CHANGED is a sticky broadcast, so the receiver soon gets the current state and may
      // cancel the timer started below if power is connected.
      activity.registerReceiver(powerStatusReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
      receiverRegistered = true;
    }
    startTimer();
  }
  
  final synchronized void cancelTask()
  {
    if (inactivityTask != null)
    {
      inactivityTask.cancel(true);
      inactivityTask = null;
    }
  }
  
  /**
   * Only cancels the task; the receiver stays registered until onPause.
   */
  final void stopTimer()
  {
    cancelTask();
  }
}
