/*
 * Drives folder-optimization network exchanges as chains of OptAction objects. Builders create
 * actions of type 1 (fetch categories), 2 (upload per-folder app reports) or 3 (fetch folder
 * messages). dispatchAction sends the matching WUP request with the action attached as extra data.
 * The response and failure handlers recover that action, hand results to the OptCallback and then
 * dispatch the action's parent, so one finished request starts the next. When no request packet
 * can be built, a sender skips straight to the parent. The singleton keeps the application
 * context, remote handler, callback and last request id shared by all of these calls.
 */
package com.tencent.qlauncher.folder.opt;

import TRom.AppCategoryRsp;
import TRom.CateFolderPos;
import TRom.FolderMsgRsp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.qq.jce.wup.UniPacket;
import com.tencent.qlauncher.engine.statistics.UserAction2;
import com.tencent.qlauncher.folder.opt.model.FolderOptInfo;
import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;
import com.tencent.qlauncher.folder.opt.model.FolderOptRecord;
import com.tencent.qlauncher.folder.opt.util.FolderOptMsgConverter;
import com.tencent.qlauncher.folder.opt.util.FolderOptSettings;
import com.tencent.qlauncher.folder.opt.util.OptUtil;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.qlauncher.remote.RomWupRequests;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.wehome.component.opt.utils.OptUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qrom.component.wup.QRomWupReqExtraData;

@SuppressLint("UseSparseArrays")
public final class FolderOptManager2 {
    /**
     * Guards creation of the single instance in getInstance.
     */
    private static final Object LOCK = new Object();
    private static FolderOptManager2 instance;

    private AppReportHelper reportHelper;

    private Context appContext;
    private RemoteWupHandler wupManager;
    /**
     * When null, message responses still update the stored MD5 and max id, but no results or
     * errors are delivered.
     */
    OptCallback callback;

    /**
     * Holds only the id of the most recently sent request; every send overwrites it.
     */
    private int requestId = 0;

    private FolderOptManager2(Context context) {
        appContext = context.getApplicationContext();
        wupManager = RemoteWupHandler.getInstance();
    }

