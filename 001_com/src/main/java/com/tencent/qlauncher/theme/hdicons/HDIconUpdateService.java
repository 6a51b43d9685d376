/*
 * Checks a theme's high-definition icons for updates on a background thread and reports the
 * outcome to the UI through a local broadcast. onStartCommand wraps each intent and its startId in
 * a Message on the worker looper built in onCreate; handleIntent then handles either a query
 * action or a result action. A query clears the theme's cache, resets its new-version data,
 * encodes the theme's stored icons into a WUP packet and sends it through ThemeUpdater. A result
 * decodes the returned bytes and either sets the push-driven "has update" flag or saves the
 * per-icon update data and fills a ThemeInfo. pendingQueryCount tracks sent queries against
 * results received.
 */
package com.tencent.qlauncher.theme.hdicons;

import OPT.ApkDesc;
import OPT.ApkIcon;
import OPT.HDIconRsp;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.theme.manager.ThemeManager;
import com.tencent.qlauncher.theme.controller.ThemeController;
import com.tencent.qlauncher.theme.controller.ThemeUpdater;
import com.tencent.qlauncher.theme.core.ThemeInfo;
import com.tencent.qlauncher.theme.ui.IconCompareActivity;
import com.tencent.qube.storage.StorageUtils;
import com.tencent.remote.wup.codec.WupCodec;
import com.tencent.settings.SettingsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import qrom.component.log.QRomLog;
import qrom.component.wup.QRomWupReqExtraData;

public class HDIconUpdateService extends Service {
    /**
     * Set in onCreate before any start command can arrive; onStartCommand posts to handler, and
     * onDestroy quits looper, which ends the worker thread.
     */
    private volatile UpdateHandler handler;
    private volatile Looper looper;
    private HdIconUtils hdIconCache;
    /**
     * Raised only after a query is actually sent and lowered on every result intent, so the count
     * is not clamped and can drop below zero if results arrive without a matching query.
     */
    int pendingQueryCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // One dedicated thread per service instance, so cache clearing, encoding and decoding run
        // off the main thread and intents are handled one at a time in arrival order.
        HandlerThread thread = new HandlerThread("HDIconUpdateService");
        thread.start();

        looper = thread.getLooper();
        handler = new UpdateHandler(this, looper);

        // ThemeUpdater must be initialised before requestIconUpdate calls its sendRequest and
        // getUserId.
        ThemeUpdater.getInstance().init(LauncherApp.getInstance());

