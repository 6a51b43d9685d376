/*
 * Releases the owner's client in the background and clears the field, so a later run sees null and
 * does nothing. When the client is already null the task is a no-op.
 */
package com.tencent.qlauncher;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class ReleaseAsyncTask extends AsyncTaskCompat {
    final LauncherDataHelper owner;

    ReleaseAsyncTask(LauncherDataHelper launcherDataHelper) {
        super();
        this.owner = launcherDataHelper;
    }

    @Override
    protected final Object doInBackground(Object[] voids) {
        return releaseClient((Void[]) voids);
    }

    private Void releaseClient(Void... voids) {
        if (this.owner.client != null) {
            this.owner.client.release();
            this.owner.client = null;
        }
        return null;
    }
}
