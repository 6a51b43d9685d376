/*
 * Base class for clients that send wup UniPacket requests through a remote service reached via
 * RemoteServiceClient. start binds the client and registers this object as the listener under a
 * session key hashed from the baseline key and the process name. send builds a Bundle and
 * dispatches it, and in-flight requests are tracked in a SparseArray by request id. Requests made
 * while the service is unavailable can be queued and are replayed by dispatch(IRemoteService).
 * onWupCallback removes the tracked entry and calls onWupResponse or onWupError, which this class
 * does not define. Identity data (guid, QUA, UserInfo, RomBaseInfo) is read from the service by
 * numeric cache keys and held behind stale flags that clearCache resets.
 */
package com.tencent.tms.remote.wup.request;

import OPT.UserInfo;

import OPT.JoinIPInfo;
import TRom.RomBaseInfo;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import com.qq.jce.wup.UniPacket;
import com.tencent.tms.engine.statistics.UserStatAction;
import com.tencent.tms.remote.IRemoteService;
import com.tencent.tms.remote.client.RemoteServiceClient;
import com.tencent.tms.remote.util.RemoteEnv;
import com.tencent.tms.remote.util.StringUtils;
import com.tencent.tms.remote.wup.UserInfoHolder;
import com.tencent.tms.remote.wup.util.WupUtils;

import java.util.ArrayList;
import java.util.List;

import qrom.component.wup.QRomQuaFactory;
import qrom.component.wup.QRomWupDataBuilder;
import qrom.component.wup.QRomWupReqExtraData;

public abstract class WupRequestBase implements WupRequestCallback {

    /**
     * Fallback request ids used when service.send throws. Each failure takes the current value and
     * increments it, so failed requests get distinct negative ids starting at Integer.MIN_VALUE.
     */
    private static int total = Integer.MIN_VALUE;

    private int sessionKey = 1;

    protected String qua = null;

    protected byte[] guidBytes = null;

    protected String guidHex = null;

    protected boolean registered;

    protected UserInfo userInfo;

    protected RomBaseInfo romBaseInfo;

    /**
     * Maps request id to PendingRequest for requests the service accepted (positive ids) or that
     * failed with a negative id.
     */
    private SparseArray requestMap;

    protected RemoteServiceClient manager = null;

    /**
     * Each stale flag, while true, makes the matching getter re-read from the service even if a
     * cached value exists.
     */
    private boolean userInfoStale = true;

    private boolean romInfoStale = true;

    private boolean guidStale = true;

    private boolean quaStale = true;

    /**
     * Set only by start, and used to rebind when the service is found missing. Before start it is
     * null.
     */
    private Context context;

    /**
     * Requests sent while no service was available and canRetry was set, waiting for
     * dispatch(IRemoteService).
     */
    private ArrayList pendingRequests;

    protected WupRequestBase(String baselineKey) {
        requestMap = new SparseArray();
        // session key identifies this client per process
        StringBuilder sb = new StringBuilder();
        sb.append(baselineKey).append(":").append(RemoteEnv.getProcessName());
        // For example, baselineKey "a" in process "p" gives "a:p".hashCode(), so each process gets
        // its own listener slot for the same key.
        sessionKey = sb.toString().hashCode();
    }

    private void initManager(Context ctx) {
        manager = getManager();
        if (manager != null) {
            manager.bind(ctx);
        }
    }

    public void start(Context ctx) {
        this.context = ctx;
        initManager(ctx);
        if (manager != null) {
            manager.setListener(sessionKey, this);
            // registered is set only here, after the listener is attached.
            registered = true;
        }
    }

    public final void pause(Context ctx) {
        if (manager != null) {
            manager.unbind(ctx);
        }
    }

    public void resume(Context ctx) {
        if (manager != null) {
            manager.disconnect(ctx);
        }
    }

    protected final void release(Context ctx) {
        if (manager != null) {
            RemoteServiceClient.shutdown(ctx);
        }
    }

    private RemoteServiceClient getManager() {
        if (manager == null) {
            manager = new RemoteServiceClient(sessionKey);
        }
        return manager;
    }

