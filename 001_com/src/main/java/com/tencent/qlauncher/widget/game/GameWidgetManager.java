/*
 * Loads data for the game widget. requestWidgetData builds a request from the stored user record,
 * the account info and the ROM info, and hands it to the remote WUP handler. onWupSuccess and
 * onWupError turn the reply or the error into a parsed GameWidgetInfo or a failure. Each result is
 * posted as a message to a handler on the main looper. handleMessage then passes it to the one
 * registered listener, or drops it when no listener is set. The stored user record is read from
 * the key-value store, and removed from it, under a single key.
 */
package com.tencent.qlauncher.widget.game;

import TRom.GameWidgetInfoReq;
import TRom.GameWidgetInfoRsp;
import TRom.QubeGameInfo;
import TRom.RomAccountInfo;
import TRom.RomBaseInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.account.QAccountManager;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.db.KeyValueStore;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.qlauncher.widget.game.data.GameUserInfo;
import com.tencent.qlauncher.widget.game.data.GameWidgetInfo;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.remote.wup.network.NetworkUtil;
import com.tencent.tms.remote.wup.util.WupUtils;

import org.json.JSONObject;

import qrom.component.wup.QRomWupReqExtraData;

public final class GameWidgetManager implements Handler.Callback {
    private static GameWidgetManager instance;
    /**
     * Only one listener is kept, and setListener replaces it. Results that arrive while it is null
     * are dropped.
     */
    private GameWidgetListener listener;
    /**
     * The handler is bound to the main looper, so every listener callback runs on the main thread,
     * whichever thread posted the message.
     */
    private MessageHandler handler = new MessageHandler(Looper.getMainLooper(), this);

    /**
     * The parsed result travels in msg.obj and is cast back to GameWidgetInfo in handleMessage.
     */
    private void postLoadResult(GameWidgetInfo result) {
        Message msg = this.handler.obtainMessage();
        msg.what = 131;
        msg.obj = result;
        this.handler.sendMessage(msg);
    }

    /**
     * Posts message 132 with no payload, which ends in onWidgetCleared.
     */
    private void postLoadFailed() {
        Message msg = this.handler.obtainMessage();
        msg.what = 132;
        this.handler.sendMessage(msg);
    }

    /**
     * Sends the update action as a broadcast through the application context. Nothing in this
     * class receives it.
     */
    public static void sendUpdateBroadcast() {
        Intent intent = new Intent();
        intent.setAction("game_widget_action_updata_user_game_info");
        LauncherApp.getInstance().sendBroadcast(intent);
    }

    /**
     * Reads the stored record on the calling thread, then delivers it as message 133 so the
     * listener gets it on the main thread.
     */
    public final void postUserInfo() {
        Message msg = this.handler.obtainMessage();
        msg.what = 133;
        msg.obj = loadUserInfo();
        this.handler.sendMessage(msg);
    }

