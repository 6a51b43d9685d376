/*
 * Delivers intents within the process, by action, to receivers registered here. Two maps index the
 * registrations: by receiver, for unregistering, and by action, for matching. A pending queue
 * feeds a handler on the main looper. All three are guarded by the receivers lock. sendBroadcast
 * only queues the matched receivers and posts message 1, and executePending later drains the queue
 * outside the lock, so receivers can register or send from onReceive.
 */
package com.tencent.tms.qlauncher.compatibility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.tencent.qlauncher.LauncherApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Broadcasts inside the process: receivers registered here get the intents sent here, on the
 * main thread, and nothing leaves the app.
 */
public final class LocalBroadcast {
    /**
     * Created once, from the first context passed in; later calls get the same instance, whatever
     * context they pass.
     */
    private static LocalBroadcast instance;

    private final Context appContext;
    private final HashMap<BroadcastReceiver, ArrayList<IntentFilter>> receivers = new HashMap<>();
    private final HashMap<String, ArrayList<ReceiverRecord>> actions = new HashMap<>();
    private final ArrayList<BroadcastRecord> pending = new ArrayList<>();
    private final CallbackHandler handler;

    private LocalBroadcast(Context context) {
        appContext = context;
        handler = new CallbackHandler(this, Looper.getMainLooper());
    }

    public static LocalBroadcast getInstance() {
        // Uses LauncherApp.getInstance() as the context, so it needs that instance to exist on the
        // first call.
        return getInstance(LauncherApp.getInstance());
    }

    public static synchronized LocalBroadcast getInstance(Context context) {
        if (instance == null) {
            // Stores the application context, so the singleton holds no Activity.
            instance = new LocalBroadcast(context.getApplicationContext());
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (receivers) {
            // One record per filter: registering the same receiver with two filters gives two
            // records, and a receiver whose filters both match gets the intent twice.
            ReceiverRecord entry = new ReceiverRecord(filter, receiver);
            ArrayList<IntentFilter> filters = receivers.get(receiver);
            if (filters == null) {
                filters = new ArrayList<>(1);
                receivers.put(receiver, filters);
            }
            filters.add(filter);
            for (int i = 0; i < filter.countActions(); i++) {
                String action = filter.getAction(i);
                ArrayList<ReceiverRecord> entries = actions.get(action);
                if (entries == null) {
                    entries = new ArrayList<>(1);
                    actions.put(action, entries);
                }
                // The same record is added under each of the filter's actions; a filter with no
                // actions is stored but never matches anything.
                entries.add(entry);
            }
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (receivers) {
            // An unknown receiver, or one already removed, makes this a no-op.
            ArrayList<IntentFilter> filters = receivers.remove(receiver);
            if (filters == null) {
                return;
            }
            for (IntentFilter filter : filters) {
                for (int j = 0; j < filter.countActions(); j++) {
                    String action = filter.getAction(j);
                    ArrayList<ReceiverRecord> entries = actions.get(action);
                    if (entries != null) {
                        // The loop walks backwards so that removing index k does not shift entries
                        // not yet checked.
                        for (int k = entries.size() - 1; k >= 0; k--) {
                            if (entries.get(k).receiver == receiver) {
                                entries.remove(k);
                            }
                        }
                        if (entries.isEmpty()) {
                            // Empty lists are dropped, so actions.get returns null for an action
                            // nobody listens to, and sendBroadcast can return early.
                            actions.remove(action);
                        }
                    }
                }
            }
        }
    }

    /** Queues the intent for the matching receivers; returns whether any matched. */
    public boolean sendBroadcast(Intent intent) {
        synchronized (receivers) {
            String action = intent.getAction();
            String type = intent.resolveTypeIfNeeded(appContext.getContentResolver());
            Uri data = intent.getData();
            String scheme = intent.getScheme();
            Set<String> categories = intent.getCategories();
            // An intent whose action has no registered receivers, including a null action, returns
            // false at once.
            ArrayList<ReceiverRecord> entries = actions.get(action);
            if (entries == null) {
                return false;
            }
            ArrayList<ReceiverRecord> matched = null;
            for (ReceiverRecord entry : entries) {
                // Skips a record already matched in this pass; if a filter lists the same action
                // twice, its record appears twice in the list but is queued once.
                if (entry.broadcasting) {
                    continue;
                }
                // A negative result is a no-match reason; zero or above is a match. The last
                // argument is only a log tag.
                int match = entry.filter.match(action, type, scheme, data, categories, "LocalBroadcast");
                if (match >= 0) {
                    if (matched == null) {
                        matched = new ArrayList<>();
                    }
                    matched.add(entry);
                    entry.broadcasting = true;
                }
            }
            if (matched == null) {
                return false;
            }
            for (ReceiverRecord entry : matched) {
                // The flags are reset before returning, so each sendBroadcast starts with every
                // record clear.
                entry.broadcasting = false;
            }
            pending.add(new BroadcastRecord(intent, matched));
            // At most one drain message is queued at a time; a send made while one is pending just
            // adds to the list.
            if (!handler.hasMessages(1)) {
                handler.sendEmptyMessage(1);
            }
            return true;
        }
    }

    /** Delivers the queued broadcasts (on the main thread). */
    void executePending() {
        while (true) {
            BroadcastRecord[] records;
            synchronized (receivers) {
                if (pending.isEmpty()) {
                    return;
                }
                // Takes a snapshot and clears the queue under the lock, then delivers outside it.
                // Broadcasts sent during delivery land in pending and are picked up on the next
                // loop pass.
                records = pending.toArray(new BroadcastRecord[0]);
                pending.clear();
            }
            for (BroadcastRecord record : records) {
                // Delivery uses the receiver list captured at send time, so a receiver
                // unregistered after the send still gets this intent.
                for (Object o : record.receivers) {
                    ((ReceiverRecord) o).receiver.onReceive(appContext, record.intent);
                }
            }
        }
    }
}
