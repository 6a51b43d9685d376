/*
 * Extends Handler.Callback, so the host receives the page's messages through handleMessage,
 * alongside two getters describing itself.
 */
package com.tencent.tms.plugin;

import android.os.Handler;

/**
 * What a PluginProxy's host tells the loaded plugin page: which page type it shows, how the page
 * is loaded (1: from the plugin's own package; otherwise from the host's class loader), and the
 * messages the page sends back to the host.
 */
public interface PluginCallback extends Handler.Callback {
    int getCurrentType();

    int getLoadMode();
}
