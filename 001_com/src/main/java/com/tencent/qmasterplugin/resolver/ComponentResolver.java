package com.tencent.qmasterplugin.resolver;

import android.text.TextUtils;

import com.tencent.qmasterplugin.content.PluginActivityInfo;
import com.tencent.qmasterplugin.content.PluginDescriptor;
import com.tencent.qmasterplugin.core.PluginUtils;
import com.tencent.tms.remote.util.RemoteEnv;

public final class ComponentResolver
{
  private final PluginRegistry registry;

  public ComponentResolver(PluginRegistry registry)
  {
    this.registry = registry;
  }

  public final String getActivityTarget(String name, int type)
  {
    String target = null;
    if (!TextUtils.isEmpty(name))
    {
      // Flag 0 searches activity tables; a null plugin from the registry yields no target.
      PluginDescriptor plugin = this.registry.findPluginWithFlags(name, 0);
      if (plugin == null)
        return target;
      PluginActivityInfo info = plugin.getActivityInfos().get(name);
      if (info == null)
        return target;
      // Launch mode is stored as text and parsed to an int; a non-numeric value throws
      // NumberFormatException.
      target = PluginUtils.buildActivityTarget(name, Integer.parseInt(info.getLaunchMode()), info.getProcess());
    }
    return target;
  }

  public final String getReceiverTarget(String className, int type)
  {
    String target = null;
    if (!TextUtils.isEmpty(className))
    {
      PluginDescriptor pluginDescriptor = this.registry.findPluginWithFlags(className, 2);
      // Default process used when the plugin gives no receiver process, for example "pkg:plugin".
      String processName = RemoteEnv.getPackageName() + ":plugin";

      try
      {
        // A missing key keeps the default, as does a thrown exception such as a null descriptor.
        String receiverProcess = pluginDescriptor.getReceiverProcessInfo().get(className);
        if (receiverProcess != null)
          processName = receiverProcess;
      }
      catch (Exception e)
      {
        // keeps the default process when the lookup fails
      }
      target = PluginUtils.buildReceiverTarget(className, processName);
    }
    return target;
  }

  public final String getServiceTarget(String className, int type)
  {
    String target = null;
    if (!TextUtils.isEmpty(className))
    {
      PluginDescriptor pluginDescriptor = this.registry.findPluginWithFlags(className, 1);
      String processName = RemoteEnv.getPackageName() + ":plugin";
      try
      {
        // As with receivers, a missing map entry keeps the default process.
        String serviceProcess = pluginDescriptor.getServiceProcessInfo().get(className);
        if (serviceProcess != null)
          processName = serviceProcess;
      }
      catch (Exception e)
      {
        // keeps the default process when the lookup fails
      }
      target = PluginUtils.buildServiceTarget(className, processName);
    }
    return target;
  }
}
