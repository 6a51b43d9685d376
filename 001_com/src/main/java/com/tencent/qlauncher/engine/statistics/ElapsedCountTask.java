package com.tencent.qlauncher.engine.statistics;

import android.os.Message;

/**
 * Reports a caller-supplied elapsed value under its own key, only when it falls in the valid (0, 1
 * hour) range.
 */
final class ElapsedCountTask
  implements Runnable
{
  final long timestamp;

  ElapsedCountTask(long paramLong)
  {
    this.timestamp = paramLong;
  }

  @Override
  public final void run()
  {
    // The timestamp field is the duration checked and sent; the current time here plays no part in
    // the record.
    System.currentTimeMillis();
    if (Statistics.isValidDuration(this.timestamp))
    {
      TimeFormatter.formatTime(System.currentTimeMillis());
      Record localRecord = new Record("QLAUNCHER_WIFI_COUNT_57", String.valueOf(this.timestamp), 0);
      Message localMessage = Statistics.handler.obtainMessage(1, localRecord);
      Statistics.handler.sendMessage(localMessage);
    }
  }
}
