package com.tencent.qlauncher.engine.statistics;

import android.os.Looper;
import android.os.Message;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.tms.engine.statistics.UserStatAction;

final class StatisticsHandler extends MessageHandler
{
  StatisticsHandler(Looper paramLooper)
  {
    super(paramLooper);
  }

  /**
   * what: 0 count, 1 flow, 2 state, 3 start the stat service; other values and a null obj are
   * ignored.
   */
  @Override
  public final void handleMessage(Message paramMessage)
  {
    // Block until Statistics.init() has created the instance
    if (Statistics.instance == null)
    {
      synchronized (Statistics.class)
      {
        if (Statistics.instance == null)
        {
          try
          {
            // Released by notifyWaiters() in init(); messages queued before init() stall the whole
            // thread until then.
            Statistics.class.wait();
          }
          catch (InterruptedException localInterruptedException)
          {
            localInterruptedException.printStackTrace();
            // On interrupt the message is dropped rather than processed without an instance.
            return;
          }
        }
      }
    }
    Record localRecord = (Record)paramMessage.obj;
    if (localRecord != null)
    {
      switch (paramMessage.what)
      {
      case 0:
        UserStatAction.recordCountValue(localRecord.key, localRecord.type);
        break;
      case 1:
        UserStatAction.recordFlow(localRecord.key, localRecord.value);
        break;
      case 2:
        UserStatAction.recordState(localRecord.key, localRecord.value);
        break;
      case 3:
        UserStatAction.startStatService(LauncherApp.getInstance());
        break;
      default:
        break;
      }
    }
  }
}
