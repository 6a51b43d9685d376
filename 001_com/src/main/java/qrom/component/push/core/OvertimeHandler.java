/*
 * Alarm callback armed for 120 s after each heartbeat post. If its owner is still current, in
 * CONNECTED_OK, and noResponse() reports no reply, it marks the owner CONNECTED_OVERTIME and hands
 * off through changeIpProcess with the owner's "ip:port".
 */
package qrom.component.push.core;

import qrom.component.push.base.timer.TimerCallback;
import qrom.component.push.base.timer.TimerEvent;

final class OvertimeHandler
  implements TimerCallback
{
  final ShortConnHeartbeat owner;

  OvertimeHandler(ShortConnHeartbeat owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final boolean onTimer(TimerEvent te)
  {
    if ((owner.hbManager.currentHb == owner) && (owner.status == 3) && (owner.noResponse()))
    {
      HeartbeatManager.logHeartbeat("HeartbeatManager", "SCHBMgr mSCHBStatus=SCHB_STATUS_CONNECTED_OVERTIME... mHBMgr=" + owner);
      owner.status = 5; // CONNECTED_OVERTIME

      owner.changeIpProcess(owner.ip + ":" + owner.port);
    }
    return false;
  }
}
