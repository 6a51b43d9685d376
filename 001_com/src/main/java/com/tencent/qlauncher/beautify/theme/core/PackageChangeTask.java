/*
 * Applies one package broadcast to the theme data through an AsyncTaskCompat:
 * ThemeDataManager.handlePackageEvent passes in an action string and a theme id, and
 * doInBackground sends that id to the matching ThemeDataManager handler.
 */
package com.tencent.qlauncher.beautify.theme.core;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class PackageChangeTask extends AsyncTaskCompat<Void, Void, Void> {
    final String action;
    final ThemeDataManager manager;
    final int themeId;

    PackageChangeTask(ThemeDataManager manager, String action, int themeId) {
        this.manager = manager;
        this.action = action;
        this.themeId = themeId;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        // Any action other than these three package actions falls through and does nothing, and
        // the result is always null.
        if ("android.intent.action.PACKAGE_ADDED".equals(this.action)) {
            this.manager.onPackageAdded(this.themeId);
        } else if ("android.intent.action.PACKAGE_REMOVED".equals(this.action)) {
            this.manager.onPackageRemoved(this.themeId);
        } else if ("android.intent.action.PACKAGE_CHANGED".equals(this.action)) {
            this.manager.onPackageChanged(this.themeId);
        }
        return null;
    }
}
