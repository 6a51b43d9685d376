/*
 * Runs the work that follows a finished workspace load. It first broadcasts the load-completed
 * action locally. Then, only while the owner's launcherReady is false, it does one-time startup:
 * it marks the owner as launched, starts the signature check service and initializes app,
 * statistics, remote, account, plugin, city, guide, index and opt-game parts. Next it pulls stale
 * cloud config. Unless a classify request came from another source, it then schedules
 * FolderOptRunnable on the worker and sets up remote loaders, the feedback badge, boot tasks,
 * easter eggs and opt bubbles.
 */
package com.tencent.qlauncher.home;

import android.content.Intent;

import com.tencent.qlauncher.CheckSignatureService;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.account.sync.SyncAccountHelper;
import com.tencent.qlauncher.allapps.index.AppSectionIndex;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.db.LauncherFunctionDataHelper;
import com.tencent.qlauncher.easteregg.EasterEggManager2;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.opt.OptItemManager;
import com.tencent.qlauncher.optbubble.OptBubbleManager;
import com.tencent.qlauncher.romlayout.RomLayoutRestoreManager;
import com.tencent.qlauncher.thirdpartycoop.ThirdPartyCoopHelper;
import com.tencent.qlauncher.utils.GuideRouter;
import com.tencent.qlauncher.widget.city.CityDatabase;
import com.tencent.qlauncher.widget.optgame.control.OptGameWidgetManager;
import com.tencent.qmasterpluginsdk.PluginInstallManager;
import com.tencent.remote.QubeRemoteManager;
import com.tencent.settings.ForumEventPushManager;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.customized.PublicBuildInfo;
import com.tencent.tms.launcher.properties.XmlParser;
import com.tencent.tms.qlauncher.compatibility.LocalBroadcast;

import qrom.component.log.QRomLog;
import qrom.component.wup.QRomQuaFactory;

final class PostLoadRunnable
    implements Runnable
{

    PostLoadRunnable(LauncherUI launcherui)
    {
        owner = launcherui;
    }

    @Override
    public final void run()
    {
        LocalBroadcast.getInstance(owner.context).sendBroadcast(new Intent(Launcher.LAUNCHER_LOAD_COMPLETED_ACTION));
        // The one-time block is gated on launcherReady; launched is set inside it but is not read
        // here.
        if(!owner.launcherReady) {
            owner.launched = true;
            Intent intent = new Intent(owner.context, CheckSignatureService.class);
            // Setting the package keeps the service intent limited to this app's package.
            intent.setPackage(AppConstants.PACKAGE_NAME);
            owner.context.startService(intent);
            LauncherApp.getInstance().initAfterWorkspaceLoaded();
            QRomQuaFactory.saveOriginalChannel(owner.context);
            Statistics.init(LauncherApp.getInstance());
            QubeRemoteManager.getInstance().init(LauncherApp.getInstance());
            SyncAccountHelper.setupSyncAccount(LauncherApp.getInstance());
            FeatureConfig.getInstance();
            // Library info is parsed from the launcher and saved only when the spread check
            // passes.
            if(FeatureConfig.isSpreadOpen()) {
                XmlParser xmlparser = new XmlParser(owner.launcher);
                xmlparser.saveLibInfos();
            }
            // The plugin install check runs only when the UI build version number is at least the
            // threshold written in this condition.
            if(PublicBuildInfo.getAppUiBuildVersionInt(LauncherApp.getInstance()) >= 63160108)
                PluginInstallManager.getInstance().checkAndInstall("com.tencent.qlauncher.red.assistant");
            ForumEventPushManager.getInstance();
            CityDatabase.initCityDatabase(LauncherApp.getInstance());
            GuideRouter.navigate(owner.context, false);
            AppSectionIndex.getInstance(owner.context).refresh();
            // Pending folder updates are flushed only when the manager's flag reports that some
            // exist.
            if(owner.launcherManager.hasFolderUpdatesFlag()) {
                owner.launcherManager.flushPendingFolders();
            }
            OptItemManager.getInstance().refreshIfIdle();
            OptGameWidgetManager.getInstance().refreshWidgetKey();
            OptGameWidgetManager.getInstance().ensureWidgetItem();
            OptGameWidgetManager.getInstance().scheduleInit();
            OptGameWidgetManager.getInstance().refreshIfStale();
            owner.checkLaunchSource();
        }
        SettingsCloudManager.getInstance().pullCloudConfigIfStale();
        // A classify started from another source ends the run here with only a log line, after the
        // cloud config pull, and skips all of the follow-up work below.
        if(owner.classifyFromOther) {
            QRomLog.i("BOOT", "doPostLoadWorkOnThread() YYB classifying return");
        } else {
            // The folder opt refresh is handed to the worker thread instead of running on this
            // one.
            LauncherManagerRefined.runOnWorker(new FolderOptRunnable(owner));
            if(owner.launcherManager.getPendingShortcuts() != null && owner.launcherManager.getPendingShortcuts().size() <= 0) {
                ThirdPartyCoopHelper.syncProviderList(owner.launcherManager.getPendingShortcuts());
            }
            owner.initRemoteLoaders();
            LauncherFunctionDataHelper launcherfunctiondatahelper = new LauncherFunctionDataHelper();
            // The count of unsent feedback messages becomes a badge string on the feedback item,
            // so 3 becomes "3"; a count of zero or less leaves the item unchanged.
            int unsentMessageCount = launcherfunctiondatahelper.getUnsentMessageCount();
            if(unsentMessageCount > 0)
            {
                owner.launcherManager.updateItemMessage("qlauncher://launcher_app_feedback", String.valueOf(unsentMessageCount));
            }
            LauncherUI.runBootTasks();
            SplashWiczardDialog.showFloatViewIfEnabled();
            // The owner registers as a listener for containers 0 and 2, and both are refreshed;
            // ScreenLoadRunnable later shows eggs for those same two indexes.
            owner.easterEggController = EasterEggManager2.getInstance();
            owner.easterEggController.addListener(0, 0, owner);
            owner.easterEggController.addListener(2, 0, owner);
            owner.easterEggController.refreshContainers(new int[] {
                0, 2
            });
            // The owner registers as handler 1 with the bubble manager before the first
            // refreshOptBubble call.
            owner.optBubbleController = OptBubbleManager.getInstance();
            owner.optBubbleController.registerHandler(1, owner);
            owner.refreshOptBubble();
            // Restore results are checked only for a first or override launch, after the
            // system-load flag has been reset.
            if(owner.launcher != null && owner.launcher.isFirstOrOverride()) {
				owner.launcher.resetNeedLoadSystemLoad();
                RomLayoutRestoreManager.getInstance().checkRestoreResult();
            }
        }
    }

    final LauncherUI owner;
}
