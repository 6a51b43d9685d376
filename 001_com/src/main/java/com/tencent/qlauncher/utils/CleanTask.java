/*
 * Frees memory by killing background apps in doInBackground, and measures available memory before
 * and after. The difference goes to the runner's listener. The final available memory, scaled by
 * 100, picks a guide level to route to.
 */
package com.tencent.qlauncher.utils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.db.LauncherFunctionDataHelper;
import com.tencent.tms.device.DeviceUtils;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.qube.memory.BitmapLoader;

import java.util.HashSet;

public final class CleanTask extends AsyncTaskCompat<Void, Void, Void> {
    final CleanRunner owner;

    public CleanTask(CleanRunner ui) {
        owner = ui;
    }

    private float startMemory;
    private float endMemory;

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        startMemory = DeviceUtils.getAvailableMemory(LauncherApp.getInstance());

        // The listener is null when the runner never had one set; onStart is then skipped.
        if (null != owner.listener) {
            owner.listener.onStart();
        }
    }

    @Override
    protected final Void doInBackground(Void... params) {

        return runCleanup(params);
    }

    private static Void runCleanup(Void... params) {
        LauncherFunctionDataHelper db = new LauncherFunctionDataHelper();

        // The package set read from the database is passed to the kill call together with true.
        HashSet<String> list = db.getPackageNames();

        BitmapLoader.killBackgroundAppsEx(LauncherApp.getInstance(), list, true);
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        onCleanFinished(result);
    }

    private void onCleanFinished(Void result) {
        super.onPostExecute(result);

        endMemory = DeviceUtils.getAvailableMemory(LauncherApp.getInstance());

        // End minus start; negative results are reported as 0, so the listener never sees a
        // negative amount.
        float mem = endMemory - startMemory;
        if (null != owner.listener) {
            owner.listener.onCleaned(mem > 0 ? mem : 0F);
        }

        // Scaled by 100 and truncated; e.g. 0.357 gives 35.
        int percent = (int) (100 * endMemory);
        GuideRouter.route(GuideRouter.levelOf(percent));
    }
}
