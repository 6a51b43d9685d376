/*
 * Decides which package hosts the shared push service, and carries the broadcast and service-start
 * messages between the apps that use it. checkTcmMode looks at the framework, a system property,
 * installed packages and the services that answer the start action. It then stores the chosen
 * proxy package in the static pushProxyPkgName, which sendCmdExecResult, checkAndStopTcmService
 * and TcmReceiverCore read later, so it must run before them for their answers to be current. The
 * stop path ends by killing the current process when that process is a ":tcm_service" process that
 * no other component needs.
 */
package qrom.component.push.core;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.qrom.tcm.QRomTCMService;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import qrom.component.push.base.utils.AppContext;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.StringUtil2;
import qrom.component.push.base.utils.TmsConstant;

public final class TcmBroadcastProtocol
{
  /**
   * Starts as "android". It is replaced by this app's package name only when checkTcmMode finds
   * the code running inside the framework. The other Framework branch reuses whatever value it
   * already holds.
   */
  public static String frameworkPkgName = "android";
  /**
   * Null until checkTcmMode runs. After that it is never null, because that method falls back to
   * the app's own package in StandAlone mode.
   */
  public static String pushProxyPkgName = null;

  /**
   * Any failure to register is logged as a warning and swallowed, so the method returns normally
   * whether or not the receiver was registered.
   */
  public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter)
  {
    try
    {
      context.registerReceiver(receiver, filter);
      return;
    }
    catch (Throwable e)
    {
      LogUtil.LogW("TCMBroadcastProtocol", e);
    }
  }

  /**
   * Any failure is logged and ignored, including unregistering a receiver that was never
   * registered.
   */
  public static void unregisterReceiver(Context context, BroadcastReceiver receiver)
  {
    try
    {
      context.unregisterReceiver(receiver);
      return;
    }
    catch (Throwable e)
    {
      LogUtil.LogW("TCMBroadcastProtocol", e);
    }
  }

  /**
   * setPackage limits delivery to the receivers of dstPkgName. The bundle is nested under extraKey
   * rather than merged into the extras. Any exception is dropped without a log entry.
   */
  public static void sendBroadcast(String action, String dstPkgName, String extraKey, Bundle bundle)
  {
    try
    {
      LogUtil.LogD("TCMBroadcastProtocol", "TCMBroadcastProtocol send broadcast action = " + action + " dstPkgName=" + dstPkgName);
      Context context = AppContext.getInstance().getContext();
      Intent intent = new Intent(action);
      intent.setPackage(dstPkgName);
      if (bundle != null)
        intent.putExtra(extraKey, bundle);
      context.sendBroadcast(intent);
      return;
    }
    catch (Throwable e)
    {
    }
  }

  public static void startTcmService(Context context, String dstPkgName)
  {
    try
    {
      LogUtil.LogD("TCMBroadcastProtocol", "TCMBroadcastProtocol startTcmService 1...");
      // StandAlone_NoPush mode starts nothing. Every other mode sends the start action to
      // dstPkgName.
      switch (AppContext.getInstance().getTmsMode())
      {
      case StandAlone_NoPush:
        break;
      default:
      {
        Intent intent = new Intent("qrom.compoent.tcm.action.start");
        intent.setPackage(dstPkgName);
        context.startService(intent);
        break;
      }
      }
    }
    catch (Throwable e)
    {
    }
  }

  /**
   * Works like startTcmService but nests the bundle under extraKey. TcmReceiverCore uses this to
   * pass on the action that caused the start.
   */
  public static void startTcmServiceWithBundle(Context context, String dstPkgName, String extraKey, Bundle bundle)
  {
    try
    {
      LogUtil.LogD("TCMBroadcastProtocol", "TCMBroadcastProtocol startTcmService 2...");
      switch (AppContext.getInstance().getTmsMode())
      {
      case StandAlone_NoPush:
        break;
      default:
      {
        Intent intent = new Intent("qrom.compoent.tcm.action.start");
        if (bundle != null)
          intent.putExtra(extraKey, bundle);
        intent.setPackage(dstPkgName);
        context.startService(intent);
        break;
      }
      }
    }
    catch (Throwable e)
    {
    }
  }

  public static void sendCmdExecResult(String pkgName, int msgId, int cmdResult, int errCode)
  {
    LogUtil.LogD("TCMBroadcastProtocol", "TCMBroadcastProtocol sendCmdExecResultInternal ");
    TmsConstant.eTCMMode mode = AppContext.getInstance().getTmsMode();
    String dstPkgName = AppContext.getInstance().getContext().getPackageName();
    // RomIntegration and Framework point the result at the proxy package and then fall through
    // into the StandAlone case, which builds and sends it. StandAlone sends to this app's own
    // package, and any other mode sends nothing. If checkTcmMode has not run, pushProxyPkgName is
    // null and the intent goes out with no package restriction.
    switch (mode)
    {
    case RomIntegration:
    case Framework:
      // send to the push proxy package instead of this one
      dstPkgName = pushProxyPkgName;
    case StandAlone:
    {
      Bundle bundle = new Bundle();
      bundle.putString("reqMethod", "sendCmdExecResult");
      bundle.putString("packageName", pkgName);
      bundle.putInt("MsgId", msgId);
      bundle.putInt("CmdResult", cmdResult);
      bundle.putInt("errCode", errCode);
      sendBroadcast("qrom.compoent.tcm.action.req", dstPkgName, "Key_Bundle", bundle);
      break;
    }
    default:
      break;
    }
  }

  /**
   * A missing package makes getPackageInfo throw NameNotFoundException, which is logged and gives
   * false.
   */
  private static boolean isTcmHostInstalled()
  {
    Context context = AppContext.getInstance().getContext();
    boolean installed = false;
    try
    {
      PackageManager packageManager = context.getPackageManager();
      if (packageManager.getPackageInfo("com.tencent.qrom.tms.tcm", 0) != null)
        installed = true;
    }
    catch (Exception e)
    {
      LogUtil.LogE("TCMBroadcastProtocol", e);
    }
    return installed;
  }

  /**
   * Uses the same lookup as isTcmHostInstalled for any package. An unknown name ends in the logged
   * exception and false.
   */
  public static boolean isPackageInstalled(String pkgName)
  {
    Context context = AppContext.getInstance().getContext();
    boolean installed = false;
    try
    {
      PackageManager packageManager = context.getPackageManager();
      if (packageManager.getPackageInfo(pkgName, 0) != null)
        installed = true;
    }
    catch (Exception e)
    {
      LogUtil.LogE("TCMBroadcastProtocol", e);
    }
    return installed;
  }

  /**
   * Picks the mode in priority order. Running inside the framework comes first. Then, only when
   * the property check fails and no framework service is reachable, come the fixed host package
   * and after it a scan of services answering the start action. Otherwise the mode is Framework.
   * Any path that leaves no proxy falls back to StandAlone with this app's own package, and both
   * results are written to the static fields.
   */
  public static TmsConstant.eTCMMode checkTcmMode()
  {
    String proxyPkgName = null;
    Context context = AppContext.getInstance().getContext();
    TmsConstant.eTCMMode mode = TmsConstant.eTCMMode.UnKnown;
    LogUtil.LogD("TCMBroadcastProtocol", "enter TCMBroadcastProtocol checkTCMProxyPackageNameAndTcmMode");
    if (QRomTCMService.isInFramework())
    {
      frameworkPkgName = context.getPackageName();
      proxyPkgName = frameworkPkgName;
      mode = TmsConstant.eTCMMode.Framework;
    }
    else if (!isRunInQrom() && QRomTCMService.getService() == null)
    {
      if (isTcmHostInstalled())
      {
        mode = TmsConstant.eTCMMode.RomIntegration;
        proxyPkgName = "com.tencent.qrom.tms.tcm";
      }
      else
      {
        // apks declaring "tcm_proxy" meta-data are preferred as host
        List<TcmHostInfo> hostList = new ArrayList<TcmHostInfo>();
        List<String> pkgList = new ArrayList<String>();
        List<ResolveInfo> services;
        try
        {
          Intent intent = new Intent("qrom.compoent.tcm.action.start");
          services = context.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA);
        }
        catch (Exception e)
        {
          // The same query is tried once more. A second failure leaves services null and skips the
          // scan.
          try
          {
            Intent intent = new Intent("qrom.compoent.tcm.action.start");
            services = context.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA);
          }
          catch (Exception e1)
          {
            LogUtil.LogE("TCMBroadcastProtocol", e1);
            services = null;
          }
        }
        if ((services != null) && (services.size() != 0))
        {
          for (ResolveInfo info : services)
          {
            if (info.serviceInfo == null)
              continue;
            // Only services whose application declares a non-zero integer under "tcm_proxy" count
            // as hosts. Every other service goes into pkgList as a fallback candidate, including
            // one with no meta-data at all. A package with several matching services appears
            // several times.
            if (info.serviceInfo.applicationInfo.metaData != null)
            {
              int metaValue = info.serviceInfo.applicationInfo.metaData.getInt("tcm_proxy", 0);
              String pkgName = info.serviceInfo.packageName;
              LogUtil.LogD("TCMBroadcastProtocol", "find tcmhost apk meta=" + metaValue + " pkgName=" + pkgName);
              if ((metaValue != 0) && (pkgName != null))
              {
                TcmHostInfo hostInfo = new TcmHostInfo();
                hostInfo.packageName = pkgName;
                hostInfo.metaValue = metaValue;
                hostList.add(hostInfo);
                continue;
              }
            }
            pkgList.add(info.serviceInfo.packageName);
          }
        }
        // Hosts outrank plain packages completely, because pkgList is consulted only when hostList
        // is empty. The winner is whichever entry HostInfoComparator puts first.
        Collections.sort(hostList, new HostInfoComparator());
        if (hostList.size() > 0)
        {
          TcmHostInfo hostInfo = hostList.get(0);
          if (hostInfo != null)
          {
            proxyPkgName = hostInfo.packageName;
            mode = TmsConstant.eTCMMode.RomIntegration;
          }
          LogUtil.LogD("TCMBroadcastProtocol", "tcmhost apk order: size=" + hostList.size());
          for (int i = 0; i < hostList.size(); i++)
            LogUtil.LogD("TCMBroadcastProtocol", "tcmhost apk meta=" + hostList.get(i).metaValue + " appid=" + hostList.get(i).packageName);
        }
        else
        {
          LogUtil.LogD("TCMBroadcastProtocol", "not find any tcmhost apk, order by apk packagename");
          // If no service answered the action, both lists are empty and proxyPkgName stays null.
          // The StandAlone fallback below then applies.
          Collections.sort(pkgList, new PackageNameComparator());
          if (pkgList.size() > 0)
          {
            String firstPkgName = pkgList.get(0);
            if (!StringUtil2.isBlank(firstPkgName))
            {
              mode = TmsConstant.eTCMMode.RomIntegration;
              proxyPkgName = firstPkgName;
            }
          }
          LogUtil.LogD("TCMBroadcastProtocol", "非host, contain push apk order: size=" + pkgList.size());
          for (int i = 0; i < pkgList.size(); i++)
            LogUtil.LogD("TCMBroadcastProtocol", "apk appid=" + pkgList.get(i));
        }
      }
    }
    else
    {
      proxyPkgName = frameworkPkgName;
      mode = TmsConstant.eTCMMode.Framework;
    }
    if (proxyPkgName == null)
    {
      proxyPkgName = context.getPackageName();
      mode = TmsConstant.eTCMMode.StandAlone;
    }
    pushProxyPkgName = proxyPkgName;
    LogUtil.LogD("TCMBroadcastProtocol", "TCMBroadcastProtocol tcmMode = " + mode.ordinal());
    LogUtil.LogD("TCMBroadcastProtocol", "TCMBroadcastProtocol.Pkg_Framework =" + frameworkPkgName);
    LogUtil.LogD("TCMBroadcastProtocol", "TCMBroadcastProtocol.Pkg_PushProxyApk =" + pushProxyPkgName);
    return mode;
  }

  /**
   * Scans every running service and returns true on the first one in pkgName whose class name
   * matches TCMService.serviceName. 2147483647 is Integer.MAX_VALUE, so the list is not capped.
   */
  public static boolean isTcmServiceRunning(String pkgName)
  {
    Context context = AppContext.getInstance().getContext();
    LogUtil.LogD("TCMBroadcastProtocol", "enter TCMBroadcastProtocol checkTcmServiceIsRunning");
    ActivityManager activityManager = (ActivityManager)context.getApplicationContext().getSystemService("activity");
    List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(2147483647);
    Iterator<ActivityManager.RunningServiceInfo> iterator = runningServices.iterator();
    while (iterator.hasNext())
    {
      ActivityManager.RunningServiceInfo serviceInfo = iterator.next();
      String className = serviceInfo.service.getClassName();
      String superClassName = serviceInfo.service.getClass().getSuperclass().getCanonicalName();
      if ((!pkgName.equals(serviceInfo.service.getPackageName())) || ((!TCMService.serviceName.equals(className)) && (!TCMService.serviceName.equals(superClassName))))
        continue;
      LogUtil.LogD("TCMBroadcastProtocol", "TCMBroadcastProtocol checkTcmServiceIsRunning return true");
      return true;
    }
    return false;
  }

  /**
   * Starts from true and reaches false only after all four component kinds are scanned without a
   * hit, so an unknown package also reports true. A hit is any component whose process name
   * contains ":tcm_service", except TCMService among services and TCMReceiver among receivers. For
   * example, a provider declared in that process returns true at once.
   */
  private static boolean isTcmServiceUsedByOther(String pkgName)
  {
    boolean used = true;
    try
    {
      Context context = AppContext.getInstance().getContext();
      LogUtil.LogD("TCMBroadcastProtocol", "enter TCMBroadcastProtocol checkTcmServiceBeusedByOther dstPkgName" + pkgName);
      ProviderInfo[] providers = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_PROVIDERS).providers;
      if (providers != null)
      {
        for (ProviderInfo info : providers)
        {
          String name = info.name;
          String processName = info.processName;
          if ((processName != null) && (processName.contains(":tcm_service")))
          {
            LogUtil.LogD("TCMBroadcastProtocol", "package " + pkgName + " find :tcm_service is used by provider " + name);
            return used;
          }
        }
      }
      ServiceInfo[] services = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SERVICES).services;
      if (services != null)
      {
        for (ServiceInfo info : services)
        {
          String name = info.name;
          String processName = info.processName;
          if ((processName != null) && (processName.contains(":tcm_service")) && (!TCMService.serviceName.equals(name)))
          {
            LogUtil.LogD("TCMBroadcastProtocol", "package " + pkgName + " find :tcm_service is used by service " + name);
            return used;
          }
        }
      }
      ActivityInfo[] activities = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES).activities;
      if (activities != null)
      {
        for (ActivityInfo info : activities)
        {
          String name = info.name;
          String processName = info.processName;
          if ((processName != null) && (processName.contains(":tcm_service")))
          {
            LogUtil.LogD("TCMBroadcastProtocol", "package " + pkgName + " find :tcm_service is used by activity " + name);
            return used;
          }
        }
      }
      ActivityInfo[] receivers = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_RECEIVERS).receivers;
      if (receivers != null)
      {
        for (ActivityInfo info : receivers)
        {
          String name = info.name;
          String processName = info.processName;
          if ((processName != null) && (processName.contains(":tcm_service")) && (!TCMReceiver.receiverName.equals(name)))
          {
            LogUtil.LogD("TCMBroadcastProtocol", "package " + pkgName + " find :tcm_service is used by receiver " + name);
            return used;
          }
        }
      }
      used = false;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      LogUtil.LogE("TCMBroadcastProtocol", e);
    }
    return used;
  }

  /**
   * Matches android.os.Process.myPid() against the running app processes. It returns null when
   * nothing matches or the lookup throws, which also covers a null process list.
   */
  public static String getCurrentProcessName(Context context)
  {
    try
    {
      int pid = android.os.Process.myPid();
      ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
      List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
      Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
      while (iterator.hasNext())
      {
        ActivityManager.RunningAppProcessInfo processInfo = iterator.next();
        if ((processInfo.pid != pid) || (processInfo.processName == null))
          continue;
        return processInfo.processName;
      }
    }
    catch (Exception e)
    {
      LogUtil.LogE("TCMBroadcastProtocol", e);
    }
    return null;
  }

  public static boolean checkAndStopTcmService(Context context)
  {
    boolean needStop = false;
    TmsConstant.eTCMMode mode = AppContext.getInstance().getTmsMode();
    // RomIntegration stops the service only in a package that is not the proxy, and never while
    // pushProxyPkgName is null. Framework always stops it. Other modes leave it running.
    switch (mode)
    {
    case RomIntegration:
    {
      String pkgName = context.getPackageName();
      if ((pushProxyPkgName != null) && (!pkgName.equals(pushProxyPkgName)))
        needStop = true;
      break;
    }
    case Framework:
      needStop = true;
      break;
    default:
      break;
    }
    return killTcmServiceIfNeeded(context, needStop);
  }

  /**
   * First stops TCMService in this package if it is running. It then kills the current process,
   * but only when the process name contains ":tcm_service" and isTcmServiceUsedByOther finds no
   * other component sharing it. With needStop false nothing happens and the result is false.
   */
  public static boolean killTcmServiceIfNeeded(Context context, boolean needStop)
  {
    if (needStop)
    {
      if (isTcmServiceRunning(context.getPackageName()))
      {
        Intent intent = new Intent(context, TCMService.class);
        intent.setPackage(context.getPackageName());
        intent.setAction("qrom.compoent.tcm.action.start");
        LogUtil.LogD("TCMBroadcastProtocol", "TCMBroadcastProtocol stopTcmService dstPkgname=" + context.getPackageName());
        context.stopService(intent);
      }
      String curProcessName = getCurrentProcessName(context);
      LogUtil.LogD("TCMBroadcastProtocol", "TCMBroadcastProtocol curProcessName = " + curProcessName);
      if ((curProcessName != null) && (curProcessName.contains(":tcm_service")) && (!isTcmServiceUsedByOther(context.getPackageName())))
      {
        LogUtil.LogD("TCMBroadcastProtocol", "TCMBroadcastProtocol kill :tcm_service self");
        android.os.Process.killProcess(android.os.Process.myPid());
        return true;
      }
    }
    return false;
  }

  public static boolean isRunInQrom()
  {
    boolean result = false;
    try
    {
      // The output is trimmed before the comparison, so a trailing newline does not matter.
      // Failing to run the command counts as false.
      String output = execShellCommand("getprop ro.qrom.build.tcmhost");
      LogUtil.LogD("TCMBroadcastProtocol", "TCMBroadcastProtocol checkRunInQrom ret=" + output);
      if ("1".equals(output.trim()))
        result = true;
    }
    catch (Exception e)
    {
      LogUtil.LogE("TCMBroadcastProtocol", e);
    }
    LogUtil.LogD("TCMBroadcastProtocol", "TCMBroadcastProtocol checkRunInQrom result=" + result);
    return result;
  }

  public static boolean isQromOs()
  {
    boolean result = false;
    try
    {
      String output = execShellCommand("getprop ro.qrom.build.brand");
      LogUtil.LogD("TCMBroadcastProtocol", "TCMBroadcastProtocol checkIsQromOs ret=" + output);
      if ("tos".equalsIgnoreCase(output.trim()))
        result = true;
    }
    catch (Exception e)
    {
      LogUtil.LogE("TCMBroadcastProtocol", e);
    }
    LogUtil.LogD("TCMBroadcastProtocol", "TCMBroadcastProtocol checkIsQromOs result=" + result);
    return result;
  }

  /**
   * The query intent names no package, so it matches receivers for the response action in any
   * installed app. The result is true when one of them is declared in the same process name as the
   * current process. A null current process name or an empty query result gives false.
   */
  public static boolean isInMsgReceiverProcess()
  {
    Context context = AppContext.getInstance().getContext();
    String curProcessName = getCurrentProcessName(context);
    List<ResolveInfo> receivers = null;
    try
    {
      Intent intent = new Intent("qrom.compoent.tcm.action.resp");
      receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
    }
    catch (Exception e)
    {
    }
    if ((receivers == null) || (receivers.size() == 0))
      return false;
    Iterator<ResolveInfo> iterator = receivers.iterator();
    while (iterator.hasNext())
    {
      String receiverProcessName = iterator.next().activityInfo.processName;
      if ((curProcessName == null) || (!curProcessName.equals(receiverProcessName)))
        continue;
      LogUtil.LogD("TCMBroadcastProtocol", "checkIfInMsgReceiverProcess true curProcessName=" + curProcessName + " receiverProcessName=" + receiverProcessName);
      return true;
    }
    return false;
  }

  /**
   * Reads the command's standard output in 15-character chunks until end of stream and returns it
   * unchanged. Callers trim it.
   */
  private static String execShellCommand(String command)
    throws IOException
  {
    Process process = Runtime.getRuntime().exec(command);
    InputStreamReader reader = new InputStreamReader(process.getInputStream());
    char[] buffer = new char[15];
    StringBuilder builder = new StringBuilder();
    while (true)
    {
      int count = reader.read(buffer);
      if (count == -1)
        break;
      builder.append(buffer, 0, count);
    }
    return builder.toString();
  }
}
