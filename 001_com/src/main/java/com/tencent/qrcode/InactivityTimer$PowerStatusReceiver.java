/*
 * Restarts the inactivity timer when a battery broadcast shows no power source, and cancels it
 * when one is connected.
 */
package com.tencent.qrcode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import qrom.component.log.QRomLog;

final class InactivityTimer$PowerStatusReceiver
    extends BroadcastReceiver
{
  final InactivityTimer timer;
  
  InactivityTimer$PowerStatusReceiver(InactivityTimer t)
  {
    timer = t;
  }
  
  public final void onReceive(Context context, Intent intent)
  {
    QRomLog.trace(InactivityTimer.logTag, "PowerStatusReceiver->onReceive() action = " + intent.getAction());
    if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction()))
    {
      // plugged is true when the extra is 0 or missing (-1). A positive value such as 1 makes the
      // receiver cancel the task.
      boolean plugged = intent.getIntExtra("plugged", -1) <= 0;
      if (plugged) {
        timer.startTimer();
      } else {
        timer.cancelTask();
      }
    }
  }
}
