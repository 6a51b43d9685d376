package com.tencent.tms.engine.statistics;

/**
 * Queued by recordValue; stores a flow record and may start an upload.
 */
final class FlowStatTask implements Runnable
{
  final String moduleVersion;
  final String statKey;
  final String statValue;

  FlowStatTask(String paramString1, String paramString2, String paramString3)
  {
    this.statKey = paramString1;
    this.statValue = paramString2;
    // Module version is always null, whatever is passed in.
    this.moduleVersion = null;
  }

  @Override
  public final void run()
  {
    if (UserStatAction.instance != null)
      UserStatAction.instance.recordAndNotify(this.statKey, this.statValue, "sDataTypeFlow", this.moduleVersion, 1);
  }
}
