/*
 * Listens for the close-system-dialogs broadcast with the home-key reason and, when the feature
 * switch is on, posts work to a main-looper handler. Message 48 is throttled to once per ten
 * minutes by a stored timestamp. It loads the home-capable packages on first use, reads the
 * foreground package, and may start the home-key guide. Message 148 is posted instead when the
 * launcher reports it was entered or the dialog is dismissing, and it checks the default home
 * component. loadHomePackages must run before handleHomeKey because it also sets activityManager.
 */
package com.tencent.qlauncher.resolver;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Looper;
import android.os.Message;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.common.DialogPrefs;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.lite.touchtools.ui.PopupManager;
import com.tencent.qlauncher.preference.HomeActivityUtil;
import com.tencent.qlauncher.utils.GuideRouter;
import com.tencent.qrom.customized.BuildInfo;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.PackageManagerUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeClickReceiver extends BroadcastReceiver implements android.os.Handler.Callback{
    private ActivityManager activityManager = null;
    /**
     * Package names of every activity answering ACTION_MAIN with CATEGORY_HOME; filled on the
     * first 48 message and refilled while it stays empty.
     */
    ArrayList homePackages = new ArrayList();
    /**
     * Ten minutes in milliseconds (10 × 60 × 1000 = 600000), the minimum gap between two handled
     * home presses.
     */
    private final static long DELTA_TIME = 10 * 60 * 1000;
    /**
     * Application context; onReceive's parameter shadows it, so the other methods all use this
     * one.
     */
    private Context context  = LauncherApp.getInstance();
    private MessageHandler handler = new MessageHandler(Looper.getMainLooper(),this);
    private ResolverDialogLayout dialog;

    private void loadHomePackages() {
        // The only place activityManager is set, so getTopTaskInfo depends on this having run
        // first.
        activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> list = PackageManagerUtils.queryActivities(context, intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : list) {
            homePackages.add((info.activityInfo.packageName));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The reason is read from the extras, so a broadcast without any is ignored.
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        if (!com.tencent.action.util.FeatureSwitch.isEnabled()) {
            return ;
        }

        String reason;
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            reason = intent.getExtras().getString("reason");
            if (SYSTEM_HOME_REASON.equalsIgnoreCase(reason)) {
                Launcher launcher = Launcher.getInstance();
                // Only the case where the launcher was not entered and no dialog is dismissing
                // goes through the throttle; every other case takes the 148 branch.
                if ((launcher == null || !launcher.getEnterLauncher()) && (dialog == null || !dialog.mDismissing)) {
                    long lastHomeTime = SettingsCloudManager.getInstance().miscHandler.getLong("last_handle_homekey_time", -1L);
                    long nowTime = System.currentTimeMillis();
                    // Example: stored 1,000,000 and now 1,400,000 give 400,000, under 600,000, so
                    // nothing is posted; the default -1 lets the first press pass, and Math.abs
                    // treats a stored time ahead of the clock by its distance.
                    long deltaTime = Math.abs(nowTime - lastHomeTime); //十分钟
                    if (deltaTime >= DELTA_TIME) {// 十分钟
                        // The timestamp is saved before the message runs, so the window starts
                        // even if the guide is not shown.
                        SettingsCloudManager.getInstance().miscHandler.putLong("last_handle_homekey_time", nowTime);
                        Message msg = new Message();
                        msg.what = 48;
                        handler.sendMessageDelayed(msg,500);
                    }
                } else{
                    Message msg = new Message();
                    msg.what = 148;
                    // A dismissing dialog gets the default-home check at once; otherwise it waits
                    // 500 ms like message 48.
                    if(dialog != null && dialog.mDismissing){
                        handler.sendMessage(msg);
                    } else{
                        handler.sendMessageDelayed(msg, 500);
                    }
                    launcher.resetEnterLauncher();
                }
                // Runs for every home-key broadcast that gets this far, whichever branch was
                // taken.
                PopupManager.getInstance().dismissPopup();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(msg == null) {
            return true;
        }
        if(148 == msg.what) {
            ComponentName defaultHomeComponect = HomeActivityUtil.getDefaultHomeComponent();
            if(defaultHomeComponect != null) {
                String defaultHomePkg = defaultHomeComponect.getPackageName();
                // Both this launcher's package and the framework package "android" are left out of
                // the check.
                if(!defaultHomePkg.equals(AppConstants.LAUNCHER_PACKAGE_NAME) && !defaultHomePkg.equals("android")){
                    boolean isDialogNotShownAgain = DialogPrefs.isDialogNotShownAgain(context, "key_set_default_dialog_not_show_again");
                }
            }
        } else if(48 == msg.what) {
            // This also makes sure activityManager is set before handleHomeKey uses it.
            if(homePackages == null || homePackages.size() == 0){
                loadHomePackages();
            }
            handleHomeKey();
        }
        return true;
    }

    private void handleHomeKey(){
        ActivityManager.RunningTaskInfo topTask = getTopTaskInfo();
        if(topTask == null || homePackages == null){
            return;
        }
        String topPacakge = topTask.topActivity.getPackageName();
        String packageName = BuildInfo.getPackageName();
        // The guide starts only when this build's package is a home candidate but not in front,
        // and the foreground package is itself a home app.
        if(homePackages.contains(packageName) && !topPacakge.equals(packageName)){
            if(homePackages.contains(topPacakge)){
                // Any exception from starting the guide is swallowed, so handleMessage still
                // returns true.
                try{
                    GuideRouter.startGuide(context, ResolveGuide.GUIDE_FROM_HOMEKEY);
                }catch (Exception e) {
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    private ActivityManager.RunningTaskInfo getTopTaskInfo() {
        ActivityManager.RunningTaskInfo result = null;
        // Before Lollipop, getRunningTasks(1) gives the top task directly; from Lollipop on,
        // process importance is scanned instead.
        if (getSdkVersion() < Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningTaskInfo> tasks = activityManager
                    .getRunningTasks(1);
            if (tasks != null && tasks.size() > 0) {
                result = tasks.get(0);
            }
        } else {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                    .getRunningAppProcesses();
            if (appProcesses != null) {
                // Takes the first foreground process and wraps its first package in a synthetic
                // task info with an empty class name, so callers may rely only on the package
                // name.
                for (RunningAppProcessInfo appProcess : appProcesses) {
                    if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        ComponentName topActivity = new ComponentName(
                                appProcess.pkgList[0], "");
                        result = new ActivityManager.RunningTaskInfo();
                        result.topActivity = topActivity;
                        result.baseActivity = topActivity;
                        break;
                    }
                }
            }
        }
        return result;
    }

    private static int getSdkVersion() {
        Integer version = Build.VERSION.SDK_INT;
        return version;
    }

    /**
     * Compared case-insensitively with the "reason" extra of ACTION_CLOSE_SYSTEM_DIALOGS.
     */
    private static final String SYSTEM_HOME_REASON = "homekey";
}
