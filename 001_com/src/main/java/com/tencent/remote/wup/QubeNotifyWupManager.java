/*
 * Manages WUP requests and responses for this process on top of QRomComponentWupManager, and holds
 * the identity data sent with requests: a UserBase plus a UserInfo kept in UserInfoHolder. Proxy
 * and config lists returned by the server are stored in ConfigInfoHolder. preLoad should run
 * first: it starts the base manager, loads the holder and builds the UserBase. Responses arrive
 * through onReceiveAllData and onReceiveError. Model type 0 is handled here by operType, and
 * notify commands are routed further by the cmdType carried in CommandWupReqData. Every other
 * model type is forwarded as a Bundle to the IRemoteCallback registered under that type in
 * RemoteConfig.
 */
package com.tencent.remote.wup;

import MTT.UserBase;

import OPT.IPListRsp;
import OPT.JoinIPInfo;
import OPT.KeyData;
import OPT.KeyRsp;
import OPT.UserInfo;

import TRom.RomBaseInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.config.LauncherConfig;
import com.tencent.qlauncher.db.LauncherDbHelper;
import com.tencent.qlauncher.engine.stat.StatsReporter;
import com.tencent.qlauncher.engine.stat.QimeiProvider;
import com.tencent.qube.storage.StorageUtils;
import com.tencent.qube.util.StringUtils;
import com.tencent.remote.AppInfoManager;
import com.tencent.remote.IRemoteCallback;
import com.tencent.remote.RemoteConfig;
import com.tencent.remote.RemoteDataManager;
import com.tencent.remote.RemoteSessionControl;
import com.tencent.remote.RemoteTimeStore;
import com.tencent.remote.common.RemoteConstants;
import com.tencent.remote.common.RemoteLog;
import com.tencent.remote.msgHelper.CommandWupReqData;
import com.tencent.remote.wup.request.WupRequest;
import com.tencent.remote.wup.net.ApnHelper;
import com.tencent.remote.wup.codec.WupCodec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import qrom.component.log.QRomLog;
import qrom.component.statistic.QStatExecutor;
import qrom.component.wup.QRomComponentWupManager;
import qrom.component.wup.QRomWupDataBuilder;
import qrom.component.wup.QRomWupReqExtraData;
import qrom.component.wup.QRomWupRspExtraData;

public class QubeNotifyWupManager extends QRomComponentWupManager {
    /**
     * 5 * 60 * 1000 = 300000 milliseconds, which is five minutes.
     */
    public static final long CHECK_RELOGIN_INTERVAL = 5 * 60 * 1000;
    public static final String TAG = "QubeNotifyWupManager";

    /**
     * Operation types compared against eventType when a model type 0 response succeeds or fails; 1
     * routes into notify-command handling.
     */
    public static final int WUP_OPERTYPE_NOTIFY_CMD = 1;
    public static final int WUP_OPERTYPE_UPLOAD_TRACE_LOG = 2;
    //app 信息上传
    public static final int WUP_OPER_TYPE_APP_INFO_UPLOAD = 109;
    //app icon 上传
    public static final int WUP_OPER_TYPE_APP_ICON_UPLOAD = 110;
    //云报表上报
    public static final int WUP_OPER_TYPE_CLOUD_REPORT_DOWNLOAD_ERROR = 114;

    /**
     * Created lazily by initUserBase from preLoad, reloadUserInfo or getUserBase. Once it exists,
     * later reloads only refresh its SUA with getQua, and onGuidChanged replaces its GUID; its
     * other fields keep their first values.
     */
    protected UserBase mUserBase;
    private UserInfoHolder mUserInfoHolder;
    private ConfigInfoHolder mConfigInfoHolder;
    /**
     * Servant names whose responses trigger timing statistics in onReceiveAllData and an error
     * count in onReceiveError; isStaticService checks membership.
     */
    private ArrayList mStaticServiceList = new ArrayList(1);


    public QubeNotifyWupManager() {
        mUserInfoHolder = new UserInfoHolder();
        mConfigInfoHolder = new ConfigInfoHolder();
        //平均上报耗时的静态上报
        mStaticServiceList.add("qubeweatherobj");
    }

