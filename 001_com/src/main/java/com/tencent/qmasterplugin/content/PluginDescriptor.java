/*
 * Collects one plugin's manifest facts in setters and in live maps keyed by class name, and the
 * repository serializes it whole. Activities may sit in the filter map, the info map or both;
 * services and receivers each have a filter map and a separate process map. containsName and
 * getType say which kind a class is. getPluginClassNameById builds on them to turn a caller's id
 * into a class name.
 */
package com.tencent.qmasterplugin.content;

import android.content.pm.ProviderInfo;

import dalvik.system.DexClassLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Everything the plugin service knows of one installed plugin (PluginParser reads it from the
 * plugin's manifest, the repository keeps it): package, version, application class and art, the
 * install path, and its activities, services and receivers with their intent filters, processes
 * and ids. PluginPackageInfo is the part of it that travels between processes.
 */
public class PluginDescriptor implements Serializable {
    /**
     * The repository writes descriptors to one file by Java serialization; changing this number or
     * the fields makes old files unreadable, and the repository then starts empty.
     */
    private static final long serialVersionUID = 1L;

    /** Component kinds, as the resolvers pass them. */
    public static final int ACTIVITY = 0;
    public static final int SERVICE = 1;
    public static final int RECEIVER = 2;
    public static final int UNKNOWN = -1;

    private String packageName;
    private String version;
    private String applicationName;
    private String launcherActivity;
    private String assistantName;
    private String installedPath;
    private boolean standalone;
    /**
     * New descriptors start enabled; PluginRepositoryImpl.hasPlugin reports false for one turned
     * off, and setEnabled there saves the change.
     */
    private boolean enabled = true;
    private int applicationTheme;
    private int applicationIcon;
    private int applicationLogo;

    /**
     * Maps a class name to its intent filters; a key counts even when its list is empty, since the
     * lookups only test keys.
     */
    private final HashMap<String, ArrayList<PluginIntentFilter>> activitys = new HashMap<>();
    private final HashMap<String, ArrayList<PluginIntentFilter>> services = new HashMap<>();
    private final HashMap<String, ArrayList<PluginIntentFilter>> receivers = new HashMap<>();
    /**
     * Holds launch mode and process per activity; containsName and getType check this map as well,
     * so an activity found only here still counts.
     */
    private final HashMap<String, PluginActivityInfo> activityInfos = new HashMap<>();
    private final HashMap<String, String> serviceProcessInfo = new HashMap<>();
    private final HashMap<String, String> receiverProcessInfo = new HashMap<>();
    private final HashMap<String, ProviderInfo> providerInfos = new HashMap<>();
    /** Component ids (the name a caller asks for) to class names. */
    private final HashMap<String, String> classNamesById = new HashMap<>();

    /**
     * Transient, so it is not written to the store: after PluginRepositoryImpl.init reads
     * descriptors back this is null, and isPluginRunning reports false until a loader is set
     * again.
     */
    private transient DexClassLoader pluginClassLoader;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getLauncherActivity() {
        return launcherActivity;
    }

    public void setLauncherActivity(String launcherActivity) {
        this.launcherActivity = launcherActivity;
    }

    public String getAssistantName() {
        return assistantName;
    }

    public void setAssistantName(String assistantName) {
        this.assistantName = assistantName;
    }

    public String getInstalledPath() {
        return installedPath;
    }

    public void setInstalledPath(String installedPath) {
        this.installedPath = installedPath;
    }

    public boolean isStandalone() {
        return standalone;
    }

    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getApplicationTheme() {
        return applicationTheme;
    }

    public void setApplicationTheme(int applicationTheme) {
        this.applicationTheme = applicationTheme;
    }

    public int getApplicationIcon() {
        return applicationIcon;
    }

    public void setApplicationIcon(int applicationIcon) {
        this.applicationIcon = applicationIcon;
    }

    public int getApplicationLogo() {
        return applicationLogo;
    }

    public void setApplicationLogo(int applicationLogo) {
        this.applicationLogo = applicationLogo;
    }

    /**
     * Returns the live map, not a copy; callers fill it in place, and the next repository save
     * writes whatever they put.
     */
    public HashMap<String, ArrayList<PluginIntentFilter>> getActivitys() {
        return activitys;
    }

    public HashMap<String, ArrayList<PluginIntentFilter>> getServices() {
        return services;
    }

    public HashMap<String, ArrayList<PluginIntentFilter>> getReceivers() {
        return receivers;
    }

    public HashMap<String, PluginActivityInfo> getActivityInfos() {
        return activityInfos;
    }

    public HashMap<String, String> getServiceProcessInfo() {
        return serviceProcessInfo;
    }

    public HashMap<String, String> getReceiverProcessInfo() {
        return receiverProcessInfo;
    }

    public HashMap<String, ProviderInfo> getProviderInfos() {
        return providerInfos;
    }

    /**
     * A second call with the same id replaces the class it maps to.
     */
    public void putClassNameById(String id, String className) {
        classNamesById.put(id, className);
    }

    public String getPluginClassNameById(String id) {
        // The id table is tried first. An id with no entry comes back as is when it is itself a
        // declared component class of any kind, else null. Example: "com.p.Svc" with no entry but
        // in services gives "com.p.Svc".
        String className = classNamesById.get(id);
        return className != null ? className : (containsName(id, 3) ? id : null);
    }

    public DexClassLoader getPluginClassLoader() {
        return pluginClassLoader;
    }

    public void setPluginClassLoader(DexClassLoader pluginClassLoader) {
        this.pluginClassLoader = pluginClassLoader;
    }

    /** Whether the plugin declares the class as a component of the kind (3: of any kind). */
    public boolean containsName(String className, int type) {
        // Kinds 0 to 2 test only their own maps; any other number, 3 and UNKNOWN alike, asks
        // getType with isTargetPkg true, so activities count there too.
        switch (type) {
            case ACTIVITY:
                return activitys.containsKey(className) || activityInfos.containsKey(className);
            case SERVICE:
                return services.containsKey(className);
            case RECEIVER:
                return receivers.containsKey(className);
            default:
                return getType(className, true) != UNKNOWN;
        }
    }

    /** The kind of component the class is; its activities count only where the intent names this plugin. */
    public int getType(String className, boolean isTargetPkg) {
        // When a class sits in more than one map, order decides: activity first, then service,
        // then receiver. With isTargetPkg false, a class in both the activity and service maps
        // reports SERVICE.
        if (isTargetPkg && (activitys.containsKey(className) || activityInfos.containsKey(className))) {
            return ACTIVITY;
        }
        if (services.containsKey(className)) {
            return SERVICE;
        }
        if (receivers.containsKey(className)) {
            return RECEIVER;
        }
        return UNKNOWN;
    }
}
