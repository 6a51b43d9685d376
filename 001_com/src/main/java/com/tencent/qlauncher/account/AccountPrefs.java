package com.tencent.qlauncher.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;

import java.util.Iterator;
import java.util.List;

import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginLoginInfo;

/**
 * Singleton over the "tsf_account_info" shared preferences plus Wtlogin's stored logins.
 */
public class AccountPrefs
{
  private static AccountPrefs instance = null;
  private final Context context;

  public AccountPrefs()
  {
    this.context = LauncherApp.getInstance();
  }

  public static AccountPrefs getInstance()
  {
    if (instance == null)
    {
      synchronized (AccountPrefs.class)
      {
        if (instance == null)
          instance = new AccountPrefs();
      }
    }
    return instance;
  }

  /**
   * Returns -1 when the key is absent.
   */
  public final long getLongPref(String key) {
    return this.context.getSharedPreferences("tsf_account_info", 0).getLong(key, -1L);
  }

  public final String getAccountType() {
    return this.context.getSharedPreferences("tsf_account_info", 0).getString("account_type", "");
  }

  public final String getAvatarUrl() {
    return this.context.getSharedPreferences("tsf_account_info", 0).getString("avatar_url", null);
  }

  public final String getUin() {
    return this.context.getSharedPreferences("tsf_account_info", 0).getString("uin", null);
  }

  /**
   * True only if a Wtlogin login entry's uin equals the stored uin; a null stored uin never
   * matches.
   */
  public final boolean isLoggedIn() {
    WtloginHelper localWtloginHelper = new WtloginHelper(context);
    List loginInfo = localWtloginHelper.GetAllLoginInfo();
    String uin = getUin();
    if (loginInfo != null) {
      Iterator i = loginInfo.iterator();
      do {
        if (!i.hasNext()) {
          return false;
        }
      } while (!String.valueOf(((WloginLoginInfo)i.next()).mUin).equals(uin));
      return true;
    }
    return false;
  }

  /**
   * The parameter order is reversed: the token is the key and romid the value.
   */
  final void putLong(long romid, String accessToken) {
    SharedPreferences localSharedPreferences = this.context.getSharedPreferences("tsf_account_info", 0);
    SharedPreferences.Editor localEditor = localSharedPreferences.edit();
    localEditor.putLong(accessToken, romid);
    localEditor.apply();
  }

  public final String getNick() {
    return context.getSharedPreferences("tsf_account_info", 0).getString("nick", null);
  }

  public final String getAccessToken() {
    return context.getSharedPreferences("tsf_account_info", 0).getString("access_token", null);
  }

  public final String getOpenId() {
    return context.getSharedPreferences("tsf_account_info", 0).getString("open_id", null);
  }

  /**
   * Data is written when no uin is stored yet or the stored uin is no longer among the Wtlogin
   * logins. An existing uin blocks the write while it still matches a login.
   */
  public final void saveLoginInfo(String uin, String nick, String accountType, String avatarUrl, String accessToken, String openid)
  {
    SharedPreferences sharedPreferences = context.getSharedPreferences("tsf_account_info", 0);

    String str = sharedPreferences.getString("uin", null);
    boolean n = true;
    if (!TextUtils.isEmpty(str)) {
      WtloginHelper localWtloginHelper = new WtloginHelper(context);
      // A null list from GetAllLoginInfo means the stored uin matches no login.
      List list = localWtloginHelper.GetAllLoginInfo();
      if (list != null) {
        n = false;
        Iterator i = list.iterator();
        do {
          if (!i.hasNext()) {
            n = true;
            break;
          }
        }
        while (!String.valueOf(((WloginLoginInfo)i.next()).mUin).equals(str));
      }
    }

    if (n) {
      SharedPreferences.Editor localEditor = sharedPreferences.edit();
      localEditor.putString("uin", uin);
      localEditor.putString("nick", nick);
      localEditor.putString("account_type", accountType);
      localEditor.putString("avatar_url", avatarUrl);
      localEditor.putString("NAME", uin);
      localEditor.putBoolean("first_login", true);
      localEditor.putString("access_token", accessToken);
      localEditor.putString("open_id", openid);
      localEditor.apply();
    }
  }

  public final void clearLoginInfo()
  {
    // Clears Wtlogin data for the current uin before the uin itself is erased below.
    new WtloginHelper(context).ClearUserLoginData(getUin(), WtQuickLogin.mAppid);
    SharedPreferences localSharedPreferences = context.getSharedPreferences("tsf_account_info", 0);
    SharedPreferences.Editor localEditor = localSharedPreferences.edit();
    localEditor.putString("uin", null);
    localEditor.putString("nick", null);
    localEditor.putString("avatar_url", null);
    localEditor.putString("NAME", null);
    localEditor.putString("avatar_url", null );
    localEditor.putString("account_type", null );
    localEditor.putString("access_token", null );
    localEditor.putString("open_id", null );
    localEditor.apply();
  }
}
