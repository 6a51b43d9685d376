package com.tencent.qlauncher.engine.statistics;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

/**
 * Keeps reportGuid() off the main thread, where GuidInitTask runs.
 */
final class GuidTask extends AsyncTaskCompat<Void, Void, Void>
{
  final UserAction2 outer;

  GuidTask(UserAction2 paramUserAction2)
  {
    this.outer = paramUserAction2;
  }

  @Override
  protected final Void doInBackground(Void... paramArrayOfVoid)
  {
    UserAction2.reportGuid();
    return null;
  }
}
