/*
 * Background task that loads SIM contacts through SimStateReceiver's static loader, then sets its
 * static contactsLoaded flag.
 */
package com.tencent.qlauncher.search;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

/**
 * Reads the SIM contacts for search off the main thread once the SIM is ready, and marks them
 * loaded unless the task was cancelled.
 */
final class SimSearchTask extends AsyncTaskCompat {
    final SimStateReceiver receiver;

    SimSearchTask(SimStateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        SimStateReceiver.loadSimContacts();
        // A task cancelled while loading leaves contactsLoaded as it was, so only an uncancelled
        // run marks the contacts loaded.
        if (!isCancelled()) {
            SimStateReceiver.contactsLoaded = true;
        }
        return null;
    }
}
