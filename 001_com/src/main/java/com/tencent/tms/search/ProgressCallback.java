package com.tencent.tms.search;

import android.os.Handler;
import android.os.Message;

final class ProgressCallback
  implements Handler.Callback
{
  final SearchProgressManager owner;

  ProgressCallback(SearchProgressManager paramSearchProgressManager)
  {
    this.owner = paramSearchProgressManager;
  }

  @Override
  public final boolean handleMessage(Message paramMessage)
  {
    if (paramMessage.what == 1)
      this.owner.exitIfIdle();
    return true;
  }
}
