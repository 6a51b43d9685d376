/*
 * Starts plugin downloads through the shared LauncherDownloadManager and forwards each task's
 * progress, completion and failure to PluginDownloadListener instances. download first checks
 * packageMap for a url it already started, then looks at any existing task for that url to restart
 * it, reuse its finished file or leave it alone, and only otherwise builds a new task whose
 * callbacks come back to onTaskStateChanged. That callback looks up the package name by url,
 * reports progress, and on a final status removes the url and reports success or failure. Each
 * notification iterates over a copy of the listener list taken under its lock.
 */
package com.tencent.qlauncher.plugin;

import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.download.LauncherDownloadManager;
import com.tencent.qlauncher.engine.download.manager.DownloadTaskListener;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qmasterplugin.util.PluginPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Singleton that starts plugin downloads through the shared LauncherDownloadManager and relays progress,
 * success and failure to registered listeners. packageMap maps a download url to the package name
 * it was started for.
 */
public class PluginDownloadManager implements DownloadTaskListener{
    /**
     * Url to package name for downloads started by download and not yet seen to end; written under
     * lock.
     */
    private HashMap packageMap;
    /**
     * PluginDownloadListener instances without duplicates; accessed while synchronized on the list
     * itself.
     */
    private ArrayList listeners;
    private ReadWriteLock lock;
    private final LauncherDownloadManager downloadManager;
    private static PluginDownloadManager instance = null;
    
    /**
     * Lazily creates the shared instance, checking again inside the class lock so two threads
     * can't both create it.
     */
    public static PluginDownloadManager getInstance() {
        if (instance == null) {
            synchronized(PluginDownloadManager.class) {
                if (instance == null) {
                    instance = new PluginDownloadManager();
                }
            }
        }
        return instance;
    }
    
    public PluginDownloadManager() {
        lock = new ReentrantReadWriteLock();
        packageMap = new HashMap();
        listeners = new ArrayList();
        downloadManager = LauncherDownloadManager.getInstance(LauncherApp.getInstance());
    }
    
