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

/**
 * Samples device and per-process memory for the whitelisted processes of this package and records
 * them as a flow stat.
 */
public final class ProcessMemoryStat
{
  public static final String mainProcessName = RemoteEnv.getPackageName();
  public static final String browserProcessName = RemoteEnv.getPackageName() + ":browser";
  public static final String notifyProcessName = RemoteEnv.getPackageName() + ":notify";
  /**
   * Maps process name to the numeric id used in MemorySnapshot.toKeyString; ids 0 and 1 are taken
   * there by total and available memory, so these start at 2.
   */
  static Map processWhitelist;
  private static ProcessMemoryStat instance = null;

  static
  {
    HashMap localHashMap = new HashMap();
    processWhitelist = localHashMap;
    localHashMap.put(mainProcessName, Integer.valueOf(2));
    processWhitelist.put(browserProcessName, Integer.valueOf(3));
    processWhitelist.put(notifyProcessName, Integer.valueOf(4));
  }

  /**
   * Lazy singleton without locking; two threads may each create an instance, which is harmless as
   * it has no state.
   */
  public static ProcessMemoryStat getInstance()
  {
    if (instance == null)
      instance = new ProcessMemoryStat();
    return instance;
  }

  private static MemorySnapshot collectSnapshot(Context paramContext)
  {
    MemorySnapshot localMemorySnapshot = new MemorySnapshot();
    localMemorySnapshot.totalMem = (int) DeviceUtils.getTotalMemory();
    localMemorySnapshot.availMem = ((int)DeviceUtils.getAvailableMemory(paramContext));
    localMemorySnapshot.processMem = getProcessMemory(paramContext);
    return localMemorySnapshot;
  }

  /**
   * Returns PSS in KB by process name, only for running whitelisted processes; empty if the
   * service or process list is missing.
   */
  private static Map getProcessMemory(Context paramContext)
  {
    Map localMap = new HashMap();
    try
    {
      ActivityManager localActivityManager = (ActivityManager)paramContext.getSystemService("activity");
      if (localActivityManager != null)
      {
        List<ActivityManager.RunningAppProcessInfo> localList = localActivityManager.getRunningAppProcesses();
        if (localList != null)
        {
          SparseArray localSparseArray = new SparseArray();
          ArrayList localArrayList = new ArrayList();
          for (ActivityManager.RunningAppProcessInfo localProcessInfo : localList)
          {
            String processName = localProcessInfo.processName;
            if (!TextUtils.isEmpty(processName) && processWhitelist.containsKey(processName))
            {
              localArrayList.add(Integer.valueOf(localProcessInfo.pid));
              localSparseArray.put(localProcessInfo.pid, processName);
            }
          }
          // pids keeps the order of the request, and getProcessMemoryInfo answers in the same
          // order, so index i in both refers to the same process.
          int[] pids = new int[localArrayList.size()];
          for (int i = 0; i < localArrayList.size(); i++)
            pids[i] = ((Integer)localArrayList.get(i)).intValue();
          Debug.MemoryInfo[] memoryInfos = localActivityManager.getProcessMemoryInfo(pids);
          if (memoryInfos != null)
          {
            for (int i = 0; i < memoryInfos.length; i++)
            {
              int totalPss = memoryInfos[i].getTotalPss();
              String name = (String)localSparseArray.get(pids[i]);
              if (!TextUtils.isEmpty(name))
                localMap.put(name, Integer.valueOf(totalPss));
            }
          }
        }
      }
    }
    catch (Exception localException)
    {
      // memory figures are best effort, a partial result is returned
    }
    return localMap;
  }

  /**
   * Always returns true, whether memory could be read or not.
   */
  public static boolean reportWifiRecord(Context paramContext)
  {
    MemorySnapshot localMemorySnapshot = collectSnapshot(paramContext);
    UserStatAction.recordFlow("QLAUNCHER_WIFI_RECORD_496", localMemorySnapshot.toKeyString());
    return true;
  }
}
