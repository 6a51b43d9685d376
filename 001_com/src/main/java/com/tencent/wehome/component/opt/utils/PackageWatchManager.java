/*
 * Keeps a process-wide registry of packages waiting for an install or removal broadcast, and calls
 * each one's callback once deliver is called for that package. track stores an entry keyed by
 * package name, registers the receiver when needed and restarts a ten-minute timeout message on
 * the main-looper handler. deliver takes the entry out, drops it if it is older than ten minutes,
 * and unregisters the receiver once nothing is pending. The map and the registered flag are
 * guarded by the static LOCK, and callbacks run outside it.
 */
package com.tencent.wehome.component.opt.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 用来跟踪包安装结果的工具类
 */
public final class PackageWatchManager {

    /**
     * Guards singleton creation as well as every access to pendingEntries and registered.
     */
    private static final Object LOCK = new Object();

    private static PackageWatchManager instance;

    private BroadcastReceiver packageReceiver;

    private boolean registered;

    private Context context;

    /**
     * Maps package name to TrackEntry; tracking the same package again replaces the earlier entry.
     */
    private Map pendingEntries;

    private Handler.Callback messageCallback;

    private Handler handler;

    private PackageWatchManager(Context context) {
        // Keeping the application context means the singleton does not hold on to an Activity; the
        // receiver is registered on this context.
        this.context = context.getApplicationContext();
        this.registered = false;
        this.pendingEntries = new HashMap();
        this.packageReceiver = new PackageTrackReceiver(this);
        this.messageCallback = new TrackHandlerCallback(this);
        // Runs on the main looper; message 0 is the timeout that track schedules and that
        // TrackHandlerCallback receives.
        this.handler = new Handler(context.getMainLooper(), messageCallback);
    }

    /**
     * Only the context from the first call is used; later contexts are ignored.
     */
    public static PackageWatchManager getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new PackageWatchManager(context);
            }
            return instance;
        }
    }

    public final void track(String packageName, OptResultCallback callback, Map holder) {
        // Without a callback nothing is stored or registered.
        if (callback != null) {

            // Removing the pending timeout first makes each track restart the full ten-minute
            // window instead of stacking several timeouts.
            handler.removeMessages(0);
            registerPackageReceiver();

            TrackEntry entry = newEntry(packageName, callback, holder);
            synchronized (LOCK) {
                pendingEntries.put(packageName, entry);
            }
            // 十分钟没有消息，清除所有
            handler.sendEmptyMessageDelayed(0, 600000L);
        }
    }

    public final void deliver(String packageName) {

        TrackEntry entry = null;
        synchronized (LOCK) {
            entry = (TrackEntry) pendingEntries.get(packageName);
            // Events for packages that are not tracked return here without touching the receiver.
            if (entry == null) {
                return;
            }

            // 匹配成功后立即删除
            pendingEntries.remove(packageName);

            // 数据是否有效
            if (System.currentTimeMillis() - entry.timestamp > 600000L) {
                // An entry older than 600000 ms (ten minutes) is dropped without a callback, so an
                // entry tracked at t and delivered at t + 601 s is never reported.
                entry = null;
            }

            // The receiver stays registered while any other package is still pending.
            if (pendingEntries.isEmpty()) {
                unregisterPackageReceiver();
            }
        }

        // The callback runs after the lock is released, so other threads are not held on LOCK
        // while it works.
        if (entry != null) {
            entry.callback.onResult(packageName, entry.holder);
        }
    }

    private static TrackEntry newEntry(String packageName, OptResultCallback callback,
            Map holder) {

        TrackEntry entry = new TrackEntry();
        entry.timestamp = System.currentTimeMillis();
        entry.packageName = packageName;
        entry.callback = callback;
        entry.holder = holder;
        return entry;
    }

    /**
     * Empties all pending entries and unregisters the receiver without invoking any callbacks; an
     * already empty map leaves everything as it is.
     */
    final void clearAll() {

        synchronized (LOCK) {

            if (!pendingEntries.isEmpty()) {
                for (String key : (Set<String>) pendingEntries.keySet()) {
                    pendingEntries.get(key);
                }
                pendingEntries.clear();
                unregisterPackageReceiver();
            }
        }
    }

    private void unregisterPackageReceiver() {
        synchronized (LOCK) {
            // The registered flag makes register and unregister idempotent, so within this class
            // unregisterReceiver is only called for a registered receiver.
            if (registered) {
                context.unregisterReceiver(packageReceiver);
                registered = false;
            }
        }
    }

    private void registerPackageReceiver() {

        synchronized (LOCK) {
            if (!registered) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                // Package broadcasts carry a package: URI, so the filter needs this data scheme to
                // match them.
                filter.addDataScheme("package");
                context.registerReceiver(packageReceiver, filter);
                registered = true;
            }
        }
    }
}