    public final void addListener(PluginDownloadListener listener) {
        synchronized(listeners) {
            if (!listeners.contains(listener))
                listeners.add(listener);
        }
    }
    /**
     * @return 0: a download task was started, restarted or already exists; -1: error
     * */
    public final int download(String packageName, String url, int netType) {
        // A null or empty url fails at once with -1.
        if (TextUtils.isEmpty(url))
            return -1;
        try {
            Lock writeLock = lock.writeLock();
            writeLock.lock();
            // A url already in packageMap was started by an earlier call, so nothing new is
            // started.
            if (packageMap.containsKey(url)) {
                writeLock.unlock();
                return 0;
            }
            writeLock.unlock();
            
            DownloadTask task = downloadManager.getTaskByUrl(url);
            // Status stays -1 when the download manager has no task for the url, which falls
            // through to creating one.
            int status = -1;
            if (task != null)
                status = task.getStatus();

            if (status == 6 || status == 7 || status == 5) {
                // stopped or failed task: start it again
                downloadManager.restartTask(task);
                return 0;
            }else if (status == 4) {
                // finished task: reuse the file if it is still there
                String dirName = task.getDirPath();
                String filename = task.getFileName();
                File file = new File(dirName, filename);
                // If the finished file is gone, the old task is deleted and control falls through
                // to build a new task.
                if (file.exists()) {
                    notifySuccess(packageName); 
                    return 0;
                } else
                    downloadManager.deleteTask(task.getTaskId(), true);
            } else if (status == 0 || status == 2 || status == 3) {
                return 0;
            }
            // New task: files go to the plugin directory unless the task already has a dir path,
            // named by the package name's hashCode, so a hash of 12345 gives file 12345; a null
            // packageName throws here and the catch returns -1.
            task = new DownloadTask();
            if (TextUtils.isEmpty(task.getDirPath())) {
                File dir = getPluginDir();
                task.setDirPath(dir.getPath());
            }
            task.setUrl(url);
            task.setTitle(packageName);
            task.setFileName(String.valueOf(packageName.hashCode()));
            task.setExtraData(url);
            task.setFileSize(0L);
            task.setDownloadType(0); 
            // Removes any earlier file with the same name before the task is added.
            File staleFile = new File(task.getDirPath(), task.getFileName());
            if (staleFile.exists()) {
                staleFile.delete();
            }            
            // The url is recorded before addTask so that state callbacks for this task can find
            // its package name.
            writeLock.lock();
            packageMap.put(url, packageName);
            writeLock.unlock();
            
            downloadManager.addTask(task, this);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }
    
    /**
     * Plugin files live in PluginPaths.PLUGIN_DIR; the directory itself is not created here.
     */
    private static File getPluginDir() {
        File file = new File(PluginPaths.PLUGIN_DIR);
        return file;
    }
    
    @Override
    public void onTaskStateChanged(DownloadTask task) {
        try {
            String url = task.getUrl();
            if (TextUtils.isEmpty(url))
                return;
            int status = task.getStatus();
            int percent = task.getPercent();
            // packageName is null for urls not in packageMap, and listeners receive that null as
            // is.
            String packageName = (String) this.packageMap.get(url);
            // Progress goes to listeners on every callback, including the final one.
            notifyChange(packageName, percent);
            // Status 4 deletes the task record with false, unlike the true used in download, then
            // drops the url and reports success; statuses 6 and 5 drop the url and report failure.
            if (status == 4) {
                this.downloadManager.deleteTask(task.getTaskId(), false);
                ReadWriteLock rwLock = lock;
                rwLock.readLock().lock();
                packageMap.remove(url);
                rwLock.readLock().unlock();
                notifySuccess(packageName);
            } else if (status == 6 || status == 5) {
                ReadWriteLock rwLock = lock;
                rwLock.readLock().lock();
                packageMap.remove(url);
                rwLock.readLock().unlock();
                notifyFailed(packageName);
            } 
        } catch (Exception e) {
            // Errors here are only printed, so one bad callback doesn't reach the download
            // manager.
            e.printStackTrace();
        }
    }
    
    /**
     * Deletes a file by name, such as the hashCode name download gives, from the plugin directory
     * if present; failures are ignored.
     */
    public static void deletePluginFile(String file) {
        try {
            File pluginPath = getPluginDir();
            File del = new File(pluginPath.getPath(), file);
            if (del.exists())
                del.delete();
        } catch (Exception e) {
            
        }
    }
    
    /**
     * Copies the listener list under its lock and calls listeners outside it, so a listener may
     * call addListener without changing the list being iterated.
     */
    private void notifySuccess(String msg) {
        Object temp;
        synchronized(this.listeners) {
            temp = new ArrayList(this.listeners);
        }
        Iterator iterator = ((ArrayList<?>) temp).iterator();
        while (iterator.hasNext()) {
            ((PluginDownloadListener) iterator.next()).onDownloadSuccess(msg);
        }
        ((ArrayList<?>) temp).clear();
    }
    
    /**
     * Same snapshot pattern as notifySuccess, passing the percent through unchanged.
     */
    private void notifyChange(String packageName, int percent) {
        Object temp;
        synchronized(this.listeners) {
            temp = new ArrayList(this.listeners);
        }
        Iterator iterator = ((ArrayList<?>) temp).iterator();
        while (iterator.hasNext()) {
            ((PluginDownloadListener) iterator.next()).onDownloadChange(packageName, percent);
        }
        ((ArrayList<?>) temp).clear();
    }

    /**
     * Same snapshot pattern as notifySuccess.
     */
    private void notifyFailed(String msg) {
        Object temp;
        synchronized(this.listeners) {
            temp = new ArrayList(this.listeners);
        }

        Iterator iterator = ((ArrayList<?>) temp).iterator();
        while (iterator.hasNext()) {
            ((PluginDownloadListener) iterator.next()).onDownloadFailed(msg);
        }
        ((ArrayList<?>) temp).clear();
    }
}
