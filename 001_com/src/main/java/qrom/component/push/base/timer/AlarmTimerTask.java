/*
 * Runs on the timer's handler when its alarm fires, and arms the timer again with the same
 * interval and event only if a listener exists, onTimer returns true and the timer is repeating.
 */
package qrom.component.push.base.timer;

import android.content.Context;

import qrom.component.push.base.utils.LogUtil;

final class AlarmTimerTask
  implements Runnable
{
  final int id;
  final AlarmTimer timer;
  final Context context;

  AlarmTimerTask(int id, AlarmTimer timer, Context context)
  {
    this.id = id;
    this.timer = timer;
    this.context = context;
  }

  @Override
  public final void run()
  {
    LogUtil.LogD("AlarmTimer", "AlarmTimer handleIntent process timerid=" + this.id);
    if ((this.timer.listener != null) && (this.timer.listener.onTimer(this.timer.callback)) && (this.timer.repeating)) {
      AlarmReceiver.startTimer(this.context, this.timer);
    }
  }
}
