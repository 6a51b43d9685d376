/*
 * Runnable carrying one stat of a given data type. When run, it saves the stat through
 * UserStatAction.saveStat under type 0, with no upload check, and does nothing after shutdown.
 */
package com.tencent.tms.engine.statistics;

final class StateStatTask implements Runnable
{
  final String moduleVersion;
  final String dataType;
  final String statKey;
  final String statValue;

  StateStatTask(String statKey, String statValue, String dataType, String moduleVersion)
  {
    this.statKey = statKey;
    this.statValue = statValue;
    this.dataType = dataType;
    this.moduleVersion = moduleVersion;
  }

  @Override
  public final void run()
  {
    if (UserStatAction.instance != null)
      UserStatAction.instance.saveStat(this.statKey, this.statValue, this.dataType, this.moduleVersion, 0);
  }
}
