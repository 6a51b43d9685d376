/*
 * Queued by UserStatAction.recordValue; when run, it hands one flow stat to the live
 * UserStatAction, which saves it under type 1 and may start an upload on wifi. It does nothing
 * once shutdown has cleared the instance.
 */
package com.tencent.tms.engine.statistics;

final class FlowStatTask implements Runnable
{
  final String moduleVersion;
  final String statKey;
  final String statValue;

  FlowStatTask(String statKey, String statValue, String moduleVersion)
  {
    this.statKey = statKey;
    this.statValue = statValue;
    this.moduleVersion = null;
  }

  @Override
  public final void run()
  {
    if (UserStatAction.instance != null)
      UserStatAction.instance.recordAndNotify(this.statKey, this.statValue, "sDataTypeFlow", this.moduleVersion, 1);
  }
}
