/*
 * Reads and writes the signed-in account's uin, nick, type, avatar URL, access token and open id
 * in the private SharedPreferences file "tsf_account_info", using the application context.
 * isLoggedIn and saveLoginInfo check the stored uin against the Wtlogin SDK's list of logins on
 * the device. clearLoginInfo removes both the SDK's data for that uin and the stored fields.
 * Callers reach all of this through a lazily created shared instance.
 */
package com.tencent.qlauncher.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;

import java.util.Iterator;
import java.util.List;

import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginLoginInfo;

public class AccountPrefs
{
  private static AccountPrefs instance = null;
  private final Context context;

  public AccountPrefs()
  {
    this.context = LauncherApp.getInstance();
  }

  /**
   * Creation is checked twice under the class lock; once the instance exists, later calls return
   * it without locking.
   */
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
   * Returns -1 when the key has no stored value.
   */
  public final long getLongPref(String key) {
    return this.context.getSharedPreferences("tsf_account_info", Context.MODE_PRIVATE).getLong(key, -1L);
  }

  /**
   * Gives an empty string, not null, when no type is stored; the other string getters default to
   * null.
   */
  public final String getAccountType() {
    return this.context.getSharedPreferences("tsf_account_info", Context.MODE_PRIVATE).getString("account_type", "");
  }

  public final String getAvatarUrl() {
    return this.context.getSharedPreferences("tsf_account_info", Context.MODE_PRIVATE).getString("avatar_url", null);
  }

  public final String getUin() {
    return this.context.getSharedPreferences("tsf_account_info", Context.MODE_PRIVATE).getString("uin", null);
  }

  /**
   * True only when some Wtlogin login has an mUin whose decimal text equals the stored uin; a null
   * list or no stored uin gives false. For example, a stored "12345" matches an entry with mUin
   * 12345L.
   */
  public final boolean isLoggedIn() {
    List loginInfo = new WtloginHelper(context).GetAllLoginInfo();
    String uin = getUin();
    if (loginInfo != null) {
      Iterator i = loginInfo.iterator();
      // The loop returns true on the first match and false when the iterator runs out.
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
   * Stores romid under the key passed as accessToken rather than a fixed key; getLongPref reads it
   * back with that same key.
   */
  final void putLong(long romid, String accessToken) {
    SharedPreferences.Editor editor = this.context.getSharedPreferences("tsf_account_info", Context.MODE_PRIVATE).edit();
    editor.putLong(accessToken, romid);
    editor.apply();
  }

  public final String getNick() {
    return context.getSharedPreferences("tsf_account_info", Context.MODE_PRIVATE).getString("nick", null);
  }

  public final String getAccessToken() {
    return context.getSharedPreferences("tsf_account_info", Context.MODE_PRIVATE).getString("access_token", null);
  }

  public final String getOpenId() {
    return context.getSharedPreferences("tsf_account_info", Context.MODE_PRIVATE).getString("open_id", null);
  }

  /**
   * Data is written when no uin is stored yet or the stored uin is no longer among the Wtlogin
   * logins. An existing uin blocks the write while it still matches a login.
   */
  public final void saveLoginInfo(String uin, String nick, String accountType, String avatarUrl, String accessToken, String openid)
  {
    SharedPreferences sharedPreferences = context.getSharedPreferences("tsf_account_info", Context.MODE_PRIVATE);

    String storedUin = sharedPreferences.getString("uin", null);
    boolean shouldWrite = true;
    if (!TextUtils.isEmpty(storedUin)) {
      // A null list from GetAllLoginInfo means the stored uin matches no login.
      List list = new WtloginHelper(context).GetAllLoginInfo();
      if (list != null) {
        shouldWrite = false;
        Iterator i = list.iterator();
        // shouldWrite becomes true again only when the list runs out without a match; a match
        // leaves it false.
        do {
          if (!i.hasNext()) {
            shouldWrite = true;
            break;
          }
        }
        while (!String.valueOf(((WloginLoginInfo)i.next()).mUin).equals(storedUin));
      }
    }

    // NAME repeats the uin, and first_login is set to true on every write.
    if (shouldWrite) {
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putString("uin", uin);
      editor.putString("nick", nick);
      editor.putString("account_type", accountType);
      editor.putString("avatar_url", avatarUrl);
      editor.putString("NAME", uin);
      editor.putBoolean("first_login", true);
      editor.putString("access_token", accessToken);
      editor.putString("open_id", openid);
      editor.apply();
    }
  }

  public final void clearLoginInfo()
  {
    // Runs before the prefs are cleared, because getUin must still return the stored uin here.
    new WtloginHelper(context).ClearUserLoginData(getUin(), WtQuickLogin.mAppid);
    SharedPreferences.Editor editor = context.getSharedPreferences("tsf_account_info", Context.MODE_PRIVATE).edit();
    // putString with null removes the key, so the getters fall back to their defaults afterwards.
    editor.putString("uin", null);
    editor.putString("nick", null);
    editor.putString("avatar_url", null);
    editor.putString("NAME", null);
    editor.putString("avatar_url", null );
    editor.putString("account_type", null );
    editor.putString("access_token", null );
    editor.putString("open_id", null );
    editor.apply();
  }
}
