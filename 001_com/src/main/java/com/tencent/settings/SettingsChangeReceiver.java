/*
 * Receives a settings-change broadcast, reads the module, name and value string extras, and passes
 * them to each non-null listener in the manager's listeners list. Extras that are missing arrive
 * as null and are passed on unchanged.
 */
package com.tencent.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SettingsChangeReceiver extends BroadcastReceiver {
    final SettingsManager manager;
    
    SettingsChangeReceiver(SettingsManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String module = intent.getStringExtra("param_module");
        String name = intent.getStringExtra("name");
        String value = intent.getStringExtra("value");
        // copy under the lock, notify outside of it
        List listeners = new ArrayList();
        // The snapshot lets listeners register or unregister during notification without a
        // ConcurrentModificationException, and the lock is not held while listener code runs.
        synchronized(this.manager.listeners) {
            listeners.addAll(this.manager.listeners);
        }

        if(!listeners.isEmpty()) {
            Iterator iter = listeners.iterator();
            while(iter.hasNext()) {
                SettingsChangeListener listener;
                Object obj = iter.next();
                listener = (SettingsChangeListener)obj;
                if(listener != null) {
                    listener.onSettingsChange(module, name, value);
                }
            }
        }
    }
}
