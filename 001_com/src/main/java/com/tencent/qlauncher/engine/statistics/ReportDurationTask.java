/*
 * Measures the time since the last timer reset and reports it as a flow record when it lies
 * strictly between zero and one hour.
 */
package com.tencent.qlauncher.engine.statistics;

import android.os.Message;

import com.tencent.qlauncher.LauncherApp;

final class ReportDurationTask
  implements Runnable
{
  @Override
  public final void run()
  {
    LauncherApp.getInstance();
    long now = System.currentTimeMillis();
    long duration = now - Statistics.lastReportTime;
    if (Statistics.isValidDuration(duration))
    {
      TimeFormatter.formatTime(now);
      Record record = new Record("QLAUNCHER_WIFI_COUNT_189", String.valueOf(duration), 0);
      Message message = Statistics.handler.obtainMessage(1, record);
      Statistics.handler.sendMessage(message);
      // The timer is reset only after a report; an out-of-range gap leaves lastReportTime
      // unchanged.
      Statistics.resetTimer();
    }
  }
}
