/*
 * Contract for the store of installed plugin descriptors, keyed by package name. init loads it,
 * release empties it, and lookups by package or by declared component class go through it.
 */
package com.tencent.qmasterplugin.core.repository;

import com.tencent.qmasterplugin.content.PluginDescriptor;

import java.util.Collection;

/** The installed plugins, by package, as the plugin service and its clients read them. */
public interface PluginRepository {
    void init();

    void release();

    boolean isLoaded();

    String buildInstallPath(String packageName, String version);

    boolean registerDescriptor(PluginDescriptor descriptor);

    PluginDescriptor getDescriptor(String packageName);

    PluginDescriptor findDescriptor(String name);

    /**
     * flags picks the component kind as PluginDescriptor.containsName takes it.
     */
    PluginDescriptor getDescriptorWithFlags(String name, int flags);

    PluginDescriptor getDefaultDescriptor();

    Collection<PluginDescriptor> getAllDescriptors();

    String getInstalledPath(String packageName);

    long getVersionCode(String packageName);

    boolean hasPlugin(String packageName);

    boolean isPluginRunning(String packageName);

    void setEnabled(String packageName, boolean enable);
}
