/*
 * Keeps the launcher's QQ or WeChat account session in one lazily created instance. Credentials
 * are cached in fields, and a cached value that is empty is reloaded from AccountPrefs or from the
 * WtloginHelper ticket store. A login starts when the RequestAccount receiver calls beginLogin,
 * which arms a 20 s timeout and posts MSG_LOGIN to a handler on its own thread. The request is
 * then packed into a qracc UniPacket and sent through RemoteWupHandler under id 600; logout uses
 * id 601. onResponse and onWupError take the replies, cancel the pending timeout, update the saved
 * session and pass the result to every registered LoginCallback.
 */
package com.tencent.qlauncher.account;

import TRom.RomAccountInfo;
import TRom.RomAccountLoginReq;
import TRom.RomAccountLoginRsp;
import TRom.RomAccountLogoutReq;
import TRom.RomAccountLogoutRsp;
import TRom.RomAccountReq;
import TRom.RomAccountRsp;
import TRom.RomBaseInfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.lite.wxapi.WxApiHelper;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.tms.device.DeviceUtils;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.qube.memory.ImageLoadCallback;
import com.tencent.tms.qube.memory.ImageLoader;
import com.tencent.qqlauncher.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WtTicketPromise;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

import org.json.JSONObject;

/** QQ 桌面登录管理类
 *
 * */
public class QAccountManager implements WtTicketPromise {

    // 登陆操作重试次数控制
    private int retryCount = 0;
    /**
     * Retry budget used while QUA or GUID are not yet available. handleLogin and requestLogout set
     * retryCount to this value, and retryLogin and onRetryRequested count it down, so login and
     * logout share one counter.
     */
    private final static int MAX_RETRY_COUNT = 3;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static QAccountManager accountManager;

    /**
     * Bound to the looper of the QLauncherAccountManager thread, so login, retry, timeout and
     * banner messages posted here run off the caller's thread.
     */
    private Handler handler;
    private Context context;

    /**
     * For QQ this holds the A2 signature. For WeChat it holds the server user id or the saved open
     * id, which getAccountJson reports as account_unionid.
     */
    String a2Ticket;
    String account;
    String accountType;
    String accessToken;
    private String openId;
    private String appId;
    /**
     * Rom id assigned by the server. A value of 0 makes getRomId reload it from AccountPrefs.
     * clearSession leaves this field untouched.
     */
    long romId;

    /**
     * What-codes for AccountMessageHandler. MSG_TIME_OUT carries TIME_OUT_LOGIN or TIME_OUT_LOGOUT
     * in arg1 to say which operation ran out of time.
     */
    private final static int MSG_LOGIN = 0;
    private final static int MSG_RE_QUA_IMEI = 1;
    private final static int MSG_RE_LOGIN = 2;
    private final static int MSG_TIME_OUT = 3;
    private final static int MSG_ROM_BANNER_SHOW = 4;

    private final static int TIME_OUT_LOGIN = 10;
    private final static int TIME_OUT_LOGOUT = 11;

    String faceUrl;
    String nickname;

    /**
     * Set by deferRefresh and consumed by scheduleRefresh, so one deferral posts the banner
     * message at most once. beginLogin and notifyLoginError reset it.
     */
    private boolean refreshDeferred = false;

    /**
     * Uses the same action string that RequestAccount.onReceive checks before acting.
     */
    private IntentFilter actionFilter = new IntentFilter("com.tencent.wehome.account_Action");

    public WtloginHelper loginHelper = null;

    /**
     * Raw list of LoginCallback objects. Adding the first one registers the broadcast receiver,
     * and removing the last one unregisters it. Each notification loops over this list on
     * whichever thread produced the result.
     */
    List listeners = new ArrayList();
    /**
     * Guards accountType. The other cached credentials use the QAccountManager.class monitor
     * instead.
     */
    final Object lock = new Object();

    /**
     * Double-checked creation under the class monitor, so concurrent first callers still build
     * only one instance.
     */
    public static QAccountManager getInstance() {
        if (accountManager == null) {
            synchronized (QAccountManager.class) {
                if (accountManager == null) {
                    accountManager = new QAccountManager();
                }
            }
        }
        return accountManager;
    }

    /**
     * The listener and image type are set on WtloginHelper before any ticket request. The
     * HandlerThread is started before the handler is built, because getLooper needs a running
     * thread.
     */
    public QAccountManager() {
        context = LauncherApp.getInstance();

        loginHelper = new WtloginHelper(context);
        loginHelper.SetListener(loginListener);
        loginHelper.SetImgType(4);

        HandlerThread thread = new HandlerThread("QLauncherAccountManager");
        thread.start();
        handler = new AccountMessageHandler(this, thread.getLooper());
    }

