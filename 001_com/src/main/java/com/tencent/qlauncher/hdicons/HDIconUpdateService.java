/*
 * Background service that asks the server for HD versions of launcher icons and stores the
 * answers. onCreate starts a HandlerThread and the network client, and onStartCommand queues each
 * intent to a handler on that thread. handleIntent serves two actions: QUERY_UPDATE builds and
 * sends a request for a theme's icons, and QUERY_UPDATE_RESULT decodes the reply, writes the icons
 * to the database and may hand them to the download manager. Outcomes go out as a local broadcast,
 * and the static helpers report counts and sizes for the theme in use.
 */
package com.tencent.qlauncher.hdicons;

import OPT.ApkDesc;
import OPT.ApkIcon;
import OPT.HDIconRsp;
import OPT.UserInfo;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.theme.ui.ThemeUiConstants;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.hdicons.download.HDIconDownloadManager;
import com.tencent.qlauncher.hdicons.c.HDIconUpdateWup;
import com.tencent.qlauncher.hdicons.wup.UpdateRequestBuilder;
import com.tencent.qlauncher.hdicons.db.HDIconDao;
import com.tencent.qlauncher.hdicons.model.HDIconRecord;
import com.tencent.qlauncher.hdicons.model.HDIconUpdateBatch;
import com.tencent.qlauncher.theme.database.ThemeDatabase;
import com.tencent.qlauncher.utils.NetworkUtils;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.qlauncher.compatibility.LocalBroadcast;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.remote.wup.util.WupUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import qrom.component.wup.QRomWupReqExtraData;

public class HDIconUpdateService extends Service
{
    /**
     * This is the Looper of the worker thread created in onCreate. onDestroy quits it, which stops
     * that thread.
     */
    private volatile Looper looper;

    private volatile ServiceHandler handler;
    private HDIconDao dbManager;
    
    /**
     * Counts queries sent but not yet answered. It rises after each successful send and drops per
     * result, and state returns to 0 once it reaches zero or below.
     */
    int pendingCount = 0;

    /** What the service is doing, for the settings screen: 0 idle, 1 a query is out, 2 downloading. */
    public static volatile int state = 0;

    /** Whether the theme in use has icons whose HD version is waiting to be applied. */
    public static boolean hasPendingIcons() {
        return getPendingIconCount() > 0;
    }

    public static int getPendingIconCount() {
        List<HDIconRecord> records = HDIconDao.queryUpdatable(ThemeDatabase.getUsedThemeId());
        return records == null ? 0 : records.size();
    }

    /** Icons known for the theme in use, updated or not. */
    public static int getIconCount() {
        List<HDIconRecord> records = HDIconDao.queryByTheme(ThemeDatabase.getUsedThemeId());
        return records == null ? 0 : records.size();
    }

    /** Bytes still to download for the pending icons (each record keeps its new file's size). */
    public static long getPendingDownloadSize() {
        // Sums the stored sizes. A null query result or no records gives 0.
        long size = 0;
        List<HDIconRecord> records = HDIconDao.queryUpdatable(ThemeDatabase.getUsedThemeId());
        if (records != null) {
            for (HDIconRecord record : records) {
                size += record.timestamp;
            }
        }
        return size;
    }
    
    @Override
    public void onCreate()
    {
        super.onCreate();

        HandlerThread hThread = new HandlerThread("HDIconUpdateService");

        hThread.start();

        this.looper = hThread.getLooper();
        this.handler = new ServiceHandler(this, looper);

        // The network client is started here, before any queued intent can reach the send in
        // requestUpdate.
        HDIconUpdateWup.getInstance().start(LauncherApp.getInstance());
        dbManager = HDIconDao.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null)
        {
            // Null intents are skipped. The start id travels in arg1 and the intent in obj.
            Message msg = handler.obtainMessage();
            msg.arg1 = startId;
            msg.obj = intent;
            handler.sendMessage(msg);
        }
        
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        this.looper.quit();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    private void clearDbEntry(long themeId)
    {
        // Syncing the theme's icons needs external storage. Without it this step is skipped and
        // the query still goes ahead.
        if (FileUtils.isExternalStorageMounted())
        {
            dbManager.syncThemeIcons(themeId);
        }
    }
    
    private static HDIconRsp parseResponse(byte[] buffer)
    {
        // Decodes the reply under the struct name stHDIconRsp. A failed decode gives null, which
        // handleIntent drops without a broadcast.
        JceStruct tmpResponse = WupUtils.decodeStruct(buffer, "stHDIconRsp", "utf-8");
        
        return tmpResponse == null ? null : (HDIconRsp) tmpResponse;
    }
    
