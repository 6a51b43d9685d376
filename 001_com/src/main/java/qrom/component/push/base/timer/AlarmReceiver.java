/*
 * Schedules one-shot AlarmManager broadcasts for two timer kinds and routes each broadcast back to
 * its timer. The start methods register the timer in the static timers map under its id and set an
 * alarm whose PendingIntent carries that id. onReceive looks the id up, removes the entry and
 * posts a task to the timer's handler, and that task may start the timer again to repeat it. The
 * stop methods remove the entry and cancel the matching PendingIntent. The map lives only in
 * memory, so an alarm whose id is not in it is ignored.
 */
package qrom.component.push.base.timer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Hashtable;
import java.util.Map;

import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.QuaUtil;

public final class AlarmReceiver extends BroadcastReceiver
{
  /**
   * Shared id source for both timer kinds; nextTimerId keeps it between 1 and 10000.
   */
  private static int timerCounter = 0;
  public static Map timers = new Hashtable();

  public static void startTimer(Context context, AlarmTimer timer)
  {
    timers.put(Integer.valueOf(timer.id), timer);
    long currentTimeMillis = System.currentTimeMillis();
    // The alarm time is absolute wall-clock time, so an interval of 60000 started at time T fires
    // at T + 60000.
    long triggerAtMillis = timer.intervalMillis + currentTimeMillis;
    AlarmManager am = (AlarmManager)context.getSystemService("alarm");
    try
    {
      // From KitKat on, plain set may be delayed or batched, so setExact is used there; RTC does
      // not wake a sleeping device.
      if (QuaUtil.isKitKatOrAbove())
      {
        am.setExact(AlarmManager.RTC, triggerAtMillis, buildPendingIntent(context, timer.id));
        LogUtil.LogD("AlarmReceiver", "startTimer am.setExact timerid=" + timer.id + " interval=" + timer.intervalMillis);
      }
      else
      {
        am.set(AlarmManager.RTC, triggerAtMillis, buildPendingIntent(context, timer.id));
        LogUtil.LogD("AlarmReceiver", "startTimer am.set timerid=" + timer.id + " interval=" + timer.intervalMillis);
      }
    }
    catch (Throwable t)
    {
      LogUtil.LogW("AlarmReceiver", t);
    }
  }

  public static void stopTimer(Context context, AlarmTimer timer)
  {
    timers.remove(Integer.valueOf(timer.id));
    ((AlarmManager)context.getSystemService("alarm")).cancel(buildPendingIntent(context, timer.id));
    LogUtil.LogD("AlarmReceiver", "stopTimer timerid=" + timer.id);
  }

  public static void startWakeupTimer(Context context, AlarmWakeupTimer timer)
  {
    timers.put(Integer.valueOf(timer.id), timer);
    long currentTimeMillis = System.currentTimeMillis();
    long triggerAtMillis = timer.intervalMillis + currentTimeMillis;
    AlarmManager am = (AlarmManager)context.getSystemService("alarm");
    // Same as startTimer but with RTC_WAKEUP, which wakes the device; if setExact throws, the
    // inexact set is used instead.
    if (QuaUtil.isKitKatOrAbove())
    {
      try
      {
        am.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, buildPendingIntent(context, timer.id));
        LogUtil.LogD("AlarmReceiver", "startWakeupTimer am.setExact timerid=" + timer.id + " interval=" + timer.intervalMillis);
      }
      catch (Throwable t)
      {
        am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, buildPendingIntent(context, timer.id));
        LogUtil.LogD("AlarmReceiver", "startWakeupTimer 1 am.set timerid=" + timer.id + " interval=" + timer.intervalMillis);
      }
    }
    else
    {
      am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, buildPendingIntent(context, timer.id));
      LogUtil.LogD("AlarmReceiver", "startWakeupTimer am.set timerid=" + timer.id + " interval=" + timer.intervalMillis);
    }
  }

  public static void stopWakeupTimer(Context context, AlarmWakeupTimer timer)
  {
    timers.remove(Integer.valueOf(timer.id));
    ((AlarmManager)context.getSystemService("alarm")).cancel(buildPendingIntent(context, timer.id));
    LogUtil.LogD("AlarmReceiver", "stopWakeupTimer timerid=" + timer.id);
  }

  /**
   * The timer id doubles as the request code, so each id gets its own PendingIntent and cancel
   * matches the one set earlier. Returns null if building
   * fails.
   */
  private static PendingIntent buildPendingIntent(Context context, int timerId)
  {
    PendingIntent pendingIntent = null;
    try
    {
      Intent intent = new Intent();
      intent.setAction("qrom.component.push.timer.alarm");
      intent.setPackage(context.getPackageName());
      intent.putExtra("TIMER_ID", timerId);
      pendingIntent = PendingIntent.getBroadcast(context, timerId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
    catch (Throwable t)
    {
      LogUtil.LogW("AlarmReceiver", t);
    }
    return pendingIntent;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    LogUtil.LogD("AlarmReceiver", "AlarmReceiver.onReceive...");
    if ("qrom.component.push.timer.alarm".equals(intent.getAction()))
    {
      int timerid = intent.getIntExtra("TIMER_ID", 0);
      LogUtil.LogD("AlarmReceiver", "handleIntent timerid=" + timerid);
      // timerid is boxed to Integer, which matches the keys put by the start methods.
      HbTimer hbTimer = (HbTimer)timers.get(timerid);
      if (hbTimer != null)
      {
        // The entry is removed before dispatch, so a repeating timer must be registered again by
        // its task.
        timers.remove(Integer.valueOf(timerid));
        if ((hbTimer instanceof AlarmTimer))
        {
          AlarmTimer timer = (AlarmTimer)hbTimer;
          timer.handler.post(new AlarmTimerTask(timerid, timer, context));
        }
        else if ((hbTimer instanceof AlarmWakeupTimer))
        {
          AlarmWakeupTimer timer = (AlarmWakeupTimer)hbTimer;
          timer.handler.post(new AlarmWakeupTask(timerid, timer, context));
        }
      }
    }
  }

  public static int nextTimerId()
  {
    // A counter of 10000 wraps to 0 and 1 is returned, so ids repeat after 10000 timers.
    if (timerCounter >= 10000) {
      timerCounter = 0;
    }
    return ++timerCounter;
  }
}
