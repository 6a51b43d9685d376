/*
 * Handler on the statistics thread that waits for Statistics.init and then maps each record to a
 * UserStatAction call by message code.
 */
package com.tencent.qlauncher.engine.statistics;

import android.os.Looper;
import android.os.Message;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.tms.engine.statistics.UserStatAction;

final class StatisticsHandler extends MessageHandler
{
  StatisticsHandler(Looper looper)
  {
    super(looper);
  }

  @Override
  public final void handleMessage(Message msg)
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
            // wait releases the class monitor so init can take it; if the thread is interrupted,
            // this message is dropped.
            Statistics.class.wait();
          }
          catch (InterruptedException e)
          {
            e.printStackTrace();
            return;
          }
        }
      }
    }
    Record record = (Record)msg.obj;
    // Messages without a Record, or with an unknown code, do nothing.
    if (record != null)
    {
      switch (msg.what)
      {
      case 0:
        // For count records the type field holds the amount.
        UserStatAction.recordCountValue(record.key, record.type);
        break;
      case 1:
        UserStatAction.recordFlow(record.key, record.value);
        break;
      case 2:
        UserStatAction.recordState(record.key, record.value);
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
