/*
 * Runs native actions requested by page script. handleJsCall dispatches on funcName, reads the
 * callback id, URL, package and account fields from params, and answers through the web view with
 * status 0 on success or -1 on failure. Opening an app detail stores the view and activity in
 * fields. The helpers below then use them to choose between the market app, an external view
 * intent, the current web view and the folder page activity. Account actions go to
 * AccountLoginHelper, and onActivityResult routes results for requests 1001 and 1002 back to it.
 */
package com.tencent.qlauncher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ViewGroup;

import com.tencent.qlauncher.account.AccountLoginHelper;
import com.tencent.qlauncher.beautify.theme.ui.components.ThemeShareData;
import com.tencent.qlauncher.db.KeyValueStore;
import com.tencent.qlauncher.engine.statistics.UserAction2;
import com.tencent.qlauncher.folder.opt.js.OptWebViewActivity;
import com.tencent.qlauncher.folder.opt.js.OptWebViewActivity$ExtraData;
import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.qlauncher.widget.game.GameWidgetManager;
import com.tencent.qlauncher.widget.game.data.GameUserInfo;
import com.tencent.qrom.tms.shared.ui.SharePopViewManager;
import com.tencent.qrom.tms.webview.view.TMSWebView;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.engine.statistics.UserStatAction;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WebJsHandler {
    /**
     * Set only by the openAppDetail branch. openTarget loads URLs into it, and it stays null until
     * that branch runs.
     */
    private TMSWebView webView = null;
    /**
     * Also set only by openAppDetail. openInMarketApp and openFolderOpt use it to start
     * activities, so they need a prior openAppDetail call. reportLighthouse passes this stored
     * activity rather than hostActivity.
     */
    private Activity activity = null;

    public final void handleJsCall(Activity hostActivity, TMSWebView view, String funcName, JSONObject params) {
        String jsCallbackId = null;
        String data;
        try {
            // A missing view, name or params returns with no callback at all, since no callback id
            // has been read yet.
            if (view == null || TextUtils.isEmpty(funcName) || params == null) {
                return;
            }
            if (funcName.equals("openAppDetail")) {
                data = params.optString("url");
                // The callback id is read before parsing, so a later failure can still be reported
                // as -1 by the catch below.
                jsCallbackId = params.optString("callbackId");
                String packageName = params.optString("packageName");
                String channel = params.optString("channel");
                String actionValue = params.optString("action");
                String module = params.optString("module");
                String recommendId = encodeRecommendIds(params.optJSONArray("recommendId"));
                this.webView = view;
                this.activity = hostActivity;
                // A non-numeric action such as "abc" throws NumberFormatException here. The catch
                // then answers -1, and openTarget is never called.
                int action = Integer.parseInt(actionValue);
                openTarget(this.activity, data, packageName, channel, module, action, recommendId);
                // openTarget catches its own exceptions, so this marketCallback reply is 0
                // whenever parsing succeeded.
                view.callJs(this.activity, "marketCallback", jsCallbackId, 0, null);
            } else if (funcName.equals("reportLighthouse")) {
                String key = params.optString("key");
                String value = params.optString("value");
                jsCallbackId = params.optString("callbackId");
                String encodedIds = encodeRecommendIds(params.optJSONArray("recommendId"));
                // The @recommendId@ placeholder in value is replaced by the encoded ids. A missing
                // or unreadable array encodes to null and is replaced by an empty string.
                value = value.replace("@recommendId@", encodedIds == null ? "" : encodedIds);
                UserStatAction.recordValue(key, value.toString());
                JSONObject json = new JSONObject();
                json.put("status", 0);
                view.callJsCallback(this.activity, jsCallbackId, 0, json.toString());
            } else if (funcName.equals("getAccount")) {
            } else if (funcName.equals("getUserInfo")) {
                // Login and account switching hand the view and params to AccountLoginHelper; this
                // method sends no callback for these two actions.
                AccountLoginHelper.getInstance().startLoginActivity(hostActivity, view, params);
            } else if (funcName.equals("changeAccount")) {
                AccountLoginHelper.getInstance().startAccountActivity(hostActivity, view, params);
            } else if (funcName.equals("fetchGifts")) {
                jsCallbackId = params.optString("callbackId");
                data = params.optString("url");
                String packageName = params.optString("packageName");
                // Both url and packageName are required. The VIEW intent is limited to that
                // package, and if nothing there can handle it, startActivity throws and the catch
                // answers -1.
                if (TextUtils.isEmpty(data) || TextUtils.isEmpty(packageName)) {
                    view.callJsCallback(hostActivity, jsCallbackId, -1, new JSONObject().toString());
                    return;
                }
                Intent viewIntent = new Intent("android.intent.action.VIEW");
                viewIntent.setData(Uri.parse(data));
                viewIntent.setPackage(packageName);
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                hostActivity.startActivity(viewIntent);
                view.callJsCallback(hostActivity, jsCallbackId, 0, new JSONObject().toString());
            } else if (funcName.equals("makeToast")) {
                jsCallbackId = params.optString("callbackId");
                data = params.optString("text");
                // Empty text answers -1 without showing a toast.
                if (TextUtils.isEmpty(data)) {
                    view.callJsCallback(hostActivity, jsCallbackId, -1, new JSONObject().toString());
                    return;
                }
                TouchToolsHelper.showToast(hostActivity, data, 1);
                view.callJsCallback(hostActivity, jsCallbackId, 0, new JSONObject().toString());
            } else if (funcName.equals("setUserGameInfo")) {
                jsCallbackId = params.optString("callbackId");
                GameUserInfo info = new GameUserInfo();
                info.parseUserGameInfoFromJson(params);
                // The info is saved and the update broadcast is sent before validation, so an
                // incomplete record is stored even when the callback then reports -1.
                KeyValueStore.putValue(LauncherApp.getInstance(), "key_game_widget_user_info", info.getJson());
                GameWidgetManager.getInstance();
                GameWidgetManager.sendUpdateBroadcast();
                if (TextUtils.isEmpty(info.getRoleId()) || TextUtils.isEmpty(String.valueOf(info.getZoneId())) || TextUtils.isEmpty(info.getGamePkg())) {
                    view.callJsCallback(hostActivity, jsCallbackId, -1, new JSONObject().toString());
                    return;
                }
                view.callJsCallback(hostActivity, jsCallbackId, 0, new JSONObject().toString());
            } else if (funcName.equals("getUserGameInfo")) {
                jsCallbackId = params.optString("callbackId");
                GameWidgetManager.getInstance();
                GameUserInfo userGameInfo = GameWidgetManager.loadUserInfo();
                // Reports -1 when the stored info lacks a role id or game package; otherwise the
                // info's JSON goes back as the callback data.
                if (TextUtils.isEmpty(userGameInfo.getRoleId()) || TextUtils.isEmpty(String.valueOf(userGameInfo.getZoneId())) || TextUtils.isEmpty(userGameInfo.getGamePkg())) {
                    view.callJsCallback(hostActivity, jsCallbackId, -1, new JSONObject().toString());
                    return;
                }
                view.callJsCallback(hostActivity, jsCallbackId, 0, userGameInfo.getJson());
            } else if ("shareWebPage".equals(funcName)) {
                jsCallbackId = params.optString("callbackId");
                // Passes the web view itself as the popup's root and no thumbnail bitmap, only the
                // thumbnail URL.
                showSharePopup(hostActivity, view, null, params.optString("title"), params.optString("targetUrl"), params.optString("thumbnailUrl"), params.optString("summary"));
            }
        } catch (Exception e) {
            // An error is reported only when a callback id was read before the failure; otherwise
            // the exception is dropped.
            if (view != null && hostActivity != null && !TextUtils.isEmpty(jsCallbackId)) {
                view.callJsCallback(hostActivity, jsCallbackId, -1, new JSONObject().toString());
            }
        }
    }

    // Packs the JSON array of byte values into a Base64 string.
    private static String encodeRecommendIds(JSONArray ids) {
        String result = null;
        try {
            // Each integer is narrowed to a byte that keeps its low 8 bits, so 300 becomes 44, and
            // [1, 2, 3] encodes to "AQID". A null array throws on length(); the exception is
            // logged and null is returned.
            byte[] bytes = new byte[ids.length()];
            for (int i = 0; i < ids.length(); i++) {
                bytes[i] = (byte) ids.getInt(i);
            }
            result = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // action 2: app details in the market, 3: load in the current web view, 0: folder page, other: external view
    private void openTarget(Context context, String url, String packageName, String channel, String module, int action, String recommendId) {
        // A null context returns before any action. Failures below are logged and not reported to
        // the caller.
        if (context == null) {
            return;
        }
        String cpUrl;
        try {
            if (2 == action) {
                openAppDetailOrMarket(packageName, null, channel, recommendId);
            } else if (3 == action) {
                // An empty or missing url loads an empty string, and nothing happens when no web
                // view was stored.
                cpUrl = "";
                if (!TextUtils.isEmpty(url)) {
                    cpUrl = url;
                }
                if (this.webView != null) {
                    this.webView.loadUrl(cpUrl);
                }
            } else if (action == 0) {
                openFolderOpt(packageName);
            } else {
                cpUrl = "";
                if (!TextUtils.isEmpty(url)) {
                    cpUrl = url;
                }
                openInBrowserOrStore(context, cpUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openInBrowserOrStore(Context context, String url) {
        String yybUrl;
        String src = null;
        try {
            src = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The target url is URL-encoded into the url parameter of a tmast link, so its own ? and &
        // do not split the outer query.
        yybUrl = new StringBuilder("tmast://webview?url=").append(src).append("&mode=0").append("&via=ANDROIDQLIFANGJJ.YYB.FTAG").toString();
        // Loads the plain url in the stored web view only when the link could not be started, the
        // url is non-empty and a web view exists.
        if (!(startViewIntent(context, yybUrl, null) || TextUtils.isEmpty(url) || this.webView == null)) {
            this.webView.loadUrl(url);
        }
    }

    private static boolean startViewIntent(Context context, String url, String fallbackPackage) {
        // Returns true once either launchApp or the VIEW intent starts an activity; any exception
        // leaves it false.
        boolean done = false;
        try {
            // The VIEW intent is tried only when launchApp returns false. NEW_TASK lets it start
            // from a context that is not an activity.
            if (!launchApp(context, url)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            done = true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return done;
    }

    private static boolean launchApp(Context context, String packageName) {
        boolean success = false;
        // getLaunchIntentForPackage gives null when the package has no launch activity. The start
        // failure that follows is swallowed, so the method returns false instead of throwing.
        PackageManager packageManager = context.getPackageManager();
        new Intent();
        try {
            context.startActivity(packageManager.getLaunchIntentForPackage(packageName));
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    private void openAppDetailOrMarket(String packageName, String versionCode, String channel, String recommendId) {
        // When the market app is missing or cannot open the link, the folder page for the package
        // opens instead.
        if (!openInMarketApp(packageName, null, channel, recommendId)) {
            openFolderOpt(packageName);
        }
    }

    private boolean openInMarketApp(String packageName, String versionCode, String channel, String recommendId) {
        boolean success = false;
        try {
            // The tmast appdetails link is built only when this package is installed, so a false
            // return tells the caller to fall back. For example, channel "7" and recommendId
            // "AQID" add &channelid=7&recommendId=AQID after the via parameter.
            if (PackageManagerUtils.isPackageInstalled(this.activity, "com.tencent.android.qqdownloader")) {
                Intent intent = new Intent("android.intent.action.VIEW");
                StringBuilder url = new StringBuilder("tmast://appdetails");
                url.append("?sdcardlink=sdcardlink");
                url.append("&pname=").append(packageName);
                url.append("&versioncode=").append((String) null);
                url.append("&via=ANDROIDQLIFANGJJ.YYB.FTAG");
                if (!TextUtils.isEmpty(channel)) {
                    url.append("&channelid=" + channel);
                }
                if (!TextUtils.isEmpty(recommendId)) {
                    url.append("&recommendId=" + recommendId);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url.toString()));
                this.activity.startActivity(intent);
                success = true;
            }
        } catch (ActivityNotFoundException e) {
        }
        return success;
    }

    private boolean openFolderOpt(String packageName) {
        boolean success = false;
        // Only ActivityNotFoundException turns into a false return; other exceptions propagate to
        // the caller.
        try {
            // The folder page URL always carries source=1 and the package name, so loadUrl is
            // always set below.
            StringBuilder c_url = new StringBuilder("http://folder.launcher.example/index?source=1");
            c_url.append("&package=" + packageName);
            RemoteWupHandler instance = RemoteWupHandler.getInstance();
            Intent intent = new Intent(this.activity, OptWebViewActivity.class);
            FolderOptMsg mDownloadMsg = new FolderOptMsg();
            mDownloadMsg.setPkgName(packageName);
            // The package name also serves as the message title.
            mDownloadMsg.setTitle(packageName);
            OptWebViewActivity$ExtraData mExtraData = new OptWebViewActivity$ExtraData();
            if (!TextUtils.isEmpty(c_url.toString())) {
                mExtraData.loadUrl = c_url.toString();
            }
            mExtraData.guid = instance.getGuidHex();
            mExtraData.qua = instance.getQua(this.activity);
            mExtraData.qimei = UserAction2.getGuid();
            mExtraData.loadType = 3;
            mExtraData.optMsg = mDownloadMsg;
            intent.putExtra("extra_parcel", mExtraData);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(intent);
            success = true;
        } catch (ActivityNotFoundException e) {
        }
        return success;
    }

    public static void onActivityResult(Activity hostActivity, int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Any other result code goes to handleLoginFailure; with OK,
        // request 1001 carries the login result and 1002 resumes the account flow.
        if (resultCode == -1) {
            switch (requestCode) {
                case 1001:
                    handleLoginResult(requestCode, resultCode, data);
                    break;
                case 1002:
                    AccountLoginHelper.getInstance().onActivityResumed(hostActivity);
                    break;
                default:
                    break;
            }
        } else {
            handleLoginFailure(requestCode, resultCode, data);
        }
    }

    private static void handleLoginResult(int requestCode, int resultCode, Intent intent) {
        try {
            // A missing user_info extra or invalid JSON throws, and the result is then handled as
            // a failure for the same request code.
            JSONObject jUserInfo = new JSONObject(intent.getStringExtra("user_info"));
            AccountLoginHelper.getInstance().onLoginResult(jUserInfo);
        } catch (Exception e) {
            handleLoginFailure(requestCode, resultCode, intent);
        }
    }

    private static void handleLoginFailure(int requestCode, int resultCode, Intent intent) {
        // Request codes other than 1001 and 1002 are ignored.
        switch (requestCode) {
            case 1001:
                AccountLoginHelper.getInstance().notifyCancelled();
                break;
            case 1002:
                AccountLoginHelper.getInstance().cancelLogin();
                break;
            default:
                break;
        }
    }

    public final void showSharePopup(Context context, ViewGroup root, Bitmap thumbnail, String title, String url, String image, String summary) {
        // Builds a new popup manager on each call. The data provider carries the thumbnail, title,
        // URL, image URL and summary, and a ShareCallback bound to this handler receives the
        // chosen share way.
        SharePopViewManager spm = new SharePopViewManager(context);
        ThemeShareData shareData = new ThemeShareData();
        shareData.setThumbnail(thumbnail);
        shareData.setTitle(title);
        shareData.setUrl(url);
        shareData.setImageUrl(image);
        shareData.setSummary(summary);
        spm.setDataProvider(shareData);
        spm.setShareSelectListener(new ShareCallback(this));
        spm.show(root);
    }
}
