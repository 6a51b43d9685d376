/*
 * Builds a plugin's descriptor from an uninstalled package file. The package manager parses the
 * file with the component flags, and each component list is copied by class name into the
 * descriptor's maps. Activities also record launch mode and process, services and receivers their
 * process, and providers their whole ProviderInfo. Intent-filter lists start empty for every
 * component. Null is returned when the file cannot be parsed.
 */
package com.tencent.qmasterplugin.util;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qmasterplugin.content.PluginActivityInfo;
import com.tencent.qmasterplugin.content.PluginDescriptor;
import com.tencent.qmasterplugin.content.PluginIntentFilter;
import com.tencent.qmasterplugin.pm.PluginPackageManagerNative;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads a plugin package's manifest, through the package manager, into a PluginDescriptor: its
 * package, version and application, and its activities (launch mode, process), services and
 * receivers (process) and providers. The first activity is the one that opens the plugin; it is
 * found under the package name as its id.
 */
public final class PluginParser {
    /**
     * Without these flags the package manager leaves the component arrays null. GET_META_DATA also
     * fills the meta-data bundles.
     */
    private static final int FLAGS = PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES
            | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA;

    private PluginParser() {
    }

    /** Drops the downloaded package the install was given. */
    public static void deleteSource(String path) {
        // A null path is ignored. The delete result is not checked.
        if (path != null) {
            new File(path).delete();
        }
    }

    public static PluginDescriptor parseDescriptor(int mode, String localPath, String source, String packageName,
            PluginPackageManagerNative service) {
        // getPackageArchiveInfo parses a package file that is not installed, and returns null when
        // the file cannot be parsed.
        PackageInfo info = LauncherApp.getInstance().getPackageManager().getPackageArchiveInfo(localPath, FLAGS);
        if (info == null) {
            return null;
        }
        PluginDescriptor descriptor = new PluginDescriptor();
        descriptor.setPackageName(info.packageName);
        // The int versionCode is stored as decimal text, for example 12 becomes "12".
        descriptor.setVersion(String.valueOf(info.versionCode));
        if (info.applicationInfo != null) {
            // className is null when the manifest declares no Application subclass.
            descriptor.setApplicationName(info.applicationInfo.className);
        }
        if (info.activities != null) {
            for (ActivityInfo activity : info.activities) {
                PluginActivityInfo activityInfo = new PluginActivityInfo();
                activityInfo.setName(activity.name);
                // The launch mode constant is stored as text. A singleTask activity, for example,
                // gives "2".
                activityInfo.setLaunchMode(String.valueOf(activity.launchMode));
                activityInfo.setProcess(activity.processName);
                descriptor.getActivityInfos().put(activity.name, activityInfo);
                // PackageInfo carries no intent filters, so each activity starts with an empty
                // filter list.
                descriptor.getActivitys().put(activity.name, new ArrayList<PluginIntentFilter>());
                // Only the first activity in the array becomes the launcher activity. Later
                // activities leave it unchanged.
                if (descriptor.getLauncherActivity() == null) {
                    descriptor.setLauncherActivity(activity.name);
                    // The plugin's own id names its launch class (PluginLoader.loadPluginClass).
                    descriptor.putClassNameById(info.packageName, activity.name);
                }
            }
        }
        if (info.services != null) {
            for (ServiceInfo serviceInfo : info.services) {
                // Service and receiver maps are keyed by class name, so a repeated name keeps only
                // the last entry's process.
                descriptor.getServices().put(serviceInfo.name, new ArrayList<PluginIntentFilter>());
                descriptor.getServiceProcessInfo().put(serviceInfo.name, serviceInfo.processName);
            }
        }
        if (info.receivers != null) {
            for (ActivityInfo receiver : info.receivers) {
                descriptor.getReceivers().put(receiver.name, new ArrayList<PluginIntentFilter>());
                descriptor.getReceiverProcessInfo().put(receiver.name, receiver.processName);
            }
        }
        if (info.providers != null) {
            for (ProviderInfo provider : info.providers) {
                // The whole ProviderInfo is kept, including authority and flags, not only its
                // name.
                descriptor.getProviderInfos().put(provider.name, provider);
            }
        }
        return descriptor;
    }
}
