/*
 * Two request paths share one daemon sender thread and one id counter. requestWupNoRetry posts a
 * caller's packet and ends in either onReceiveAllData or onReceiveError, checking for cancellation
 * before and after the network call. sendInternal is the path for login and the IP list: it wraps
 * a request for the "tromlogin" servant. On a usable answer it runs a handler that updates the
 * GUID or the proxy lists, and it reports nothing on failure. startup must run first, because it
 * sets mContext and restores the GUID saved by an earlier login.
 */
package qrom.component.wup;

import TRom.RomBaseInfo;
import TRom.common.IPListReq;
import TRom.common.IPListRsp;
import TRom.common.LoginReq;
import TRom.common.LoginRsp;

import OPT.JoinIPInfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.qq.jce.wup.UniPacket;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the WUP managers: keeps the device GUID and the server addresses, and posts each request
 * to the WUP server ({@link QRomWupEnvironment#getServerUrl()}) on a background thread. The
 * subclass hears every answer in onReceiveAllData and every failure in onReceiveError, with the
 * request id that requestWupNoRetry returned.
 */
public abstract class QRomComponentWupManager {

    /** Failure codes handed to onReceiveError. */
    public static final int ERR_CLOSED = -1;
    public static final int ERR_NETWORK = -2;
    public static final int ERR_CANCELLED = -3;

    /**
     * Fifteen seconds for connect and read, used whenever a caller passes a timeout of 0 or less,
     * and always for the "tromlogin" requests.
     */
    private static final int DEFAULT_TIMEOUT = 15000;
    /**
     * The SharedPreferences file and key that keep the GUID, as a hex string, across restarts.
     */
    private static final String PREFS = "qrom_wup_manager";
    private static final String KEY_GUID = "guid";
    /** Proxy list types of JoinIPInfo.eIPType. */
    private static final int IP_TYPE_WUP = 1;
    private static final int IP_TYPE_SOCKET = 2;

    protected Context mContext;
    /**
     * Null until startup finds a saved GUID or a login returns a valid one; doLogin's handler
     * writes it on the sender thread.
     */
    private byte[] guid;
    /**
     * Starts at 1 and is shared by both request paths, so ids are unique across them and do not
     * collide with the -1 that marks a refused request.
     */
    private final AtomicInteger nextReqId = new AtomicInteger(1);
    /**
     * Ids marked by cancelTask; it is a synchronized set because callers add from their own
     * threads while the sender thread removes.
     */
    private final Set<Integer> cancelled = Collections.synchronizedSet(new HashSet<Integer>());
    /**
     * Filled by requestIpList's handler on the sender thread; each list is its own lock, and
     * readers get copies.
     */
    private final List<String> apnProxyList = new ArrayList<String>();
    private final List<String> socketProxyList = new ArrayList<String>();
    /**
     * One daemon thread runs every request in submission order, so a slow request delays all later
     * ones, login included.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "wup-sender");
        t.setDaemon(true);
        return t;
    });

    public void startup(Context context) {
        // The application context is kept when there is one, so the manager does not hold a
        // shorter-lived context such as an Activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String hex = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_GUID, null);
        // A stored value of odd length decodes to null, which leaves the GUID unset, as if nothing
        // had been saved.
        guid = hex == null ? null : fromHex(hex);
    }

    public byte[] getGUIDBytes() {
        return guid;
    }

    public String getGUIDStr() {
        return QRomWupDataBuilder.byteToHexString(guid);
    }

    public String getQua() {
        return QRomQuaFactory.buildQua(mContext);
    }

    /** Puts this device's GUID and QUA into a base info about to be sent. */
    public void updataBaseInfo(RomBaseInfo baseInfo) {
        if (baseInfo != null) {
            // The current GUID is put in as it is, so it is still null before the first login;
            // unlike the login path's baseInfo, it is not replaced.
            baseInfo.vGUID = guid;
            baseInfo.sQUA = getQua();
        }
    }

    public void release() {
    }

    public void onGuidChanged(byte[] guid) {
    }

    public boolean isWupReqSendTest() {
        return false;
    }

    public abstract void onReceiveAllData(int operType, int reqID, int reqType, QRomWupReqExtraData reqExtraData,
            QRomWupRspExtraData respExtraData, String functionName, byte[] data);

    public abstract void onReceiveError(int operType, int reqID, int reqType, QRomWupReqExtraData reqExtraData,
            QRomWupRspExtraData respExtraData, String functionName, int errCode, String desp);

    public int requestWupNoRetry(int operType, int reqType, UniPacket packet) {
        if (packet == null) {
            return -1;
        }
        // The service and function names come from the packet, and -1 selects the default timeout.
        // The callbacks receive serviceName in their functionName parameter.
        return requestWupNoRetry(operType, reqType, packet.encode(), null, packet.getServantName(),
                packet.getFuncName(), -1);
    }

    /**
     * Posts the encoded packet; the answer or the failure comes back through onReceiveAllData or
     * onReceiveError under the returned request id (or -1 when there is nothing to send).
     */
    public int requestWupNoRetry(final int operType, final int reqType, final byte[] data,
            final QRomWupReqExtraData extra, final String serviceName, final String functionName, final long timeout) {
        // For null data no id is taken and no callback follows.
        if (data == null) {
            return -1;
        }
        // The id is drawn on the caller's thread so it can be returned, and cancelled, before the
        // request runs.
        final int reqId = nextReqId.getAndIncrement();
        executor.execute(() -> {
            QRomWupRspExtraData rspExtra = new QRomWupRspExtraData();
            // A request cancelled while still queued is reported as ERR_CANCELLED without touching
            // the network; remove both checks and consumes the mark.
            if (cancelled.remove(reqId)) {
                onReceiveError(operType, reqId, reqType, extra, rspExtra, serviceName, ERR_CANCELLED, "cancelled");
                return;
            }
            // When the environment reports all networking closed, the request fails with
            // ERR_CLOSED. Before startup, mContext is null and this check is skipped.
            if (mContext != null && QRomWupEnvironment.getInstance(mContext).isCloseAll()) {
                onReceiveError(operType, reqId, reqType, extra, rspExtra, serviceName, ERR_CLOSED, "network closed");
                return;
            }
            byte[] answer;
            try {
                // Example: a timeout of 5000 is used as is, while 0 or -1 becomes 15000.
                answer = post(data, timeout > 0 ? (int) timeout : DEFAULT_TIMEOUT, rspExtra);
            } catch (Exception e) {
                // Every failure of the HTTP exchange, including a non-200 status, becomes
                // ERR_NETWORK, with the exception text as the description.
                onReceiveError(operType, reqId, reqType, extra, rspExtra, serviceName, ERR_NETWORK, String.valueOf(e));
                return;
            }
            // A cancel that arrives during the network call still wins: the answer is discarded
            // and ERR_CANCELLED is reported instead.
            if (cancelled.remove(reqId)) {
                onReceiveError(operType, reqId, reqType, extra, rspExtra, serviceName, ERR_CANCELLED, "cancelled");
            } else {
                // Both outcomes are delivered on the sender thread, not the caller's, so subclass
                // callbacks run there.
                onReceiveAllData(operType, reqId, reqType, extra, rspExtra, serviceName, answer);
            }
        });
        return reqId;
    }

    public void cancelTask(int reqId) {
        // Only marks the id and interrupts nothing, so a request that is already posting finishes
        // its network call before the mark is seen.
        cancelled.add(reqId);
    }

    private static byte[] post(byte[] body, int timeout, QRomWupRspExtraData timing) throws Exception {
        // mConnectTime is measured after connect() and mGetDataTime after the body is read, both
        // relative to mSendTime. For example, a send at 1000, a connect at 1120 and data at 1500
        // give 120 and 500.
        timing.mSendTime = System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(QRomWupEnvironment.getServerUrl()).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/multipart-formdata");
            // Fixed-length streaming sends a Content-Length header up front rather than buffering
            // the body to measure it.
            conn.setFixedLengthStreamingMode(body.length);
            conn.connect();
            timing.mConnectTime = System.currentTimeMillis() - timing.mSendTime;
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            // Any status other than 200 becomes an IOException, which the caller reports as a
            // network failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bos.write(buf, 0, n);
                }
            }
            timing.mGetDataTime = System.currentTimeMillis() - timing.mSendTime;
            return bos.toByteArray();
        } finally {
            // Runs on every path, so the connection is released even after a failure.
            conn.disconnect();
        }
    }

    // ---- GUID, login and server addresses, answered by the "tromlogin" servant ----

    private TRom.common.RomBaseInfo baseInfo() {
        TRom.common.RomBaseInfo info = new TRom.common.RomBaseInfo();
        info.vGUID = guid != null ? guid : new byte[16];
        info.sQUA = getQua();
        return info;
    }

    /**
     * Wraps req under reqName for servant "tromlogin", posts it with the default timeout, and
     * passes the value stored under rspName to answer. Unlike requestWupNoRetry, it ignores
     * cancellation and never calls onReceiveError. A closed network, a failed post or a missing
     * value all end silently, and no callback is tied to the returned id.
     */
    private int sendInternal(final String func, String reqName, com.qq.taf.jce.JceStruct req, final String rspName,
            final Answer answer) {
        UniPacket packet = new UniPacket();
        packet.setServantName("tromlogin");
        packet.setFuncName(func);
        packet.put(reqName, req);
        // Encoding happens on the caller's thread, so the request carries the GUID as it was at
        // call time.
        final byte[] data = packet.encode();
        final int reqId = nextReqId.getAndIncrement();
        executor.execute(() -> {
            // A closed network drops the request without any notice.
            if (mContext != null && QRomWupEnvironment.getInstance(mContext).isCloseAll()) {
                return;
            }
            try {
                UniPacket rsp = new UniPacket();
                rsp.decode(post(data, DEFAULT_TIMEOUT, new QRomWupRspExtraData()));
                Object value = rsp.get(rspName);
                // answer runs on the sender thread and casts the value itself, so a value of the
                // wrong type throws into the catch below, and a missing value means the handler
                // never runs.
                if (value != null) {
                    answer.on(value);
                }
            } catch (Exception e) {
                // no answer: the caller keeps what it had and asks again later
            }
        });
        return reqId;
    }

    private interface Answer {
        void on(Object value);
    }

    /** Asks the server for a GUID; when one comes back it is kept and onGuidChanged is called. */
    public int requestGuid() {
        return doLogin();
    }

    public int doLogin() {
        LoginReq req = new LoginReq();
        req.setStBaseInfo(baseInfo());
        return sendInternal("login", "stLoginReq", req, "stLoginRsp", value -> {
            byte[] newGuid = ((LoginRsp) value).vGUID;
            // A GUID is taken only if it passes QRomWupDataBuilder.isGuidValidate and differs from
            // the current one. Repeated logins that return the same GUID therefore neither rewrite
            // the preferences nor call onGuidChanged again.
            if (QRomWupDataBuilder.isGuidValidate(newGuid) && !java.util.Arrays.equals(newGuid, guid)) {
                guid = newGuid;
                if (mContext != null) {
                    SharedPreferences sp = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                    // Saved as hex with apply(), which writes in the background; startup reads it
                    // back on the next run.
                    sp.edit().putString(KEY_GUID, QRomWupDataBuilder.byteToHexString(newGuid)).apply();
                }
                // Called on the sender thread, after both the field and the preferences have been
                // updated.
                onGuidChanged(newGuid);
            }
        });
    }

    /** Asks the server for the WUP and socket proxy addresses. */
    public int requestIpList() {
        IPListReq req = new IPListReq();
        // Sent with the current GUID, which may still be null before the first login.
        req.vGUID = guid;
        req.vIPType = new ArrayList<Integer>();
        req.vIPType.add(IP_TYPE_WUP);
        req.vIPType.add(IP_TYPE_SOCKET);
        req.bAll = true;
        return sendInternal("getIpList", "stIPListReq", req, "stIPListRsp", value -> {
            ArrayList<JoinIPInfo> infos = ((IPListRsp) value).vJoinIPInfo;
            if (infos == null) {
                return;
            }
            for (JoinIPInfo info : infos) {
                // Any type other than the socket type goes to the WUP list, so an entry of an
                // unknown type replaces the WUP addresses.
                List<String> target = info.eIPType == IP_TYPE_SOCKET ? socketProxyList : apnProxyList;
                synchronized (target) {
                    // Each entry replaces its list wholesale; if an answer holds two entries of
                    // one type, only the last survives.
                    target.clear();
                    if (info.vIPList != null) {
                        for (Object ip : info.vIPList) {
                            // Entries become strings through String.valueOf, so a null entry is
                            // stored as "null".
                            target.add(String.valueOf(ip));
                        }
                    }
                }
            }
        });
    }

    public List getCurApnProxyList() {
        synchronized (apnProxyList) {
            // A copy taken under the lock, so callers can iterate it while the sender thread
            // refills the list.
            return new ArrayList<String>(apnProxyList);
        }
    }

    public List getCurSocketProxyList() {
        synchronized (socketProxyList) {
            return new ArrayList<String>(socketProxyList);
        }
    }

    private static byte[] fromHex(String hex) {
        // Odd-length text cannot be whole bytes, so null is returned; for example "0a1" fails,
        // while "0aff" gives two bytes, 0x0a and 0xff.
        if (hex.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int k = 0; k < out.length; k++) {
            // Each two-character pair is parsed in base 16, and the cast keeps the low 8 bits, so
            // "ff" (255) becomes byte -1.
            out[k] = (byte) Integer.parseInt(hex.substring(2 * k, 2 * k + 2), 16);
        }
        return out;
    }
}
