/*
 * Singleton that installs plugins by copying an apk into the app's files directory and handing the
 * copy to PluginPackageManagerClient, and that fans install and uninstall events out to registered
 * PluginInstallListener objects through the package-private notify methods. The constructor
 * creates a PluginChangeReceiver bound to this manager and registers it with the loader core.
 * checkAndInstall also calls that receiver directly for plugins that are already installed. Cached
 * apks live under PluginPaths.PLUGIN_CACHE_DIR, named by the plugin name's hashCode. Until init
 * runs, context and pluginDir are null.
 */
package com.tencent.qmasterpluginsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.qmasterplugin.core.PluginLoader;
import com.tencent.qmasterplugin.util.FileUtils;
import com.tencent.qmasterplugin.util.PluginPaths;
import com.tencent.qmasterplugin.pm.PluginPackageManagerClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 插件安装管理器
 */
public class PluginInstallManager {
	private String pluginDir;
	private PluginCallback pluginCallback;
	
	/**
	 * Holds PluginInstallListener objects in registration order; addListener keeps out duplicates,
	 * and the notify loops skip null entries.
	 */
	private ArrayList listeners;
	
	private Context context;
	
	private static PluginInstallManager instance = null;
	/**
	 * The second check inside the class lock means that concurrent first calls construct, and
	 * therefore register a receiver, only once.
	 */
	public static PluginInstallManager getInstance() {
		if (instance == null) {
			synchronized (PluginInstallManager.class) {
				if (instance == null) {
					instance = new PluginInstallManager();
				}
			}
		}
		return instance;
	}
	
	public void init(Context context) {
		// Only the first context is kept, and later calls are ignored, so pluginDir stays that
		// context's files directory.
		if (this.context == null) {
			this.context = context;
	        pluginDir = this.context.getFilesDir().getAbsolutePath();
		}
	}
	
	public void checkAndInstall(String pluginName) {
		boolean isPluginInstalled = isInstalled(pluginName);
		// An empty name or an installed plugin never reaches installation. For an installed
		// plugin, a success intent is built here and passed straight to changeReceiver with
		// plugin_is_open false, carrying the current version and launch activity.
		if(TextUtils.isEmpty(pluginName) || isPluginInstalled) {
			if (isPluginInstalled) {
				Intent intent = new Intent(
						"com.tencent.plugin.core.action_plugin_changed");
				intent.putExtra("plugin_change_type", "plugin_install_success");
				intent.putExtra("plugin_change_id", pluginName);
				intent.putExtra("plugin_change_version", getPluginVersion(pluginName));
				intent.putExtra("plugin_launch_activity",
						getLaunchActivity(pluginName));
				intent.putExtra("plugin_is_open", false);
				changeReceiver.onReceive(context, intent);
			}
			return;
		} else {
			// The cache file is named by the decimal hashCode of the plugin name; for example,
			// "ab" gives 97*31+98 = 3105. Nothing happens if that file is absent.
			String pluginPath = PluginPaths.PLUGIN_CACHE_DIR + pluginName.hashCode();
			if(new File(pluginPath).exists())
				installPlugin(pluginPath, pluginName, false);
		}
	}
	
	public void installPlugin(String path, String id, boolean keepFile) {
		// The copy keeps the source's file name and replaces any earlier file there. The client is
		// given the copy's path, not the cache path.
		File temp = new File(pluginDir, new File(path).getName());
		if(temp.exists())
			temp.delete();
		FileUtils.copyFile(path, temp.getAbsolutePath());
		
		PluginPackageManagerClient.getInstance().installPlugin(temp.getAbsolutePath(), id, keepFile);
	}
	
	public PluginInstallManager()
    {
        listeners = new ArrayList();
        changeReceiver = new PluginChangeReceiver(this);
        // Every construction registers another receiver with the core, so instances made outside
        // getInstance add their own.
        PluginLoader.getCore().registerPluginChangeReceiver(changeReceiver);
    }

    public void addListener(PluginInstallListener pluginInstallListener)
    {
        // contains compares with equals, so re-adding the same listener has no effect.
        if(!listeners.contains(pluginInstallListener))
            listeners.add(pluginInstallListener);
    }

    public void setPluginCallback(PluginCallback callback)
    {
    	pluginCallback = callback;
    }

    public PluginCallback getPluginCallback()
    {
        return pluginCallback;
    }

    public static boolean isInstalled(String pluginName)
    {
        return PluginPackageManagerClient.getInstance().isPluginInstalled(pluginName);
    }

