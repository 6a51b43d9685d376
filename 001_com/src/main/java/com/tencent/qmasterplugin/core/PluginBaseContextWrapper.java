/*
 * Every override calls checkIntent before the base context sends, so a subclass can inspect or
 * rewrite the intent in place.
 */
package com.tencent.qmasterplugin.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;

/** A context whose outgoing intents (activities, services, broadcasts) pass checkIntent first. */
public class PluginBaseContextWrapper extends ContextWrapper {
    public PluginBaseContextWrapper(Context base) {
        super(base);
    }

    /**
     * Does nothing here. Only the four overrides below call it; other sending methods of Context,
     * such as startActivity with options or startActivities, reach the base context without it.
     */
    protected void checkIntent(Intent intent) {
    }

    @Override
    public void startActivity(Intent intent) {
        checkIntent(intent);
        super.startActivity(intent);
    }

    @Override
    public ComponentName startService(Intent service) {
        checkIntent(service);
        return super.startService(service);
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        checkIntent(service);
        return super.bindService(service, conn, flags);
    }

    @Override
    public void sendBroadcast(Intent intent) {
        checkIntent(intent);
        super.sendBroadcast(intent);
    }
}
