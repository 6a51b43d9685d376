/*
 * Handles uncaught exceptions in the launcher process. It counts crashes in the misc settings
 * store and, when they come in bursts, opens the clear-data confirmation screen and kills the
 * process before the base handler runs. Two counters are kept: one for crashes less than 60
 * seconds apart, and one for crashes inside a 300-second window. When either counter passes 4, the
 * other is reset. An OutOfMemoryError anywhere in the cause chain also kills the process. The base
 * handler gets the launcher activity class name and a log file name built from the publish type.
 */
package com.tencent.common.crash;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherClearDataConfirmActivity;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.customized.PublicBuildInfo;

import qrom.component.log.QRomLog;

public class LauncherCrashHandler extends BaseCrashHandler {
    public LauncherCrashHandler(Context context) {
        super(context, 0, Launcher.class.getName());
        setLogFileName("qube_launcher_log" + PublicBuildInfo.getAppSnPublishType(context) + ".log");
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        QRomLog.e("LauncherCrashHandler", "uncaughtException crash");
        // The check short-circuits, so when isConstantCrash fires, isFrequentCrash is not called
        // and its counter is not advanced for this crash. isConstantCrash has already reset that
        // counter to 0.
        if (isConstantCrash() || isFrequentCrash()) {
            QRomLog.w("LauncherCrashHandler", "show CrashClearDataActivity, clear saved crashTimes");
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_73");
            Intent mIntent = new Intent(LauncherApp.getInstance(), LauncherClearDataConfirmActivity.class);
            mIntent.putExtra(LauncherClearDataConfirmActivity.KEY_FROM, LauncherClearDataConfirmActivity.FROM_CRASH);
            // Intent.FLAG_ACTIVITY_NEW_TASK, needed because the intent starts from
            // the application context.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LauncherApp.getInstance().startActivitySafely(mIntent);
            // Kills the current process, so the out-of-memory check and the base handler below are
            // normally not reached on this path.
            Process.killProcess(Process.myPid());
        }
        killOnOutOfMemory(e);
        super.uncaughtException(thread, e);
    }

    /**
     * Counts crashes that follow each other closely, incrementing the stored count before testing
     * it. Example: a stored 4 becomes 5, which is over 4, so the method returns true and both
     * counters go to 0. Otherwise the count is kept only if the gap to the previous crash is 0 to
     * 60 seconds, this is the first counted crash, or no previous time is stored; any other gap
     * sets it to 0, so this crash itself is not counted.
     */
    private static boolean isConstantCrash() {
        boolean rs = false;
        long cur_crash_time = System.currentTimeMillis();
        long last_crash_time = SettingsCloudManager.getInstance().miscHandler.getLong("last_crash_time");
        int times = SettingsCloudManager.getInstance().miscHandler.getInt("constant_crash_times");
        times++;
        QRomLog.w("LauncherCrashHandler", "constant times" + times);
        if (times > 4) {
            rs = true;
            times = 0;
            SettingsCloudManager.getInstance().miscHandler.putInt("constant_frequent_times", 0);
            QRomLog.e("LauncherCrashHandler", "isConstatntlyCrash, clear FrequentlyCrashTimes");
        } else {
            long dvalue = (cur_crash_time - last_crash_time) / 1000L;
            QRomLog.w("LauncherCrashHandler", "constant time dvalue" + dvalue);
            // The empty branch keeps times as incremented. A negative gap, from the clock moving
            // back, or a gap over 60 seconds drops the count to 0.
            if (((dvalue <= 60 && dvalue >= 0) || times == 1 || last_crash_time == 0)) {
            } else {
                times = 0;
            }
        }
        // The last crash time is written on every call, so the next gap is always measured from
        // this crash.
        SettingsCloudManager.getInstance().miscHandler.putLong("last_crash_time", cur_crash_time);
        SettingsCloudManager.getInstance().miscHandler.putInt("constant_crash_times", times);
        return rs;
    }

    /**
     * Counts crashes in a fixed window that starts at start_frequent_crash_time. The window does
     * not slide: it moves to now only when it has expired, is negative, or when the fifth crash in
     * it returns true. Example: five crashes within 300 seconds of the window start make the count
     * 5, which returns true, resets the constant counter and opens a new window with the count at
     * 0.
     */
    private static boolean isFrequentCrash() {
        boolean rs = false;
        long cur_crash_time = System.currentTimeMillis();
        long start_fre_crash_time = SettingsCloudManager.getInstance().miscHandler.getLong("start_frequent_crash_time");
        int fre_times = SettingsCloudManager.getInstance().miscHandler.getInt("constant_frequent_times");
        fre_times++;
        QRomLog.w("LauncherCrashHandler", "freq times" + fre_times);
        if (fre_times > 4) {
            SettingsCloudManager.getInstance().miscHandler.putLong("start_frequent_crash_time", cur_crash_time);
            SettingsCloudManager.getInstance().miscHandler.putInt("constant_crash_times", 0);
            QRomLog.e("LauncherCrashHandler", "FreqentnlyCrash, clear ConstantlyCrashTimes");
            fre_times = 0;
            rs = true;
        } else {
            long fre_dvalue = (cur_crash_time - start_fre_crash_time) / 1000L;
            QRomLog.w("LauncherCrashHandler", "freq time dvalue" + fre_dvalue);
            if ((fre_dvalue > 300) || (fre_dvalue < 0)) {
                // With no stored start, or on the first counted crash, the count of 1 is kept and
                // a new window opens now. Otherwise the expired window's count is dropped.
                if (start_fre_crash_time == 0 || fre_times == 1) {
                } else {
                    fre_times = 0;
                }
                SettingsCloudManager.getInstance().miscHandler.putLong("start_frequent_crash_time", cur_crash_time);
            }
        }
        SettingsCloudManager.getInstance().miscHandler.putInt("constant_frequent_times", fre_times);
        return rs;
    }

    private static void killOnOutOfMemory(Throwable e) {
        if (hasOutOfMemoryCause(e)) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_75");
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Walks the getCause chain and compares exact class names, so subclasses of OutOfMemoryError
     * do not match. A null throwable returns false.
     */
    private static boolean hasOutOfMemoryCause(Throwable e) {
        while (e != null) {
            if (TextUtils.equals(OutOfMemoryError.class.getName(), e.getClass().getName())) {
                return true;
            }
            e = e.getCause();
        }
        return false;
    }
}
