/*
 * Keeps a process-wide registry of item collections that need tail refreshes, plus a main-thread
 * timer that asks a folder policy listener to act. Collections and the listener are held through
 * WeakReference, so the registry never keeps them alive, and cleared references are pruned when
 * met. scheduleRefresh either refreshes every live collection at once, posts message 16 after a
 * delay, or cancels the pending one. The delayed message reaches handleMessage, which calls the
 * listener, not the collections. computePoolSize separately sizes a pool from the CPU core count.
 */
package com.tencent.qlauncher.folder;

import android.util.SparseArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.tms.device.DeviceUtils;

import java.lang.ref.WeakReference;

public final class FolderRefreshManager implements Handler.Callback {
    private static FolderRefreshManager instance = null;
    private static int cachedPoolSize = 0;
    private SparseArray itemRefs;
    private WeakReference policyListener;
    private MessageHandler handler;

    public static FolderRefreshManager getInstance() {
        if (instance == null) {
            instance = new FolderRefreshManager();
        }
        return instance;
    }

    private FolderRefreshManager() {
        this.itemRefs = null;
        this.policyListener = null;
        this.itemRefs = new SparseArray();
        // Built on the main looper with this as its callback, so delayed message 16 is handled on
        // the UI thread.
        this.handler = new MessageHandler(Looper.getMainLooper(), this);
    }

    public final void clear() {
        this.itemRefs.clear();
    }

    public final void register(ItemCollection itemCollection) {
        if (itemCollection == null) {
            return;
        }
        // Collections are keyed by hashCode, and an entry is replaced only when it is missing or
        // its referent was collected, so re-registering a live collection changes nothing.
        WeakReference weakReference = (WeakReference) this.itemRefs.get(itemCollection.hashCode());
        if (weakReference == null || weakReference.get() == null) {
            this.itemRefs.put(itemCollection.hashCode(), new WeakReference(itemCollection));
        }
    }

    public final void unregister(ItemCollection itemCollection) {
        if (itemCollection == null) {
            return;
        }
        this.itemRefs.remove(itemCollection.hashCode());
    }

    public final void setPolicyListener(FolderCallback folderCallback) {
        this.policyListener = new WeakReference(folderCallback);
    }

    public final void scheduleRefresh(long l) {
        ItemCollection itemCollection;
        if (this.itemRefs.size() > 0) {
            if (l == 0) {
                this.handler.cancelMessages(16);
                int i = 0;
                // No increment after removeAt, because the next entry shifts down into index i.
                while (i < this.itemRefs.size()) {
                    itemCollection = (ItemCollection) ((WeakReference) this.itemRefs.valueAt(i)).get();
                    if (itemCollection == null) {
                        this.itemRefs.removeAt(i);
                    } else {
                        ++i;
                        itemCollection.refreshTail();
                    }
                }
                return;
            }
            // A positive delay posts message 16 for later. A negative one falls through below and
            // only cancels the pending message. With nothing registered, no case runs at all.
            if (l > 0) {
                this.handler.sendEmptyMessageLater(16, l);
                return;
            }
            this.handler.cancelMessages(16);
        }
    }

    /**
     * The result is cached after the first call. 8 or more cores gives 6, 4 to 7 cores gives 5,
     * and fewer gives 3, so a quad-core device yields 5.
     */
    public static int computePoolSize() {
        if (cachedPoolSize <= 0) {
            int numOfCores = DeviceUtils.getCpuCoreCount();
            if (numOfCores >= 8) {
                cachedPoolSize = 6;
            } else if (numOfCores >= 4) {
                cachedPoolSize = 5;
            } else {
                cachedPoolSize = 3;
            }
        }
        return cachedPoolSize;
    }

    @Override
    public final boolean handleMessage(Message message) {
        FolderCallback folderCallback;
        if (message.what == 16 && this.policyListener != null) {
            folderCallback = (FolderCallback) this.policyListener.get();
            // A collected listener is dropped, so later messages skip the lookup.
            if (folderCallback == null) {
                this.policyListener = null;
            } else {
                folderCallback.triggerFolderPolicy();
            }
        }

        // Returning true marks every message as handled, including ones other than 16.
        return true;
    }
}
