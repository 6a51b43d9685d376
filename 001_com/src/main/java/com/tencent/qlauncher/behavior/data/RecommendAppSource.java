/*
 * Keeps the recommended apps shown to a listener: up to eight cached items with per-position
 * timestamps, taken from the data source at DataManager path 1, plus the last launched app placed
 * first. start() registers a package broadcast receiver, observes the data source and starts or
 * wakes a SyncThread; stop() undoes these in reverse order and drops the thread. The static lock
 * guards shared state, and post() runs work on the main looper while the caller waits.
 * getAppUsageItem() builds an item for a package's launcher activity through
 * RecommendAppData.createEntry().
 */
package com.tencent.qlauncher.behavior.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.qlauncher.behavior.DataManager;
import com.tencent.qlauncher.behavior.listener.LoadingListener;
import com.tencent.qlauncher.behavior.util.RecordManager;
import com.tencent.tms.PackageManagerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import qrom.component.log.QRomLog;

public class RecommendAppSource {
    /**
     * Guards lastLaunchedApp and receiver registration; getTopItems also holds
     * RecommendAppSource.class around it.
     */
    static final Object lock = new Object();

    /**
     * Runs parallel to cachedItems, and -1 marks a position with no recorded time. isCacheValid()
     * compares against these values.
     */
    final long[] lastTimestamps; // indexed by position

    final AppItem[] cachedItems; // The item stored in cache at each position.

    final BaseAppData dataProvider;

    final Handler mainHandler; // main-thread handler
    LoadingListener listener;
    private final Context context;

    AppUsageItem lastLaunchedApp = null;

    SyncThread workerThread;
    private boolean receiverRegistered = false;
    private DataChangeListener dataObserver =
        new DataChangeListener(this);

    long lastSyncTime = -1;

    /**
     * getTopItems() walks min(recentCount, maxCount) positions of cachedItems.
     */
    int recentCount = 0;

    private BroadcastReceiver packageReceiver = new AppChangeReceiver(this);

    /**
     * Must stay at most 8, the length of cachedItems, because getTopItems() indexes the array up
     * to this bound.
     */
    int maxCount = 8;

    public RecommendAppSource(Context context, int initByPosition) {
        this.context = context;
        final DataManager manager = DataManager.getInstance(context);
        dataProvider = (BaseAppData)manager.getSource(
                DataPath.fromString(DataManager.getSourcePath(1))
                                                                            );
        lastTimestamps = new long[8];
        cachedItems = new AppItem[8];
        Arrays.fill(lastTimestamps, -1L);
        mainHandler = new AppSourceHandler(this, Looper.getMainLooper());
    }

    public final void start() {
        registerPackageReceiver();
        dataProvider.addObserver(dataObserver);
        // Only the first start creates the thread. After stop() nulls it, the next start creates a
        // new one.
        if (workerThread == null) { // first time call
            workerThread = new SyncThread(this);
            workerThread.start();
        } else {
            workerThread.wakeUp();
        }
    }


    public final void stop() {
        if (workerThread != null) {
            workerThread.quit();
            workerThread = null;
        }
        dataProvider.removeObserver(dataObserver);
        unregisterPackageReceiver();
    }

    public final void setListener(LoadingListener candidate) {
        this.listener = candidate;
    }

    // 在主线程执行并等待结果
    final Object post(Callable callable)
    {
        // Callers must be off the main thread, because get() waits until the task has run and the
        // task is queued as message 3 to the main-looper handler. An interrupt returns null, and
        // an exception from the callable is rethrown wrapped in RuntimeException.
        FutureTask future = new FutureTask(callable);
        mainHandler.sendMessage(mainHandler.obtainMessage(3, future));
        try {
            return future.get(); // block
        } catch(InterruptedException exception) {
            // ignore
        } catch(ExecutionException exception) {
            throw new RuntimeException(exception);
        }
        return null;
    }

    public final ArrayList getTopItems() {
        final ArrayList entrys = new ArrayList();

        synchronized (RecommendAppSource.class) {
            // Example: recentCount 10 with maxCount 8 reads positions 0 to 7. lastLaunchedApp goes
            // first and any cached item with the same tag is skipped, so the list never exceeds
            // maxCount.
            final int count = (recentCount > maxCount) ? maxCount : recentCount;

            String keyOfItem = null;
            int effectiveCount = 0;
            synchronized (lock) {
            if (lastLaunchedApp != null) {
                keyOfItem = lastLaunchedApp.tag;
                QRomLog.e("RecommendAppSource", "index, 0" +
                        ":app:" + lastLaunchedApp.title +
                        ":" + lastLaunchedApp.packageName +
                        ":count:" + lastLaunchedApp.level);
                entrys.add(lastLaunchedApp);
                effectiveCount++;
            }
            }

            for (int i = 0; i < count && effectiveCount < maxCount; i++) {
                final AppItem item = cachedItems[i];
                if (item != null) {
                    if (keyOfItem == null || !keyOfItem.equals(item.tag)) {
                        entrys.add(item);
                        QRomLog.e("RecommendAppSource", "index, " + effectiveCount +
                                ":app:" + item.title +
                                ":" + item.packageName +
                                ":count:" + item.level);
                        effectiveCount++;
                    }
                }
            }
        }

        return entrys;
    }

