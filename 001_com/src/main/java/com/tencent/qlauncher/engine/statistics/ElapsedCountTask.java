package com.tencent.qlauncher.engine.statistics;

import android.os.Message;

/**
 * Reports a caller-supplied elapsed value under its own key, only when it falls in the valid (0, 1
 * hour) range.
 */
final class ElapsedCountTask
  implements Runnable
{
  final long duration;

  ElapsedCountTask(long duration)
  {
    this.duration = duration;
  }

  @Override
  public final void run()
  {
    // The duration field is the value checked and sent; the current time here plays no part in
    // the record.
    System.currentTimeMillis();
    if (Statistics.isValidDuration(this.duration))
    {
      TimeFormatter.formatTime(System.currentTimeMillis());
      Record record = new Record("QLAUNCHER_WIFI_COUNT_57", String.valueOf(this.duration), 0);
      Message message = Statistics.handler.obtainMessage(1, record);
      Statistics.handler.sendMessage(message);
    }
  }
}