    public void startUpNotifyWupManager() {
        RemoteLog.i(TAG, " startUp " + this);
    }

    /**
     * startup(ctx) runs before the holder loads, and the holder loads before initUserBase, so the
     * UserBase is built from freshly loaded values.
     */
    public void preLoad(android.content.Context ctx) {
        this.startup(ctx);
        this.mUserInfoHolder.load();
        if (mUserBase == null) {
            this.initUserBase();
        } else {
            mUserBase.setSUA(this.getQua());
        }
    }

    /**
     * Builds the UserBase from UserInfoHolder values. A null IMEI or channel leaves that field
     * unset, while a null GUID is replaced by a new 16-byte array. Server version is fixed at 14
     * and uin is empty.
     */
    protected void initUserBase() {
        mUserBase = new UserBase();

        if (mUserInfoHolder.getImei() != null) {
            mUserBase.setSIMEI(mUserInfoHolder.getImei());
            QRomLog.d(TAG, "initUserBase imei:" + mUserBase.sIMEI);
        }

        if (mUserInfoHolder.getGuid() != null) {
            mUserBase.setSGUID(mUserInfoHolder.getGuid());
        } else {
            QRomLog.w(TAG, "initUserBase -> guid not got，default used");
            mUserBase.setSGUID(new byte[16]);
        }

        mUserBase.setSLC(mUserInfoHolder.getLc());
        mUserBase.setSQUA(this.getQua());
        mUserBase.setIServerVer(14);
        mUserBase.setSUin("");
        // ApnHelper is initialised with the RemoteConfig context before getApnName is read for the
        // APN field.
        ApnHelper.init(RemoteConfig.getInstance().getContext());
        String apnName = ApnHelper.getApnName();
        mUserBase.setSAPN(apnName);
        if (mUserInfoHolder.getChannel() != null) {
            mUserBase.setSChannel(mUserInfoHolder.getChannel());
        }
    }


    /**
     * An invalid GUID only triggers requestGuid, and the version comparison is skipped until a
     * later call. With a valid GUID, a missing saved version or one differing from
     * getCurVersionDetail triggers doLogin.
     */
    public void checkReLogin() {
        RemoteLog.i(TAG, " checkReLogin");
        if (!QRomWupDataBuilder.isGuidValidate(this.getGUIDStr())) {
            RemoteLog.i(TAG, " checkReLogin-> guid不合法");
            this.requestGuid();
        } else {
            Context context = RemoteConfig.getInstance().getContext();
            String oldversion = RemoteTimeStore.getSavedVersion(context);
            if (StringUtils.isEmpty(oldversion)
                    || !oldversion.equals(this.getCurVersionDetail())) {
                RemoteLog.i(TAG, " checkReLogin -> qua 不匹配");
                // The version is saved only when doLogin returns a positive value. A failed login
                // therefore leaves the old value, and the next check tries again.
                if (doLogin() > 0) {
                    RemoteTimeStore.saveVersion(context, this.getCurVersionDetail());
                }
            }
        }
    }

    /**
     * Joins lc and QUA with an underscore; lc "X" and QUA "Y" give "X_Y". A change in either makes
     * checkReLogin log in again.
     */
    protected String getCurVersionDetail() {
        return mUserInfoHolder.getLc() + "_" + this.getQua();

    }

    @Override
    public void updataBaseInfo(RomBaseInfo baseInfo) {
        // The base class fills baseInfo first, then SQIMEI is overwritten with the QStatExecutor
        // value, so that value is the one sent.
        super.updataBaseInfo(baseInfo);
        if (baseInfo != null) {
            baseInfo.setSQIMEI(QStatExecutor.getQIMEI());
        }
    }

    /**
     * 刷新guid imei语言等信息
     */
    public void reloadUserInfo() {
        // clear then load forces the holder to reread stored values rather than keep cached ones.
        // An existing UserBase gets only its SUA refreshed, not a full rebuild.
        RemoteLog.d(TAG, "  reloadUserInfo 重新加载guid等信息");
        mUserInfoHolder.clear();
        mUserInfoHolder.load();
        if (mUserBase == null) {
            this.initUserBase();
        } else {
            mUserBase.setSUA(this.getQua());
        }
    }

