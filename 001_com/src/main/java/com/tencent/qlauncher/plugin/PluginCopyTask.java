/*
 * Runs PluginInstallManager.installPlugin for one downloaded file on the AsyncTask background
 * thread, passing its absolute path and the package name. No result is returned and no
 * post-execute step runs, so whoever starts the task learns nothing of the outcome from it.
 */
package com.tencent.qlauncher.plugin;

import android.os.AsyncTask;

import com.tencent.qmasterpluginsdk.PluginInstallManager;

import java.io.File;

/**
 * Installs a plugin package already downloaded into the plugin folder (PluginInstallManager
 * copies it and hands it to the plugin service), off the main thread.
 */
final class PluginCopyTask extends AsyncTask<Void, Void, Void> {
    final PluginActionManager manager;
    final File source;
    final String packageName;

    PluginCopyTask(PluginActionManager manager, File source, String packageName) {
        this.manager = manager;
        this.source = source;
        this.packageName = packageName;
    }

    @Override
    protected Void doInBackground(Void... params) {
        PluginInstallManager.getInstance().installPlugin(source.getAbsolutePath(), packageName, false);
        return null;
    }
}