    /**
     * The context passed on the first call creates the instance; contexts passed on later calls
     * are not used.
     */
    public static FolderOptManager2 getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new FolderOptManager2(context);
            }
            return instance;
        }
    }

    protected final void setCallback(OptCallback callback) {
        this.callback = callback;
    }

    /**
     * Requests are possible only once the remote handler has a non-empty GUID that it also reports
     * as valid.
     */
    protected final boolean isReady() {
        String guidHex = wupManager.getGuidHex();
        UserAction2.getGuid();
        return !TextUtils.isEmpty(guidHex) && wupManager.isGuidValid();
    }

    /**
     * retryCount is incremented before routing, so every send counts as an attempt; the retry
     * handlers compare this count with 2. A null action ends the chain, which is how dispatching
     * the null parent of a root action stops. Unknown types do nothing.
     */
    protected final void dispatchAction(OptAction action) {
        if (action == null) {
            return;
        }

        final int actionType = action.actionType;
        action.retryCount++;

        // 1: 获取分类, 2: 上报文件夹, 3: 获取文件夹消息
        if (actionType == 1) {
            requestAppCategory(action);
        } else if (actionType == 2) {
            uploadFolderMap(action);
        } else if (actionType == 3) {
            requestFolderMessages(action);
        }
    }

    /**
     * Builds a category fetch (type 1) with no payload and a null extra entry.
     */
    private static OptAction buildDefaultAction(OptExtraData extraData) {
        OptAction action = new OptAction();
        action.actionType = 1;
        action.extras = new HashMap<String, Object>();
        action.extras.put("action_extra_data", null);
        return action;
    }

    /**
     * Builds an upload action (type 2) whose payload maps each folder id to the app report list
     * collected for it. Without a forced refresh, a folder is included only when it has no stored
     * record, or when the hash of its current report differs from the record's value. This keeps
     * unchanged folders from being re-sent.
     */
    protected final OptAction buildQueryAction(boolean isForceRefresh, OptExtraData extraData) {
        if (reportHelper == null) {
            reportHelper = new AppReportHelper(appContext);
        }

        List<FolderOptInfo> list = FolderOptDao2.loadAllFolders(appContext);
        if(null == list){
            list = new ArrayList<FolderOptInfo>();
        }
        //添加默认的几个分类
        list.add(new FolderOptInfo(1, null));
        // Folder ids 1, 2 and 3 are appended on every call, so they are reported even when the
        // table is empty or fails to load. If the table also holds one of these ids, the later put
        // replaces the earlier one in the map.
        list.add(new FolderOptInfo(2, null));
        list.add(new FolderOptInfo(3, null));

        Map<Integer, ArrayList> appFolders = new HashMap<Integer, ArrayList>();

        if (list != null && !list.isEmpty()) {
            for (FolderOptInfo fi : list) {
                int folderId = fi.getFolderId();
                ArrayList items = reportHelper.collectReports(appContext, folderId);

                if (!isForceRefresh) {
                    String hash;

                    // Looks up record type 3 keyed by the folder id as a string; its value is
                    // compared with the fresh report hash.
                    FolderOptRecord record = FolderOptDao.queryRecord(appContext,
                                                                      3,
                                                                      String.valueOf(folderId));

                    if (record == null) {
                        appFolders.put(folderId, items);
                        continue;
                    }

                    hash = OptUtils.computeReportHash(items);

                    if (!TextUtils.equals(hash, record.getValue())) {
                        // some apps had changed, upload it.
                        appFolders.put(folderId, items);
                    }
                } else {
                    appFolders.put(folderId, items);
                }
            }
        }
        // The map can be empty when nothing changed; uploadFolderMap then sends no request and
        // moves on to the parent.
        OptAction action = new OptAction();
        action.actionType = 2;
        action.payload = appFolders;
        action.extras = new HashMap<String, Object>();
        action.extras.put("action_extra_data", null);
        return action;
    }

    /**
     * Builds a message fetch (type 3). reqMsgPos keeps optMsgPos only when it is 1 or 2 and is 0
     * otherwise; for example, optMsgPos 5 sends position 0 to the server, while callbacks still
     * receive 5. The stored count is 16 whatever num is passed.
     */
    protected static OptAction buildFolderMsgAction(int folderId, int optMsgPos, int start, int num, OptExtraData extraData) {
        int reqMsgPos = 0;
        if (optMsgPos == 2) {
            reqMsgPos = 2;
        } else if (optMsgPos == 1) {
            reqMsgPos = 1;
        }
        OptAction action = new OptAction();
        action.actionType = 3;
        action.extras = new HashMap<String, Object>();
        action.extras.put("action_req_opt_msg_pos", reqMsgPos);
        action.extras.put("action_folder_id", folderId);
        action.extras.put("action_opt_msg_pos", optMsgPos);
        action.extras.put("action_opt_msg_start", start);
        action.extras.put("action_opt_msg_num", 16);
        action.extras.put("action_extra_data", extraData);
        return action;
    }

    /**
     * Sends command 500 with a 10-second timeout and attaches the action so the response handler
     * can recover it. Without a packet, the chain continues with the parent.
     */
    private void requestAppCategory(OptAction action) {
        UniPacket data = RomWupRequests
                         .getAppCategory(wupManager.getRomBaseInfo(appContext));
        if (data != null) {
            QRomWupReqExtraData extraData = new QRomWupReqExtraData();
            extraData.addWupReqExtraData("opt_action", action);
            requestId = wupManager.send(500, data, 10 * 1000L, false, extraData);
        } else {
            dispatchAction(action.parent);
        }
    }

    /**
     * The payload is cast to Map. An empty map means there is nothing to report, so the chain
     * moves to the parent without a request.
     */
    private void uploadFolderMap(OptAction action) {
        Map appFolders = (Map) action.payload;
        if (appFolders.isEmpty()) {
            dispatchAction(action.parent);
        } else {
            UniPacket data = RomWupRequests.reportUserApp(wupManager.getRomBaseInfo(appContext), appFolders);
            if (data != null) {
                QRomWupReqExtraData extraData = new QRomWupReqExtraData();
                extraData.addWupReqExtraData("opt_action", action);
                requestId = wupManager.send(501, data, 10 * 1000L, false, extraData);
            } else {
                dispatchAction(action.parent);
            }
        }
    }

    /**
     * Each extras entry is unboxed to int, so the action must carry every key that
     * buildFolderMsgAction sets. The stored last MD5 and server max id for this folder and
     * position go with the request. The folder's first tag is also sent when the message store
     * knows the folder.
     */
    private void requestFolderMessages(OptAction action) {
        int folderId = (Integer) action.extras.get("action_folder_id");
        int reqOptMsgPos = (Integer) action.extras.get("action_req_opt_msg_pos");
        int optMsgPos = (Integer) action.extras.get("action_opt_msg_pos");
        int optMsgStart = (Integer) action.extras.get("action_opt_msg_start");
        int optMsgNum = (Integer) action.extras.get("action_opt_msg_num");

        FolderOptSettings settings = FolderOptSettings.getInstance(appContext);
        String lastMd5 = settings.getLastReqMd5(folderId, optMsgPos);
        int srvMaxId = settings.getServerMaxId(folderId, optMsgPos);

        FolderOptInfo info = FolderOptMsgStore.getInstance(appContext).getFolderById(folderId);
        String firstTag = null;
        if (info != null) {
            firstTag = info.getFirstTag();
        }

        UniPacket data = RomWupRequests.getFolderMsg(wupManager.getRomBaseInfo(appContext), folderId, firstTag,
                                                     reqOptMsgPos, optMsgStart, optMsgNum, lastMd5, srvMaxId);

        if (data != null) {
            QRomWupReqExtraData extraData = new QRomWupReqExtraData();
            extraData.addWupReqExtraData("opt_action", action);
            if (callback != null) {
                action.extras.get("action_extra_data");
            }
            // Command 502 is what the response and failure handlers use to recognise a message
            // fetch.
            requestId = wupManager.send(502, data, 10 * 1000L, false, extraData);
        } else {
            dispatchAction(action.parent);
        }
    }

    /**
     * Does nothing without extra data, because every handler needs the attached action; otherwise
     * a WupResponseTask is started to process the response.
     */
    public final void startAsyncWup(int resultCode, byte[] response, int command, QRomWupReqExtraData extraData) {
        if (extraData != null) {
            WupResponseTask task = new WupResponseTask(this, response, resultCode, command, extraData);
            task.execute(new Void[0]);
        }
    }

    /***
     * 解析wup response结果
     */
    final void onCategoryOrMsgResponse(int resultCode, byte[] response, int command, QRomWupReqExtraData extraData) {
        // Without extra data or a body, the parent is never dispatched, so the chain stops here.
        if (extraData == null || response == null) {
            return;
        }

        OptExtraData extra = null;

        OptAction action = (OptAction) extraData.getWupExtraData("opt_action");
        if (action == null) {
            return;
        }

        switch (command) {
        // An upload response body is not decoded; the callback receives the same map that was
        // sent.
        case 501:
            if (callback != null) {
                Object rawExtra = action.extras.get("action_extra_data");
                extra = rawExtra != null ? (OptExtraData) rawExtra : null;
                callback.onFolderMapUploaded((Map) action.payload, extra);
            }
            break;
        case 500: {
            // An undecodable response or one with no categories is not delivered, but it still
            // falls through to dispatching the parent. Each CateFolderPos becomes one
            // FolderOptInfo.
            AppCategoryRsp rsp = (AppCategoryRsp) WupUtils.decode(response);
            if (rsp == null) {
                break;
            }

            ArrayList<CateFolderPos> cates = rsp.vCateFolderPos;

            if (cates == null || cates.isEmpty()) {
                break;
            }

            List<FolderOptInfo> categories = new ArrayList<FolderOptInfo>();
            FolderOptInfo category = null;
            for (CateFolderPos item : cates) {
                category = new FolderOptInfo(item);
                categories.add(category);
            }

            if (callback != null) {
                Object rawExtra = action.extras.get("action_extra_data");
                extra = rawExtra != null ? (OptExtraData) rawExtra : null;
                callback.onCategoriesLoaded(categories, extra);
            }
        }
            break;

        case 502:
            int folderId = (Integer) action.extras.get("action_folder_id");
            int optMsgPos = (Integer) action.extras.get("action_opt_msg_pos");
            int optMsgStart = (Integer) action.extras.get("action_opt_msg_start");
            int optMsgNum = (Integer) action.extras.get("action_opt_msg_num");

            FolderMsgRsp mRsp = (FolderMsgRsp) WupUtils.decode(response);

            // A response without stOptMsg still overwrites the stored MD5 with null and the max id
            // with -1. The callback then gets a total of 0 and a null list.
            if (mRsp != null) {
                int total = 0, maxId = -1;
                String md5 = null;
                List<FolderOptMsg> msgs = null;

                if (mRsp != null && mRsp.stOptMsg != null) {
                    total = mRsp.stOptMsg.iTotal;
                    md5 = mRsp.stOptMsg.sDataMD5;
                    maxId = mRsp.stOptMsg.iMaxId;
                    msgs = FolderOptMsgConverter.convertList(folderId, optMsgPos, mRsp.stOptMsg.vFolderMsg);
                    // Messages whose package is installed are marked with status 1 before
                    // delivery.
                    applyInstalledStatus(msgs);
                }

                FolderOptSettings settings = FolderOptSettings.getInstance(appContext);
                settings.setLastReqMd5(folderId, optMsgPos, md5);
                settings.setServerMaxId(folderId, optMsgPos, maxId);

                if (callback != null) {
                    Object rawExtra = action.extras.get("action_extra_data");
                    extra = rawExtra != null ? (OptExtraData) rawExtra : null;
                    callback.onFolderMsgsLoaded(folderId, optMsgPos, optMsgStart, optMsgNum, total, msgs, extra);
                }
            }
            break;
        default:
            break;
        }
        // The chain continues after every command that reaches here, including unknown ones.
        dispatchAction(action.parent);
    }

    /**
     * Handles a request that ended without a usable response. Only message fetches report an error
     * to the callback, and then the chain continues. Unlike the response path, extraData is
     * dereferenced without a null check.
     */
    public final void onWupFinished(int resultCode, int command, int retryTimes, String errMsg, QRomWupReqExtraData extraData) {
        OptAction action = (OptAction) extraData.getWupExtraData("opt_action");
        if (action == null) {
            return;
        }
        switch (command) {
        case 502:
            if (callback != null) {
                Object rawExtra = action.extras.get("action_extra_data");
                OptExtraData extra = rawExtra != null ? (OptExtraData) rawExtra : null;
                int folderId = (Integer) action.extras.get("action_folder_id");
                int optMsgPos = (Integer) action.extras.get("action_opt_msg_pos");
                int optMsgStart = (Integer) action.extras.get("action_opt_msg_start");
                int optMsgNum = (Integer) action.extras.get("action_opt_msg_num");
                callback.onFolderMsgsError(folderId, optMsgPos, optMsgStart, optMsgNum, extra);
            }
            break;
        default:
            break;
        }

        dispatchAction(action.parent);
    }

    /**
     * For a failed message fetch with fewer than two attempts, a forced upload action is
     * dispatched with the failed action as its parent. The early return keeps the parent from
     * being dispatched twice. When the upload chain finishes, dispatching the parent re-sends the
     * message fetch and raises its count again. For example, the first failure has retryCount 1,
     * so an upload runs and the fetch is retried; the second failure has retryCount 2, so the
     * error is reported.
     */
    final void onFolderOptResponse(int resultCode, byte[] response, int command, QRomWupReqExtraData extraData) {
        OptAction action = (OptAction) extraData.getWupExtraData("opt_action");
        if (action != null) {
            switch (command) {
            case 502: {
                if (action.retryCount < 2) {
                    OptAction retryAction = buildQueryAction(true, null);
                    retryAction.parent = action;
                    dispatchAction(retryAction);
                    return;
                } else if (callback != null) {
                    Object rawExtra = action.extras.get("action_extra_data");
                    OptExtraData extra = rawExtra != null ? (OptExtraData) rawExtra : null;
                    int folderId = (Integer) action.extras.get("action_folder_id");
                    int optMsgPos = (Integer) action.extras.get("action_opt_msg_pos");
                    int optMsgStart = (Integer) action.extras.get("action_opt_msg_start");
                    int optMsgNum = (Integer) action.extras.get("action_opt_msg_num");
                    callback.onFolderMsgsError(folderId, optMsgPos, optMsgStart, optMsgNum, extra);
                }
            }
                break;
            default:
                break;
            }
            dispatchAction(action.parent);
        }
    }

    /**
     * For commands 501 and 502 with fewer than two attempts, a category fetch is put ahead of the
     * failed action, and the failed action is re-sent when that fetch reaches its parent. Other
     * commands below the limit dispatch nothing, so their chain stops. At the limit, a message
     * fetch reports an error and the parent is dispatched.
     */
    final void onRetryResponse(int resultCode, byte[] response, int command, QRomWupReqExtraData extraData) {
        OptAction action = (OptAction) extraData.getWupExtraData("opt_action");
        if (action != null) {
            if (action.retryCount < 2) {
                switch (command) {
                case 501: {
                    OptAction retryAction = buildDefaultAction(null);
                    retryAction.parent = action;
                    dispatchAction(retryAction);
                }
                    break;
                case 502: {
                    OptAction retryAction = buildDefaultAction(null);
                    retryAction.parent = action;
                    dispatchAction(retryAction);
                }
                        break;
                default:
                    break;
                }
            } else {
                switch (command) {
                case 502:
                    if (callback != null) {
                        Object rawExtra = action.extras.get("action_extra_data");
                        OptExtraData extra = rawExtra != null ? (OptExtraData) rawExtra : null;
                        int folderId = (Integer) action.extras.get("action_folder_id");
                        int optMsgPos = (Integer) action.extras.get("action_opt_msg_pos");
                        int optMsgStart = (Integer) action.extras.get("action_opt_msg_start");
                        int optMsgNum = (Integer) action.extras.get("action_opt_msg_num");
                        callback.onFolderMsgsError(folderId, optMsgPos, optMsgStart, optMsgNum, extra);
                    }
                    break;
                default:
                    break;
                }
                dispatchAction(action.parent);
            }
        }
    }

    /**
     * Only installed packages are changed, to status 1; other messages keep the status the
     * converter gave them.
     */
    private void applyInstalledStatus(List<FolderOptMsg> msgs) {
        if (msgs != null && !msgs.isEmpty()) {
            for (FolderOptMsg msg : msgs) {
                if (OptUtil.isPackageInstalled(appContext, msg.getPkgName())) {
                    msg.setAppStatus(1);
                }
            }
        }
    }
}
