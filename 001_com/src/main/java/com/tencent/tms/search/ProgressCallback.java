/*
 * Handles messages for SearchProgressManager's main-looper Handler. Message 1, which
 * resetExitTimer schedules, triggers exitIfIdle. It returns true for every message, so the Handler
 * never dispatches further.
 */
package com.tencent.tms.search;

import android.os.Handler;
import android.os.Message;

final class ProgressCallback
  implements Handler.Callback
{
  final SearchProgressManager owner;

  ProgressCallback(SearchProgressManager owner)
  {
    this.owner = owner;
  }

  @Override
  public final boolean handleMessage(Message msg)
  {
    // Other message codes are swallowed without effect.
    if (msg.what == 1)
      this.owner.exitIfIdle();
    return true;
  }
}
