/*
 * Stand-in for the QQ sign-in SDK (oicq.wlogin_sdk), which no registry serves. The sign-in service
 * behind it is not rebuilt: this plain stand-in knows no account, so every sign-in is refused and
 * nobody is signed in, unless a test's own call adds an account with registerAccount. A sign-in
 * with that account's password then issues random signatures, kept in the app's preferences as
 * the device's signed-in list until ClearUserLoginData.
 */
package oicq.wlogin_sdk.request;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oicq.wlogin_sdk.sharemem.WloginLoginInfo;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

public class WtloginHelper {
    /** Signature types of GetTicket. */
    public static final int SIG_A2 = 64;
    public static final int SIG_OPENKEY = 32768;

    private static final String PREFS = "wlogin_sdk_stand_in";
    private static final Map<String, String[]> ACCOUNTS = new ConcurrentHashMap<String, String[]>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Context context;
    private WtloginListener listener = new WtloginListener();
    private int imgType;

    public WtloginHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Adds an account (number, password, nickname, face url) that the stand-in lets sign in. */
    public static void registerAccount(String uin, String password, String nick, String faceUrl) {
        ACCOUNTS.put(uin, new String[] {password, nick, faceUrl});
    }

    public void SetListener(WtloginListener listener) {
        this.listener = listener != null ? listener : new WtloginListener();
    }

    public void SetImgType(int imgType) {
        this.imgType = imgType;
    }

    /** Signs in with a password; the answer goes to the listener's OnGetStWithPasswd. */
    public int GetStWithPasswd(String uin, long appid, String password, WUserSigInfo sigInfo) {
        String[] account = ACCOUNTS.get(uin);
        int ret;
        ErrMsg err;
        if (account == null) {
            ret = -1003;
            err = new ErrMsg(ret, "登录失败", "帐号不存在");
        } else if (!account[0].equals(password)) {
            ret = 1;
            err = new ErrMsg(ret, "登录失败", "密码错误");
        } else {
            String[] session = newSession(appid);
            sessions().edit().putString(uin, join(session)).apply();
            sigInfo.uin = uin;
            sigInfo._A2 = hex(session[2]);
            ret = 0;
            err = new ErrMsg();
        }
        listener.OnGetStWithPasswd(uin, appid, 1, 0L, "", sigInfo, ret, err);
        return ret;
    }

    /** Keys of a signed-in account for another app; the answer goes to OnGetStWithoutPasswd. */
    public int GetOpenKeyWithoutPasswd(String uin, long appid, long dstAppid, int sigMap, WUserSigInfo sigInfo) {
        String[] session = session(uin);
        int ret = session == null ? -1 : 0;
        if (session != null) {
            sigInfo.uin = uin;
            sigInfo._A2 = hex(session[2]);
            sigInfo._openKey = hex(session[3]);
            sigInfo._openId = uin.getBytes();
        }
        listener.OnGetStWithoutPasswd(uin, appid, dstAppid, sigMap, dstAppid, sigInfo, ret,
                session == null ? new ErrMsg(ret, "", "未登录") : new ErrMsg());
        return ret;
    }

    /** The ticket of a signed-in account, or null and promise.Failed when it is not signed in. */
    public Ticket GetTicket(String uin, long appid, int sigType, WtTicketPromise promise, Object extra) {
        String[] session = session(uin);
        if (session == null) {
            if (promise != null) {
                promise.Failed(new ErrMsg(-1, "", "未登录"));
            }
            return null;
        }
        return sigType == SIG_OPENKEY ? new Ticket(hex(session[3]), uin.getBytes()) : new Ticket(hex(session[2]), null);
    }

    public List<WloginLoginInfo> GetAllLoginInfo() {
        List<WloginLoginInfo> list = new ArrayList<WloginLoginInfo>();
        for (String uin : sessions().getAll().keySet()) {
            String[] session = session(uin);
            long number;
            try {
                number = Long.parseLong(uin);
            } catch (NumberFormatException e) {
                continue;
            }
            list.add(new WloginLoginInfo(uin, number, Long.parseLong(session[0]), Long.parseLong(session[1])));
        }
        return list;
    }

    public boolean GetBasicUserInfo(String uin, WloginSimpleInfo info) {
        String[] account = ACCOUNTS.get(uin);
        if (account == null || session(uin) == null) {
            return false;
        }
        info._uin = uin.getBytes();
        info._nick = account[1] != null ? account[1].getBytes() : new byte[0];
        info._img_url = account[2] != null ? account[2].getBytes() : new byte[0];
        return true;
    }

    public void ClearUserLoginData(String uin, long appid) {
        if (uin != null) {
            sessions().edit().remove(uin).apply();
        }
    }

    /** The stand-in asks for no picture check, so there is never a picture. */
    public byte[] GetPictureData(String uin) {
        return null;
    }

    public int RefreshPictureData(String uin, WUserSigInfo sigInfo) {
        listener.OnRefreshPictureData(uin, sigInfo, null, -1, new ErrMsg(-1, "", "无需验证码"));
        return -1;
    }

    public int CheckPictureAndGetSt(String uin, byte[] code, WUserSigInfo sigInfo) {
        listener.OnCheckPictureAndGetSt(uin, null, sigInfo, -1, new ErrMsg(-1, "", "无需验证码"));
        return -1;
    }

    private SharedPreferences sessions() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** appid, create time, A2 and open key (hex) of a signed-in account, or null. */
    private String[] session(String uin) {
        String value = uin == null ? null : sessions().getString(uin, null);
        return value == null ? null : value.split("\\|");
    }

    private static String[] newSession(long appid) {
        byte[] a2 = new byte[16];
        byte[] key = new byte[16];
        RANDOM.nextBytes(a2);
        RANDOM.nextBytes(key);
        return new String[] {String.valueOf(appid), String.valueOf(System.currentTimeMillis()),
                util.buf_to_string(a2), util.buf_to_string(key)};
    }

    private static String join(String[] parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            sb.append(i > 0 ? "|" : "").append(parts[i]);
        }
        return sb.toString();
    }

    private static byte[] hex(String text) {
        byte[] out = new byte[text.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