        hdIconCache = HdIconUtils.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is dropped instead of posted, so the handler never receives a message
        // without an intent; startId travels in arg1.
        if (intent != null) {
            Message message = handler.obtainMessage();
            message.arg1 = startId;
            message.obj = intent;
            handler.sendMessage(message);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting the looper ends the worker thread; any messages still queued are not handled.
        looper.quit();
        // ThemeManager is released only when its refCount is zero or below, so a still-referenced
        // manager survives this service.
        if (ThemeManager.refCount <= 0) {
            ThemeManager.getInstance().release();
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Start-only service: binding returns null.
        return null;
    }

    private void clearThemeCache(long themeId) {
        // The cache is cleared only while the SD card is mounted; otherwise the step is skipped
        // silently and the query continues.
        if (StorageUtils.isSdcardMounted()) {
            hdIconCache.clearCache(themeId);
        }
    }

    /**
     * Returns null when WupCodec cannot decode the bytes as "stHDIconRsp", which handleIntent
     * treats by doing nothing further.
     */
    private static HDIconRsp decodeHDIconRsp(byte[] rsp) {
        JceStruct response = WupCodec.decode(rsp, "stHDIconRsp", "utf-8");
        HDIconRsp hdIconRsp = null;
        if (response == null) {
            QRomLog.w("HDIconUpdateService", "getHDIconRsp decode packet failed!!!");
        } else {
            hdIconRsp = (HDIconRsp) response;
        }
        return hdIconRsp;
    }

    /* returns true if the operation successfully, otherwise false */
    private boolean resetNewVersionInfo(int themeId, int querySource) {
        // Any exception from clearNewVersion becomes errorCode 1, broadcast with failReason 2, and
        // false stops handleIntent from sending the request.
        int errorCode = 0;

        try {
            hdIconCache.clearNewVersion(themeId);
        } catch (Exception e) {
            QRomLog.w("HDIconUpdateService", "clearNewVersionInfo failed!!!");
            e.printStackTrace();
            errorCode = 1;
        }
        if (errorCode != 0) {
            broadcastUpdateResult(themeId, querySource, errorCode, 2);
            return false;
        }
        return true;
    }

    /**
     * The map is raw: keys must be ApkDesc and values ApkIcon, and any cast or save exception is
     * caught and yields false. Each entry becomes one HdIcon carrying the key's package, class and
     * theme id plus the value's version, URL and size. An empty map saves nothing and still
     * returns true.
     */
    private boolean saveCheckUpdateResults(Map hdIconMap) {
        int errorCode = 0;
        try {
            Iterator it = hdIconMap.keySet().iterator();
            List<HdIcon> hdIcons = new ArrayList<HdIcon>(8);
            while (it.hasNext()) {
                ApkDesc apkDesc = (ApkDesc) it.next();
                ApkIcon apkIcon = (ApkIcon) hdIconMap.get(apkDesc);
                HdIcon hdIcon = new HdIcon();
                hdIcon.packageName = apkDesc.sPackageName;
                hdIcon.className = apkDesc.sClassName;
                hdIcon.versionCode = apkIcon.iIconVersionCode;
                hdIcon.iconUrl = apkIcon.sIconUrl;
                hdIcon.fileSize = apkIcon.iFileSize;
                hdIcon.themeId = apkDesc.iThemeId;
                hdIcons.add(hdIcon);
            }
            if (!hdIcons.isEmpty()) {
                hdIconCache.saveUpdateInfo(hdIcons);
            }
        } catch (Exception e) {
            QRomLog.w("HDIconUpdateService", "saveCheckUpdateResults failed!!!");
            e.printStackTrace();
            errorCode = 1;
        }
        return errorCode == 0;
    }

    /**
     * errorCode 0 means success and 1 failure; handleIntent passes failReason 2 when a local step
     * fails (reset, packet build, save) and 1 when the send or response fails.
     */
    private static void broadcastUpdateResult(final int themeId,
            final int querySource, final int errorCode, final int failReason) {
        // silent queries (source 2) are not reported to the UI
        if (querySource != 2) {
            final Intent intent = new Intent(IconCompareActivity.ACTION_CHECK_UPDATE_FINISHED);
            intent.putExtra("HDIconUpdateService.KEY.THEME_ID", themeId);
            intent.putExtra("key_check_update_result", errorCode);
            intent.putExtra("key_download_fail_reason", failReason);
            LocalBroadcastManager.getInstance(LauncherApp.getInstance()).sendBroadcast(intent);
            QRomLog.d("HDIconUpdateService", IconCompareActivity.ACTION_CHECK_UPDATE_FINISHED);
        }
    }

    /**
     * Sums fileSize over the stored icons of one theme, e.g. sizes 100, 200 and 300 give 600; a
     * null or empty list gives 0.
     */
    public static long getTotalIconSize(long themeId) {
        long size = 0;
        List<HdIcon> hdIcons = HdIconUtils.getInstance().loadHdIcons(themeId);
        if (hdIcons != null && !hdIcons.isEmpty()) {
            for (HdIcon hdIcon : hdIcons) {
                size += hdIcon.fileSize;
            }
        }
        return size;
    }

    /* returns true if the operation successfully, otherwise false */
    private boolean requestIconUpdate(final int themeId, final int querySource) {
        // A null packet means the theme has no stored icons, reported as failReason 2; a
        // non-positive request id is reported as failReason 1. Source 1 turns on the statistics
        // flag of the packet.
        boolean retVal = true;
        boolean sync = false;

        UniPacket requestPacket;
        requestPacket = buildUpdateRequest(querySource == 1, themeId);
        if(requestPacket == null) {
            QRomLog.e("HDIconUpdateService", "requestPacket is null");
            broadcastUpdateResult(themeId, querySource, 1, 2);
            retVal = false;
        } else {
            int reqId = -1;
            QRomWupReqExtraData extraData = new QRomWupReqExtraData();
            // The theme id and source are attached as "themeId&querySource", e.g. "7&2", so the
            // reply can carry them back.
            extraData.extraStr = themeId + "&" + querySource;

            reqId = ThemeUpdater.getInstance().sendRequest(103, requestPacket, 10000L, sync, extraData);
            QRomLog.d("HDIconUpdateService", "OPER_TYPE_UPDATE_HD_ICONS reqId == " + reqId);

            if(reqId <= 0) {
                retVal = false;
                broadcastUpdateResult(themeId, querySource, 1, 1);
            } else if (querySource == 2) {
                // Only a successfully sent silent query records the current time as the last
                // silent update.
                SettingsManager.getInstance().preferences.putLong("last_silent_update_hdicon_time", System.currentTimeMillis());
            }
        }
        return retVal;
    }

    /**
     * Builds one ApkDesc per stored icon, each stamped with the requested theme id; no icons means
     * no packet, so null is returned instead of an empty request.
     */
    private UniPacket buildUpdateRequest(boolean isOperStatistics, long themeId) {
        ArrayList<ApkDesc> apkDescList = new ArrayList<ApkDesc>();

        List<HdIcon> hdIcons = hdIconCache.queryHdIcons(themeId);
        if(hdIcons != null && !hdIcons.isEmpty()){
            for (HdIcon hdIcon: hdIcons) {
                ApkDesc apkDesc = new ApkDesc();
                apkDesc.setSPackageName(hdIcon.packageName);
                apkDesc.setSClassName(hdIcon.className);
                apkDesc.setIIconVersionCode(hdIcon.iconVersionCode);
                apkDesc.setIThemeId((int)themeId);
                apkDescList.add(apkDesc);
            }
        }
        if (apkDescList.size() == 0) {
            return null;
        }

        return WupCodec.encode(apkDescList, ThemeUpdater.getInstance().getUserId(), isOperStatistics);
    }

    /**
     * themeId defaults to the current theme and querySource to 0 when the intent omits them.
     * Unknown actions are logged and otherwise ignored.
     */
    protected final void handleIntent(Intent intent) {
        int themeId, querySource;
        final String action = intent.getAction();

        themeId = intent.getIntExtra("HDIconUpdateService.KEY.THEME_ID", ThemeController.getInstance().getCurrentThemeId());
        querySource = intent.getIntExtra("HDIconUpdateService.KEY.QUERY_SOURCE", 0);
        QRomLog.d("HDIconUpdateService", "onHandleIntent: intent.getAction() == " + action);
        QRomLog.d("HDIconUpdateService", "onHandleIntent: themeId == " + themeId);
        QRomLog.d("HDIconUpdateService", "onHandleIntent: queryType == " + querySource);

        if ("HDIconUpdateService.ACTION.QUERY_UPDATE".equals(action)) {
            clearThemeCache(themeId);
            // Short-circuit order matters: the request is sent only if the reset succeeded, and
            // the counter rises only when both steps succeed, because each failure has already
            // broadcast its own result.
            if (resetNewVersionInfo(themeId, querySource) && requestIconUpdate(themeId, querySource)) {
                this.pendingQueryCount++;
            }
        } else if ("HDIconUpdateService.ACTION.QUERY_UPDATE_RESULT".equals(action)) {
            // Decremented before any checks, so a result that later fails to decode still counts
            // as received.
            this.pendingQueryCount--;

            byte[] rsp = intent.getByteArrayExtra("HDIconUpdateService.KEY.ICON_RESULTS");
            if(rsp == null) {
                QRomLog.e("HDIconUpdateService", "onHandleIntent: rsp is null");
                broadcastUpdateResult(themeId, querySource, 1, 1);
            } else {
                HDIconRsp hdIconRsp = decodeHDIconRsp(rsp);
                if (hdIconRsp != null) {
                    boolean isRspByPush = hdIconRsp.getIsTriggerByPush();
                    QRomLog.d("HDIconUpdateService", "onHandleIntent: isRspByPush == " + isRspByPush);
                    QRomLog.d("HDIconUpdateService", "onHandleIntent: hdIconRsp.getITotal() == " + hdIconRsp.getITotal());
                    // A push-triggered reply only sets the "has update" flag from its total (above
                    // zero means true) and broadcasts nothing.
                    if (isRspByPush) {
                        if (hdIconRsp.getITotal() > 0) {
                            ThemeController.getInstance().setHasUpdate(true);
                        } else {
                            ThemeController.getInstance().setHasUpdate(false);
                        }
                    } else {
                        Map mHDIcon = hdIconRsp.getMHDIcon();

                        if (mHDIcon == null) {
                            broadcastUpdateResult(themeId, querySource, 1, 1);
                        } else {
                            ThemeInfo themeInfo = null;
                            // A silent query gets a fresh ThemeInfo marked silentUpdate; other
                            // sources reuse the controller's ThemeInfo and stop with no broadcast
                            // if the theme is unknown.
                            if (querySource == 2) {
                                themeInfo = new ThemeInfo();
                                themeInfo.themeId = (int) themeId;
                                themeInfo.silentUpdate = true;
                            } else {
                                themeInfo = ThemeController.getInstance().getThemeInfo(themeId);
                                if (themeInfo == null) {
                                    return;
                                }
                            }
                            // The four lists are filled in the map's iteration order, so index i
                            // of each list describes the same icon.
                            if (mHDIcon.size() > 0) {
                                if (!saveCheckUpdateResults(mHDIcon)) {
                                    broadcastUpdateResult(themeId, querySource, 1, 2);
                                } else {
                                    themeInfo.iconUrls = new ArrayList<String>();
                                    themeInfo.packageNames = new ArrayList<String>();
                                    themeInfo.classNames = new ArrayList<String>();
                                    themeInfo.versionCodes = new ArrayList<Integer>();

                                    Set<Map.Entry<ApkDesc, ApkIcon>> set = mHDIcon.entrySet();
                                    Iterator<Map.Entry<ApkDesc, ApkIcon>> it = set.iterator();

                                    while(it.hasNext()){
                                        Map.Entry<ApkDesc, ApkIcon> entry = it.next();
                                        ApkDesc apkDesc = entry.getKey();
                                        ApkIcon apkIcon = entry.getValue();
                                        themeInfo.iconUrls.add(apkIcon.getSIconUrl());
                                        themeInfo.packageNames.add(apkDesc.sPackageName);
                                        themeInfo.classNames.add(apkDesc.sClassName);
                                        themeInfo.versionCodes.add(apkIcon.iIconVersionCode);
                                        QRomLog.d("HDIconUpdateService", apkDesc.sPackageName + "_" + apkDesc.sClassName + ": " + apkIcon.getSIconUrl());
                                    }

                                    broadcastUpdateResult(themeId, querySource, 0, 0);
                                    // Only a silent query hands its ThemeInfo to ThemeManager, and
                                    // only when icons were found and saved.
                                    if (querySource == 2) {
                                        ThemeManager.getInstance().setThemeInfo(themeInfo);
                                    }
                                }
                            } else {
                                // No icons to update: the lists are cleared to null and success is
                                // still broadcast, and for a silent query the ThemeInfo is not
                                // stored.
                                themeInfo.iconUrls = null;
                                themeInfo.packageNames = null;
                                themeInfo.classNames = null;
                                themeInfo.versionCodes = null;
                                broadcastUpdateResult(themeId, querySource, 0, 0);
                            }
                        }
                    }
                }
            }
        }
    }
}
