/*
 * Runnable posted to the statistics handler that sends its duration as a flow record under a fixed
 * key, but only when the duration lies strictly between zero and one hour.
 */
package com.tencent.qlauncher.engine.statistics;

import android.os.Message;

final class CountTask
  implements Runnable
{
  final long duration;

  CountTask(long duration)
  {
    this.duration = duration;
  }

  @Override
  public final void run()
  {
    if (Statistics.isValidDuration(this.duration))
    {
      TimeFormatter.formatTime(System.currentTimeMillis());
      Record record = new Record("QLAUNCHER_WIFI_COUNT_56", String.valueOf(this.duration), 0);
      Message message = Statistics.handler.obtainMessage(1, record);
      Statistics.handler.sendMessage(message);
    }
  }
}
