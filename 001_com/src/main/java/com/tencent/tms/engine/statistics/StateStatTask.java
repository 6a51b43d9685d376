package com.tencent.tms.engine.statistics;

/**
 * Queued by recordWithType; stores a record with type 0 and never starts an upload.
 */
final class StateStatTask implements Runnable
{
  final String extra;
  final String moduleVersion;
  final String statKey;
  final String statValue;

  StateStatTask(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    this.statKey = paramString1;
    this.statValue = paramString2;
    this.moduleVersion = paramString3;
    this.extra = paramString4;
  }

  @Override
  public final void run()
  {
    if (UserStatAction.instance != null)
      UserStatAction.instance.saveStat(this.statKey, this.statValue, this.moduleVersion, this.extra, 0);
  }
}