    /**
     * A null or empty argument falls back to QimeiProvider.getQimei(). The result is written
     * straight into the holder's UserInfo, so it appears in the next getUserInfoBytes.
     */
    public void reFreshQimei(String qimei) {
        if (StringUtils.isEmpty(qimei)) {
            qimei = QimeiProvider.getQimei();
        }
        mUserInfoHolder.getUserInfo().sQIMEI = qimei;
    }

    @Override
    public void release() {
        RemoteLog.i(TAG, " release () 释放资源");
        // Only the holder is cleared; mUserBase is kept and is not rebuilt until reloadUserInfo or
        // preLoad.
        mUserInfoHolder.clear();
    }

    public String getLCID() {
        return mUserInfoHolder.getLcid();
    }

    public void onNetWorkChanged() {
    }

    public String changeGuidForTest(String guid) {
    	return "";
    }

    public byte[] getUserBaseBytes() {
        // getUserBase creates the UserBase on first use, so this always encodes a built object.
        return WupCodec.encode(this.getUserBase());
    }

    public UserBase getUserBase() {
        if (mUserBase == null) {
            this.initUserBase();
        }
        return mUserBase;
    }

    public byte[] getUserInfoBytes() {
        return WupCodec.encode((JceStruct) this.getUserInfo());
    }

    /**
     * When the holder has a UserInfo but no GUID, it reloads and takes the base class GUID if
     * isGuidValidate accepts it, otherwise a new 16-byte array.
     */
    public UserInfo getUserInfo() {
        if (mUserInfoHolder.getUserInfo() != null
                && mUserInfoHolder.getGuid() == null) {
            mUserInfoHolder.load();
            if (QRomWupDataBuilder.isGuidValidate(this.getGUIDBytes())) {
                mUserInfoHolder.setGuid(this.getGUIDBytes());
            } else {
                mUserInfoHolder.setGuid(new byte[16]);
            }
        }
        // The language is refreshed from LauncherConfig on every call, so a changed launcher
        // language shows up without reloading the holder.
        mUserInfoHolder.getUserInfo().eQubeLang = LauncherConfig.getInstance().getLanguage();
        return mUserInfoHolder.getUserInfo();
    }

    public List getWupProxyList(int proxyType) {
        List list = null;
        // proxyType 4 gives the socket proxy list and 6 the APN proxy list; any other value
        // returns null.
        switch (proxyType) {
            case 4:
                list = this.getCurSocketProxyList();
                break;
            case 6:
                list = this.getCurApnProxyList();
                break;
        }
        return list;
    }

