/*
 * A bind gets a null binder. START_NOT_STICKY means the system does not restart the service after
 * its process is killed unless new start requests are pending.
 */
package com.tencent.qmasterplugin.core.proxy;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The host service a plugin's services are given to run in (PluginUtils names one of the nine
 * numbered subclasses per plugin process). Running the plugin's service inside it is the hook
 * engine's work, which is not rebuilt: the slot starts and stays empty.
 */
public class PluginProxyService$BaseProxyService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
