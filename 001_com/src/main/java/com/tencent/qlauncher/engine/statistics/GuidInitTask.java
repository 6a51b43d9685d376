/*
 * Runs on the main thread five seconds after UserAction2.startDelayedInit, storing the hex GUID on
 * the owner, marking it initialized and then starting the background GUID report.
 */
package com.tencent.qlauncher.engine.statistics;

import com.tencent.qlauncher.remote.RemoteWupHandler;

final class GuidInitTask
  implements Runnable
{
  final UserAction2 outer;

  GuidInitTask(UserAction2 userAction)
  {
    this.outer = userAction;
  }

  @Override
  public final void run()
  {
    this.outer.guid = RemoteWupHandler.getInstance().getGuidHex();
    new StringBuilder("initUserAction(), guid = ").append(this.outer.guid);
    this.outer.initialized = true;
    this.outer.fetchGuid();
  }
}