    public byte[] getWupServiceListByType(int proxyType) {
        List ipList = this.getWupProxyList(proxyType);
        byte[] joinIpByte = null;
        // Returns null for a null or empty list, or when encoding throws. Otherwise the list is
        // copied into a new JoinIPInfo and encoded.
        if (ipList != null
                && !ipList.isEmpty()) {
            try {
                JoinIPInfo joinInfo = new JoinIPInfo();
                joinInfo.vIPList = new ArrayList();
                joinInfo.vIPList.addAll(ipList);
                joinIpByte = WupCodec.encode(joinInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return joinIpByte;
    }

    public byte[] getKeyConfigListByType(int keyType) {
        KeyData data = null;
        // Only keyType 8 yields bytes, an encoded new KeyData; every other type returns null.
        switch (keyType) {
            case 8:
                data = new KeyData();
                break;
        }
        return data != null ? WupCodec.encode(data) : null;
    }

    /**
     * qube wup 请求成功时的回调
     *
     * @param cmdType
     * @param data
     */
    public void onWupSucessForNotifyCommand(int cmdType, byte[] data) {
        // Routes a successful notify command by cmdType. 7 reaches the launcher callback as event
        // 2 (only with non-empty data), 9 as event 3 and 25 as event 15. 6, 3 and 17 are handled
        // locally, and unlisted types are ignored.
        switch (cmdType) {
            case 7:
                onProcessUpdateInfo(data);
                break;
            case 6:
                onProcessIpList(data);
                break;
            case 3:
                onProcessCrashInfo(data);
                break;
            case 17:
                onProcessGetKeyInfos(data);
                break;
            case 11:
                processDeskReport(data);
                break;
            case 12:
                processSettingReport(data);
                break;
            case 9:
                this.onLauncherModeWupCallBack(3, data);
                break;
            case 25:
                this.onLauncherModeWupCallBack(15, data);
                break;
            default:
                break;
        }
    }

    private void processDeskReport(byte[] data) {

    }

    private void processSettingReport(byte[] data) {
    }


    /**
     * 处理获取key配置数据
     *
     * @param data
     */
    private void onProcessGetKeyInfos(byte[] data) {
        // Returns early on empty data, a failed "stKeyRsp" decode, or an empty key map. Otherwise
        // each non-null entry's key is cast to Integer and switched on.
        RemoteLog.d(TAG, "  onProcessGetKeyInfos  ");
        if (data == null || data.length == 0) {
            return;
        }
        JceStruct response = WupCodec.decode(data, "stKeyRsp");
        if (response == null) {
            RemoteLog.d(TAG, "  onProcessGetKeyInfos  -> rsp decode is null");
            return;
        }
        KeyRsp keyRsp = (KeyRsp) response;
        Map keyDatas = keyRsp.mKeyData;
        if (keyDatas == null || keyDatas.isEmpty()) {
            RemoteLog.d(TAG, "  onProcessGetKeyInfos  -> keyRsp.mKeyData is null");
            return;
        }

        RemoteLog.d(TAG, "  onProcessGetKeyInfos  -> keyRsp.mKeyData = " + keyDatas);
        for (Map.Entry entry : (Set<Map.Entry>) keyDatas.entrySet()) {
            if (entry == null) {
                continue;
            }
            int type = (Integer) entry.getKey();
            switch (type) {
                case 1:
                    entry.getValue();
                    break;
            }
        }
    }

    private void onProcessIpList(byte[] data) {
        RemoteLog.d(TAG, "  onProcessIpList  ");
        QRomLog.d(TAG, "onProcessIpList ");
        // Decodes "stIPListRsp"; a null result is only logged and nothing is stored.
        JceStruct response = WupCodec.decode(data, "stIPListRsp");
        if (response == null) {
            //fail
            RemoteLog.d(TAG, "  onProcessIpList 返回数据为空 ");
            QRomLog.d(TAG, "WupBaseManager   :  onProcessIpList 返回数据为空");

        } else {
            IPListRsp cmdListRsp = (IPListRsp) response;
            ArrayList data1 = cmdListRsp.vJoinIPInfo;
            if (data1 == null || data1.isEmpty()) {
                RemoteLog.d(TAG, "  onProcessIpList -》 ipInfoList为空");
                QRomLog.d(TAG, "WupBaseManager   :  onProcessIpList -》 ipInfoList为空");
                return;
            }
            Iterator iterator = data1.iterator();
            while (iterator.hasNext()) {
                JoinIPInfo ipInfo = (JoinIPInfo) iterator.next();
                if (ipInfo == null) {
                    continue;
                }
                // Only entries with eIPType 8 are stored. They are keyed by the config type that
                // ApnTypeConverter derives from eApnType, so two entries with the same APN type
                // leave the later list in the holder.
                switch (ipInfo.eIPType) {
                    case 8:
                        int configType = ApnTypeConverter.convert(ipInfo.eApnType);
                        mConfigInfoHolder.put(configType, ipInfo.vIPList);
                        RemoteConfig.getInstance();
                        break;
                }
            }
            // commit runs once after all puts. An empty vJoinIPInfo returns earlier, so the holder
            // is not committed in that case.
            mConfigInfoHolder.commit();
        }
    }

    private void onProcessCrashInfo(byte[] data) {
        RemoteConfig.getInstance();
        // LauncherDbHelper is initialised with the RemoteConfig context before the database file
        // is cleared. A failure while clearing is printed and ignored, and the success log still
        // runs.
        LauncherDbHelper.init(RemoteConfig.getContext());
        try {
            StorageUtils.clearDb(StorageUtils.getDbFile());
        } catch (Exception e) {
            e.printStackTrace();
        }
        RemoteLog.d(TAG, "  onProcessCrashInfo  上报成功，清除数据");

    }

    private void onProcessUpdateInfo(byte[] data) {
        RemoteLog.d(TAG, "  onProcessUpdateInfo 更新数据 ");
        if (data == null || data.length == 0) {
            QRomLog.w(TAG, "onProcessUpdateInfo -> data is empty");
            return;
        }
        // Non-empty update data reaches the launcher callback as event 2; empty data stops at the
        // warning above.
        this.onLauncherModeWupCallBack(2, data);
    }

    /**
     * Sends requestId as the event to the callback registered under id 1. Data goes under
     * "wupdata" only when non-null, so a null call such as the cmdType 9 failure path sends an
     * empty Bundle. Any exception from the lookup or handleEvent is logged and swallowed.
     */
    private void onLauncherModeWupCallBack(int requestId, byte[] data) {
        QRomLog.d(TAG, "onLauncherModeWupCallBack -> type = " + requestId);

        IRemoteCallback remoteCallback;
        try {
            // notify launcher wup success.
            remoteCallback = RemoteConfig.getInstance().getCallback(1);
            if (remoteCallback != null) {
                RemoteLog.d(TAG, "  onLauncherModeWupCallBack -- 通知launcher 数据返回 type = " + requestId);
                Bundle data1 = new Bundle();
                if (data != null) {
                    data1.putByteArray("wupdata", data);
                }
                QRomLog.d(TAG, "onLauncherModeWupCallBack -> call remote remoteCallback.handleEvent  type = " + requestId);
                RemoteLog.i(TAG, "onLauncherModeWupCallBack -> call remote remoteCallback.handleEvent  type = " + requestId);
                remoteCallback.handleEvent(requestId, data1);
            } else {
                RemoteLog.d(TAG, "  onLauncherModeWupCallBack -- launcher回调为空 type = " + requestId);
                RemoteLog.i(TAG, "onLauncherModeWupCallBack -> launcher回调为空 type = " + requestId);
            }
        } catch (Exception e) {
            RemoteLog.d(TAG, "  onLauncherModeWupCallBack -- 通知launcher 回调异常 type = " + requestId);
            RemoteLog.i(TAG, "onLauncherModeWupCallBack -> 通知launcher 回调异常 type = " + requestId);
            e.printStackTrace();
        }

    }

    /*数据回调部分*/

    /*
     * (non-Javadoc)
     * @see qrom.component.wup.QRomComponentWupManager#onGuidChanged(byte[])
     */
    @Override
    public void onGuidChanged(byte[] guid) {
        // The GUID is updated in both the holder and the UserBase. RemoteDataManager is then
        // cleared and reinitialised with the application instance so its data is rebuilt under the
        // new GUID.
        mUserInfoHolder.setGuid(guid);
        mUserBase.setSGUID(guid);
        RemoteDataManager.getInstance().clear();
        RemoteDataManager.getInstance().init(LauncherApp.getInstance());


    }

    /*
     * (non-Javadoc)
     * @see qrom.component.wup.QRomComponentWupManager#onReceiveAllData(int, int, int, qrom.component.wup.QRomWupReqExtraData, qrom.component.wup.QRomWupRspExtraData, java.lang.String, byte[])
     */
    @Override
    public void onReceiveAllData(int type, int id, int eventType, QRomWupReqExtraData requestData,
                                 QRomWupRspExtraData responseData, String servantName, byte[] data) {
        // Type 0 is handled locally by operType. Any other type is forwarded as event 0 to the
        // callback registered under that type, with resultCode 0, reqId, reqType and "wupdata"; a
        // missing callback drops the response silently.
        switch (type) {
            case 0:
                this.onWupResponseSucessForRemoteNotify(eventType, id, requestData, data);
                break;
            default:
                // remote
                try {
                    IRemoteCallback remoteCallback = RemoteConfig.getInstance().getCallback(type);
                    if (remoteCallback != null) {
                        RemoteLog.i(TAG, "onReceivedAllData 通知远程进程请求成功");
                        Bundle data1 = new Bundle();
                        data1.putInt("resultCode", 0);
                        data1.putInt("reqId", id);
                        data1.putInt("reqType", eventType);
                        data1.putByteArray("wupdata", data);
                        remoteCallback.handleEvent(0, data1);
                    }
                } catch (Exception e) {
                    RemoteLog.i(TAG, e);
                    RemoteLog.i(TAG, "onReceivedAllData -> IRemoteCallback exception: reqID = " + id + " modelType = " + type + " operType = " + eventType);
                }
                break;
        }
        // Runs after either branch, only when response extra data exists and the servant is in
        // mStaticServiceList. One success is counted, and the connect, send and get-data times are
        // reported as strings.
        if (responseData != null && this.isStaticService(servantName)) {
            QRomLog.i(TAG, "isStaticService -- sucss");
            StatsReporter.reportCount("QLAUNCHER_WIFI_RECORD_516");
            StatsReporter.reportValue("QLAUNCHER_WIFI_RECORD_513", String.valueOf(responseData.mConnectTime));
            StatsReporter.reportValue("QLAUNCHER_WIFI_RECORD_514", String.valueOf(responseData.mSendTime));
            StatsReporter.reportValue("QLAUNCHER_WIFI_RECORD_515", String.valueOf(responseData.mGetDataTime));

        }

    }

    private boolean isStaticService(String servant) {
        // An empty servant name is never treated as static, so no stats are reported for it.
        return StringUtils.isEmpty(servant) ? false : mStaticServiceList.contains(servant);
    }

    private void onWupResponseSucessForRemoteNotify(int operType, int requestId, QRomWupReqExtraData extraData, byte[] data) {
        // Local handling by cmdType runs before the dispatcher is told of success, so both see the
        // same bytes in that order.
        if (operType == WUP_OPERTYPE_NOTIFY_CMD) {
            RemoteLog.i(TAG, "onWupResponseSucessForRemoteNotify  -> WUP_DISPATCH_OPERTYE_CMD reqId = " + requestId);
            this.onWupSucessForNotiyCommand(extraData, data);
            RemoteConfig.getInstance().getDispatcher().dispatchSuccess(requestId, data, operType, extraData);
        } else if (operType == WUP_OPERTYPE_UPLOAD_TRACE_LOG) {
            // A successful trace log upload restarts the remote session and resets the stored last
            // time to 0.
            RemoteSessionControl.start();
            RemoteTimeStore.setLastTime(RemoteConfig.getInstance().getContext(), 0L);
        } else if (operType == QubeNotifyWupManager.WUP_OPER_TYPE_APP_INFO_UPLOAD) {
        	// App info upload responses go to AppInfoManager with their request id; operation
        	// types other than 1, 2 and 109 are ignored.
        	AppInfoManager.handleAppInfoResponse(requestId, data);
        }
    }


    private void onWupResponseFailForRemoteNotify(int operType, int requestId, QRomWupReqExtraData extraData, int errId, String description) {
        // Mirrors the success path: local failure handling first, then dispatchFailure. A failed
        // trace log upload stops the session instead of restarting it.
        if (operType == WUP_OPERTYPE_NOTIFY_CMD) {
            this.onWupFailsForNotifyCommand(extraData, errId, description);
            RemoteConfig.getInstance().getDispatcher().dispatchFailure(requestId, operType, errId, description, extraData);
        } else if (operType == WUP_OPERTYPE_UPLOAD_TRACE_LOG) {
            RemoteSessionControl.stop();
        }
    }

    private void onWupSucessForNotiyCommand(QRomWupReqExtraData extraData, byte[] data) {
        // Returns without routing when the extra data is missing or the response is empty, so no
        // cmdType handler ever receives empty bytes.
        if (extraData == null || data == null || data.length == 0) {
            QRomLog.w(TAG, "onWupResponseForNotiyCommand -> data is err... ");
            return;
        }
        // Notify-command requests are expected to carry CommandWupReqData, whose type field
        // chooses the handler in onWupSucessForNotifyCommand.
        CommandWupReqData reqData = (CommandWupReqData) extraData;
        int cmdType = reqData.getReqExtraDataType();
        RemoteLog.i(TAG, "onWupResponseForNotiyCommand -> 收到返回结果  cmdType = " + cmdType);
        this.onWupSucessForNotifyCommand(cmdType, data);
    }

    private void onWupFailsForNotifyCommand(QRomWupReqExtraData extraData, int errId, String description) {
        if (extraData == null) {
            RemoteLog.d(TAG, "  onWupFailsForNotiyCommand extraData == null");
            QRomLog.w(TAG, "onWupFailsForNotiyCommand -> extraData is null");
            return;
        }
        int cmdType = -1;
        if (extraData != null) {
            CommandWupReqData reqData = (CommandWupReqData) extraData;
            cmdType = reqData.getReqExtraDataType();
        }
        RemoteLog.i(TAG, " onWupFailsForNotiyCommand cmdType = " + cmdType);
        // Only a failed cmdType 9 is reported to the launcher, as event 3 with no data, the same
        // event its success uses. Other failures are just logged.
        if (9 == cmdType) {
            onLauncherModeWupCallBack(3, null);
        }
    }

    /**
     * 错误回调
     */
    @Override
    public void onReceiveError(int type, int id, int eventType, QRomWupReqExtraData requestData,
                               QRomWupRspExtraData responseData, String servantName, int errId,
                               String errDesc) {
        // Type 0 failures go to local handling. Other types are forwarded as event 0 with
        // resultCode -1, reqId, reqType, errId and desc, so a receiver separates success from
        // failure by resultCode.
        switch (type) {
            case 0:
                this.onWupResponseFailForRemoteNotify(eventType, id, requestData, errId, errDesc);
                break;
            default:
                // remote
                try {
                    IRemoteCallback remoteCallback = RemoteConfig.getInstance().getCallback(type);
                    if (remoteCallback != null) {
                        RemoteLog.i(TAG, " onReceivedError 通知远程进程--请求失败");
                        Bundle data = new Bundle();
                        data.putInt("resultCode", -1);
                        data.putInt("reqId", id);
                        data.putInt("reqType", eventType);
                        data.putInt("errId", errId);
                        data.putString("desc", errDesc);
                        remoteCallback.handleEvent(0, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    RemoteLog.i(TAG, "onReceivedError -> IRemoteCallback exception msg = " + e.getMessage());
                }
                break;
        }
        // On error only a count is reported for static services, with no timings.
        if (responseData != null && this.isStaticService(servantName)) {
            QRomLog.i(TAG, "isStaticService -- err");
            StatsReporter.reportCount("QLAUNCHER_WIFI_RECORD_517");
        }
    }

    /**
     * 发送网络变化消息
     *
     * @param action
     * @param proxyList
     */
    public void sendNetChangeMsg(int action, List proxyList) {
        // Nothing is sent without a context. For action 1 a null or empty proxy list aborts
        // without any broadcast, and the list is expected to be an ArrayList. Other actions
        // broadcast only the action value.
        Context context = RemoteConfig.getInstance().getContext();
        if (context != null) {
            Intent intent = new Intent(RemoteConstants.ACTION_REMOTE_DATA);
            intent.putExtra("remote_data", action);
            if (1 == action) {
                if (proxyList == null || proxyList.isEmpty()) {
                    return;
                }
                ArrayList<String> proxyList1 = (ArrayList) proxyList;
                intent.putStringArrayListExtra("proxyList", proxyList1);
            }
            context.sendBroadcast(intent);
        }
    }

    public int requestWupNoRetry(int wupDispatchType, UniPacket requestData) {
        // Passes 0 as the first argument, the position requestWup fills with request.modelType.
        return this.requestWupNoRetry(0, wupDispatchType, requestData);
    }

    public int requestWup(WupRequest request) {
        // A null request returns -1 without sending. Otherwise the id from the base class request
        // is returned, built from every field of the WupRequest.
        if (request != null) {
            int id = this.requestWupNoRetry(request.modelType, request.operType, request.jceData, request.extraData, request.timeout, request.retryCount, request.flags);
            return id;
        }
        return -1;
    }
}
