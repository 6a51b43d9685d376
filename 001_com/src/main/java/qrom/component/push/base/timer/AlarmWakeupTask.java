/*
 * Runs on the wakeup timer's handler thread when its alarm fires; if a listener exists, onTimer
 * returns true and the timer is repeating, it is armed again with RTC_WAKEUP using the same
 * interval and event.
 */
package qrom.component.push.base.timer;

import android.content.Context;

import qrom.component.push.base.utils.LogUtil;

final class AlarmWakeupTask
  implements Runnable
{
  final int id;
  final AlarmWakeupTimer timer;
  final Context context;

  AlarmWakeupTask(int id, AlarmWakeupTimer timer, Context context)
  {
    this.id = id;
    this.timer = timer;
    this.context = context;
  }

  @Override
  public final void run()
  {
    LogUtil.LogD("AlarmWakeupTimer", "AlarmWakeupTimer handleIntent process timerid=" + this.id);
    if ((this.timer.listener != null) && (this.timer.listener.onTimer(this.timer.callback)) && (this.timer.repeating)) {
      AlarmReceiver.startWakeupTimer(this.context, this.timer);
    }
  }
}
