/*
 * Reloads theme data for ThemeDataManager.refreshInBackground as an AsyncTaskCompat:
 * doInBackground empties every cache group and rebuilds group 0 from the database, then
 * onPostExecute tells the callbacks through notifySdcardChanged.
 */
package com.tencent.qlauncher.beautify.theme.core;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class ThemeLoadTask extends AsyncTaskCompat<Void, Void, Boolean> {
    final ThemeDataManager manager;

    ThemeLoadTask(ThemeDataManager manager) {
        this.manager = manager;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        this.manager.themeCache.clearAll();
        return this.manager.refresh();
    }

    @Override
    protected final void onPostExecute(Boolean success) {
        this.manager.notifySdcardChanged();
    }
}
