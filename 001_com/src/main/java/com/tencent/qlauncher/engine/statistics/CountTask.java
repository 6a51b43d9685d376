package com.tencent.qlauncher.engine.statistics;

import android.os.Message;

/**
 * Same range check as ElapsedCountTask but a different key; invalid values are silently skipped.
 */
final class CountTask
  implements Runnable
{
  final long timestamp;

  CountTask(long paramLong)
  {
    this.timestamp = paramLong;
  }

  @Override
  public final void run()
  {
    if (Statistics.isValidDuration(this.timestamp))
    {
      TimeFormatter.formatTime(System.currentTimeMillis());
      Record localRecord = new Record("QLAUNCHER_WIFI_COUNT_56", String.valueOf(this.timestamp), 0);
      Message localMessage = Statistics.handler.obtainMessage(1, localRecord);
      Statistics.handler.sendMessage(localMessage);
    }
  }
}
