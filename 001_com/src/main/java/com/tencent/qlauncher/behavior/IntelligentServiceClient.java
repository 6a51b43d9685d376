/*
 * Turns the launcher's recent-app list into Bundles for the recommendation code. bind must run
 * first; until then every query returns an empty list. queryRecentApps walks the recent list in
 * order and skips apps that lack a package or class name or that the exclude map lists. It stops
 * once it has taken count apps.
 */
package com.tencent.qlauncher.behavior;

import android.content.Context;
import android.os.Bundle;

import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The recently used apps for the recommendations, from the launcher's own launch records (the
 * all-apps click records that TouchToolsHelper.getRecentApps reads, newest first).
 */
public final class IntelligentServiceClient {
    private static IntelligentServiceClient instance;

    /**
     * Holds the application context, so an activity passed to bind is not kept alive.
     */
    private Context context;

    public static synchronized IntelligentServiceClient getInstance() {
        if (instance == null) {
            instance = new IntelligentServiceClient();
        }
        return instance;
    }

    public synchronized void bind(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * At most count apps, each a Bundle of time, packageName, className and title; apps whose
     * "package_class" key is in exclude are left out.
     */
    public ArrayList queryRecentApps(HashMap exclude, int count) {
        ArrayList apps = new ArrayList();
        // Without a bound context the result is an empty list, never null.
        if (context == null) {
            return apps;
        }
        List recent = TouchToolsHelper.getRecentApps();
        // Stops when count apps are taken or the list ends; a count of 0 or less gives an empty
        // list.
        for (int i = 0; i < recent.size() && apps.size() < count; i++) {
            AppShortcutInfo app = (AppShortcutInfo) recent.get(i);
            if (app.packageName == null || app.className == null
                    || (exclude != null && exclude.containsKey(app.packageName + "_" + app.className))) {
                continue;
            }
            Bundle bundle = new Bundle();
            // The app's lastStartTime is passed on as time.
            bundle.putLong("time", app.lastStartTime);
            bundle.putString("packageName", app.packageName);
            bundle.putString("className", app.className);
            bundle.putString("title", app.title == null ? "" : app.title.toString());
            apps.add(bundle);
        }
        return apps;
    }
}