    private static boolean ensureDbReady(int themeId, int queryFlag)
    {
        int err = 0;
        
        try
        {
            // This runs before a full-theme query. Any exception is reported as a failure with
            // reason 2, and no request is sent.
            HDIconDao.resetUpdateInfo(themeId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            err = 1;
        }
        
        if (1 == err)
        {
            broadcastResult(themeId, queryFlag, err, 2);
            return false;
        }
        else
            return true;
    }
    
    /**
     * Converts each ApkDesc key and its ApkIcon value into an HDIconRecord and writes them all in
     * one call, with the file size stored in timestamp. An empty map writes nothing and still
     * counts as success. Any exception returns false.
     */
    private static boolean saveIconsToDb(Map iconMap)
    {
        int err = 0;
        try
        {
            Iterator keySetIterator = iconMap.keySet().iterator();

            List<HDIconRecord> listItem = new ArrayList<HDIconRecord>(8);
            while (keySetIterator.hasNext())
            {
                ApkDesc apkDesc = (ApkDesc) keySetIterator.next();
                ApkIcon apkIcon = (ApkIcon) iconMap.get(apkDesc);

                HDIconRecord item = new HDIconRecord();
                item.packageName = apkDesc.sPackageName;
                item.className = apkDesc.sClassName;
                item.version = apkIcon.iIconVersionCode;
                item.iconPath = apkIcon.sIconUrl;
                item.timestamp = apkIcon.iFileSize;
                item.themeId = apkDesc.iThemeId;

                listItem.add(item);
            }

            if (!listItem.isEmpty())
            {
                HDIconDao.updateIcons(listItem);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            err = 1;
        }

        return 0 == err;
    }
    
    private static void broadcastResult(int themeId, int queryFlag, int retValue, int reason)
    {
        // Queries with source 2, the value HDIconUpdateTask sends, are not reported. retValue is 0
        // for success and 1 for failure. reason is 1 when sending fails or the reply is missing,
        // and 2 when the request cannot be built or a database step fails.
        if (queryFlag != 2)
        {
            Intent intent = new Intent(ThemeUiConstants.ACTION_HDICON_UPDATE_RESULT);
            intent.putExtra("HDIconUpdateService.KEY.THEME_ID", themeId);
            intent.putExtra("key_check_update_result", retValue);
            intent.putExtra("key_download_fail_reason", reason);
            LocalBroadcast.getInstance(LauncherApp.getInstance()).sendBroadcast(intent);
        }        
    }
    
    private boolean requestUpdate(int themeId, int queryFlag, ArrayList appList)
    {
        int err = 0;
        
        // Source 1 marks a query started by hand.
        UniPacket wupPacket = buildRequest(themeId, queryFlag == 1, appList);
        if (null == wupPacket)
        {
            // A null packet means there were no icons to ask about, and it is reported as a
            // failure with reason 2.
            broadcastResult(themeId, queryFlag, 1, 2);
            return false;
        }
        
        // The theme id and source travel with the request joined by an ampersand. For example,
        // theme 5 with source 2 gives 5&2.
        String extraStr = themeId + "&" + queryFlag;
        QRomWupReqExtraData extra = new QRomWupReqExtraData();
        extra.extraStr = extraStr;
        
        // The request is sent with a 60-second timeout. A non-positive return code is treated as a
        // send failure.
        long retCode = HDIconUpdateWup.getInstance().send(103, wupPacket, 60000L, false, extra);

        if (retCode <= 0) 
        {
            err = 1;
            broadcastResult(themeId, queryFlag, err, 1);
            return false;
        }
        else
        {
            if (queryFlag == 2)
            {
                // Records the send time that HDIconUpdateTask later compares against.
                SettingsCloudManager.getInstance().miscHandler.putLong("last_silent_update_hdicon_time", System.currentTimeMillis());
            }
            
            return true;
        }
    }
    
    
    private UniPacket buildRequest(int themeId,boolean isStartByHand, ArrayList appList)
    {
        UniPacket packet = null;

        ArrayList apkDescs = new ArrayList();
        if (appList != null)
        {
            // With a package list, each package expands to one ApkDesc per component, and packages
            // with none are skipped.
            for (String pkg: (ArrayList<String>)appList)
            {
                ArrayList descList = ApkDescBuilder.buildApkDescs(LauncherApp.getInstance(), themeId, pkg);
                if (descList != null && descList.size() > 0)
                {
                    apkDescs.addAll(descList);
                }
            }
        }
        else
        {
            // Without a list, every stored record of the theme becomes an entry, and its type
            // field is sent as the current version code.
            List<HDIconRecord> list = HDIconDao.queryByTheme(themeId);
            if (list != null && !list.isEmpty())
            {
                for (HDIconRecord record : list)
                {
                    ApkDesc item = new ApkDesc();
                    item.setSPackageName(record.packageName);
                    item.setSClassName(record.className);
                    item.setIIconVersionCode(record.type);
                    item.setIThemeId(themeId);
                    apkDescs.add(item);
                }
            }
        }

        // No entries gives a null packet, so an empty request is never sent.
        if (apkDescs.size() == 0)
        {
            packet = null;
        }
        else
        {
            UserInfo info = HDIconUpdateWup.getInstance().getUserInfo(LauncherApp.getInstance());
            packet = UpdateRequestBuilder.build(ScreenMetrics.getInstance(HDIconUpdateService.this).getScale(), apkDescs, info, isStartByHand);            
        }

        return packet;
    }
    
    protected final void handleIntent(Intent intent)
    {
        String action = intent.getAction();

        // Missing extras default to the theme in use and to source 0.
        int themeId = intent.getIntExtra("HDIconUpdateService.KEY.THEME_ID",
                ThemeDatabase.getUsedThemeId());
        int queryFlag = intent
                .getIntExtra("HDIconUpdateService.KEY.QUERY_SOURCE", 0);

        if ("HDIconUpdateService.ACTION.QUERY_UPDATE".equals(action))
        {
            clearDbEntry(themeId);
            // A package list skips the database reset and asks only about those packages.
            ArrayList apps = intent.getStringArrayListExtra("HDIconUpdateService.KEY.QUERY_APPS");
            if (apps != null)
            {
                if (requestUpdate(themeId, queryFlag, apps))
                {
                    pendingCount += 1;
                    state = 1;
                }
            }
            else
            {
                if (ensureDbReady(themeId, queryFlag))
                {
                    if (requestUpdate(themeId, queryFlag, null))
                    {
                        pendingCount += 1;
                        state = 1;
                    }
                }
            }
        }
        else if ("HDIconUpdateService.ACTION.QUERY_UPDATE_RESULT".equals(action))
        {
            // The counter drops before any parsing, so replies that fail or are ignored still
            // clear the state.
            pendingCount -= 1;
            if (pendingCount <= 0)
            {
                state = 0;
            }
            
            byte[] iconResults = intent.getByteArrayExtra("HDIconUpdateService.KEY.ICON_RESULTS");

            // A missing payload is a failure with reason 1.
            if(iconResults == null)
            {
                broadcastResult(themeId, queryFlag, 1, 1);
                return;
            }

            HDIconRsp iconRsp = parseResponse(iconResults);
            if (iconRsp == null)
            {
                return;
            }

            Statistics.logAction("QLAUNCHER_WIFI_COUNT_856");
            if (1 == NetworkUtils.getNetworkType(getApplication()))
            {
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_857");
            }
            
            // Replies triggered by push are dropped after the statistics are logged, with no
            // broadcast and no database write.
            if (iconRsp.getIsTriggerByPush())
            {
                // ignore this callback
                return;
            }
                        
            Map mapHDIcon = iconRsp.getMHDIcon();
            if (mapHDIcon == null)
            {
                broadcastResult(themeId, queryFlag, 1, 1);
                return;
            }

            HDIconUpdateBatch batch = null;
            // Source 2 marks the batch as a forced update of this theme. Other sources get an
            // empty batch that is never submitted.
            if (queryFlag == 2)
            {
                batch = new HDIconUpdateBatch();
                batch.themeId = themeId;
                batch.forceUpdate = true;
            }
            else
            {
                batch = new HDIconUpdateBatch();
            }

            if (mapHDIcon.size() > 0)
            {
                // The database write comes first. If it fails, no success is broadcast and nothing
                // is downloaded.
                if (!saveIconsToDb(mapHDIcon))
                {
                    broadcastResult(themeId, queryFlag, 1, 2);
                    return;
                }
            
                batch.iconPaths = new ArrayList();
                batch.packageNames = new ArrayList();
                batch.classNames = new ArrayList();
                batch.versionCodes = new ArrayList();
            
                // The four lists are filled in the same order, so index i in each one describes
                // the same icon.
                Iterator iterator = mapHDIcon.entrySet().iterator();
                while (iterator.hasNext())
                {
                    Map.Entry apkEntry = (Map.Entry) iterator.next();
                    ApkDesc apkDesc = (ApkDesc) apkEntry.getKey();
                    ApkIcon apkIcon = (ApkIcon) apkEntry.getValue();

                    batch.iconPaths.add(apkIcon.getSIconUrl());
                    batch.packageNames.add(apkDesc.sPackageName);
                    batch.classNames.add(apkDesc.sClassName);
                    batch.versionCodes.add(Integer.valueOf(apkIcon.iIconVersionCode));
                }
                
                // Success is broadcast before the download is submitted. Only source 2 submits, so
                // other sources stop after the database write.
                broadcastResult(themeId, queryFlag, 0, 0);
                if (queryFlag == 2)
                {
                    HDIconDownloadManager.getInstance().submitThemeUpdate(batch);
                }
            }
            else
            {
                // An empty map still counts as success, with nothing to save or download.
                batch.iconPaths = null;
                batch.packageNames = null;
                batch.classNames = null;
                batch.versionCodes = null;
                broadcastResult(themeId, queryFlag, 0, 0);
            }            
        }
    }
}
