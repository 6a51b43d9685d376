/*
 * Finishes a login in the background. Under manager.lock it reads the account type: it returns the
 * login token at once for "qq" and null when no type is set, and otherwise builds a WeChat
 * user-info request from the stored access token and open id. On a reply it stores the nickname
 * and face URL on the manager and saves login info when Wtlogin has no matching login.
 * onPostExecute turns a non-empty token into SUCCESS and loginSuccess callbacks, and null or empty
 * into error -500.
 */
package com.tencent.qlauncher.account;

import android.text.TextUtils;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.util.List;

import org.json.JSONObject;

final class WeixinUserInfoTask extends AsyncTaskCompat<Void, Void, String> {
	final QAccountManager manager;
	final String loginToken;
	WeixinUserInfoTask(QAccountManager manager, String loginToken) {
		this.manager = manager;
		this.loginToken = loginToken;
	}

    protected final String doInBackground(Void[] params) {
		return this.fetchWeixinUserInfo(params);
    }

    private String fetchWeixinUserInfo(Void[] params)
    {
      int i;
      String url;
      JSONObject jo;
      synchronized (manager.lock)
      {
        if (manager.accountType == null)
          return null;
        if ((manager.accountType.equals("qq"))) 
            return loginToken;
        i = 0;
        url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + manager.getAccessToken(manager.accountType) + "&openid=" + manager.getOpenId(manager.accountType);
        jo = null;
      }
      // fetchJson rethrows network errors unchecked; the catch below turns them, and a reply
      // missing headimgurl or nickname, into a null result.
      try {
        // Makes up to three attempts: a null reply uses up one, and a non-null reply sets i to 3
        // to leave the loop. After three null replies jo stays null and the method returns null.
        while (i < 3) {
        	jo = HttpJsonFetcher.fetchJson(url);
        	if (jo != null) {
         	i = 3;
         	continue;
        	}
      	i++;
        } 
        if (jo != null) {
       	AccountPrefs prefs = AccountPrefs.getInstance();
       	prefs.putLong(manager.romId, loginToken);
          manager.faceUrl = jo.getString("headimgurl");
          manager.nickname = jo.getString("nickname");
          if (!prefs.isLoggedIn())
          {
        	  prefs.saveLoginInfo(manager.account, manager.nickname, manager.accountType, manager.faceUrl, manager.accessToken, manager.a2Ticket);
          }
          return loginToken;
        }
      } catch (Exception e) {
      }
    		return null;
    }


    protected final void onPostExecute(String resultStr) {
		onLoginResult(resultStr);
    }

    private void onLoginResult(String token) {
    	if(!TextUtils.isEmpty(token))
    	{
    		manager.loginState = LoginStatus.SUCCESS;
    		for (LoginCallback callback : (List<LoginCallback>) manager.listeners) {
    			callback.loginSuccess(loginToken);
    		}
    		return;
    	}else{
    		manager.notifyError(-500, "微信账户登陆失败，请重新登录!");
    	}
    }
}
