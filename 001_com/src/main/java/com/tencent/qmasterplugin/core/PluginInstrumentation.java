/*
 * Works in two steps. First, toProxy rewrites the caller's intent in place before
 * Instrumentation's own execStartActivity sends it. Later, when the system creates the proxy,
 * newActivity reads the EXTRA_TARGET left on the intent to pick the class. The proxy name comes
 * from PluginPackageManagerClient and the class from PluginLoader.loadClassByName. When a lookup
 * fails, the intent goes out unchanged or base creates the named activity.
 */
package com.tencent.qmasterplugin.core;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;

import com.tencent.qmasterplugin.pm.PluginPackageManagerClient;

/**
 * The process's instrumentation once the plugin framework runs (PluginHooker.hookInstrumentation).
 * An activity of a plugin, which the system does not know, is started as the host's proxy activity
 * for its launch mode (PluginUtils), through the system's own start; when the system creates that
 * proxy, the plugin's activity class, from the plugin's class loader, is created in its place.
 * Every other call is handed on to the instrumentation it replaced.
 */
final class PluginInstrumentation extends Instrumentation {
    /** The plugin activity a proxy intent stands for. */
    static final String EXTRA_TARGET = "PLUGIN_TARGET_CLASS";

    /**
     * The instrumentation this one replaced; newActivity falls back to it and every lifecycle call
     * is passed to it, so it still sees each step.
     */
    private final Instrumentation base;

    PluginInstrumentation(Instrumentation base) {
        this.base = base;
    }

    private static void toProxy(Context who, Intent intent) {
        // A null class, or no proxy for it below, leaves the intent as the caller built it.
        String className = PluginLoader.resolveIntentPackage(intent, 0);
        if (className != null) {
            String proxy = PluginPackageManagerClient.getInstance().getPluginLaunchComponent(className, 0);
            if (proxy != null) {
                // The extra rides along with the new component so newActivity can recover the
                // plugin class. The component becomes the host package with the proxy class, since
                // only activities the host declares can be started. Example: "com.p.Main" given
                // proxy PluginProxyActivity2 leaves as host package plus PluginProxyActivity2,
                // carrying "com.p.Main".
                intent.putExtra(EXTRA_TARGET, className);
                intent.setClassName(who.getPackageName(), proxy);
            }
        }
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
            Intent intent, int requestCode, Bundle options) {
        toProxy(who, intent);
        // Calls super, not base: the send is Instrumentation's own, and the caller's intent object
        // now names the proxy.
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target,
            Intent intent, int requestCode, Bundle options) {
        toProxy(who, intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // A missing intent or extra means this is not a proxy launch.
        String target = intent == null ? null : intent.getStringExtra(EXTRA_TARGET);
        // If no plugin yields the class, base creates the proxy class itself as a plain activity.
        Class pluginClass = target == null ? null : PluginLoader.loadClassByName(target, 0);
        if (pluginClass != null) {
            // cl and className are not used here, so the class comes from the plugin's loader. It
            // needs a public no-argument constructor, and failures of newInstance are thrown to
            // the system.
            return (Activity) pluginClass.newInstance();
        }
        return base.newActivity(cl, className, intent);
    }

    @Override
    public void callApplicationOnCreate(Application app) {
        base.callApplicationOnCreate(app);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        base.callActivityOnCreate(activity, icicle);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
        base.callActivityOnCreate(activity, icicle, persistentState);
    }

    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        base.callActivityOnNewIntent(activity, intent);
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        base.callActivityOnStart(activity);
    }

    @Override
    public void callActivityOnRestart(Activity activity) {
        base.callActivityOnRestart(activity);
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        base.callActivityOnResume(activity);
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        base.callActivityOnPause(activity);
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        base.callActivityOnStop(activity);
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        base.callActivityOnDestroy(activity);
    }

    @Override
    public Context getContext() {
        // This object got only base in its constructor and was not set up by the system the way
        // base was, so context and component answers come from base.
        return base.getContext();
    }

    @Override
    public Context getTargetContext() {
        return base.getTargetContext();
    }

    @Override
    public ComponentName getComponentName() {
        return base.getComponentName();
    }

    @Override
    public Activity startActivitySync(Intent intent) {
        return base.startActivitySync(intent);
    }

    @Override
    public void waitForIdleSync() {
        base.waitForIdleSync();
    }

    @Override
    public void runOnMainSync(Runnable runner) {
        base.runOnMainSync(runner);
    }

    @Override
    public boolean onException(Object obj, Throwable e) {
        // base decides whether a component's exception counts as handled; false lets the system
        // throw it.
        return base.onException(obj, e);
    }

    @Override
    public void finish(int resultCode, Bundle results) {
        base.finish(resultCode, results);
    }
}
