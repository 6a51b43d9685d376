/*
 * Background task that asks its owning OptItemManager to refresh the items of the package named by
 * key, away from the calling thread.
 */
package com.tencent.qlauncher.opt;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class OptNotifyTask extends AsyncTaskCompat {
    final OptItemManager owner;
    final String key;

    OptNotifyTask(OptItemManager optitemmanager, String key) {
        owner = optitemmanager;
        this.key = key;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return notifyOptChanged((Void[])objArr);
    }

    private Void notifyOptChanged(Void... voidArr) {
        // The key given at construction is forwarded unchanged; the task's own arguments are
        // ignored.
        owner.refreshItemsOfPackage(key);
        return null;
    }
}
