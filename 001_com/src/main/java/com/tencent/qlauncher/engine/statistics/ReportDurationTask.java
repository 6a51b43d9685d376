package com.tencent.qlauncher.engine.statistics;

import android.os.Message;

import com.tencent.qlauncher.LauncherApp;

/**
 * Reports time since the last reset, then resets it, so each report covers one fresh interval.
 */
final class ReportDurationTask
  implements Runnable
{
  @Override
  public final void run()
  {
    LauncherApp.getInstance();
    long l1 = System.currentTimeMillis();
    // Example: last reset at 1,000,000 and now 1,600,000 gives 600,000 ms, which passes; a gap of
    // an hour or more is dropped without a reset.
    long l2 = l1 - Statistics.lastReportTime;
    if (Statistics.isValidDuration(l2))
    {
      TimeFormatter.formatTime(l1);
      Record localRecord = new Record("QLAUNCHER_WIFI_COUNT_189", String.valueOf(l2), 0);
      Message localMessage = Statistics.handler.obtainMessage(1, localRecord);
      Statistics.handler.sendMessage(localMessage);
      Statistics.resetTimer();
    }
  }
}