    final void trimToMax(ArrayList entries) {
        try {
            // Drops items from the end until maxCount remain, e.g. 11 items lose indices 10, 9 and
            // 8.
            int size = entries.size();
            if (size > maxCount) {
                for (int i = size - 1; i >= maxCount; i--) {
                    entries.remove(i);
                }
            }
        } catch (Exception e) {
            // ingore
        }
    }

    final boolean isLastAppValid() {
        synchronized (lock) {
            boolean validLastApp = false;
            // Valid when there is no last app or RecordManager does not flag its package. A
            // flagged app is valid only if position 0 holds the same package and class.
            if (lastLaunchedApp == null ||
            !RecordManager.isTencentApp(lastLaunchedApp.packageName)) {
                validLastApp = true;
            } else {
                AppItem app = cachedItems[0];// 0 is the position.
                if (app != null
                        && lastLaunchedApp.packageName.equals(app.packageName)
                        && lastLaunchedApp.className.equals(app.className)) {
                    validLastApp = true;
                }
            }
            return validLastApp;
        }
    }

    /**
     * Valid only when both the stored timestamp and the item id at this position match; mBinding
     * must be in 0 to 7.
     */
    final boolean isCacheValid(long receivedModTime, long hash, int mBinding) {
        boolean isCacheValid = false;
        if (lastTimestamps[mBinding] == receivedModTime) {
            AppItem item = cachedItems[mBinding];
            if (item != null && item.id == hash) {
                isCacheValid = true;
            }
        }
        return isCacheValid;
    }

    private void registerPackageReceiver() {
        try {
            synchronized (lock) {
                // The flag keeps a second start() from registering again. Package broadcasts carry
                // a package: data URI, so that filter needs the scheme. The custom action gets its
                // own filter without a scheme, because a filter with a data scheme would not match
                // an intent that has no data.
                if (!receiverRegistered) {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
                    intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
                    intentFilter.addDataScheme("package");
                    context.registerReceiver(packageReceiver, intentFilter);
                    IntentFilter insertFilter = new IntentFilter();
                    insertFilter.addAction("com.tencent.qlauncher.lite.action.INTELLIGENT_PRIVITE");
                    context.registerReceiver(packageReceiver, insertFilter);
                    receiverRegistered = true;
                }
            }
        } catch (Exception e) {
            QRomLog.e("RecommendAppSource", "registReceiver, " + e);
        }
    }

    private void unregisterPackageReceiver() {
        try {
            synchronized (lock) {
                if (receiverRegistered) {
                    // One unregister call removes both filter registrations of this receiver.
                    context.unregisterReceiver(packageReceiver);
                    receiverRegistered = false;
                }
            }
        } catch (Exception e) {
            QRomLog.e("RecommendAppSource", "unregistReceiver, " + e);
        }
    }

    // 获取应用名称
    private static String getAppLabel(Context context, String pkgName) {
        // Returns an empty string when the package is not installed.
        String name = "";
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, 0);
            if (appInfo != null) {
                name = (String) pm.getApplicationLabel(appInfo);
            }
        } catch (PackageManager.NameNotFoundException e) {
            QRomLog.e("RecommendAppSource", "getApplicationName, " + e);
        }
        return name;
    }

    // 检查指定的app是否有启动入口
    final AppUsageItem getAppUsageItem(String pkgName) {
        // Each launcher activity with a class name rebuilds entry, so the last one in the list
        // wins. Null is returned when there are none or the data source is not a RecommendAppData.
        List resolveInfoList = queryLauncherActivities(pkgName);
        AppUsageItem entry = null;
        if (resolveInfoList == null) {
            return entry;
        }

        for (int i = 0; i < resolveInfoList.size(); ++i) {
            ResolveInfo resolveInfo = (ResolveInfo) resolveInfoList.get(i);
            if (resolveInfo != null && resolveInfo.activityInfo != null) {
                String className = resolveInfo.activityInfo.name;
                CharSequence appLabel = resolveInfo.activityInfo.loadLabel(
                        context.getApplicationContext().getPackageManager());

                // A blank activity label falls back to the application label.
                if (TextUtils.isEmpty(appLabel)) {
                    appLabel = getAppLabel(context, pkgName);
                }
                if (!TextUtils.isEmpty(className)) {
                    // The TYPE_NEW_ADD suffix keeps this item apart from other sources' items for
                    // the same app, and its time is set to now.
                    final String hashTagForHashCode = pkgName + "_" + className + "TYPE_NEW_ADD";
                    if (dataProvider != null && dataProvider instanceof RecommendAppData) {
                        final RecommendAppData recentAppData = (RecommendAppData)dataProvider;
                        entry = recentAppData.createEntry(hashTagForHashCode, pkgName,
                                                TextUtils.isEmpty(appLabel) ? "" : appLabel.toString(),
                                                className,
                                                System.currentTimeMillis(),
                                                2);
                    }
                }
            }
        }

        return entry;
    }

    private List queryLauncherActivities(String packageName) {
        final Intent queryIntent = new Intent("android.intent.action.MAIN");
        queryIntent.addCategory("android.intent.category.LAUNCHER");
        // Without a package name the intent is not narrowed, so the launcher activities of all
        // apps match.
        if (!TextUtils.isEmpty(packageName)) {
            queryIntent.setPackage(packageName);
        }
        List resolveInfoList = PackageManagerUtils.queryActivities(context, queryIntent, 0);
        // A null result becomes an empty list, so callers loop over nothing instead of getting
        // null.
        if (resolveInfoList == null) {
            resolveInfoList = new ArrayList();
        }
        return resolveInfoList;
    }
}
