/*
 * Handles uncaught exceptions for the process in a fixed order: it appends the stack trace to a
 * file in the app's files directory, schedules a restart of the named Activity when one is given,
 * and then passes the exception on. The constructor captures the handler that was current at that
 * moment, unwrapping an earlier BaseCrashHandler so that two of them are never chained. The
 * context, the process type and the restart class are fixed at construction, while the log file
 * name can be changed later.
 */
package com.tencent.common.crash;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 进程的未捕获异常处理：把异常追加到日志文件，restartClassName不为空时定时重启该Activity，
 * 最后交给原来的处理器（没有时直接结束进程）
 */
public class BaseCrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * The restart alarm fires this many milliseconds (two seconds) after the crash.
     */
    private static final long RESTART_DELAY = 2000L;

    protected final Context context;

    private final int processType;

    private final String restartClassName;

    private final Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * This name is resolved against context.getFilesDir(), so a new name takes effect at the next
     * crash.
     */
    private String logFileName = "crash.log";

    public BaseCrashHandler(Context context, int processType, String restartClassName) {
        this.context = context;
        this.processType = processType;
        this.restartClassName = restartClassName;
        // This reads the handler current at construction time; a handler installed later is not
        // seen here.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // One of ours set by an earlier Application object of this process is replaced, not chained.
        if (previous instanceof BaseCrashHandler) {
            previous = ((BaseCrashHandler) previous).defaultHandler;
        }
        this.defaultHandler = previous;
    }

    public final void setLogFileName(String logFileName) {
        this.logFileName = logFileName;
    }

    /**
     * A new File object is built on each call, so the result follows setLogFileName.
     */
    public final File getLogFile() {
        return new File(context.getFilesDir(), logFileName);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // Logging and scheduling come first because the process can end inside the chained handler
        // or killProcess.
        record(thread, e);
        if (!TextUtils.isEmpty(restartClassName)) {
            scheduleRestart();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, e);
        } else {
            // With no earlier handler to pass the exception to, the process is ended directly.
            Process.killProcess(Process.myPid());
        }
    }

    private void record(Thread thread, Throwable e) {
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(getLogFile(), true));
            // The header line holds the time (in Locale.US form), the process type and the thread
            // name, which is empty for a null thread; the stack trace follows it.
            writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
                    + " process=" + processType + " thread=" + (thread != null ? thread.getName() : ""));
            e.printStackTrace(writer);
        } catch (Exception ex) {
            // A failure to write the log must not stop the restart and the hand-off, so it is only
            // printed.
            ex.printStackTrace();
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    private void scheduleRestart() {
        try {
            Intent intent = new Intent();
            // The target is looked up by class name in this app's package.
            intent.setClassName(context, restartClassName);
            // NEW_TASK is needed because the intent is started from outside an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_CANCEL_CURRENT replaces a pending intent left by an earlier crash, so only one
            // restart stays scheduled.
            PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC uses wall-clock time and does not wake the device, so the restart may wait until
            // the device is awake.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + RESTART_DELAY, pending);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
