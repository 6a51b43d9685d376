package com.tencent.qlauncher.engine.download;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.lang.ref.WeakReference;

/**
 * The screens that start downloads (the app store registers itself while it is open) and the
 * business the downloads are for (1: the app store). Registering a screen readies the launcher's
 * download manager for it.
 */
public final class DownloadTaskManager {
    private static DownloadTaskManager instance;

    private final List<WeakReference<Activity>> screens = new ArrayList<WeakReference<Activity>>();
    private int businessType;

    private DownloadTaskManager() {
    }

    public static synchronized DownloadTaskManager getInstance() {
        if (instance == null) {
            instance = new DownloadTaskManager();
        }
        return instance;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getBusinessType() {
        return businessType;
    }

    public synchronized void register(Activity activity) {
        LauncherDownloadManager.getInstance(activity.getApplicationContext());
        screens.add(new WeakReference<Activity>(activity));
    }

    public synchronized void unregister(Activity activity) {
        for (Iterator<WeakReference<Activity>> it = screens.iterator(); it.hasNext();) {
            Activity a = it.next().get();
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }
}