    /**
     * When the service is missing and force is set, this only starts a rebind; the current call
     * still returns null, so the caller sees no service this time.
     */
    private IRemoteService getRemoteService(boolean force) {
        manager = getManager();
        IRemoteService service = null;
        if (manager != null) {
            service = manager.getRemoteService();
        }
        if (service == null && force) {
            if (!getManager().isBound()) {
                initManager(context);
            }
        }
        return service;
    }

    public final boolean saveGuid(String req) {
        return manager != null && manager.reportQimei(req);
    }

    public final int getWupVersion() {
        return manager == null ? -1 : manager.requestWupTest();
    }

    public final int stop() {
        if (manager != null) {
            manager.requestGuid();
        }
        return -1;
    }

    public final int suspend() {
        if (manager != null) {
            manager.requestLogin();
        }
        return -1;
    }

    public final int destroy() {
        if (manager != null) {
            manager.requestIpList();
        }
        return -1;
    }

    public final String getGuidHex( ) {
        // Reloads through getGuidBytes when the hex is empty, fails validation, or is stale. With
        // no guid available, it returns the hex form of an empty array.
        if (StringUtils.isEmpty(guidHex) || !QRomWupDataBuilder.isGuidValidate(guidHex) || guidStale) {
            getGuidBytes();
        }
        return StringUtils.isEmpty(guidHex) ? QRomWupDataBuilder.byteToHexString(EmptyBytes.EMPTY) : guidHex;
    }

    public final byte[] getGuidBytes() {
        if (guidBytes == null || !QRomWupDataBuilder.isGuidValidate(guidHex) || guidStale) {
            // Cache key 1 holds the guid. A null result leaves guidBytes null and guidStale true,
            // so the next call asks the service again.
            guidBytes = readCache(1);
        }
        byte[] result;
        if (guidBytes != null) {
            guidHex = QRomWupDataBuilder.byteToHexString(guidBytes);
            guidStale = false;
            result = guidBytes;
        } else {
            guidHex = null;
            result = EmptyBytes.EMPTY;
        }
        return result;
    }

    protected final byte[] readCache(int what) {
        byte[] cache = null;
        // force=true, so a missing service triggers a rebind; exceptions from the service are
        // swallowed and yield null.
        IRemoteService service = getRemoteService(true);
        if (service != null) {
            try {
                cache = service.getBytes(what);
            } catch (Exception e) {
            }
        }
        return cache;
    }

    public final String getQua(Context ctx) {
        if (StringUtils.isEmpty(qua) || quaStale) {
            // Cache key 2 holds the QUA, decoded with the platform default charset. On failure,
            // quaStale stays true and a locally built QUA is used until the service answers.
            byte data[] = readCache(2);
            if (data != null) {
                qua = new String(data);
                quaStale = false;
            } else {
                qua = "";
            }
        }
        if (StringUtils.isEmpty(qua)) {
            qua = QRomQuaFactory.buildQua(ctx);
        }
        return qua;
    }

    public final UserInfo getUserInfo(Context ctx) {
        // Cache key 5 holds serialized UserInfo. Only a successful parse clears userInfoStale, so
        // an object built from local sources is rebuilt on the next call.
        if (userInfo == null || QRomWupDataBuilder.isGuidValidate(userInfo.vGUID) == false || userInfoStale) {
            byte bytes[] = readCache(0x5);
            UserInfo userInfo = new UserInfo();
            if (bytes != null) {
                UserInfo parsed = WupUtils.parseUserInfo(bytes, userInfo);
                if (parsed == null) {
                    userInfo.vGUID = null;
                } else {
                    userInfoStale = false;
                }
            }
            // A null vGUID means either no cached bytes or a failed parse; in both cases the
            // object is filled from the guid cache, QUA and device data instead.
            if (userInfo.vGUID == null) {
                byte guid[] = getGuidBytes();
                if (guid == null) {
                    guid = EmptyBytes.EMPTY;
                }
                UserInfoHolder holder = new UserInfoHolder();
                holder.load(ctx);
                userInfo.vGUID = guid;
                userInfo.sQUA = getQua(ctx);
                userInfo.iScreenHeight = holder.getScreenHeight();
                userInfo.iScreenWidth = holder.getScreenWidth();
                userInfo.sLC = holder.getLanguageCode();
                userInfo.sIMEI = holder.getImei();
                userInfo.iRomVersion = Build.VERSION.SDK_INT;
                userInfo.sPackageName = RemoteEnv.getPackageName();
                userInfo.sQIMEI = UserStatAction.getQimei(ctx);
                userInfo.eQubeLang = 0;
            }
            this.userInfo = userInfo;
        }
        return userInfo;
    }

