/*
 * Resolves intents and component names to plugin targets through a PluginRegistry. The three
 * get*Target methods forward to a ComponentResolver built over the same registry. matchPlugin and
 * resolveIntent first ask PluginLoader whether the intent is a host intent. They then search
 * either all registered plugins or the plugin named by the intent's component or package.
 */
package com.tencent.qmasterplugin.resolver;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.qmasterplugin.content.PluginDescriptor;
import com.tencent.qmasterplugin.core.PluginLoader;
import com.tencent.tms.remote.util.RemoteEnv;

public final class IntentResolver
{
  private final PluginRegistry componentResolver;
  private final ComponentResolver registry;

  public IntentResolver(PluginRegistry componentResolver)
  {
    this.componentResolver = componentResolver;
    this.registry = new ComponentResolver(componentResolver);
  }

  public final String getActivityTarget(String name, int flags)
  {
    return this.registry.getActivityTarget(name, flags);
  }

  public final String getReceiverTarget(String name, int flags)
  {
    return this.registry.getReceiverTarget(name, flags);
  }

  public final String getServiceTarget(String name, int flags)
  {
    return this.registry.getServiceTarget(name, flags);
  }

  public final int matchPlugin(Intent intent)
  {
    // A non-host intent always gives 0.
    return PluginLoader.isHostIntent(intent)
        ? PluginLoader.getComponentType(intent, this.componentResolver.getAllPlugins().iterator()) : 0;
  }

  /**
   * Any exception during lookup is swallowed and the result is null.
   */
  public final String resolveIntent(Intent intent, int type)
  {
    String target = null;
    try
    {
      if (PluginLoader.isHostIntent(intent))
        target = PluginLoader.findComponentInPlugins(this.componentResolver.getAllPlugins().iterator(), intent, type, true);
      else
        target = resolvePluginComponent(intent, type);
    }
    catch (Exception e)
    {
    }
    return target;
  }

  /**
   * Resolves only intents whose package differs from RemoteEnv.getPackageName(). If the explicit
   * component's class is declared by the plugin for this type, the intent gets the plugin's class
   * loader for extras and a PLUGIN_PACKAGE_NAME extra, and the class name is returned. An
   * undeclared class is moved to the same class name under RemoteEnv's package, and null is
   * returned. Without a component, the intent's package picks the plugin for
   * PluginLoader.resolveComponent.
   */
  private String resolvePluginComponent(Intent intent, int type)
  {
    try
    {
      if (intent.getComponent() != null)
      {
        String packageName = intent.getComponent().getPackageName();
        if (!RemoteEnv.getPackageName().equals(packageName))
        {
          PluginDescriptor descriptor = this.componentResolver.findPlugin(packageName);
          if (descriptor != null)
          {
            String className = intent.getComponent().getClassName();
            if (descriptor.containsName(className, type))
            {
              if (!TextUtils.isEmpty(className))
              {
                intent.setExtrasClassLoader(descriptor.getPluginClassLoader());
                intent.putExtra("PLUGIN_PACKAGE_NAME", packageName);
                return className;
              }
            }
            else
              intent.setComponent(new ComponentName(RemoteEnv.getPackageName(), className));
          }
        }
      }
      else
      {
        String packageName = intent.getPackage();
        if (!RemoteEnv.getPackageName().equals(packageName))
          return PluginLoader.resolveComponent(this.componentResolver.findPlugin(packageName), intent, type, packageName, true);
      }
    }
    catch (Exception e)
    {
    }
    return null;
  }
}
