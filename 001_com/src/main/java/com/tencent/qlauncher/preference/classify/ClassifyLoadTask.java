/*
 * Worker task that replays the controller's collected items to the callback through runnables
 * posted to the main handler. They run in this order: the mode, the items in slices of 16 with
 * theme packages left out, completion, and finally a switch to screen 2. Each posted runnable
 * checks again that the callback is still the controller's current one. When done, the task clears
 * the controller's loadTask only if it still points to itself.
 */
package com.tencent.qlauncher.preference.classify;

import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ClassifyLoadTask extends ClassifyTask {
    /**
     * Guarded by this object's monitor. run reads it only before collectItems starts, so a cancel
     * that arrives later does not stop the posts.
     */
    private boolean cancelled;
    final ClassifyController owner;

    public ClassifyLoadTask(ClassifyController controller, ClassifyCallback callback) {
        super(controller, callback);
        this.owner = controller;
    }

	@Override
    public final void run() {
        synchronized(this) {
            if(this.cancelled || this.callback == null) {
                return;
            }

            if(this.callback != this.owner.getCallback()) {
                return;
            }
        }

        synchronized(this) {
            if(this.cancelled) {
                return;
            }

            if(this.callback == null) {
                return;
            }

            if(this.callback != this.owner.getCallback()) {
                return;
            }
        }

        synchronized(this) {
            if(this.cancelled) {
                return;
            }

            if(this.callback == null) {
                return;
            }

            if(this.callback != this.owner.getCallback()) {
                return;
            }
        }

        System.currentTimeMillis();
        this.collectItems();
        this.owner.mainHandler.post(new ClassifyStartedRunnable(this));
        synchronized(this.owner.taskLock) {
            // A newer task installed by restartLoad is left in place.
            if(this.owner.loadTask == this) {
                this.owner.loadTask = null;
            }
        }
    }

    private void collectItems() {
        this.owner.mainHandler.post(new ClassifyModeRunnable(this));
        List collection = new ArrayList();
        Iterator<ItemInfo> iterator = this.owner.state.items.iterator();
        ItemInfo itemInfo = null;
        while (iterator.hasNext()) {
        	itemInfo = iterator.next();
            // Anything that is not an AppShortcutInfo is kept; AppShortcutInfo entries are kept
            // only when they are not theme packages.
            if (!(itemInfo instanceof AppShortcutInfo) ||
            		(itemInfo != null && !((AppShortcutInfo)itemInfo).isThemePackage())) { //如果不是主题包，则加入
            	collection.add(itemInfo);
            }
        }

        if (!collection.isEmpty()) {
            int size = collection.size();
            int start;
            // Example: 37 items post the slices (0,16), (16,16) and (32,5), and the Handler runs
            // them in posting order.
            for (start = 0; start < size; start += 16) {
                this.owner.mainHandler.post(new ClassifyBatchRunnable(this, collection, start, start + 16 <= size ? 16 : size - start));
            }
        }

        this.owner.mainHandler.post(new ClassifyDoneRunnable(this));
    }

    public final void cancel() {
        synchronized(this) {
            this.cancelled = true;
        }
    }
}