    public final RomBaseInfo getRomBaseInfo(Context ctx) {
        // romInfoStale is never set false here, so each call rebuilds this from getUserInfo,
        // copying its identity fields.
        if (romBaseInfo == null || QRomWupDataBuilder.isGuidValidate(romBaseInfo.vGUID) == false || romInfoStale) {
            RomBaseInfo baseInfo = new RomBaseInfo();
            UserInfo userInfo = getUserInfo(ctx);
            if (userInfo != null && userInfo.vGUID != null) {
                romInfoStale = true;
                baseInfo.vGUID = userInfo.vGUID;
                baseInfo.sQUA = userInfo.sQUA;
                baseInfo.sLC = userInfo.sLC;
                baseInfo.sIMEI = userInfo.sIMEI;
                baseInfo.iRomId = userInfo.iRomVersion;
                baseInfo.sPackName = userInfo.sPackageName;
                baseInfo.sQIMEI = userInfo.sQIMEI;
            }
            romBaseInfo = baseInfo;
        }
        return romBaseInfo;
    }

    public List getJoinIpList(final int flag) {
        // Cache key 4 holds a JoinIPInfo encoded in UTF-8; with no data, an empty list is
        // returned.
        byte data[] = readCache(4);
        ArrayList list = null;
        if (data != null) {
            JoinIPInfo info = new JoinIPInfo();
            QRomWupDataBuilder.parseBytesToJceStructInUTF_8(data, info);
            list = info.vIPList;
        } else {
            list = new ArrayList(0);
        }
        return list;
    }

    public final String getLcid() {
        // Cache key 9; the bytes are decoded with the platform default charset, and "" is returned
        // when nothing is cached.
        byte data[] = readCache(9);
        if (data != null && data.length >= 0) {
            return new String(data);
        }
        return "";
    }

    public final void clearCache() {
        // Keeps the cached objects but marks them all stale, so each getter replaces its value on
        // the next call.
        qua = null;
        userInfoStale = true;
        romInfoStale = true;
        guidStale = true;
        quaStale = true;
    }

