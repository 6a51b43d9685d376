/*
 * Non-waking timer that AlarmReceiver fires on this handler's thread; the listener gets the
 * TimerEvent from the last start call.
 */
package qrom.component.push.base.timer;

import android.os.Handler;

import qrom.component.push.base.utils.AppContext;

public final class AlarmTimer
  implements HbTimer
{
  public long intervalMillis = 0L;
  public final boolean repeating;
  public TimerEvent callback;
  public final TimerCallback listener;
  public Handler handler = null;
  public final int id = AlarmReceiver.nextTimerId();

  /**
   * new Handler() binds to the calling thread's Looper, so this must be built on a thread that has
   * one.
   */
  public AlarmTimer(TimerCallback listener, boolean repeating)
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
    // Cancelling first drops any pending alarm and map entry, so a restart replaces the old alarm
    // instead of adding a second.
    cancel();
    AlarmReceiver.startTimer(AppContext.getInstance().getContext(), this);
  }

  @Override
  public final void cancel()
  {
    AlarmReceiver.stopTimer(AppContext.getInstance().getContext(), this);
  }
}
