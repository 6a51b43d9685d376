/*
 * Static logging facade with two paths: the info-to-error methods gate on enabled and logLevel and
 * send lines to logcat and/or writeLog, while trace and traceException also copy lines for
 * selected modules as trace messages. writeLog formats each line under a shared lock and posts it
 * to a handler on a lazily started background thread, with what 1 for general lines and 2 for
 * trace lines. Trace settings come either from trace.ini, loaded once on the first trace call, or
 * from a broadcast sent by startTrace/stopTrace that the receiver turns into
 * enableTrace/disableTrace.
 */
package com.tencent.qube.utils;

import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public final class QubeLog
{
  /**
   * Level 1 sends to logcat only, 2 only to writeLog, 3 (the default) to both; any other value
   * suppresses both outputs.
   */
  private static int logLevel = 3;
  /**
   * Starts false, so the info-to-logThrowable methods return early until it is set; trace and
   * traceException still reach their module path while it is false.
   */
  private static boolean enabled = false;
  /**
   * When non-null, writeLog drops any formatted line (timestamp, thread, type, tag and message
   * included) that does not contain it.
   */
  private static String filterKeyword = null;
  private static SparseArray moduleNames;

  private static HandlerThread logThread = null;

  private static LogHandler logHandler = null;
  private static Calendar calendar = null;
  /**
   * Zero-length array used only as a monitor; it serializes writeLog with disableTrace so the
   * calendar, thread and handler are not torn down mid-write.
   */
  private static final Byte[] lock = new Byte[0];
  private static boolean traceEnabled = false;
  /**
   * Package-visible so the receiver can set it; once true, trace calls never load trace.ini again,
   * even if the load failed.
   */
  static boolean traceInitialized = false;
  static long traceExpireTime = 0L;
  private static Set traceModules = null;

  public static String logDirPath = null;

  /**
   * Module id to name, used as the line type of trace output; id 1 also acts as a wildcard in
   * trace, and unlisted ids such as 8 are labelled UNKNOWN.
   */
  static
  {
	  moduleNames = new SparseArray();
	  moduleNames.put(1, "ALL");
      moduleNames.put(2, "WUP");
      moduleNames.put(3, "DOWNLOAD");
      moduleNames.put(4, "LM");
      moduleNames.put(5, "WEATHER");
      moduleNames.put(6, "CLASSIFY");
      moduleNames.put(7, "NOTIFY");
      moduleNames.put(9, "BROWSER");
      moduleNames.put(10, "STAT");
      moduleNames.put(11, "LAUNCHER");
  }

  private QubeLog()
  {
  }

  public static void info(String tag, String msg)
  {
    if ((tag == null) || (msg == null)) {
      return;
    }
    if (!enabled) {
      return;
    }
    if ((logLevel == 1) || (logLevel == 3)) {
      Log.i(tag, msg);
    }

    if ((logLevel == 2) || (logLevel == 3))
      writeLog("Info", tag, msg, false);
  }

  public static void debug(String tag, String msg)
  {
    if ((tag == null) || (msg == null)) {
      return;
    }
    if (!enabled) {
      return;
    }
    if ((logLevel == 1) || (logLevel == 3)) {
      Log.d(tag, msg);
    }

    if ((logLevel == 2) || (logLevel == 3))
      writeLog("Debug", tag, msg, false);
  }

  public static void verbose(String tag, String msg)
  {
    if ((tag == null) || (msg == null)) {
      return;
    }
    if (!enabled) {
      return;
    }
    if ((logLevel == 1) || (logLevel == 3)) {
      Log.v(tag, msg);
    }

    if ((logLevel == 2) || (logLevel == 3))
      writeLog("Verbose", tag, msg, false);
  }

  public static void warn(String tag, String msg)
  {
    if ((tag == null) || (msg == null)) {
      return;
    }
    if (!enabled) {
      return;
    }
    if ((logLevel == 1) || (logLevel == 3)) {
      Log.w(tag, msg);
    }

    if ((logLevel == 2) || (logLevel == 3))
      writeLog("Warn", tag, msg, false);
  }

  public static void error(String tag, String msg)
  {
    if ((tag == null) || (msg == null)) {
      return;
    }
    if (!enabled) {
      return;
    }
    if ((logLevel == 1) || (logLevel == 3)) {
      Log.e(tag, msg);
    }

    if ((logLevel == 2) || (logLevel == 3))
      writeLog("Error", tag, msg, false);
  }

  public static void logThrowable(String tag, Throwable t)
  {
    if (t == null) {
      return;
    }
    if (!enabled) {
      return;
    }
    if ((logLevel == 1) || (logLevel == 3)) {
      t.printStackTrace();
    }

    if ((logLevel == 2) || (logLevel == 3))
    {
      StackTraceElement[] stackTraces = t.getStackTrace();
      for (StackTraceElement elem : stackTraces) {
        StringBuilder sb = new StringBuilder();
        sb.append("class:").append(elem.getClassName())
          .append(";line:").append(elem.getLineNumber());

        writeLog("Error", tag, sb.toString(), false);
      }
    }
  }

  public static void trace(int module, String tag, String msg)
  {
    // The flag is set before loading so the config file is read at most once, whether or not it is
    // valid.
    if (!traceInitialized) {
      traceInitialized = true;
      loadTraceConfig();
    }

    if ((tag == null) || (msg == null)) {
      return;
    }

    // The general copy ignores the module; the module copy below is posted as a trace message, so
    // one call can produce two lines.
    if (enabled) {
      if ((logLevel == 2) || (logLevel == 3)) {
        writeLog("Trace", tag, msg, false);
      }
    }
    if (traceEnabled) {
      // A module passes if its id or 1 is in the set, e.g. with the set {1} a call with module 5
      // is written under the name WEATHER.
      if ((traceModules != null) && ((traceModules.contains(Integer.valueOf(module))) || (traceModules.contains(Integer.valueOf(1)))))
      {
        String mName = (String)moduleNames.get(module);
        if (mName == null) {
          mName = "UNKNOWN";
        }
        writeLog(mName, tag, msg, true);
      }
    }
  }

  public static void traceException(int module, String tag, Exception e)
  {
	  
	  PrintWriter pw = null;
      StringWriter sw = null;
	  
    if (!traceInitialized) {
      traceInitialized = true;
      loadTraceConfig();
    }
    if ((tag == null) || (e == null)) {
      return;
    }
    String msg;
    try {
    	
    	// The full stack trace, causes included, is rendered into one string so it takes the same
    	// two paths as trace.
    	sw = new StringWriter();
        pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        msg = sw.toString();
    }
    catch (Exception ex) {
    	return;
    }
    finally {
    	
    	if (pw != null)  
        {  
            pw.close();  
        }  
        if (sw != null)  
        {  
            try  
            {  
                sw.close();  
            }  
            catch (IOException e1)  
            {  
            	warn("QubeLog", e1.getMessage());
            }  
        }  
    }

    if (enabled && ((logLevel == 2) || (logLevel == 3))) {
        writeLog("Trace", tag, msg, false);
    }
    if (traceEnabled) {
        if ((traceModules != null) && ((traceModules.contains(Integer.valueOf(module))) || (traceModules.contains(Integer.valueOf(1)))))
        {
          String mName = (String)moduleNames.get(module);
          if (mName == null) {
            mName = "UNKNOWN";
          }
          writeLog(mName, tag, msg, true);
        }
    }
  }

  public static void enableTrace(ArrayList modules, long expiresTime)
  {
    // A null or empty list leaves the current trace state untouched instead of disabling it.
    if ((modules == null) || (modules.size() <= 0)) {
      return;
    }
    // The set is replaced, not merged, so each call defines the full module list.
    if (traceModules == null) {
      traceModules = new HashSet();
    }
    else
      traceModules.clear();
    traceModules.addAll(modules);
    traceEnabled = true;
    // expiresTime is a duration, e.g. 3600000 gives one hour from now, unlike the absolute value
    // stored in trace.ini.
    traceExpireTime = System.currentTimeMillis() + expiresTime;
  }

  public static void disableTrace()
  {
    synchronized (lock) {
      traceEnabled = false;
      traceExpireTime = 0L;
      traceModules = null;
      // the log thread is still needed while logs go to file
      if ((logLevel == 2) || (logLevel == 3))
        return;

      // Without file output the thread is stopped: pending trace messages (what 2) are removed,
      // what 4 is posted and the looper quit; clearing the fields lets the next writeLog start a
      // fresh thread.
      if (logHandler != null) {
        try {
          logHandler.removeMessages(2);
          logHandler.sendEmptyMessage(4);

          logThread.quit();
        } catch (Exception e) {
          warn("TraceLog", e.getMessage());
        }
        logThread = null;
        logHandler = null;
      }
      calendar = null;
    }
  }

  private static void writeLog(String type, String tag, String msg, boolean isTrace)
  {
    synchronized (lock)
    {
      // The calendar is reused across calls and reset to the current time, so its value is only
      // meaningful inside the lock.
      if (calendar == null)
        calendar = Calendar.getInstance();
      else {
        calendar.setTimeInMillis(System.currentTimeMillis());
      }

      if (logHandler == null)
      {
        logThread = new HandlerThread("LogThread");
        logThread.start();

        // getLooper waits for the new thread to be ready; if it returns null no handler exists and
        // the message below is silently dropped.
        if (logThread.getLooper() != null) {
          logHandler = new LogHandler(logThread.getLooper());
        }
      }
      StringBuilder sb = new StringBuilder();
      // Produces lines like "yyyy-MM-dd HH:mm:ss:SSS [thread-ID] [TYPE] tag —> msg" ending in
      // CRLF, with the caller's thread id, not the log thread's.
      sb.append(formatTime(calendar)).append(" [");
      sb.append("thread-").append(Thread.currentThread().getId()).append("] ");
      sb.append("[").append(type.toUpperCase()).append("] ");
      sb.append(tag).append(" —> ").append(msg).append("\r\n");
      String logMsg = sb.toString();

      if (filterKeyword != null) {
        if (!logMsg.contains(filterKeyword)) {
          return;
        }
      }

      if (logHandler != null) {
        Message log = null;
        // what 2 marks trace lines and 1 general ones; disableTrace removes only the trace ones.
        if (isTrace) {
          log = logHandler.obtainMessage(2);
        }
        else {
          log = logHandler.obtainMessage(1);
        }

        log.obj = logMsg;
        logHandler.sendMessage(log);
      }
    }
  }

  private static String formatTime(Calendar cal)
  {
    // Calendar fields 1, 2, 5, 11, 12, 13 and 14 are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY,
    // MINUTE, SECOND and MILLISECOND; MONTH is zero-based, hence the +1.
    String retStr = String.format(
      "%d-%02d-%02d %02d:%02d:%02d:%03d",
      new Object[] { Integer.valueOf(cal.get(1)), Integer.valueOf(cal.get(2) + 1), Integer.valueOf(cal.get(5)), Integer.valueOf(cal.get(11)), Integer.valueOf(cal.get(12)), Integer.valueOf(cal.get(13)), Integer.valueOf(cal.get(14)) });

    return retStr;
  }

  private static void loadTraceConfig() {
    // Any invalid content, such as empty keys, a past TraceExpires or a non-numeric module, leads
    // to the file being deleted.
    File traceFile = new File(StorageUtils.getTraceConfigDir(), "trace.ini");
    if (traceFile.exists()) {
      boolean valParam = true;
      TraceConfig config = new TraceConfig();
      try {
        config.load(traceFile);
        String traceModulesStr = config.getValue("trace", "TraceModules");
        String traceExpiresStr = config.getValue("trace", "TraceExpires");

        if ((TextUtils.isEmpty(traceModulesStr)) || (TextUtils.isEmpty(traceExpiresStr)))
        {
          valParam = false;
        } else {
          // TraceExpires is an absolute epoch time in milliseconds, compared directly with now.
          long expires = Long.parseLong(traceExpiresStr);
          if (expires > System.currentTimeMillis()) {
            // TraceModules is semicolon-separated, e.g. "2;5" gives the set {2, 5}.
            String[] modulesStr = traceModulesStr.split(";");
            if ((modulesStr != null) && (modulesStr.length > 0)) {
              ArrayList modules = new ArrayList();
              for (String module : modulesStr) {
                int mod = Integer.parseInt(module);
                modules.add(Integer.valueOf(mod));
              }

              if (traceModules == null) {
                traceModules = new HashSet();
              }
              else {
                traceModules.clear();
              }
              traceModules.addAll(modules);
              traceEnabled = true;
              traceExpireTime = expires;
            } else {
              valParam = false;
            }
          } else {
            valParam = false;
          }
        }
      }
      catch (Exception e) {
        e.printStackTrace();
        valParam = false;
      }

      if (!valParam)
        traceFile.delete();
    }
  }

  private static void saveTraceConfig(ArrayList modules, int hours)
  {
    // A null or empty list clears persisted tracing by deleting the file.
    if ((modules == null) || (modules.size() <= 0)) {
      File traceFile = new File(StorageUtils.getTraceConfigDir(), "trace.ini");
      if (traceFile.exists())
        traceFile.delete();
    } else {
      File traceDir = StorageUtils.getTraceConfigDir();
      if ((traceDir.exists()) || (traceDir.mkdirs())) {
        File traceFile = new File(traceDir, "trace.ini");
        if (!traceFile.exists()) {
          try {
            if (!traceFile.createNewFile()) {
              return;
            }
          }
          catch (IOException localIOException)
          {
            return;
          }
        }
        StringBuilder sb = new StringBuilder();
        int count = modules.size();
        // Joins ids with semicolons in list order, e.g. [2, 5] becomes "2;5", the form
        // loadTraceConfig splits.
        for (int index = 0; index < count; index++) {
          if (index != 0) {
            sb.append(";");
          }
          sb.append(modules.get(index));
        }
        // Stored as an absolute time; with hours = 1 it is now plus 3600000 ms, and the
        // multiplication is done in long.
        long expires = System.currentTimeMillis() + hours * 3600000L;
        TraceConfig config = new TraceConfig();
        try {
          config.load(traceFile);
          if (!config.hasSection("trace")) {
            config.addSection("trace");
          }
          config.setValue("trace", "TraceModules", sb.toString());
          config.setValue("trace", "TraceExpires", String.valueOf(expires));
          config.save(traceFile);
        }
        catch (Exception e)
        {
          // A failed load or save removes the file so a half-written config is not loaded later.
          traceFile.delete();
        }
      }
    }
  }

  public static void startTrace(Context context, ArrayList modules, long expiresTime)
  {
    // The file always gets a one-hour expiry, while expiresTime goes only into the broadcast, so
    // the two can differ.
    saveTraceConfig(modules, 1);
    Intent intent = new Intent("com.tencent.qlauncher.action.ACTION_TRACELOG.qqlauncher");
    intent.putIntegerArrayListExtra("TRACE_MODULES", modules);
    // A non-positive time omits the extra, leaving the receiver's one-hour default.
    if (expiresTime > 0L) {
      intent.putExtra("TRACE_EXPIRES", expiresTime);
    }
    intent.putExtra("TRACE_FLAG", true);
    context.sendBroadcast(intent);
  }

  public static void stopTrace(Context context) {
    saveTraceConfig(null, 0);
    Intent intent = new Intent("com.tencent.qlauncher.action.ACTION_TRACELOG.qqlauncher");
    intent.putExtra("TRACE_FLAG", false);
    context.sendBroadcast(intent);
  }

  public static void renameTraceFiles()
  {
    File dir = StorageUtils.getLogDir();
    File[] files = dir.listFiles();
    if ((files != null) && (files.length > 0)) {
      for (File file : files) {
        // Each "trace_*.txt" in the log dir gets a seconds timestamp, e.g. trace_1.txt becomes
        // trace_1_<yyyyMMddHHmmss>.log; the timestamp is taken per file.
        if ((file.getName().startsWith("trace_")) && (file.getName().endsWith(".txt")))
        {
          Calendar cal = Calendar.getInstance();
          String timeStr = String.format("%d%02d%02d%02d%02d%02d", new Object[] { Integer.valueOf(cal.get(1)), Integer.valueOf(cal.get(2) + 1), Integer.valueOf(cal.get(5)), Integer.valueOf(cal.get(11)), Integer.valueOf(cal.get(12)), Integer.valueOf(cal.get(13)) });

          String filePath = file.getAbsolutePath();
          filePath = filePath.replace(".txt", "_" + timeStr + ".log");
          File destFile = new File(filePath);
          try
          {
            destFile.createNewFile();
            file.renameTo(destFile);
          }
          catch (Exception e)
          {
            // On failure both the source and any created target are deleted, so that trace file's
            // content is discarded.
            file.delete();
            if (destFile.exists()) {
              destFile.delete();
            }
          }
        }
      }
    }
  }

}
