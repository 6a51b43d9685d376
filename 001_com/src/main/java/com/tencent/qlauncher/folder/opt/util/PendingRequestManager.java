/*
 * Keeps a single list of open Request records, each holding a key (a package name), an optional
 * file, a callback and a data map. submit and submitWithFile call onTrackBegin before the request
 * is stored. finishRequest and onPackageChanged remove every record with a matching key while
 * holding the lock, then notify the callbacks after releasing it, so callbacks never run with the
 * manager's lock held. The optional receiver turns package-added broadcasts into finishRequest
 * calls.
 */
package com.tencent.qlauncher.folder.opt.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps the requests whose outcome is still open: an app package (or an APK file) being installed
 * for a recommendation. finishRequest (the package got installed) ends them with success,
 * onPackageChanged (it went away) with failure; the callback of each request hears of it. With
 * tracking off, a request without a file is an event that is reported at once (an exposure).
 * With the receiver on, installs are seen here; the owners that turn it off call finishRequest
 * themselves.
 */
public final class PendingRequestManager {
    /**
     * Set once by getInstance. onPackageChanged reads it while holding the class lock, the same
     * lock the static synchronized getInstance uses.
     */
    private static PendingRequestManager sInstance;

    private final Context context;
    /**
     * Guarded by this and holds Request objects. Several requests may share a key, and they all
     * close together.
     */
    private final List pending = new ArrayList();
    /**
     * Read only by submit. While it is false, a new request without a file is reported as done at
     * once instead of waiting.
     */
    private boolean trackingEnabled = true;
    private BroadcastReceiver receiver;

    private static final class Request {
        final String key;
        final File file;
        final OptTrackCallback callback;
        final Map data;

        Request(String key, File file, OptTrackCallback callback, Map data) {
            this.key = key;
            this.file = file;
            this.callback = callback;
            // An empty map stands in for null, so callbacks always receive a map.
            this.data = data == null ? new HashMap() : data;
        }
    }

    private PendingRequestManager(Context context) {
        // The application context is used because the receiver is registered on it and may outlive
        // any activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized PendingRequestManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PendingRequestManager(context);
        }
        return sInstance;
    }

    /**
     * Registering twice, or unregistering when nothing is registered, does nothing.
     */
    public final synchronized void setReceiverRegistered(boolean registered) {
        if (registered && this.receiver == null) {
            this.receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    Uri data = intent.getData();
                    if (data != null) {
                        // The scheme-specific part of a package: URI is the package name, the key
                        // that requests are stored under.
                        finishRequest(data.getSchemeSpecificPart());
                    }
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            this.context.registerReceiver(this.receiver, filter);
        } else if (!registered && this.receiver != null) {
            this.context.unregisterReceiver(this.receiver);
            this.receiver = null;
        }
    }

    public final synchronized void setTrackingEnabled(boolean enabled) {
        this.trackingEnabled = enabled;
    }

    public final void submit(String key, OptTrackCallback callback, Map data) {
        Request request = new Request(key, null, callback, data);
        // onTrackBegin runs before the request is stored, outside the lock.
        notifyBegin(request);
        boolean wait;
        synchronized (this) {
            wait = this.trackingEnabled;
            if (wait) {
                this.pending.add(request);
            }
        }
        // The request was never stored, so a later finishRequest cannot report it a second time.
        if (!wait) {
            notifyEnd(request, true);
        }
    }

    /**
     * The APK for the package is being installed; the request stays open until the package is
     * installed or goes away.
     */
    public final void submitWithFile(File file, String packageName, OptTrackCallback callback, Map data) {
        // The package name becomes the key, so the install broadcast or onPackageChanged for that
        // package closes the request. trackingEnabled is not checked here.
        Request request = new Request(packageName, file, callback, data);
        notifyBegin(request);
        synchronized (this) {
            this.pending.add(request);
        }
    }

    public final synchronized boolean hasPending() {
        return !this.pending.isEmpty();
    }

    /**
     * Every stored request with this key is reported as a success. An unknown key or a null key
     * does nothing.
     */
    public final void finishRequest(String key) {
        for (Object request : take(key)) {
            notifyEnd((Request) request, true);
        }
    }

    /**
     * Static, so it can be called without creating the manager. If no manager exists, no request
     * can have been stored, so nothing happens.
     */
    public static void onPackageChanged(String packageName) {
        PendingRequestManager manager;
        synchronized (PendingRequestManager.class) {
            manager = sInstance;
        }
        if (manager != null) {
            for (Object request : manager.take(packageName)) {
                manager.notifyEnd((Request) request, false);
            }
        }
    }

    /**
     * Removes through the iterator so the list can change during the walk. A request whose key is
     * null never matches.
     */
    private synchronized List take(String key) {
        List taken = new ArrayList();
        for (Iterator it = this.pending.iterator(); it.hasNext();) {
            Request request = (Request) it.next();
            if (request.key != null && request.key.equals(key)) {
                taken.add(request);
                it.remove();
            }
        }
        return taken;
    }

    private static void notifyBegin(Request request) {
        if (request.callback != null) {
            request.callback.onTrackBegin(request.key, request.data);
        }
    }

    /**
     * Success calls onTrackReport and failure calls onTrackFailed, and onTrackEnd follows either
     * one. A request without a callback closes silently.
     */
    private static void notifyEnd(Request request, boolean success) {
        if (request.callback != null) {
            if (success) {
                request.callback.onTrackReport(request.key, request.data);
            } else {
                request.callback.onTrackFailed(request.key, request.data);
            }
            request.callback.onTrackEnd(request.key, request.data);
        }
    }
}
