/*
 * Counterpart of AlarmTimer whose alarms use RTC_WAKEUP, so they fire even while the device
 * sleeps; its listener runs on the thread that built it.
 */
package qrom.component.push.base.timer;

import android.os.Handler;

import qrom.component.push.base.utils.AppContext;

public final class AlarmWakeupTimer
  implements HbTimer
{
  public long intervalMillis = 0L;
  public final boolean repeating;
  public TimerEvent callback;
  public final TimerCallback listener;
  public Handler handler = null;
  public final int id = AlarmReceiver.nextTimerId();

  /**
   * The Handler needs a Looper on the constructing thread.
   */
  public AlarmWakeupTimer(TimerCallback listener, boolean repeating)
  {
    this.listener = listener;
    this.repeating = repeating;
    this.handler = new Handler();
  }

  @Override
  public final void start(long intervalMillis)
  {
    start(intervalMillis, null);
  }

  @Override
  public final void start(long intervalMillis, TimerEvent timerEvent)
  {
    this.intervalMillis = intervalMillis;
    this.callback = timerEvent;
    // Cancelling first replaces any pending alarm for this id instead of leaving two.
    cancel();
    AlarmReceiver.startWakeupTimer(AppContext.getInstance().getContext(), this);
  }

  @Override
  public final void cancel()
  {
    AlarmReceiver.stopWakeupTimer(AppContext.getInstance().getContext(), this);
  }
}
