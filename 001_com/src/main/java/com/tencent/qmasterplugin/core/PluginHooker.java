/*
 * Gets the process's ActivityThread from the framework and changes it by reflection through
 * ReflectHelper. The instrumentation field is given a PluginInstrumentation that wraps the old
 * value, and provider lists go to the thread's own installer.
 */
package com.tencent.qmasterplugin.core;

import android.app.ActivityThread;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;

import com.tencent.qmasterplugin.util.ReflectHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Where the plugin framework reaches into the system's process (its activity thread).
 * The instrumentation is replaced for real (PluginInstrumentation, which hands on to the one it
 * replaces), so plugin activities run as the host's proxy activities, and a plugin's content
 * providers are installed for real. Plain stand-in for the rest of the hook engine: redirecting
 * the activity thread's messages and the plugin applications is not rebuilt, so those hooks leave
 * the process as it is.
 */
final class PluginHooker {
    private PluginHooker() {
    }

    static ActivityThread getActivityThread() {
        return ActivityThread.currentActivityThread();
    }

    static void hookApplication(Application application) {
    }

    static void hookActivityThread(ActivityThread thread) {
    }

    static void hookInstrumentation(Context context, ActivityThread thread, Application application) {
        Instrumentation base = thread == null ? null : thread.getInstrumentation();
        // A null thread or instrumentation leaves things alone. The instanceof test keeps a second
        // call from wrapping the wrapper, so each call is handed on only once.
        if (base != null && !(base instanceof PluginInstrumentation)) {
            // ActivityThread has no setter for this field, hence the reflective write by name.
            ReflectHelper.setFieldValue(thread, ActivityThread.class.getName(), "mInstrumentation",
                    new PluginInstrumentation(base));
        }
    }

    static void hookPluginApplication(Application application) {
    }

    /** Installs the plugin's providers in this process, under the host's context. */
    static void hookProviders(Application application, Collection providers) {
        ActivityThread thread = getActivityThread();
        // Nothing is done without a thread or with no providers.
        if (thread == null || providers == null || providers.isEmpty()) {
            return;
        }
        // Copied because the installer takes a List, while the argument may be any Collection.
        List list = new ArrayList(providers);
        ReflectHelper.invokeMethod(thread, ActivityThread.class.getName(), "installContentProviders",
                new Class[] {Context.class, List.class}, new Object[] {application, list});
    }
}
