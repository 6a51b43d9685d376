/*
 * Hands the chosen apps to restoreController in doInBackground, then in onPostExecute passes the
 * same list to populateList with new_style true so their downloads are created or restarted.
 */
package com.tencent.qlauncher.backup;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.util.List;

final class LoadRestoreAppsTask extends AsyncTaskCompat {
    final BackupActivity owner;
    private List apps;

    public LoadRestoreAppsTask(BackupActivity owner, List apps) {
        super();
        this.owner = owner;
        this.apps = apps;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    private List loadApps(Void... params) {
        this.owner.restoreController.setUninstalledApps(this.apps);
        return this.apps;
    }

    private void onAppsLoaded(List result) {
        super.onPostExecute(result);
        // A null or empty result leaves the screen unchanged while still in stage 2.
        if (result == null || result.size() == 0) {
            // NOTHING...
        } else {
            owner.populateList(result, true);
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The varargs are cast to Void[]; loadApps ignores them.
        return loadApps((Void[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        onAppsLoaded((List) result);
    }
}
