/*
 * Runs the state machine of a ShortConnHeartbeat each time its heartbeat timer fires, and does
 * nothing unless that heartbeat is still the manager's current one. In status 1 it checks whether
 * the connection failed or a heartbeat got through. On success it moves to CONNECTED_OK, notifies
 * the manager's listener and schedules the next beat. In CONNECTED_OK it counts ticks until a
 * threshold hands off to another mode; otherwise it reposts the heartbeat and rearms both the
 * heartbeat timer and the 120 s overtime timer. Every failure path ends in changeIpProcess with
 * the event's tag, and that method acts on the status set just before.
 */
package qrom.component.push.core;

import qrom.component.push.base.timer.TimerCallback;
import qrom.component.push.base.timer.TimerEvent;

final class HeartbeatTimerHandler
  implements TimerCallback
{
  final ShortConnHeartbeat owner;

  HeartbeatTimerHandler(ShortConnHeartbeat owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final boolean onTimer(TimerEvent te)
  {
    boolean res = false;
    if (owner.hbManager.currentHb == owner)
    {
      if (owner.status == 3) // CONNECTED_OK
      {
        HeartbeatManager.logHeartbeat("HeartbeatManager", "SCHBMgr mSCHBStatus=SCHB_STATUS_CONNECTED_OK... mHBMgr=" + owner);
        // recvCount counts timer ticks here and was zeroed on entering CONNECTED_OK, so with a
        // threshold of 5 the fifth tick sets status 7 and changeIpProcess schedules the switch.
        ++owner.recvCount;

        HeartbeatManager.logHeartbeat("HeartbeatManager", "SC.checkIfSwitch_2_SC_OK_TRY_LC mCurScConnectedRecvPackCnt=" + owner.recvCount
            + " mScTryLcPackShreshold=" + owner.hbManager.scTryLcPackThreshold);
        if (owner.recvCount >= owner.hbManager.scTryLcPackThreshold)
        {
          owner.status = 7; // CONNECTED_OK_2_TRY_LC
          HeartbeatManager.logHeartbeat("HeartbeatManager", "SCHBMgr mSCHBStatus=SCHB_STATUS_CONNECTED_OK_2_TRY_LC...");
          owner.changeIpProcess(te.tag);
        }
        else
        {
          // Cleared before each post so that only a reply to this post, stamped by onScResponse,
          // counts when the overtime timer checks noResponse() 120 s later.
          owner.lastResponseTime = 0L;
          // each heartbeat post is retried once
          if (!(owner.postHeartBeat(owner.ip, owner.port) || owner.postHeartBeat(owner.ip, owner.port)))
          {
            owner.status = 4; // CONNECTED_SEND_FAIL
            HeartbeatManager.logHeartbeat("HeartbeatManager", "SCHBMgr mSCHBStatus=SCHB_STATUS_CONNECTED_SEND_FAIL...");
            owner.changeIpProcess(te.tag);
          }
          else
          {
            owner.hbTimer.startTimer(owner.timerInterval, te);
            owner.overtimeTimer.startTimer(120000L, te);
          }
        }
      }
      else if (owner.status == 1)
      {
        boolean isConnFailed = owner.isNotConnected();
        if (isConnFailed)
        {
          owner.changeIpProcess(te.tag);
        }
        else
        {
          boolean isSent = owner.hasSent();
          if (isSent)
          {
            owner.status = 3; // CONNECTED_OK
            HeartbeatManager.logHeartbeat("HeartbeatManager", "SCHBMgr mSCHBStatus=SCHB_STATUS_CONNECTED_OK... mHBMgr=" + owner);
            owner.hbTimer.stopTimer();
            owner.sendAllData = true;
            owner.recvCount = 0;
            owner.hbManager.scStateListener.onScConnected();

            // tryConnect already waited 20 s before this tick, so the wait is shortened to keep
            // beats timerInterval apart: 270000 gives a 250000 ms delay, while 20000 or less gives
            // no delay and posts at once.
            int delay = owner.timerInterval - (20 * 1000);
            if (delay > 0)
            {
              HeartbeatManager.logHeartbeat("HeartbeatManager", "SCHBMgr switch to mSCHBStatus=SCHB_STATUS_CONNECTED_OK 1 delay=" + delay);
              owner.hbTimer.startTimer(delay, te);
            }
            else
            {
              owner.lastResponseTime = 0L;
              HeartbeatManager.logHeartbeat("HeartbeatManager", "SCHBMgr switch to mSCHBStatus=SCHB_STATUS_CONNECTED_OK 1 no delay=" + delay);
              if (!(owner.postHeartBeat(owner.ip, owner.port) || owner.postHeartBeat(owner.ip, owner.port)))
              {
                owner.status = 4; // CONNECTED_SEND_FAIL
                owner.changeIpProcess(te.tag);
              }
              else
              {
                HeartbeatManager.logHeartbeat("HeartbeatManager", "mScHbTimer.startTimer() TIMER_INTERVAL=" + owner.timerInterval);
                owner.hbTimer.startTimer(owner.timerInterval, te);
                owner.overtimeTimer.startTimer(120000L, te);
              }
            }
          }
          else
          {
            // Neither failed nor confirmed sent: repost with one retry, count the post and return
            // true, the only path that returns true; a double failure drops this address through
            // changeIpProcess.
            if (!(owner.postHeartBeat(owner.ip, owner.port) || owner.postHeartBeat(owner.ip, owner.port)))
            {
              owner.changeIpProcess(te.tag);
            }
            else
            {
              ++owner.sendCount;
              res = true;
            }
          }
        }
      }
    }
    return res;
  }
}