    // 131: widget data loaded, 132: loading failed, 133: user info changed
    @Override
    public final boolean handleMessage(Message msg) {
        GameWidgetInfo info;
        switch (msg.what) {
            case 131:
                info = (GameWidgetInfo) msg.obj;
                if (this.listener != null) {
                    // The load time is stamped only when a listener receives the data. A failure
                    // or a dropped result leaves the old time, so refreshWidgetInfo's wait counts
                    // from the last delivered load.
                    SettingsCloudManager.getInstance().miscHandler.putLong("game_widget_last_load_data_time", System.currentTimeMillis());
                    this.listener.onWidgetInfoLoaded(info);
                }
                return false;
            case 132:
                if (this.listener != null) {
                    this.listener.onWidgetCleared();
                }
                return false;
            case 133:
                GameUserInfo userInfo = (GameUserInfo) msg.obj;
                if (this.listener != null) {
                    this.listener.onUserInfoLoaded(userInfo);
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * getInstance is called here only to create the singleton if it does not exist yet. With no
     * stored record, the role id and game fields sent are null or zero. Returns whether the
     * request was handed off.
     */
    public static boolean requestWidgetData(Context context) {
        getInstance();
        GameUserInfo userInfo = loadUserInfo();
        RomAccountInfo accountInfo = QAccountManager.getInstance().getAccountInfo();
        RomBaseInfo baseInfo = RemoteWupHandler.getInstance().getRomBaseInfo(context);
        return sendWidgetRequest(userInfo.getRoleId(), accountInfo, userInfo.getQubeGameInfo(), baseInfo);
    }

    /**
     * Returns false when encoding throws or yields no packet, or when send returns a negative
     * value. True means only that send accepted the packet.
     */
    private static boolean sendWidgetRequest(String roleId, RomAccountInfo accountInfo, QubeGameInfo gameInfo, RomBaseInfo baseInfo) {
        GameWidgetInfoReq req = new GameWidgetInfoReq();
        req.setSRoleID(roleId);
        req.setStAccountInfo(accountInfo);
        req.setStGameInfo(gameInfo);
        req.setStTRomInfo(baseInfo);
        UniPacket wreq = null;
        try {
            wreq = WupUtils.encodeWupPacket("qubeams", "getGameWidgetInfo", "stReq", req);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (wreq == null) {
            return false;
        }
        if (RemoteWupHandler.getInstance().send(900, wreq, 10000L, true) < 0) {
            return false;
        }
        return true;
    }

    /**
     * Removes the stored record and posts a blank GameUserInfo as message 133, so the listener
     * sees null fields instead of the old role.
     */
    public final void clearUserInfo() {
        KeyValueStore.removeValue(LauncherApp.getInstance(), "key_game_widget_user_info");
        Message msg = this.handler.obtainMessage();
        msg.what = 133;
        msg.obj = new GameUserInfo();
        this.handler.sendMessage(msg);
    }

    /**
     * Empty data or an undecodable reply posts nothing, so the listener gets neither data nor
     * onWidgetCleared. A decoded stRsp is cast to GameWidgetInfoRsp without a check.
     */
    public final void onWupSuccess(int action, byte[] data, int length, QRomWupReqExtraData extraData) {
        if (data == null || data.length <= 0) {
            return;
        }
        JceStruct response = WupUtils.decodeWupResponse(data, "stRsp", "utf-8");
        if (response != null) {
            GameWidgetInfoRsp rsp = (GameWidgetInfoRsp) response;
            GameWidgetInfo info = new GameWidgetInfo();
            info.parseFromWupData(rsp);
            postLoadResult(info);
        }
    }

    /**
     * Every error, whatever its action, type or status, posts message 132 and so clears the
     * widget.
     */
    public final void onWupError(int action, int errType, int statusCode, String errorMsg, QRomWupReqExtraData extraData) {
        postLoadFailed();
    }

    public final void setListener(GameWidgetListener l) {
        this.listener = l;
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static GameWidgetManager getInstance() {
        if (instance == null) {
            instance = new GameWidgetManager();
        }
        return instance;
    }

    /**
     * Always returns a new object. With no stored string, its fields stay null and zero. If the
     * string is not valid JSON, the JSONObject constructor throws and the same blank object is
     * returned.
     */
    public static GameUserInfo loadUserInfo() {
        GameUserInfo userInfo = new GameUserInfo();
        String userInfoStr = KeyValueStore.getValue(LauncherApp.getInstance(), "key_game_widget_user_info");
        if (!TextUtils.isEmpty(userInfoStr)) {
            try {
                userInfo.parseUserGameInfoFromJson(new JSONObject(userInfoStr));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return userInfo;
    }

    // Requests new data at most every two hours, and only while the network is available
    public final void refreshWidgetInfo() {
        if (this.listener != null) {
            // 7200000 ms is two hours. With no stored time the default 0 makes the gap the whole
            // current time, so the first call requests. Example: 5400000 ms since the last load is
            // not over 7200000, so nothing is sent or posted. Once the wait is over and the device
            // is connected, a request that cannot be sent posts the failure message.
            long lastLoad = SettingsCloudManager.getInstance().miscHandler.getLong("game_widget_last_load_data_time", 0L);
            if (System.currentTimeMillis() - lastLoad > 7200000L && NetworkUtil.isConnected(LauncherApp.getInstance()) && !requestWidgetData(LauncherApp.getInstance())) {
                postLoadFailed();
            }
        }
    }
}
