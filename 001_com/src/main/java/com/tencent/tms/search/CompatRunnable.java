/*
 * Runs AsyncTaskCompat.initHandler on the main thread, because
 * SearchProgressManager.postCompatCall posts this runnable to the main looper.
 */
package com.tencent.tms.search;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class CompatRunnable
  implements Runnable
{
  final SearchProgressManager owner;

  CompatRunnable(SearchProgressManager searchProgressManager)
  {
    this.owner = searchProgressManager;
  }

  @Override
  public final void run()
  {
    AsyncTaskCompat.initHandler();
  }
}
