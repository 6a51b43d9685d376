/*
 * Lookup contract the resolvers rely on: find a plugin by package name, or by class name and type
 * flag; list all plugins; report a status.
 */
package com.tencent.qmasterplugin.resolver;

import com.tencent.qmasterplugin.content.PluginDescriptor;

import java.util.Collection;

public abstract interface PluginRegistry
{
  public abstract PluginDescriptor findPlugin(String packageName);

  public abstract PluginDescriptor findPluginWithFlags(String className, int type);

  public abstract Collection getAllPlugins();

  public abstract void reportStatus(int type, String packageName, int status);
}
