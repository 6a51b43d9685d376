/*
 * Handles each broadcast the push receiver gets. It decides whether this package should act on it,
 * passes request bundles to GuidManager or ConnectionManager, and then either makes sure
 * TCMService is running or shuts it down. The decision reads the mode from AppContext and compares
 * it with TcmBroadcastProtocol.pushProxyPkgName, so in RomIntegration and Framework modes only the
 * proxy package handles requests. Every exception is caught and logged, so a bad request only ends
 * processing of that broadcast.
 */
package qrom.component.push.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.qrom.tcm.QRomTCMService;

import qrom.component.push.base.events.EventBus;
import qrom.component.push.base.events.EventConstans;
import qrom.component.push.base.events.SysNetEvent;
import qrom.component.push.base.utils.AppContext;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.NetUtil;
import qrom.component.push.base.utils.QuaUtil;
import qrom.component.push.base.utils.StringUtil2;
import qrom.component.push.base.utils.TmsConstant;
import qrom.component.push.stat.PushInitializer;
import qrom.component.push.stat.PushStat;

public final class TcmReceiverCore
{
  public static void handleBroadcast(Context context, Intent intent)
  {
    boolean handleRequest = true;
    try
    {
      boolean needStartService = false;
      LogUtil.LogD("TCMReceiverCore", "TCMReceiverCore receive broadcast is " + intent);
      String action = intent.getAction();
      // AppContext is set up with the receiving context before anything reads the mode or the
      // shared context.
      AppContext.getInstance().init(context);
      TmsConstant.eTCMMode mode;
      // Installing, removing or replacing a package can change which package should be the host.
      // Those actions therefore re-run mode detection instead of using the cached mode.
      if ((!"android.intent.action.PACKAGE_ADDED".equals(action)) && (!"android.intent.action.PACKAGE_REMOVED".equals(action)) && (!"android.intent.action.PACKAGE_REPLACED".equals(action)))
      {
        mode = AppContext.getInstance().getTmsMode();
      }
      else
      {
        LogUtil.LogD("TCMReceiverCore", "TCMReceiverCore.onReceive refeshtcmmod");
        mode = AppContext.getInstance().refreshTcmMode();
      }
      String qua = QuaUtil.getQua(context);
      String packageName = context.getPackageName();
      LogUtil.LogD("TCMReceiverCore", "TCMReceiverCore.onReceive tcmmode=" + mode.ordinal());
      LogUtil.LogD("TCMReceiverCore", "TCMReceiverCore.onReceive qua=" + qua);
      LogUtil.LogD("TCMReceiverCore", "TCMReceiverCore.onReceive packageName=" + packageName);
      // Handling needs a non-blank package name and a mode ordinal that is not 0. The ordinal must
      // also be 1 or 4, or be 2 with a non-blank QUA string. Failing any of these clears
      // handleRequest.
      boolean modeSupported = (mode.ordinal() == 1) || (mode.ordinal() == 4) || ((mode.ordinal() == 2) && (!StringUtil2.isBlank(qua)));
      if ((StringUtil2.isBlank(packageName)) || (mode.ordinal() == 0) || (!modeSupported))
      {
        if ((TcmBroadcastProtocol.pushProxyPkgName != null) && (TcmBroadcastProtocol.pushProxyPkgName.equals(context.getPackageName())))
          LogUtil.LogD("TCMReceiverCore", "kytest tcm self TCMReceiver receive broadcast");
        handleRequest = false;
      }
      LogUtil.LogD("TCMReceiverCore", "TCMReceiver receive broadcast tcmmode = " + mode.ordinal());
      switch (mode)
      {
      case RomIntegration:
      case Framework:
        // only the push proxy package handles requests in these modes
        if ((TcmBroadcastProtocol.pushProxyPkgName == null) || (!TcmBroadcastProtocol.pushProxyPkgName.equals(packageName)))
          handleRequest = false;
        break;
      default:
        break;
      }
      if ((handleRequest) && ("qrom.compoent.tcm.action.req".equals(action)))
      {
        Bundle bundle = intent.getBundleExtra("Key_Bundle");
        if (bundle != null)
        {
          String reqMethod = bundle.getString("reqMethod");
          String reqPkgName = bundle.getString("packageName");
          // A missing "tcmMode" key reads as 0. An out-of-range value throws, and the outer catch
          // then skips the service start, the kill check and the statistics for this broadcast.
          int modeOrdinal = bundle.getInt("tcmMode");
          bundle.getString("qua");
          if ((modeOrdinal < 0) || (modeOrdinal >= TmsConstant.eTCMMode.values().length))
            throw new IndexOutOfBoundsException("Invalid ordinal");
          TmsConstant.eTCMMode reqMode = TmsConstant.eTCMMode.values()[modeOrdinal];
          LogUtil.LogD("TCMReceiverCore", "TCMReceiver req method=" + reqMethod);
          if ("getGuidIp".equals(reqMethod))
          {
            // A StandAlone_NoPush requester is served by GuidManager and never starts the service.
            // Every other mode goes through ConnectionManager.
            switch (reqMode)
            {
            case StandAlone_NoPush:
              GuidManager.getInstance().requestGuidIp(reqPkgName);
              break;
            default:
              ConnectionManager.getInstance().requestGuidIp(reqPkgName);
              needStartService = handleRequest;
              break;
            }
          }
          else if ("register".equals(reqMethod))
          {
            bundle.getInt("ReqId");
            ConnectionManager.getInstance();
            needStartService = handleRequest;
          }
          else if ("unRegister".equals(reqMethod))
          {
            int reqId = bundle.getInt("ReqId");
            String tokenId = bundle.getString("tokenId");
            ConnectionManager.getInstance().unregister(reqId, reqPkgName, tokenId);
            needStartService = handleRequest;
          }
          else if ("setNromalNetEnv".equals(reqMethod))
          {
            bundle.getBoolean("NetEnv");
            needStartService = handleRequest;
          }
          else
          {
            if ("sendCmdExecResult".equals(reqMethod))
            {
              LogUtil.LogD("TCMReceiverCore", "TCMReceiverCore sendExecResult ");
              int msgId = bundle.getInt("MsgId");
              int cmdResult = bundle.getInt("CmdResult");
              int errCode = bundle.getInt("errCode");
              // errCode arrives as an int but is passed as its decimal string, so 5 becomes "5".
              ExecResultMessage message = new ExecResultMessage(reqPkgName, msgId, cmdResult, String.valueOf(errCode));
              ConnectionManager.getInstance().sendExecResult(message);
            }
            needStartService = handleRequest;
          }
        }
        else
        {
          needStartService = handleRequest;
        }
      }
      else
      {
        needStartService = handleRequest;
      }
      LogUtil.LogD("TCMReceiverCore", "TCMReceiver receive broadcast needStartService = " + needStartService);
      // The service starts only outside the framework and only when it is not already running, and
      // it receives the triggering action under "orignalAction". The connectivity branch runs only
      // when the service is already running or the code is in the framework.
      if (needStartService)
      {
        String selfPkgName = context.getPackageName();
        if ((!QRomTCMService.isInFramework()) && (!TcmBroadcastProtocol.isTcmServiceRunning(selfPkgName)))
        {
          LogUtil.LogD("TCMReceiverCore", "TCMReceiver start TCMService...");
          Bundle serviceBundle = new Bundle();
          serviceBundle.putString("orignalAction", action);
          TcmBroadcastProtocol.startTcmServiceWithBundle(context, selfPkgName, "Key_Bundle", serviceBundle);
        }
        else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action))
        {
          if (NetUtil.isNetAvailable(AppContext.getInstance().getContext()))
          {
            LogUtil.LogD("TCMReceiverCore", "sys net is ok");
            SysNetEvent event = new SysNetEvent(EventConstans.ID.EVENT_SYSNET_CONNECTED, null);
            EventBus.getInstance().dispatch(EventConstans.ID.EVENT_SYSNET_CONNECTED, event);
          }
          else
          {
            LogUtil.LogD("TCMReceiverCore", "sys net is not work");
          }
        }
      }
      else
      {
        // This package should not handle requests, so TCMService is stopped. A ":tcm_service"
        // process then kills itself unless other components share it.
        LogUtil.LogD("TCMReceiverCore", "TCMReceiver check if need kill tcmservice");
        TcmBroadcastProtocol.killTcmServiceIfNeeded(context, true);
      }
      // Statistics run after either branch whenever the network is available, whether or not the
      // request was handled.
      if (NetUtil.isNetAvailable(context))
      {
        PushInitializer.init(context);
        PushStat.getInstance();
        PushStat.countNetRequest();
      }
    }
    catch (Exception e)
    {
      LogUtil.LogD("TCMReceiverCore", "TCMReceiver crash as " + e.getMessage());
      LogUtil.LogE("TCMReceiverCore", e);
    }
  }
}
