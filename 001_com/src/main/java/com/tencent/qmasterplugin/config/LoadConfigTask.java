/*
 * Runnable that reads the saved config file at the manager's configPath and passes the result,
 * which may be null, to applyPluginUpdate.
 */
package com.tencent.qmasterplugin.config;

import com.tencent.qmasterplugin.model.RedPluginInfo;

final class LoadConfigTask
  implements Runnable
{
  final RedAssistantConfigManager manager;

  LoadConfigTask(RedAssistantConfigManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void run()
  {
    RedPluginInfo info = RedAssistantConfigManager.readConfig(this.manager.configPath);
    RedAssistantConfigManager.applyPluginUpdate(info);
  }
}
