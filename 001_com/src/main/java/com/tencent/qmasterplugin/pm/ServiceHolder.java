package com.tencent.qmasterplugin.pm;

/**
 * storage class for remote service
 *
 */
final class ServiceHolder {

    /**
     * client
     */
    final PluginPackageManagerClient owner;

    /**
     * pm service
     */
    public IPluginManager service;

    /**
     * constructor
     * @param client client
     */
    ServiceHolder(PluginPackageManagerClient client) {
        // The owning client; service is null until connected and is used as the wait/notify
        // monitor.
        owner = client;
    }
}