    public static String getLaunchActivity(String pluginName)
    {
        // The plugin name is passed as both arguments of getPluginClassName.
        return PluginPackageManagerClient.getInstance().getPluginClassName(pluginName, pluginName);
    }
    
    public static boolean isCached(String pluginName)
    {
    	if(!TextUtils.isEmpty(pluginName))
    	{
    		 // Uses the same hashCode path rule as checkAndInstall; a null or empty name returns
    		 // false without touching the file system.
    		 String pluginPath = (new StringBuilder(PluginPaths.PLUGIN_CACHE_DIR)).append(pluginName.hashCode()).toString();
    		 return (new File(pluginPath)).exists();
    	} else
    	{
    		return false;
    	}
    }
    
    public static long getPluginVersion(String pluginId) {
    	return PluginPackageManagerClient.getInstance().getPluginVersion(pluginId);
    }
    
    public void installFromCache(String pluginName)
    {
        // Unlike checkAndInstall, there is no installed check here, so a cached apk is passed to
        // installPlugin even when the plugin is already present.
        if(!TextUtils.isEmpty(pluginName))
        {
            String pluginPath = (new StringBuilder(PluginPaths.PLUGIN_CACHE_DIR)).append(pluginName.hashCode()).toString();
            if((new File(pluginPath)).exists())
                installPlugin(pluginPath, pluginName, false);
        }
    }

    /**
     * The labelled nested loops act as a for-each that skips null listeners and ends when the
     * iterator runs out. Callbacks run on the caller's thread. Adding a listener from inside a
     * callback changes the ArrayList mid-iteration and makes the iterator throw
     * ConcurrentModificationException.
     */
    final void notifyInstallSuccess(String path, String plugin, boolean open, boolean isNewInstall)
    {
        Iterator iterator = listeners.iterator();
label0:
        do
        {
            PluginInstallListener pluginInstallListener;
            do
            {
                if(!iterator.hasNext())
                    break label0;
                pluginInstallListener = (PluginInstallListener)iterator.next();
            } while(pluginInstallListener == null);
            pluginInstallListener.onPluginInstallSuccess(path, plugin, open, isNewInstall);
        } while(true);
    }

    /**
     * Same loop as notifyInstallSuccess, delivering onPluginInstallFailed with the error code.
     */
    final void notifyInstallFailed(String pluginName, int errorCode)
    {
        Iterator iterator = listeners.iterator();
label0:
        do
        {
            PluginInstallListener pluginInstallListener;
            do
            {
                if(!iterator.hasNext())
                    break label0;
                pluginInstallListener = (PluginInstallListener)iterator.next();
            } while(pluginInstallListener == null);
            pluginInstallListener.onPluginInstallFailed(pluginName, errorCode);
        } while(true);
    }

    /**
     * Same loop, passing changeId as the progress argument of onPluginInstallChange.
     */
    final void notifyInstallChange(String pluginName, int changeId)
    {
        Iterator iterator = listeners.iterator();
label0:
        do
        {
            PluginInstallListener pluginInstallListener;
            do
            {
                if(!iterator.hasNext())
                    break label0;
                pluginInstallListener = (PluginInstallListener)iterator.next();
            } while(pluginInstallListener == null);
            pluginInstallListener.onPluginInstallChange(pluginName, changeId);
        } while(true);
    }

    /**
     * Same loop, delivering onPluginUninstallSuccess.
     */
    final void notifyUninstallSuccess(String pluginName)
    {
        Iterator iterator = listeners.iterator();
label0:
        do
        {
            PluginInstallListener pluginInstallListener;
            do
            {
                if(!iterator.hasNext())
                    break label0;
                pluginInstallListener = (PluginInstallListener)iterator.next();
            } while(pluginInstallListener == null);
            pluginInstallListener.onPluginUninstallSuccess(pluginName);
        } while(true);
    }

    /**
     * Same loop, delivering onPluginUninstallFailed.
     */
    final void notifyUninstallFailed(String pluginName)
    {
        Iterator iterator = listeners.iterator();
label0:
        do
        {
            PluginInstallListener pluginInstallListener;
            do
            {
                if(!iterator.hasNext())
                    break label0;
                pluginInstallListener = (PluginInstallListener)iterator.next();
            } while(pluginInstallListener == null);
            pluginInstallListener.onPluginUninstallFailed(pluginName);
        } while(true);
    }
    
    /**
     * Set in the constructor; it is also invoked directly by checkAndInstall, with the stored
     * context.
     */
    BroadcastReceiver changeReceiver;
}
