/*
 * Async task whose background step calls UserAction2.reportGuid, keeping the QIMEI lookup and save
 * off the thread that started it.
 */
package com.tencent.qlauncher.engine.statistics;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class GuidTask extends AsyncTaskCompat<Void, Void, Void>
{
  final UserAction2 outer;

  GuidTask(UserAction2 userAction)
  {
    this.outer = userAction;
  }

  @Override
  protected final Void doInBackground(Void... params)
  {
    UserAction2.reportGuid();
    return null;
  }
}
