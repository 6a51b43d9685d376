/*
 * Reflection helpers for the plugin loader. One creates an object through a context's class
 * loader; the other builds a code-loading context for another package after checking that it is
 * signed like the host.
 */
package com.tencent.tms.plugin;

import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.InvocationTargetException;

public final class ReflectUtils {

    public static Object createInstance(Context context, String pluginName, String className, Class[] constructor, Object[] params) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class thisClass = context.getClassLoader().loadClass(className);
        // With null params, the class's no-argument constructor runs. Otherwise this looks up the
        // public constructor whose parameter types equal constructor, so the two arrays must line
        // up.
        return params == null ? thisClass.newInstance() : thisClass.getConstructor(constructor).newInstance(params);
    }

    public static Context getPluginContext(Context context, String pluginName) throws PackageManager.NameNotFoundException {
        // CONTEXT_INCLUDE_CODE | CONTEXT_IGNORE_SECURITY lets the returned
        // context's class loader load the package's code. This throws NameNotFoundException if the
        // package is not installed.
        int match = context.getPackageManager().checkSignatures(context.getPackageName(), pluginName);
        // checkSignatures compares the host's signing certificates with the plugin's; an
        // uninstalled plugin is reported as NameNotFoundException.
        if (match == PackageManager.SIGNATURE_UNKNOWN_PACKAGE) {
            throw new PackageManager.NameNotFoundException(pluginName);
        }
        // Any outcome other than a full match is rejected before the package's code can be loaded.
        if (match != PackageManager.SIGNATURE_MATCH) {
            throw new SecurityException("Plugin package is not signed with the host certificate: " + pluginName);
        }
        return context.createPackageContext(pluginName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
    }

}
