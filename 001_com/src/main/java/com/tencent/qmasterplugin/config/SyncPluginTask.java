/*
 * Runnable that, when a SpecialConfigHandler instance exists, asks the manager to send its stored
 * config through that handler.
 */
package com.tencent.qmasterplugin.config;

import com.tencent.qmasterplugin.wup.SpecialConfigHandler;

final class SyncPluginTask
  implements Runnable
{
  final RedAssistantConfigManager manager;

  SyncPluginTask(RedAssistantConfigManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void run()
  {
    SpecialConfigHandler handler = SpecialConfigHandler.getInstance();
    if (handler != null)
      this.manager.sendConfigToPlugin(handler);
  }
}
