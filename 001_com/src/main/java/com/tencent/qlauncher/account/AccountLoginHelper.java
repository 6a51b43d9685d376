/*
 * Connects a TMSWebView page to the account screens. The start methods store the page's Activity,
 * web view and callbackId in static fields and launch AccountCenter or a WeChat or QQ quick login;
 * later calls answer the page through webView.callJsCallback with a JSON string. Two flags allow
 * only one launch of each kind at a time: loginPending for the login screen and quickLoginPending
 * for the account screen. Each start method clears the other's flag. Results from the login screen
 * pass through the static Handler before they reach sendAccountInfo, and a single reusable custom
 * toast is shown on request.
 */
package com.tencent.qlauncher.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.lite.wxapi.WechatLogin;
import com.tencent.qqlauncher.R;
import com.tencent.qrom.tms.webview.view.TMSWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLoginHelper
{
  public static final String TAG = AccountLoginHelper.class.getName();
  /**
   * These statics outlive any single call and are overwritten by each start method, so the
   * callbacks below use whatever the latest start stored.
   */
  private static AccountLoginHelper instance = null;
  private static Activity activity = null;
  private static TMSWebView webView = null;
  private static String callbackId = null;
  /**
   * Bound to the Looper of the thread that first initialises this class; onLoginResult and
   * showToast post to it.
   */
  private static Handler handler = new Handler();
  private static Runnable dismissToastTask = new ToastDismissRunnable();
  LoginCustomDialog loginDialog = null;
  private LinearLayout loginLayout = null;
  private LinearLayout footerLayout = null;
  private TextView titleView = null;
  /**
   * Set by startLoginActivity and cleared by onLoginResult, notifyCancelled or
   * startAccountActivity; while it is set, a second login screen is not opened.
   */
  private boolean loginPending = false;
  /**
   * Set by startAccountActivity; onActivityResumed consumes it to answer the page once, and
   * cancelLogin or startLoginActivity clear it.
   */
  private boolean quickLoginPending = false;
  /**
   * Set when a WeChat or QQ quick login starts; notifyLoginResult drops results while it is false.
   */
  private boolean quickLoginStarted = false;
  View.OnClickListener optionClickListener = new LoginOptionClickListener(this);

  public static synchronized AccountLoginHelper getInstance()
  {
    if (instance == null)
    {
      instance = new AccountLoginHelper();
    }
    return instance;
  }

  /**
   * Sends the quick-login result to the page with status 0. JSONObject.put with a null value
   * removes the key, so the page only sees the fields that have values.
   */
  public final void notifyLoginResult(String type, String accessToken, String openId, String appId)
  {
    if ((activity == null) 
    	|| (webView == null) 
    	|| (!quickLoginStarted))
      return;
    JSONObject result = new JSONObject();
    try
    {
      result.put("type", type);
      result.put("accesstoken", accessToken);
      result.put("openid", openId);
      result.put("appid", appId);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    webView.callJsCallback(activity, callbackId, 0, result.toString());
  }

  /**
   * Opens AccountCenter for a login with start flag 1 and request code 1001. callbackId is
   * replaced from params even when the launch is skipped. A null params keeps the previous id, and
   * a params without the key gives "", which makes the later callbacks return early.
   */
  public final String startLoginActivity(Activity activity, TMSWebView tmsWebView, JSONObject params)
  {
    this.quickLoginPending = false;
    if (params != null)
    {
      callbackId = params.optString("callbackId");
    }
    // Skipped while a login screen is pending or when activity is null; the result must come back
    // through onLoginResult or notifyCancelled to clear loginPending.
    if ((activity != null) && (!loginPending)){
    	AccountLoginHelper.activity = activity;
    	webView = tmsWebView;
    	Intent i = new Intent(activity, AccountCenter.class);
    	i.putExtra("account_start_flag", 1);
    	i.putExtra("account_from_where", 11);
    	AccountLoginHelper.activity.startActivityForResult(i, 1001);
		loginPending = true;
    }
    return callbackId;
  }

  /**
   * Opens AccountCenter in account mode with start flag 0 and request code 1002. The page is
   * answered on the next onActivityResumed rather than with account data.
   */
  public final String startAccountActivity(Activity activity, TMSWebView tmsWebView, JSONObject params)
  {
    if (params != null)
    {
      callbackId = params.optString("callbackId");
    }
    if ((activity != null) && (!this.quickLoginPending)) {
    	loginPending = false;
      AccountLoginHelper.activity = activity;
      webView = tmsWebView;
      Intent i = new Intent(activity, AccountCenter.class);
      i.putExtra("account_start_flag", 0);
      i.putExtra("account_from_where", 11);
      AccountLoginHelper.activity.startActivityForResult(i, 1002);
      this.quickLoginPending = true;
    }
    return callbackId;
  }

  /**
   * Answers with the stored activity and an empty JSON object, status 0. The flag is cleared
   * first, so a missing web view or callbackId still ends the pending state.
   */
  public final void onActivityResumed(android.app.Activity activity)
  {
    if (this.quickLoginPending) {
      this.quickLoginPending = false;
      if ((webView == null) || (TextUtils.isEmpty(callbackId)))
        return;
      webView.callJsCallback(AccountLoginHelper.activity, callbackId, 0, new JSONObject().toString());
    }
  }

  /**
   * Posting runs sendAccountInfo later on the Handler's thread. loginPending is cleared even when
   * the checks return early.
   */
  public final void onLoginResult(JSONObject result)
  {
    this.loginPending = false;
    if ((activity == null) || (webView == null) || (TextUtils.isEmpty(callbackId)))
      return;
    handler.post(new UpdateLoginResultRunnable(this, result));
  }

  /**
   * Copies the account_* fields of the login result to the keys the page reads, and a missing
   * field becomes "". A null accountInfo is reported as a cancel with status -1.
   */
  final void sendAccountInfo(JSONObject accountInfo)
  {
    if ((activity == null) || (webView == null) || (TextUtils.isEmpty(callbackId)))
      return;
    if (accountInfo != null)
    {
      JSONObject result = new JSONObject();
      try
      {
        result.put("type", getStringOrEmpty(accountInfo, "account_type"));
        result.put("accesstoken", getStringOrEmpty(accountInfo, "account_accesstoken"));
        result.put("openid", getStringOrEmpty(accountInfo, "account_openid"));
        result.put("appid", getStringOrEmpty(accountInfo, "account_appid"));
        result.put("A2", getStringOrEmpty(accountInfo, "account_a2"));
        result.put("uin", getStringOrEmpty(accountInfo, "account_uin"));
        result.put("nick", getStringOrEmpty(accountInfo, "account_nick"));
        result.put("fackUrl", getStringOrEmpty(accountInfo, "account_faceurl"));
        result.put("unionid", getStringOrEmpty(accountInfo, "account_unionid"));
        result.put("romid", getStringOrEmpty(accountInfo, "account_romid"));
      }
      catch (JSONException e)
      {
      }
      webView.callJsCallback(activity, callbackId, 0, result.toString());
      return;
    }
    notifyCancelled();
  }

  /**
   * JSONObject.getString throws when the key is absent; that and any other exception give the
   * empty string.
   */
  private static String getStringOrEmpty(JSONObject json, String key) {
    String value = "";
    try {
      value = json.getString(key);
    }
    catch (Exception e) {
    }
    return value;
  }

  /**
   * Reports status -1 with an empty JSON object when a web view is stored; loginPending is cleared
   * either way.
   */
  public final void notifyCancelled()
  {
    this.loginPending = false;
    if (webView != null)
      webView.callJsCallback(activity, callbackId, -1, new JSONObject().toString());
  }

  /**
   * Also clears quickLoginPending, so onActivityResumed sends no second answer after the cancel.
   */
  public final void cancelLogin()
  {
    this.quickLoginPending = false;
    notifyCancelled();
  }

  /**
   * Marks the quick login as started so that notifyLoginResult forwards its result.
   */
  final void startWechatLogin() {
	  WechatLogin.login(true);
    this.quickLoginStarted = true;
  }

  /**
   * Needs an activity stored by an earlier start method; without one nothing happens and
   * quickLoginStarted stays unchanged.
   */
  final void startQqLogin()
  {
    if (activity != null)
    {
      Intent intent = new Intent(activity, WtQuickLogin.class);
      intent.putExtra("from_where", 1);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.quickLoginStarted = true;
      activity.startActivity(intent);
    }
  }

  /**
   * One toast instance is reused across calls, and ToastDismissRunnable cancels it.
   */
  static Toast toast;
  public static void showToast(Context context, String message, int icon)
  {
    if ((TextUtils.isEmpty(message)) || (context == null))
      return;
    // The view is inflated anew on each call and replaces the toast's previous view.
    View toastView = LayoutInflater.from(context).inflate(R.layout.login_toast_layout, null);
    ((TextView)toastView.findViewById(R.id.toasttext)).setText(message);
    ((ImageView)toastView.findViewById(R.id.toastpic)).setImageResource(icon);
    int toastHeight = context.getResources().getDimensionPixelSize(R.dimen.login_toast_y);
    // Removing the pending dismiss first gives each new message the full 2000 ms. For example, a
    // second call 1500 ms after the first moves the cancel to 3500 ms after the first call.
    handler.removeCallbacks(dismissToastTask);
    if (toast == null)
    {
      toast = new Toast(context);
    }
    // Offset down by the login_toast_y dimension.
    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, toastHeight);
    toast.setView(toastView);
    toast.show();
    handler.postDelayed(dismissToastTask, 2000L);
  }
}
