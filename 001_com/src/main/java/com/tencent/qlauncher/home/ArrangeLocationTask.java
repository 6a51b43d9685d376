package com.tencent.qlauncher.home;

import com.tencent.qlauncher.preference.classify.ClassifyManagerBase;
import com.tencent.qlauncher.preference.classify.ClassifyManagerProvider;
import com.tencent.qlauncher.preference.classify.opt.LayoutOptManager;
import com.tencent.settings.SettingsCloudManager;

import qrom.component.log.QRomLog;

final class ArrangeLocationTask extends LauncherTask
{

    final LauncherManagerRefined launcherManager;
    private boolean animate = false;

    public ArrangeLocationTask(LauncherManagerRefined refined, HomeViewCallback homeviewcallback, boolean flag)
    {
        super(refined, homeviewcallback);
        launcherManager = refined;
        animate = false;
        animate = flag;
    }

    public void run()
    {
        QRomLog.i("BOOT", "LauncherManagerRefined ArrangeLocationTask Start:"
                + System.currentTimeMillis());
        LauncherManagerRefined.logMessage("\u542f\u52a8\u667a\u80fd\u5206\u7c7b");
        // Layout optimisation is refreshed only until the first_load_finished setting is true.
        if (!SettingsCloudManager.getInstance().launcherHandler.getBoolean("first_load_finished", false))
        {
            LayoutOptManager layoutoptmanager = LayoutOptManager.getInstance(launcherManager.context);
            layoutoptmanager.refreshOpt(false);
        }
        // The items are backed up (items_backup) before classifying, even if getting a manager
        // fails; a reload puts them back only when this classify was cut off (executing_classify).
        launcherManager.dataModel.probeWorkspaceProvider();
        ClassifyManagerProvider classifymanagerprovider;
        ClassifyManagerBase classifymanagerbase = null;
        classifymanagerprovider = ClassifyManagerProvider.getInstance();
        // A failure while getting the manager is printed, and classification is then skipped.
        try
        {
            classifymanagerbase = classifymanagerprovider.getManager();
        } catch (Exception exception)
        {
            exception.printStackTrace();
        }
        if (classifymanagerbase != null)
        {
            // The screen callback is handed over first, then classification starts with the animate flag and
            // the manager's listener.
            classifymanagerbase.setLauncherManager(callback);
            classifymanagerbase.startClassify(true, animate, launcherManager.classifyListener);
        }
        QRomLog.i("BOOT", "LauncherManagerRefined ArrangeLocationTask Finish:"
                + System.currentTimeMillis());
    }

}
