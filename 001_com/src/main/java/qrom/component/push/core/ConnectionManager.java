/*
 * Singleton at the centre of the push service, and init must run first. init starts RomIdentity,
 * logs in when no GUID is held, builds the NetClient that RegisterManager and HeartbeatManager
 * share, and starts the heartbeat. After that, register and unregister go to RegisterManager, and
 * command results ride on heartbeat data. Poll answers come back through onResponse, which
 * broadcasts each message to its app; the remaining callbacks only log.
 */
package qrom.component.push.core;

import TRom.PushMsgInfo;
import TRom.PushRsp;

import android.content.Context;
import android.os.Bundle;
import android.os.Messenger;

import java.util.ArrayList;

import qrom.component.push.base.utils.AppContext;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.net.HeartbeatCallback;
import qrom.component.push.net.LongConnProxy;
import qrom.component.push.net.NetClient;
import qrom.component.push.wup.PushCodec;
import qrom.component.push.wup.RomIdentity;
import qrom.component.push.wup.WupFactory;

/**
 * The core of the push service: it logs the device in (GUID), keeps the heartbeat running,
 * registers apps for push, and hands every message the server answers a poll with to the app it
 * is for, by the broadcast "qrom.compoent.tcm.action.msg" (bundle "Key_Bundle": MsgId, MsgType,
 * Data, HasReSend).
 */
public final class ConnectionManager implements ApplyDialogListener {

    private static final String TAG = "ConnectionManager";
    private static final ConnectionManager INSTANCE = new ConnectionManager();

    private NetClient netClient;
    private RegisterManager registerManager;
    private HeartbeatManager heartbeatManager;
    private HeartbeatCallback heartbeat;
    /**
     * Message ids of results not yet delivered. The list is guarded by its own lock, not the
     * instance lock that init holds.
     */
    private final ArrayList<Integer> execResults = new ArrayList<Integer>();

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    /** Starts the service once: login, then the heartbeat (long connection, else polling). */
    public synchronized void init(int seq, String pkgName, String qua) {
        // A non-null netClient marks a finished init, so later calls return at once, whatever
        // their arguments.
        if (netClient != null) {
            return;
        }
        Context context = AppContext.getInstance().getContext();
        // startup runs before the GUID check, and login runs only when no GUID is held yet, so a
        // known device doesn't log in again.
        RomIdentity.startup(context);
        if (RomIdentity.getGuidBytes() == null) {
            RomIdentity.login();
        }
        // netClient is built before the two managers because both take it.
        netClient = new NetClient();
        registerManager = new RegisterManager(netClient);
        heartbeatManager = new HeartbeatManager(this, new LongConnProxy(), netClient);
        heartbeatManager.start();
        LogUtil.LogD(TAG, "init seq=" + seq + " pkg=" + pkgName);
    }

    /** Registers an app; its token comes back by the "qrom.compoent.tcm.action.resp" broadcast. */
    public void register(int reqId, String appId, String extraInfo, Messenger messenger) {
        // Requires init, which creates registerManager.
        registerManager.register(reqId, appId, extraInfo, messenger);
    }

    public void unregister(int reqId, String appId, String token) {
        // Does nothing before init.
        if (registerManager != null) {
            registerManager.unregister(reqId, appId, token, null);
        }
    }

    public void requestGuidIp(String pkgName) {
        // Runs a fresh login whatever the package.
        RomIdentity.login();
    }

    /** Reports an app's command result with the next data sent on the heartbeat. */
    public void sendExecResult(ExecResultMessage message) {
        synchronized (execResults) {
            // Ids pile up until a send succeeds. Each packet carries a copy of all pending ids,
            // and the list is cleared only when sendData returns true. For example, if the send
            // carrying 5 fails, the next call sends 5 and 7. Before init, every id just waits.
            execResults.add(message.msgId);
            if (heartbeatManager != null
                    && heartbeatManager.sendData(WupFactory.buildPushPacket(new ArrayList<Integer>(execResults)))) {
                execResults.clear();
            }
        }
    }

    /** The answer to a poll: hand each message to its app. */
    @Override
    public void onResponse(byte[] data, int len) {
        // Decodes the whole packet and takes its "stRsp" entry as the push response; a missing
        // entry or an empty message list sends nothing.
        PushRsp rsp = (PushRsp) PushCodec.getResponse(PushCodec.decodePacket(data), "stRsp");
        if (rsp == null || rsp.vPushMsg == null) {
            return;
        }
        for (PushMsgInfo msg : rsp.vPushMsg) {
            Bundle b = new Bundle();
            b.putInt("MsgId", msg.iMsgId);
            b.putInt("MsgType", msg.iMsgType);
            b.putByteArray("Data", msg.vData);
            b.putBoolean("HasReSend", msg.bReSend);
            // Each message goes out as its own broadcast to the app named by sAppId, in the order
            // received; TCMManager reads the same keys.
            TcmBroadcastProtocol.sendBroadcast("qrom.compoent.tcm.action.msg", msg.sAppId, "Key_Bundle", b);
        }
    }

    public void setHeartbeat(HeartbeatCallback heartbeat) {
        this.heartbeat = heartbeat;
    }

    public void onAllIpFailed() {
        LogUtil.LogD(TAG, "all push addresses failed");
    }

    public void onHbFail() {
        LogUtil.LogD(TAG, "heartbeat failed: no network");
    }

    public void onHbIdle() {
        LogUtil.LogD(TAG, "heartbeat idle");
    }

    public void onHbUpdate() {
        // Logs 0 while no heartbeat manager exists.
        LogUtil.LogD(TAG, "heartbeat mode " + (heartbeatManager == null ? 0 : heartbeatManager.getMode()));
    }

    /** A short connection to the push server is up. */
    void onScConnected() {
        LogUtil.LogD(TAG, "short connection up");
    }

    public void onHeartbeatSent() {
        LogUtil.LogD(TAG, "heartbeat sent");
    }
}
