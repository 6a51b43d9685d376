/*
 * Static front end that queues statistics records on one dedicated handler thread, where
 * StatisticsHandler forwards them to UserStatAction by message code: 0 count, 1 flow, 2 state, 3
 * start the stat service. Messages may be sent before init; the handler then waits on the class
 * monitor until init creates the instance and calls notifyAll. The duration helpers post runnables
 * to the same handler, so their checks and records stay on that thread.
 */
package com.tencent.qlauncher.engine.statistics;

import android.content.Context;
import android.os.HandlerThread;
import android.text.format.DateUtils;

import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.tms.engine.statistics.UserStatAction;

public class Statistics
{
  static volatile Statistics instance = null;
  /**
   * Set at class load and by resetTimer; ReportDurationTask measures from it.
   */
  static long lastReportTime = System.currentTimeMillis();
  private static HandlerThread thread = null;
  static MessageHandler handler = null;

  static
  {
    thread = new HandlerThread("Statistics Thread", 1);
    thread.start();
    handler = new StatisticsHandler(thread.getLooper());
  }

  public static void init(Context context)
  {
    if (instance == null)
    {
      // Double-checked locking on the volatile instance; the class monitor held here is the one
      // the handler waits on, so notifyAll is called while holding it.
      synchronized (Statistics.class)
      {
        if (instance == null)
        {
          UserStatAction.start(context);
          instance = new Statistics(context);
          notifyWaiters();
        }
      }
    }
  }

  private Statistics(Context context)
  {
  }

  /**
   * The value sent is "<formatted time>:<key>:<detail>", dispatched as what=1 (flow record).
   */
  public static void logRecord(String key, String detail)
  {
    Record record = new Record("QLAUNCHER_WIFI_RECORD_546", TimeFormatter.formatTime(System.currentTimeMillis()) + ":" + key + ":" + detail, 0);
    handler.sendMessage(handler.obtainMessage(1, record));
  }

  public static void resetTimer()
  {
    lastReportTime = System.currentTimeMillis();
  }

  public static void reportDuration()
  {
    handler.post(new ReportDurationTask());
  }

  static boolean isValidDuration(long duration)
  {
    // Bounds are exclusive: 0 and 3,600,000 ms are both rejected, while 1 to 3,599,999 ms are
    // accepted.
    return (duration > 0L) && (duration < DateUtils.HOUR_IN_MILLIS);
  }

  public static void countElapsed(long duration)
  {
    handler.post(new ElapsedCountTask(duration));
  }

  public static void logCount(long count)
  {
    Record record = new Record("QLAUNCHER_WIFI_COUNT_74", String.valueOf(count), 0);
    handler.sendMessage(handler.obtainMessage(1, record));
  }

  public static void countImmediate(long duration)
  {
    handler.post(new CountTask(duration));
  }

  public static void logEvent(String key, String value)
  {
    Record record = new Record(key, value, 0);
    handler.sendMessage(handler.obtainMessage(1, record));
  }

  public static void logAction(String key)
  {
    Record record = new Record(key, null, 1);
    handler.sendMessage(handler.obtainMessage(0, record));
  }

  public static void logActionWithValue(String key, int count)
  {
    // The count travels in the type field, which the handler passes to recordCountValue.
    Record record = new Record(key, null, count);
    handler.sendMessage(handler.obtainMessage(0, record));
  }

  public static void logValue(String key, String value)
  {
    Record record = new Record(key, value, 0);
    handler.sendMessage(handler.obtainMessage(2, record));
  }

  public static String getWifiCountKey(int index)
  {
    switch (index)
    {
    // Indexes 0 to 7 map to keys ending 259 to 266; case 7 falls out of the switch to the final
    // return, and any other index, e.g. 8 or -1, gives null.
    default:
      return null;
    case 0:
      return "QLAUNCHER_WIFI_COUNT_259";
    case 1:
      return "QLAUNCHER_WIFI_COUNT_260";
    case 2:
      return "QLAUNCHER_WIFI_COUNT_261";
    case 3:
      return "QLAUNCHER_WIFI_COUNT_262";
    case 4:
      return "QLAUNCHER_WIFI_COUNT_263";
    case 5:
      return "QLAUNCHER_WIFI_COUNT_264";
    case 6:
      return "QLAUNCHER_WIFI_COUNT_265";
    case 7:
    }
    return "QLAUNCHER_WIFI_COUNT_266";
  }

  public static void uploadAll()
  {
    // A non-null record is sent because the handler ignores messages whose obj is null.
    Record record = new Record(null, null, 0);
    handler.sendMessage(handler.obtainMessage(3, record));
  }

  private static void notifyWaiters()
  {
    Statistics.class.notifyAll();
  }
}