    public synchronized void dispatch(IRemoteService service) {
        if (pendingRequests == null || pendingRequests.size() == 0) {
            return;
        }
        try {
            final ArrayList buffer = new ArrayList();
            // Each queued entry is tried once and then dropped. Any id of 0 or below, including 0
            // when the service is still missing, is reported through onWupError with code -1
            // rather than queued again.
            for (Object object : pendingRequests) {
                PendingRequest entry = (PendingRequest) object;
                if (entry != null) {
                    int reqId = dispatch(entry);
                    buffer.add(entry);
                    if (reqId <= 0) {
                        onWupError(reqId, entry.reqType, -1, "resend fails", entry.reqExtraData);
                    }
                }
            }
            // Removal happens in a second pass because removing from pendingRequests while
            // iterating over it would throw ConcurrentModificationException.
            for (int k = 0; k < buffer.size(); k++) {
                PendingRequest entry = (PendingRequest) buffer.get(k);
                if (entry != null) {
                    pendingRequests.remove(entry);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public synchronized void onDisconnect() {
        try {
            // Marks the cached identity data stale, then fails every in-flight request with code
            // -1, since no response can arrive for it.
            clearCache();
            int size;
            int everyReqID;
            PendingRequest entry;
            if (requestMap != null) {
                // iterate over a copy, removeRequest shrinks the live map
                SparseArray snapshot = requestMap.clone();
                size = snapshot.size();
                for (int k = 0; k < size; k++) {
                    everyReqID = snapshot.keyAt(k);
                    entry = (PendingRequest) snapshot.valueAt(k);
                    removeRequest(everyReqID);
                    if (entry != null) {
                        onWupError(everyReqID, entry.reqType, -1, "onRemoteServiceDisConnect : wup timeout",
                                entry.reqExtraData);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final synchronized void cancel(final int what) {
        try {
            // Local tracking is dropped first. getRemoteService(false) is used so that cancelling
            // never triggers a rebind.
            removeRequest(what);
            IRemoteService service = getRemoteService(false);
            if (service != null) {
                service.cancel(what);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int send(final int baseline, UniPacket packet) {
        return send(baseline, packet, 0L, true, null);
    }

    public final synchronized int send(final int baseline, UniPacket packet, final long timeOut) {
        return send(baseline, packet, timeOut, true, null);
    }

    public final synchronized int send(final int baseline, UniPacket packet, final long timeOut, final boolean canRetry) {
        return send(baseline, packet, timeOut, canRetry, null);
    }

    /**
     * Returns the request id. A positive id is tracked by dispatch. A negative id is stored under
     * that id with its bundle dropped, so a second -1 replaces an earlier one. Zero means no
     * service, and the entry is queued only when canRetry is set. A null packet returns -1 without
     * tracking anything.
     */
    public final synchronized int send(final int baseline, UniPacket packet, final long timeOut, final boolean canRetry,
            final QRomWupReqExtraData extraData) {
        if (packet == null) {
            return -1;
        }
        Bundle data = WupUtils.buildRequestBundle(baseline, packet, timeOut);
        PendingRequest entry = new PendingRequest(0, baseline, extraData);
        entry.bundle = data;
        int reqId = dispatch(entry);
        entry.resultCode = reqId;
        if (reqId < 0) {
            entry.bundle = null;
            storeRequest(reqId, entry);
        } else if (reqId == 0) {
            // service not connected yet, keep the request for resending
            if (pendingRequests == null) {
                pendingRequests = new ArrayList();
            }
            if (canRetry) {
                pendingRequests.add(entry);
            }
        }
        return reqId;
    }

    private synchronized int dispatch(PendingRequest entry) {
        // Returns 0 without sending when no service is bound; send and the replay loop rely on 0
        // meaning "not sent".
        IRemoteService service = getRemoteService(true);
        if (service == null) {
            return 0;
        }
        int reqId = -1;
        if (entry != null) {
            try {
                reqId = service.send(sessionKey, entry.bundle);
                entry.resultCode = reqId;
            } catch (Exception e) {
                e.printStackTrace();
                // If the remote call throws, the entry gets the next negative id from total, e.g.
                // Integer.MIN_VALUE for the first such failure.
                reqId = total;
                total++;
            }
        }
        if (reqId > 0) {
            storeRequest(reqId, entry);
        }
        return reqId;
    }

    public final boolean isTestEnv() {
        RemoteServiceClient m = getManager();
        int wup = m != null ? m.checkWupTest() : -1;
        // Only a check result of exactly 1 counts as the test environment; a missing manager gives
        // -1.
        return wup == 1;
    }

    private synchronized void storeRequest(int reqId, PendingRequest entry) {
        // Null entries are ignored, so a null entry is never stored.
        if (entry != null) {
            requestMap.put(reqId, entry);
        }
    }

    private synchronized PendingRequest removeRequest(int reqId) {
        PendingRequest entry = null;
        if (requestMap != null) {
            entry = (PendingRequest) requestMap.get(reqId);
            requestMap.remove(reqId);
        }
        return entry;
    }

    /**
     * A what of 0 carries the response bytes under "wupdata", and -1 carries "errId" and "desc".
     * For any other value, the tracked entry is still removed but no callback runs. An unknown
     * reqId gives null extra data.
     */
    public final void onWupCallback(int what, Bundle data) {
        if (data != null) {
            int reqId = data.getInt("reqId", -1);
            int reqType = data.getInt("reqType", -1);
            PendingRequest entry = removeRequest(reqId);
            QRomWupReqExtraData extra = null;
            if (entry != null) {
                extra = entry.reqExtraData;
            }
            switch (what) {
                case 0: {
                    byte wupData[] = data.getByteArray("wupdata");
                    onWupResponse(reqId, wupData, reqType, extra);
                    break;
                }
                case -1: {
                    int callbackType = data.getInt("errId", -1);
                    String desc = data.getString("desc");
                    onWupError(reqId, reqType, callbackType, desc, extra);
                    break;
                }
            }
        }
    }

}
