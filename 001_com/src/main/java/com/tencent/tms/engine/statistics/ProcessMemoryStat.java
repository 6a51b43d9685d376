/*
 * Collects a memory snapshot for the app's main, browser and notify processes and records it as a
 * stat. The static whitelist maps each of these process names to the numeric slot used by
 * MemorySnapshot.toKeyString. It also filters which running processes getProcessMemory measures.
 * reportWifiRecord ties it together: collectSnapshot reads device totals from DeviceUtils and
 * per-process PSS from ActivityManager, and the encoded string goes to UserStatAction.recordFlow.
 */
package com.tencent.tms.engine.statistics;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.tms.device.DeviceUtils;
import com.tencent.tms.remote.util.RemoteEnv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProcessMemoryStat
{
  /**
   * Names are built from RemoteEnv's package name and must equal RunningAppProcessInfo.processName
   * exactly for a process to be measured.
   */
  public static final String mainProcessName = RemoteEnv.getPackageName();
  public static final String browserProcessName = RemoteEnv.getPackageName() + ":browser";
  public static final String notifyProcessName = RemoteEnv.getPackageName() + ":notify";
  /**
   * Slots 0 and 1 are taken by total and available memory in the key string, so process ids start
   * at 2.
   */
  static Map processWhitelist;
  private static ProcessMemoryStat instance = null;

  static
  {
    HashMap whitelist = new HashMap();
    processWhitelist = whitelist;
    whitelist.put(mainProcessName, Integer.valueOf(2));
    processWhitelist.put(browserProcessName, Integer.valueOf(3));
    processWhitelist.put(notifyProcessName, Integer.valueOf(4));
  }

  public static ProcessMemoryStat getInstance()
  {
    if (instance == null)
      instance = new ProcessMemoryStat();
    return instance;
  }

  private static MemorySnapshot collectSnapshot(Context context)
  {
    MemorySnapshot snapshot = new MemorySnapshot();
    // DeviceUtils values are truncated to int here.
    snapshot.totalMem = (int) DeviceUtils.getTotalMemory();
    snapshot.availMem = ((int)DeviceUtils.getAvailableMemory(context));
    snapshot.processMem = getProcessMemory(context);
    return snapshot;
  }

  /**
   * Returns a map from whitelisted process name to total PSS in KB. It is empty when the activity
   * service or the process list is missing; if an exception is thrown, whatever was gathered so
   * far is returned.
   */
  private static Map getProcessMemory(Context context)
  {
    Map memoryByName = new HashMap();
    try
    {
      ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
      if (activityManager != null)
      {
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null)
        {
          // Results from getProcessMemoryInfo carry no names, so this pid-to-name lookup maps them
          // back.
          SparseArray namesByPid = new SparseArray();
          ArrayList pidList = new ArrayList();
          for (ActivityManager.RunningAppProcessInfo processInfo : processes)
          {
            String processName = processInfo.processName;
            if (!TextUtils.isEmpty(processName) && processWhitelist.containsKey(processName))
            {
              pidList.add(Integer.valueOf(processInfo.pid));
              namesByPid.put(processInfo.pid, processName);
            }
          }
          int[] pids = new int[pidList.size()];
          for (int i = 0; i < pidList.size(); i++)
            pids[i] = ((Integer)pidList.get(i)).intValue();
          // The returned array is read in step with pids, so memoryInfos[i] is taken to belong to
          // pids[i].
          Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(pids);
          if (memoryInfos != null)
          {
            for (int i = 0; i < memoryInfos.length; i++)
            {
              int totalPss = memoryInfos[i].getTotalPss();
              String name = (String)namesByPid.get(pids[i]);
              if (!TextUtils.isEmpty(name))
                memoryByName.put(name, Integer.valueOf(totalPss));
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      // memory figures are best effort, a partial result is returned
    }
    return memoryByName;
  }

  public static boolean reportWifiRecord(Context context)
  {
    // Returns true in every case; the stat is queued only when UserStatAction has an instance.
    UserStatAction.recordFlow("QLAUNCHER_WIFI_RECORD_496", collectSnapshot(context).toKeyString());
    return true;
  }
}