    /**
     * Registers the receiver only while the list is empty. Because of this, account broadcasts are
     * only handled while at least one callback is listening. Adding the same callback twice keeps
     * a single entry.
     */
    public final void addListener(LoginCallback callback) {
        if (listeners.size() == 0) {
            try {
                requestReceiver = new QAccountManager$RequestAccount(this);
                LauncherApp.getInstance().registerReceiver(requestReceiver, actionFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    /**
     * Unregisters the receiver once the last callback has been removed. A failure to unregister is
     * swallowed.
     */
    public final void removeListener(LoginCallback callback) {
        if (listeners.contains(callback)) {
            listeners.remove(callback);
        }

        if (listeners.size() == 0) {
            try {
                if (requestReceiver != null) {
                    LauncherApp.getInstance().unregisterReceiver(requestReceiver);
                }
            } catch (Exception ignored) { }
        }
    }

    private QAccountManager$RequestAccount requestReceiver;

    /**
     * Logout retry. For example, requestLogout sets the counter to 3, and each call while it is
     * above 0 restarts RemoteWupHandler and tries again: it sends the logout if QUA and GUID are
     * now present, otherwise it reposts MSG_RE_LOGIN, and either way it decrements 3→2→1→0. A call
     * at 0 reports a logout failure with code -500.
     */
    final void retryLogin() {
        if (retryCount > 0) {
            RemoteWupHandler.getInstance().start(LauncherApp.getInstance());
            String qua = RemoteWupHandler.getInstance().getQua(LauncherApp.getInstance());
            byte[] guid = RemoteWupHandler.getInstance().getGuidBytes();
            if (TextUtils.isEmpty(qua) || isEmptyBytes(guid)) {
                handler.sendEmptyMessage(MSG_RE_LOGIN);
            } else {
                sendLogoutRequest(qua, guid);
            }
            retryCount--;
        } else {
            failLogout(-500, "");
        }
    }

    /**
     * Sends the login right away when RemoteWupHandler already has QUA and GUID. Otherwise it arms
     * three retries and reposts the intent as MSG_RE_QUA_IMEI. A null intent is dropped without
     * notifying anyone.
     */
    void handleLogin(Intent intent) {
        if (intent == null) {
            return;
        }

        byte[] guid = RemoteWupHandler.getInstance().getGuidBytes();
        String qua = RemoteWupHandler.getInstance().getQua(LauncherApp.getInstance());

        if (TextUtils.isEmpty(qua) || isEmptyBytes(guid)) {
            retryCount = MAX_RETRY_COUNT;
            handler.obtainMessage(MSG_RE_QUA_IMEI, intent).sendToTarget();
        } else {
            startLogin(intent, qua, guid);
        }
    }

    /**
     * Copies the credentials for the chosen type out of the intent extras and returns the type
     * string. An unknown or missing type copies nothing. Must run before buildLoginRequest, which
     * reads the copied fields.
     */
    private String parseLoginType(Intent intent) {
        String type = "";

        if (intent != null) {
            type = intent.getStringExtra("type");
            synchronized (QAccountManager.class) {
                if ("qq".equals(type)) {
                    account = intent.getStringExtra("user_account");
                    a2Ticket = intent.getStringExtra("A2");
                    accessToken = intent.getStringExtra("access_token");
                    openId = intent.getStringExtra("open_id");
                } else if ("wechat".equals(type)) {
                    wxCode = intent.getStringExtra("wx_code");
                }
            }
        }
        return type;
    }

    /**
     * Replaces accountType with the intent's type, builds the request and hands it to
     * RemoteWupHandler under command 600. The reply comes back to onResponse or onWupError.
     */
    private void startLogin(Intent intent, String qua, byte[] guid) {
        if (intent == null)
            return;

        synchronized (lock) {
            accountType = parseLoginType(intent);
        }

        // A null packet means the credentials for the type were missing or the type was unknown,
        // and the login is then reported as failed.
        com.qq.jce.wup.UniPacket wup = buildLoginRequest(qua, guid);
        if (wup == null) {
            notifyLoginFailed();
        } else {
            RemoteWupHandler.getInstance().send(600, wup);
        }
    }

    /**
     * For QQ this builds a RomAccountReq with the uin and A2 under the function account. For
     * WeChat it builds a RomAccountLoginReq with account type 1 and the WeChat code as token under
     * the function login. Both carry a rom id of 0. It returns null when the needed credential is
     * empty or the type is neither.
     */
    private com.qq.jce.wup.UniPacket buildLoginRequest(String qua, byte[] guid) {
        com.qq.jce.wup.UniPacket wup = null;

        synchronized (lock) {
            if ("qq".equals(accountType)) {
                // If A2 was not passed in the intent, getA2Ticket tries to fetch it from the
                // ticket store for the account.
                if (TextUtils.isEmpty(getAccount()) || TextUtils.isEmpty(getA2Ticket(accountType))) {
                    notifyLoginFailed();
                } else {
                    RomAccountReq req = new RomAccountReq();
                    RomBaseInfo baseInfo = buildRomBaseInfo(qua, guid, 0L);
                    req.setStRomBaseInfo(baseInfo);
                    RomAccountInfo accountInfo = buildQqAccountInfo(getAccount(), getA2Ticket(accountType));
                    req.setStRomAccountInfo(accountInfo);
                    wup = new com.qq.jce.wup.UniPacket();
                    wup.setServantName("qracc");
                    wup.setFuncName("account");
                    wup.setEncodeName("utf-8");
                    wup.put("stRomAccountReq", req);
                }
            } else if ("wechat".equals(accountType)) {
                if (TextUtils.isEmpty(wxCode)) {
                    notifyLoginFailed();
                } else {
                    RomAccountLoginReq req = new RomAccountLoginReq();
                    RomBaseInfo baseInfo = buildRomBaseInfo(qua, guid, 0L);
                    req.setStRomBaseInfo(baseInfo);
                    req.setERomAccountType(1);
                    req.setITokenAppId((int) WtQuickLogin.mAppid);
                    req.setSAccountToken(wxCode);
                    wup = new com.qq.jce.wup.UniPacket();
                    wup.setServantName("qracc");
                    wup.setFuncName("login");
                    wup.setEncodeName("utf-8");
                    wup.put("stReq", req);
                }
            }
        }

        return wup;
    }

    /**
     * Lazy load under the class monitor. An empty URL is treated as not cached and re-read from
     * AccountPrefs.
     */
    private String getFaceUrl() {
        if (TextUtils.isEmpty(faceUrl)) {
            synchronized (QAccountManager.class) {
                if (TextUtils.isEmpty(faceUrl)) {
                    faceUrl = AccountPrefs.getInstance().getAvatarUrl();
                }
            }
        }
        return faceUrl;
    }

    /**
     * Returns null when there is no saved account, when the type is neither qq nor wechat, or when
     * any put throws, since the exception is swallowed.
     */
    public final JSONObject getAccountJson() {
        JSONObject account = null;
        try {
            if (hasAccount()) {
                String type = getAccountType();
                if ("qq".equals(type)) {
                    account = new JSONObject();
                    account.put("account_type", type);
                    account.put("account_uin", getAccount());
                    account.put("account_a2", getA2Ticket(type));
                    account.put("account_accesstoken", getAccessToken(type));
                    account.put("account_appid", getAppId(type));
                    account.put("account_faceurl", getFaceUrl());
                    account.put("account_nick", getNickname());
                    account.put("account_openid", getOpenId(type));
                    account.put("account_romid", getRomId());
                } else if ("wechat".equals(type)) {
                    account = new JSONObject();
                    account.put("account_type", type);
                    account.put("account_uin", "");
                    // For WeChat no uin is sent, and the A2 slot is exposed as the union id
                    // instead.
                    account.put("account_unionid", getA2Ticket(type));
                    account.put("account_accesstoken", getAccessToken(type));
                    account.put("account_appid", getAppId(type));
                    account.put("account_faceurl", getFaceUrl());
                    account.put("account_nick", getNickname());
                    account.put("account_openid", getOpenId(type));
                    account.put("account_romid", getRomId());
                }
            }
        } catch (Exception ignore) {
        }

        return account;
    }

    /**
     * Only null triggers a reload. Once the field is set, even to an empty string, AccountPrefs is
     * not read again until clearSession nulls it.
     */
    public final String getAccount() {
        if (account == null) {
            synchronized (QAccountManager.class) {
                if (account == null) {
                    account = AccountPrefs.getInstance().getUin();
                }
            }
        }

        return account;
    }

    /**
     * Reads the saved value keyed by the current account whenever the cache is 0. If the stored
     * value is also 0, it re-reads on every call.
     */
    private long getRomId() {
        synchronized (QAccountManager.class) {
            if (romId == 0) {
                romId = AccountPrefs.getInstance().getLongPref(getAccount());
            }

            return romId;
        }
    }

    /**
     * Used for logout, which sends the current rom id. Login requests pass 0 instead.
     */
    private RomBaseInfo buildBaseInfo(String qua, byte[] guid) {
        return buildRomBaseInfo(qua, guid, getRomId());
    }

    /**
     * Clears only the in-memory fields. AccountPrefs keeps the login, so the lazy getters reload
     * it on next access. logout and notifyError clear the stored login as well where needed.
     */
    private void clearSession() {
        synchronized(QAccountManager.class) {
            account = null;
            nickname = null;
            a2Ticket = null;
            faceUrl = null;

            synchronized (lock) {
                accountType = null;
            }

            accessToken = null;
            openId = null;
        }
    }

    /**
     * Re-reads the LC property from the build_config.ini asset on every call. If the read fails,
     * LC stays null and the request is still built.
     */
    private RomBaseInfo buildRomBaseInfo(String qua, byte[] guid, long romId) {

        InputStream stream = null;
        String LC = null;
        try {
            stream = context.getAssets().open("build_config.ini");
            Properties properties = new Properties();
            properties.load(stream);
            LC = properties.getProperty("LC");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (stream != null)
                    stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        RomBaseInfo info = new RomBaseInfo();
        info.setVGUID(guid);
        info.setSQUA(qua);
        // Both the IMEI and the QIMEI are queried fresh for every request.
        info.setSIMEI(getDeviceImei(context));
        info.setSQIMEI(DeviceUtils.getQimei(context));
        info.setSLC(LC);
        info.setIRomId(romId);

        return info;
    }

    /**
     * When the field is empty it falls back to the saved type, so the type survives clearSession.
     */
    private String getAccountType() {
        synchronized (lock) {
            if (TextUtils.isEmpty(accountType)) {
                accountType = AccountPrefs.getInstance().getAccountType();
            }
        }

        return accountType;
    }

    /**
     * Maps qq to 0 and wechat to 1, the same values used as account types in the built
     * RomAccountInfo. Anything else, including no account, gives -1.
     */
    public final int getAccountTypeCode() {
        String type = getAccountType();
        if ("qq".equals(type)) {
            return 0;
        } else if ("wechat".equals(type)) {
            return 1;
        } else {
            return -1;
        }
    }

    public final RomAccountInfo getAccountInfo() {
        String type = getAccountType();
        RomAccountInfo info;
        if ("qq".equals(type)) {
            info = buildQqAccountInfo(getAccount(), getA2Ticket(getAccountType()));
        } else if ("wechat".equals(type)) {
            // For WeChat, account holds the open id and the A2 slot holds the union id, as set in
            // handleWechatLoginRsp.
            info = buildWechatAccountInfo(getAccount(), getAccessToken(getAccountType()), getA2Ticket(getAccountType()));
        } else {
            info = null;
        }

        return info;
    }

    /**
     * QQ account type 0 with token type 0, carrying the A2 signature as the token.
     */
    private static RomAccountInfo buildQqAccountInfo(String account, String a2) {
        RomAccountInfo info = new RomAccountInfo();
        info.setERomAccountType(0);
        info.setSAccount(account);
        info.setERomTokenType(0);
        info.setSAccountToken(a2);
        info.setITokenAppId((int) WtQuickLogin.mAppid);
        return info;
    }

    /**
     * WeChat account type 1 with token type 2, with the access token as the token and a separate
     * union id.
     */
    private static RomAccountInfo buildWechatAccountInfo(String account, String accessToken, String unionId) {
        RomAccountInfo info = new RomAccountInfo();
        info.setERomAccountType(1);
        info.setSAccount(account);
        info.setERomTokenType(2);
        info.setSAccountToken(accessToken);
        info.setITokenAppId((int) WtQuickLogin.mAppid);
        info.setSUnionId(unionId);
        return info;
    }

    /**
     * "phone" is the TelephonyManager system service name, Context.TELEPHONY_SERVICE.
     */
    private static String getDeviceImei(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService("phone");
        return manager.getDeviceId();
    }

    /**
     * Cancels any pending banner message, sets the WeChat flag, logs the action and marks a
     * refresh as deferred so that the next scheduleRefresh posts it.
     */
    public final void deferRefresh(int time) {
        handler.removeMessages(MSG_ROM_BANNER_SHOW);
        WxApiHelper.setWxFlag(true, 0);
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1310");
        refreshDeferred = true;
    }

    /**
     * from_where 0 is the value the RequestAccount receiver accepts. FLAG_ACTIVITY_NEW_TASK is
     * required because the activity is started from the application context rather than from an
     * activity.
     */
    public static void startLoginActivity(int type) {
        Context context = LauncherApp.getInstance();
        Intent intent = new Intent(context, WtQuickLogin.class);
        intent.putExtra("from_where", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LauncherApp.getInstance().startActivity(intent);
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1176");
    }

    /**
     * For QQ this reads the account field directly rather than through getAccount, so nothing is
     * fetched until that field has been filled. For WeChat it falls back to the saved open id.
     */
    private String getA2Ticket(String accountType) {
        if (TextUtils.isEmpty(a2Ticket)) {
            synchronized (QAccountManager.class) {
                if (TextUtils.isEmpty(a2Ticket)) {
                    if ("qq".equals(accountType)) {
                        if (!TextUtils.isEmpty(account)) {
                            Ticket ticket = loginHelper.GetTicket(account, WtQuickLogin.mAppid, 64, this, null);
                            if (ticket != null) {
                                a2Ticket = util.buf_to_string(ticket._sig);
                            }
                        }
                    } else if ("wechat".equals(accountType)) {
                        a2Ticket = AccountPrefs.getInstance().getOpenId();
                    }
                }
            }
        }

        return a2Ticket;
    }

    /**
     * A QQ ticket of type 32768 supplies both the access token (sig) and the open id (sig_key).
     * Whichever of this method and getOpenId runs first fills both fields.
     */
    String getAccessToken(String accountType) {
        if (TextUtils.isEmpty(accessToken)) {
            synchronized (QAccountManager.class) {
                if (TextUtils.isEmpty(accessToken)) {
                    if ("qq".equals(accountType)) {
                        if (!TextUtils.isEmpty(account)) {
                            Ticket ticket = loginHelper.GetTicket(account, WtQuickLogin.mAppid, 32768, this, null);
                            if (ticket != null) {
                                accessToken = util.buf_to_string(ticket._sig);
                                openId = util.buf_to_string(ticket._sig_key);
                            }
                        }
                    } else if ("wechat".equals(accountType)) {
                        accessToken = AccountPrefs.getInstance().getAccessToken();
                    }
                }
            }
        }
        return accessToken;
    }

    /**
     * For WeChat the open id is the account itself, matching handleWechatLoginRsp.
     */
    String getOpenId(String accountType) {
        if (TextUtils.isEmpty(openId)) {
            synchronized (QAccountManager.class) {
                if (TextUtils.isEmpty(openId)) {
                    if ("qq".equals(accountType)) {
                        if (!TextUtils.isEmpty(account)) {
                            Ticket ticket = loginHelper.GetTicket(account, WtQuickLogin.mAppid, 32768, this, null);
                            if (ticket != null) {
                                accessToken = util.buf_to_string(ticket._sig);
                                openId = util.buf_to_string(ticket._sig_key);
                            }
                        }
                    } else if ("wechat".equals(accountType)) {
                        openId = getAccount();
                    }
                }
            }
        }
        return openId;
    }

    /**
     * The value is always the login app id turned into a string, so the type argument does not
     * affect it.
     */
    private String getAppId(String accountType) {
        if (TextUtils.isEmpty(appId)) {
            synchronized (QAccountManager.class) {
                if (TextUtils.isEmpty(appId)) {
                    appId = String.valueOf(WtQuickLogin.mAppid);
                }
            }
        }
        return appId;
    }

    /**
     * True when a uin is cached or saved. It says nothing about whether the tickets are still
     * valid.
     */
    public final boolean hasAccount() {
        return !TextUtils.isEmpty(getAccount());
    }

    public final String getNickname() {
        if (TextUtils.isEmpty(nickname)) {
            synchronized (QAccountManager.class) {
                if (TextUtils.isEmpty(nickname)) {
                    nickname = AccountPrefs.getInstance().getNick();
                }
            }
        }
        return nickname;
    }

    /**
     * Sets LOGINING before posting, so RequestAccount ignores further login broadcasts. The 20 s
     * timeout is armed first and is cancelled by the response handlers.
     */
    void beginLogin(Intent intent) {
        refreshDeferred = false;
        handler.removeMessages(MSG_ROM_BANNER_SHOW);
        loginState = LoginStatus.LOGINING;

        Message timeOutMsg = new Message();
        timeOutMsg.what = MSG_TIME_OUT;
        timeOutMsg.arg1 = TIME_OUT_LOGIN;
        handler.sendMessageDelayed(timeOutMsg, 20000L);

        handler.obtainMessage(MSG_LOGIN, intent).sendToTarget();
    }

    /**
     * Clears the session and sets FAIL, then sends the generic retry message to every listener.
     */
    private void notifyLoginFailed() {
        clearSession();
        loginState = LoginStatus.FAIL;
        for (Object listener : listeners) {
            LoginCallback callback = (LoginCallback) listener;
            callback.onError(-500, context.getString(R.string.qq_login_failed_try_again));
        }
    }

    /**
     * The login timeout always clears the session, but it only notifies when the state is still
     * LOGINING, so a login that already ended is not reported twice. The logout timeout reports a
     * logout failure.
     */
    void handleTimeoutMessage(int param) {
        switch (param) {
            case TIME_OUT_LOGIN:
                clearSession();
                if (loginState == LoginStatus.LOGINING) {
                    loginState = LoginStatus.TIMEOUT;
                    for (Object listener : listeners) {
                        LoginCallback callback = (LoginCallback) listener;
                        callback.onError(-500, context.getString(R.string.qq_login_abnormal_try_again));
                    }
                }
                break;
            case TIME_OUT_LOGOUT:
                failLogout(-500, "");
                break;
        }
    }

    /**
     * Passes the int extra err_msg (-1 when absent) as the code and the string extra err_code as
     * the message. loginState is not changed here.
     */
    void notifyLoginError(Intent intent) {
        refreshDeferred = false;
        handler.removeMessages(MSG_ROM_BANNER_SHOW);
        for (Object listener : listeners) {
            LoginCallback callback = (LoginCallback) listener;
            callback.onError(intent.getIntExtra("err_msg", -1), intent.getStringExtra("err_code"));
        }
    }

    /**
     * Login counterpart of retryLogin. While budget remains it restarts RemoteWupHandler and
     * either sends the login or reposts MSG_RE_QUA_IMEI, decrementing each time. At 0 it reports
     * failure with -500.
     */
    void onRetryRequested(Intent intent) {
        if (retryCount > 0) {
            RemoteWupHandler.getInstance().start(LauncherApp.getInstance());
            String qua = RemoteWupHandler.getInstance().getQua(LauncherApp.getInstance());
            byte[] guid = RemoteWupHandler.getInstance().getGuidBytes();
            if (TextUtils.isEmpty(qua) || isEmptyBytes(guid)) {
                handler.obtainMessage(MSG_RE_QUA_IMEI, intent).sendToTarget();
            } else {
                startLogin(intent, qua, guid);
            }
            retryCount--;
        } else {
            failLogin(-500, "");
        }
    }

    /**
     * The command ids 600 and 601 match the ids used by startLogin and sendLogoutRequest. Other
     * values are ignored.
     */
    public final void onResponse(int reqId, int resp, byte[] data) {
        switch (resp) {
            case 600:
                handleLoginResponse(reqId, data);
                break;
            case 601:
                handleLogoutResponse(data);
                break;
        }
    }

    /**
     * Local only: it clears the memory fields and the stored login without contacting the server.
     * Use requestLogout for the server round trip.
     */
    public final void logout() {
        clearSession();
        AccountPrefs.getInstance().clearLoginInfo();
    }

    /**
     * Code -3 means the account is no longer valid on the server, so the stored login is also
     * removed. Other codes clear only the in-memory session.
     */
    void notifyError(int loginTicketExpired, String accountExpired) {
        clearSession();
        if (loginTicketExpired == -3) {
            AccountPrefs.getInstance().clearLoginInfo();
        }
        loginState = LoginStatus.FAIL;
        for (Object listener : listeners) {
            LoginCallback callback = (LoginCallback) listener;
            callback.onError(loginTicketExpired, accountExpired);
        }
    }

    /**
     * Cancels the pending timeout before reporting, so the timeout cannot report the same request
     * a second time.
     */
    public final void onWupError(int type, int cmdId, int loginExpired, String accountExpired) {
        handler.removeMessages(MSG_TIME_OUT);
        switch (cmdId) {
            case 600:
                failLogin(loginExpired, accountExpired);
                break;
            case 601:
                failLogout(loginExpired, accountExpired);
                break;
        }
    }

    /**
     * Maps the result code to an outcome. -99, -3, -1 and other codes fail with their own
     * messages, and 0 continues according to the accountType chosen when the login began. A
     * missing code throws while unboxing and lands in the catch, which is reported as a server
     * error.
     */
    private void handleLoginResponse(int type, byte[] real_result) {
        try {
            handler.removeMessages(MSG_TIME_OUT);
            if (real_result != null) {
                com.qq.jce.wup.UniPacket wup = new com.qq.jce.wup.UniPacket();
                wup.setEncodeName("UTF-8");
                wup.decode(real_result);
                Integer request_code = (Integer) wup.get("");
                wup.getFuncName();
                switch (request_code) {
                    case -99:
                        notifyError(-99, "服务器错误，请重新登录!");
                        break;
                    case -3:
                        notifyError(-3, "账户失效,请重新登录!");
                        break;
                    case -1:
                        notifyError(-1, "账户类型错误,请重新登录!");
                        break;
                    case 0:
                        if ("qq".equals(accountType)) {
                            handleQqLoginRsp(wup);
                        } else if ("wechat".equals(accountType)) {
                            handleWechatLoginRsp(wup);
                        } else {
                            failLogin(-500, "登录返回账户类型错误，请重新登录!");
                        }
                        break;
                    default:
                        notifyError(-500, context.getString(R.string.qr_pls_re_set_password));
                        break;
                }
            } else {
                notifyError(-500, "服务器错误，请重新登录!");
            }
        } catch (Exception e) {
            notifyError(-500, "服务器错误，请重新登录!");
        }
    }

    /**
     * Stores the rom id system-wide and per user, then completes the login under lock.
     */
    private void handleQqLoginRsp(com.qq.jce.wup.UniPacket wup) {
        // 解析服务器反回的账户信息，上报romId
        RomAccountRsp rsp = (RomAccountRsp) wup.get("stRomAccountRsp");
        // A null body or a cancelled login drops the reply without notifying listeners.
        if (rsp == null || loginState == LoginStatus.CANCEL) {
            return;
        }

        romId = rsp.getIRomId();
        Settings.System.putLong(context.getContentResolver(), "romid", romId);
        String strUserId = rsp.getSUserId();
        rsp.getBNewUser();
        // 本地保存romid
        SharedPreferences prefs = context.getSharedPreferences("rom_id_info", android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(strUserId, romId);
        editor.apply();
        strUserId = rsp.getSUserId();
        synchronized (lock) {
            onLoginSuccess(strUserId);
        }
    }

    /**
     * Unlike QQ, this fills the session straight from the reply. The account and open id are both
     * the WeChat open id, and the server user id goes into the A2 slot.
     */
    private void handleWechatLoginRsp(com.qq.jce.wup.UniPacket wup) {
        // 解析服务器反回的账户信息，上报romId
        RomAccountLoginRsp rsp = (RomAccountLoginRsp) wup.get("stRsp");
        if (rsp == null || loginState == LoginStatus.CANCEL) {
            return;
        }

        romId = rsp.getIRomId();
        account = rsp.getSOpenId();
        accessToken = rsp.getSAccountToken();
        openId = account;
        a2Ticket = rsp.getSUserId();

        Settings.System.putLong(context.getContentResolver(), "romid", romId);
        String strUserId = rsp.getSUserId();
        rsp.getBNewUser();
        // 本地保存romid
        SharedPreferences prefs = context.getSharedPreferences("rom_id_info", android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(strUserId, romId);
        editor.apply();
        strUserId = rsp.getSUserId();

        synchronized (lock) {
            finishWechatLogin(strUserId);
        }

    }

    /**
     * Saves the rom id, then reads the nickname and avatar from WtloginHelper's cached basic info
     * for the user. The login is only persisted if none is stored yet, so an existing saved login
     * is not overwritten. After that it sets SUCCESS and notifies the listeners.
     */
    private void onLoginSuccess(String id) {
        String strUserId = id;
        AccountPrefs prefs = AccountPrefs.getInstance();
        prefs.putLong(romId, strUserId);
        WloginSimpleInfo info = new WloginSimpleInfo();
        loginHelper.GetBasicUserInfo(strUserId, info);
        faceUrl = new String(info._img_url);
        nickname = new String(info._nick);
        synchronized (lock) {
            if (!prefs.isLoggedIn()) {
                prefs.saveLoginInfo(account, nickname, accountType, faceUrl, null, null);
            }
        }
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1179");
        loginState = LoginStatus.SUCCESS;
        for (Object listener : listeners) {
            LoginCallback callback = (LoginCallback) listener;
            callback.loginSuccess(strUserId);
        }
    }

    /**
     * WeChat success goes through WeixinUserInfoTask rather than onLoginSuccess, so loginState is
     * not set to SUCCESS here.
     */
    private void finishWechatLogin(String strUserId) {
        startFetchTask(strUserId);
    }

    /**
     * Only a result code of 0 with a body clears the session and notifies logoutSuccess. For any
     * other outcome the timeout stays armed, and when it fires it reports a logout failure.
     */
    private void handleLogoutResponse(byte[] result) {
        try {
            if (result != null) {
                com.qq.jce.wup.UniPacket wup = new com.qq.jce.wup.UniPacket();
                wup.setEncodeName("UTF-8");
                wup.decode(result);
                Integer request_code = (Integer) wup.get("");
                wup.getFuncName();
                switch (request_code) {
                    case 0:
                        RomAccountLogoutRsp rsp = (RomAccountLogoutRsp) wup.get("stRomAccountLogoutRsp");
                        if (rsp != null) {
                            handler.removeMessages(MSG_TIME_OUT);
                            clearSession();
                            AccountPrefs prefs = AccountPrefs.getInstance();
                            prefs.clearLoginInfo();
                            for (Object listener : listeners) {
                                LoginCallback callback = (LoginCallback) listener;
                                callback.logoutSuccess();
                            }
                        }
                        break;
                }
            }
        } catch (Exception oe) {
            oe.printStackTrace();
        }
    }

    /**
     * Listeners always receive the localized failure text. The accountExpired argument is not
     * passed on.
     */
    final void failLogin(int loginExpired, String accountExpired) {
        String context = this.context.getString(R.string.qq_login_failed_try_again);

        clearSession();
        for (Object listener : listeners) {
            LoginCallback callback = (LoginCallback) listener;
            callback.onError(loginExpired, context);
        }
    }

    /**
     * Reports the failure but keeps the session, so the user stays logged in locally.
     */
    private void failLogout(int loginExpired, String accountExpired) {
        String context = this.context.getString(R.string.qq_logout_failed_try_again);

        for (Object listener : listeners) {
            LoginCallback callback = (LoginCallback) listener;
            callback.onError(loginExpired, context);
        }
    }

    /**
     * Picks the statistics action from the account type, then either sends the logout with a 20 s
     * timeout or, if QUA or GUID are missing, arms three retries through MSG_RE_LOGIN.
     */
    public final void requestLogout() {
        byte[] guid = RemoteWupHandler.getInstance().getGuidBytes();
        String qua = RemoteWupHandler.getInstance().getQua(LauncherApp.getInstance());

        String accountType = "";
        if (getAccountTypeCode() == 0) {
            accountType = "QLAUNCHER_WIFI_COUNT_1177";
        } else if (getAccountTypeCode() == 1) {
            accountType = "QLAUNCHER_WIFI_COUNT_1311";
        }

        if (TextUtils.isEmpty(qua) || isEmptyBytes(guid)) {
            retryCount = MAX_RETRY_COUNT;
            handler.sendEmptyMessage(MSG_RE_LOGIN);
        } else {
            sendLogoutRequest(qua, guid);

            Message timeOutMsg = new Message();
            timeOutMsg.what = MSG_TIME_OUT;
            timeOutMsg.arg1 = TIME_OUT_LOGOUT;
            handler.sendMessageDelayed(timeOutMsg, 20000L);
        }

        if (!TextUtils.isEmpty(accountType)) {
            Statistics.logAction(accountType);
        }
    }

    /**
     * Uses buildBaseInfo so that the request carries the current rom id. The reply is routed back
     * through command 601.
     */
    private void sendLogoutRequest(String qua, byte[] guid) {
        RomAccountLogoutReq logoutReq = new RomAccountLogoutReq();
        RomBaseInfo baseInfo = buildBaseInfo(qua, guid);
        logoutReq.setStRomBaseInfo(baseInfo);
        com.qq.jce.wup.UniPacket wup = new com.qq.jce.wup.UniPacket();
        wup.setServantName("qracc");
        wup.setFuncName("logout");
        wup.setEncodeName("utf-8");
        wup.put("stRomAccountLogoutReq", logoutReq);
        RemoteWupHandler.getInstance().send(601, wup);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor passes it to SetListener.
     */
    WtloginListener loginListener = new PasswordLoginListener(this);

    /**
     * Nothing happens on success here; the getters only use GetTicket's return value.
     */
    @Override
    public void Done(Ticket ticket) {}

    /**
     * A failed ticket request also clears the stored login, so the user has to sign in again.
     */
    @Override
    public void Failed(ErrMsg errMsg) {
        clearSession();
        AccountPrefs.getInstance().clearLoginInfo();
        for (Object listener : listeners) {
            LoginCallback callback = (LoginCallback) listener;
            callback.onError(errMsg.getType(), context.getString(R.string.qq_login_failed_try_again));
        }
    }

    /**
     * Handled the same way as Failed.
     */
    @Override
    public void Timeout(ErrMsg errMsg) {
        clearSession();
        AccountPrefs.getInstance().clearLoginInfo();
        for (Object listener : listeners) {
            LoginCallback callback = (LoginCallback) listener;
            callback.onError(errMsg.getType(), context.getString(R.string.qq_login_failed_try_again));
        }
    }

    /**
     * Posts the banner message 1 s later only if deferRefresh ran since the last reset. It clears
     * the flag so the message is posted once.
     */
    public final void scheduleRefresh() {
        handler.removeMessages(MSG_ROM_BANNER_SHOW);
        if (refreshDeferred) {
            refreshDeferred = false;
            handler.sendEmptyMessageDelayed(MSG_ROM_BANNER_SHOW, 1000L);
        }
    }

    public final void cancelRefresh() {
        handler.removeMessages(MSG_ROM_BANNER_SHOW);
    }

    /**
     * A null array and a zero-length array both count as missing.
     */
    private static boolean isEmptyBytes(byte[] shaBytes) {
        return shaBytes == null || shaBytes.length == 0;
    }

    /**
     * Null until the first beginLogin. The response handlers read it to drop cancelled logins.
     */
    LoginStatus loginState;
    /**
     * Filled from the wx_code extra and used once as the token of the WeChat login request.
     */
    private String wxCode;

    /**
     * Hands the server user id to WeixinUserInfoTask, which runs with no arguments.
     */
    private void startFetchTask(String id) {
        new WeixinUserInfoTask(this, id).execute(new Void[0]);
    }

    /**
     * Asks the loader for the avatar, using the cached or saved face URL as the bitmap name. A
     * null loader makes this a no-op.
     */
    public final void requestMemory(ImageLoader mImageLoader, ImageLoadCallback callback) {
        BitmapInfo info = new BitmapInfo();
        info.rotation = 0;
        info.name = getFaceUrl();
        if (mImageLoader != null) {
            mImageLoader.display(info, null, callback);
        }
    }
}
