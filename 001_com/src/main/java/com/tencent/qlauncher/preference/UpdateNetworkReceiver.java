/*
 * Reacts to connectivity changes by resuming or re-offering an app update. checkResult decides
 * whether the patch info or the full version info is used, and the matching flag picks the patch
 * or package URL. When the network type is 4, it either starts the patch check for a download
 * already tracked for that URL, or re-offers the update if an update push was recorded within the
 * last 24 hours. It then has the easter-egg manager re-download missing items and the opt item
 * manager refresh if idle. For other network types, a tracked URL starts the refresh thread
 * instead. Every exception is swallowed.
 */
package com.tencent.qlauncher.preference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qlauncher.easteregg.EasterEggManager2;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.opt.OptItemManager;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.remote.wup.network.NetworkUtil;

public class UpdateNetworkReceiver extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {

        try {
            if (intent != null && intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // A checkResult of 1 selects the patch fields; any other value selects the full
                // version fields.
                boolean usePatch = VersionUpdateManager.getInstance().checkResult == 1;

                UpgradeInfo info = usePatch ? VersionUpdateManager.getInstance().patchInfo : VersionUpdateManager.getInstance().versionInfo;
                // A flag equal to 1 selects patchUrl; any other value selects packageUrl.
                boolean hasPatch = (usePatch ? VersionUpdateManager.getInstance().hasPatchSlot1 : VersionUpdateManager.getInstance().hasPatch) == 1;
                // Without info, both the URL and the title are empty strings.
                String url = info == null ? "" : hasPatch ? info.patchUrl : info.packageUrl;
                String title = info == null ? "" : info.title;
                if (NetworkUtil.getNetworkType(Launcher.getInstance()) == 4) {
                    if (VersionUpdateManager.getInstance().observeTaskByUrl(url)) {
                        VersionUpdateManager.getInstance().startPatchCheckThread();
                    } else {
                        // -1 is the fallback when no time is stored, which puts the difference far
                        // outside the 24-hour window.
                        long lastReceiverPushTime = SettingsCloudManager.getInstance().miscHandler.getLong("last_receiver_update_push_in_unwifi", -1L);
                        long currentTime = System.currentTimeMillis();
                        // Taking the absolute value counts a stored time in the future by its
                        // distance too. Example: a push 10 hours ago gives 36,000,000 ms, which is
                        // below 86,400,000, so onApkDownloaded runs if info exists.
                        long deltaTime = Math.abs(currentTime - lastReceiverPushTime);
                        if (deltaTime < 24L * 60L * 60L * 1000L && info != null) {
                            VersionUpdateManager.getInstance().onApkDownloaded(url, title, VersionUpdateManager.getInstance().checkResult);
                        }
                    }

                    // Runs on every network-type-4 change, whichever update branch was taken.
                    EasterEggManager2.getInstance().redownloadMissing();

                    OptItemManager.getInstance().refreshIfIdle();

                } else if (VersionUpdateManager.getInstance().observeTaskByUrl(url)) {
                    VersionUpdateManager.getInstance().startRefreshThread();
                }
            }
        } catch (Exception e) {
            //Ignore Exception here
        }

    }

}
