/*
 * Turns server push commands and locally gathered push counts into shortcut badges, notifications,
 * toasts and refresh calls on other managers. onReceivePushCmdDatas decodes a command in
 * dispatchCmd and either acts on it at once or, for the two upgrade commands, sets a bit in
 * pendingFlags and posts MSG_CMD to a main-looper handler. handleMessage then registers this
 * object with VersionUpdateManager and starts a check. onVersionInfoChanged clears the bits and
 * posts a PushRefreshTask once none is pending. PushInitTask and PushLoadTask count pushes on
 * worker threads and return the total as MSG_PUSH, which is passed to updateShortcutPush for
 * shortcut "14053".
 */
package com.tencent.qlauncher.engine.push;

import OPT.AppMsg;
import OPT.ForumActivityPushInfo;
import OPT.TipsMsg;

import TRom.CmdMsg;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.db.LauncherFunctionDataHelper;
import com.tencent.qlauncher.easteregg.EasterEggManager2;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.event.opt.EventOptManager;
import com.tencent.qlauncher.folder.opt.FolderOptManager;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.lite.touchtools.opt.TouchOptManager;
import com.tencent.qlauncher.notification.opt.NotificationOptService;
import com.tencent.qlauncher.opt.CornerSignManager;
import com.tencent.qlauncher.optbubble.OptBubbleManager;
import com.tencent.qlauncher.plugin.PluginManager;
import com.tencent.qlauncher.popupguide.control.GuidePopupOptManager;
import com.tencent.qlauncher.preference.MenuEventListener;
import com.tencent.qlauncher.preference.UpgradeInfo;
import com.tencent.qlauncher.preference.VersionUpdateManager;
import com.tencent.qlauncher.preference.classify.opt.LayoutOptManager;
import com.tencent.qlauncher.resolver.ResolveUtil;
import com.tencent.qlauncher.statusbar.StatusBarHelper;
import com.tencent.qlauncher.statusbar.opt.StatusbarOptManager;
import com.tencent.qlauncher.thirdpartycoop.effect.CustomizedConfig;
import com.tencent.qlauncher.utils.GuideRouter;
import com.tencent.qlauncher.widget.optgame.control.OptGameWidgetManager;
import com.tencent.qlauncher.widget.weatherclock.opt.WeatherOptManager;
import com.tencent.qlauncher.windbell.WindBellManager;
import com.tencent.qqlauncher.R;
import com.tencent.settings.ForumEventPushManager;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.remote.QubeRemoteData;
import com.tencent.tms.remote.wup.util.WupUtils;

import java.util.ArrayList;
import java.util.Iterator;

import qrom.component.log.QRomLog;

/**
 * Push管理类
 *
 */
public final class LauncherPushManager implements Handler.Callback, MenuEventListener {

    /**
     * Message what codes shared with the background tasks. handleMessage also accepts 6, which
     * carries a TipsMsg, and 7, which carries an AppMsg, each with the app id in arg1.
     */
    static final int MSG_CMD = 8;
    static final int MSG_PUSH = 9;

    private static Integer cachedCount = null;
    /**
     * Bit set of outstanding upgrade checks: 2 for qubeUpgrade and 4 for qubeUpgradeForNtf. The
     * initial 1 bit is never tested or cleared here, so only bits 2 and 4 decide when a refresh is
     * posted.
     */
    private int pendingFlags = 1;
    private final LauncherDataHelper appItemManager = LauncherDataHelper.getInstance();
    /**
     * Built with the main looper and this object as its callback, which is how results from worker
     * threads are handed back to handleMessage.
     */
    private final MessageHandler messageHandler = new MessageHandler(Looper.getMainLooper(), this);

    /**
     * The command string travels in obj, which is all the MSG_CMD branch reads. arg1 carries the
     * pendingFlags value at the time of sending.
     */
    private void sendCmdMessage(final int what, final int reqid, final String cmd) {
        Message msg = messageHandler.obtain();
        msg.what = what;
        msg.arg1 = reqid;
        msg.obj = cmd;
        messageHandler.send(msg);
    }

    /**
     * Packs a push result into one message: arg1 is 1 when update is true and 0 otherwise, arg2 is
     * the count and obj is the tag. The MSG_PUSH branch reads only arg2 and obj.
     */
    final void sendPushMessage(final int what, final String tag, final boolean update, final int count) {
        Message msg = messageHandler.obtain();
        msg.what = what;
        msg.arg1 = update ? 1 : 0;
        msg.arg2 = count;
        msg.obj = tag;

        messageHandler.send(msg);
    }

    @Override
    public final boolean handleMessage(final Message msg) {
        switch (msg.what) {
            case 6:
                int appid = msg.arg1;
                TipsMsg tipsMsg = (TipsMsg) msg.obj;
                if (tipsMsg != null) {
                    // A type 3 tip is not shown as a tip. Instead it becomes a fixed "N" badge
                    // text on the shortcut keyed by the app id; for example, appid 1024 marks the
                    // shortcut looked up with "1024".
                    if (tipsMsg.bTipsType == 3) {
                        AppMsg appMsg = new AppMsg();
                        appMsg.iAppId = appid;
                        appMsg.sIconText = "N";
                        appMsg.sParam4App = tipsMsg.sOpenUrl;
                        applyIconText(appMsg, String.valueOf(appid));
                    } else {
                        // Other tip types go to a notification or a toast. The app id doubles as
                        // the tag, which later becomes the notification id.
                        showTips(tipsMsg, String.valueOf(appid));
                    }
                }
                break;

            case 7:
                appid = msg.arg1;
                AppMsg appMsg = (AppMsg) msg.obj;
                if (appMsg != null) {
                    applyIconText(appMsg, String.valueOf(appid));
                }
                break;

            case MSG_CMD:
                if (msg.obj != null) {
                    // The pending bit for this command was already set in dispatchCmd before the
                    // message was posted, so the upgrade callback can match it.
                    registerAndRequest((String) msg.obj);
                }
                break;

            case MSG_PUSH:
                String tag = null;
                if (msg.obj != null) {
                    tag = (String) msg.obj;
                }
                // arg2 holds the count produced by collectPushInfo. The update flag in arg1 is not
                // read here.
                reportLauncherStat(msg.arg2, tag);
                break;
        }
        return true;
    }

    /**
     * 应用IconText
     *
     * @param appMsg appmsg
     * @param key    key
     */
    private void applyIconText(final AppMsg appMsg, final String key) {
        // Nothing happens when the icon text is null or empty or when no shortcut matches the key.
        // Otherwise the text is stored on the item and the launcher manager is given the key and
        // the text.
        String iconText = appMsg.sIconText;
        if (!TextUtils.isEmpty(iconText)) {
            AppShortcutInfo appShortcutInfo = this.appItemManager.getItemByWebAppId(key);
            if (appShortcutInfo != null) {
                appShortcutInfo.pushMessage = iconText;
                LauncherApp.getInstance().getLauncherManager().updateShortcutPush(key, iconText);
            }
        }
    }

    /**
     * 显示tip
     *
     * @param tipsMsg tipsmsg
     * @param tag     tag
     */
    private static void showTips(final TipsMsg tipsMsg, final String tag) {
        showTipsWithIntent(tipsMsg, tag, null);
    }

    /**
     * 显示Tip
     *
     * @param tipsMsg tipsmsg
     * @param tag     tag
     * @param intent  intent
     */
    public static void showTipsWithIntent(final TipsMsg tipsMsg, final String tag, final Intent intent) {
        // Picks the channel. A non-empty URL produces a notification, with the title falling back
        // to the application name. Otherwise non-empty content produces a toast, and with neither
        // nothing is shown.
        String content = tipsMsg.sContent;
        String url = tipsMsg.sOpenUrl;
        String title = tipsMsg.sTitle;
        byte[] data = null;
        try {
            // Icon bytes are optional: any exception while reading them leaves data null, and the
            // notification then has no large icon.
            data = tipsMsg.getVIconData();
        } catch (Exception ex) {
        }
        if (TextUtils.isEmpty(url) == false) {
            if (TextUtils.isEmpty(title)) {
                title = LauncherApp.getInstance().getResources().getString(R.string.application_name);
            }
            // The tag is passed on and later parsed as the notification id, so it has to be a
            // decimal integer string.
            showNotificationWithBytes(6, tag, content, title, url, data, intent);
        } else if (TextUtils.isEmpty(content) == false) {
            showToast(tipsMsg);
        }
    }

    /**
     * 显示通知
     *
     * @param what    what
     * @param tag     tag
     * @param content content
     * @param title   title
     * @param url     url
     * @param data    data
     * @param intent  intent
     */
    private static void showNotificationWithBytes(
            final int what, final String tag, final String content, final String title,
            final String url, final byte[] data, final Intent intent) {
        Bitmap icon = null;
        // Decoding runs only above API 10 and only for non-empty bytes. A decode exception is
        // swallowed and leaves icon null.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && data != null && data.length > 0) {
            try {
                icon = BitmapLoader.getInstance().decodeByteArray(data);
            } catch (Exception ex) {
            }
        }
        createNotification(what, tag, content, title, url, icon, intent);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void createNotification(final int what, final String tag, final String content, final String title,
            final String url, final Bitmap icon, final Intent intent) {
        LauncherApp app = LauncherApp.getInstance();
        // Request code 0 is used with FLAG_UPDATE_CURRENT. Intents that are equal under
        // Intent.filterEquals, which ignores extras, share one PendingIntent, and its extras are
        // replaced by the newest ones. A caller-supplied intent takes precedence over the built
        // URL intent.
        PendingIntent pitendingIntent = PendingIntent.getActivity(
        		app, 0, intent == null ? buildPushIntent(url) : intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Notification.Builder needs API 11, hence the HONEYCOMB target. Auto-cancel removes the
        // notification once it is tapped.
        Notification.Builder builder = new Notification.Builder(app)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setTicker(title)
                .setContentText(content)
                .setContentIntent(pitendingIntent)
                .setAutoCancel(true);

        // 应用自定义样式
        StatusBarHelper.applyNotificationIcon(builder);

        if (icon != null) {
            builder.setLargeIcon(icon);
        }

        // Integer.valueOf throws NumberFormatException for a tag that is not numeric. A tag such
        // as "1024" gives notification id 1024.
        int id = Integer.valueOf(tag);
        StatusBarHelper.showNotification(LauncherApp.getInstance(), builder, id);
    }

    /**
     * 构建Push意图
     *
     * @param url url
     * @return intent
     */
    private static Intent buildPushIntent(final String url) {
        // Explicit intent to the Launcher activity that carries the URL under
        // "launcher_push_tips_url". The intent is passed through GuideRouter.route, and the routed
        // result is what this method returns.
        Intent intent = new Intent(AppConstants.ACTION_PUSH_TIPS);
        ComponentName cn = new ComponentName(
                AppConstants.PACKAGE_NAME, Launcher.class.getName());
        intent.putExtra("launcher_push_tips_url", url);
        intent.setComponent(cn);
        return GuideRouter.route(intent);
    }

    private static void showToast(final TipsMsg tipsMsg) {
        String content = tipsMsg.sContent;
        // An iShowTime of 0 maps to Toast.LENGTH_LONG. Any other value is passed straight to
        // Toast.makeText as the duration.
        int duration = tipsMsg.iShowTime == 0 ? Toast.LENGTH_LONG : tipsMsg.iShowTime;
        Toast.makeText(LauncherApp.getInstance(), content, duration).show();
    }

    /**
     * 收取一次Push
     */
    public final void requestPush(final boolean criticalOnly, final String tag) {
         // The customized config can switch push off. true is supplied as the default value for
         // the key.
         boolean result = CustomizedConfig.getBoolean(
                 LauncherApp.getInstance(),
                 "customized_bool_push_available",
                 true);
         // Null or empty tags are ignored. Each accepted call starts its own thread, and
         // criticalOnly travels as the task's update flag into msg.arg1.
         if (result && !TextUtils.isEmpty(tag)) {
             new Thread(new PushLoadTask(this, criticalOnly, tag)).start();
         }
     }

    /**
     * 後台加載Push
     */
    public final void loadPushInBackground() {
        // Runs PushInitTask on a new thread. Its result comes back as MSG_PUSH with a null tag.
        new Thread(new PushInitTask(this)).start();
    }

    /**
     * 收集Push信息,需要後台執行
     *
     * @return PushInfo
     */
    public static PushInfo collectPushInfo() {
        // Each satisfied condition adds one to count: first not being the default launcher, then
        // in fillPushInfo the version-update flag, unsent messages and forum event data. For
        // example, a non-default launcher with two unsent messages adds 2.
        PushInfo pushInfo = new PushInfo();
        if (!ResolveUtil.isDefaultLauncher( LauncherApp.getInstance(), null)) {
            pushInfo.count++;
        }
        fillPushInfo(pushInfo);
        return pushInfo;
    }

    public static void fillPushInfo(PushInfo pushInfo){
        //检查版本更新
        if (SettingsCloudManager.getInstance().miscHandler.getBoolean("version_update_push")) {
            // A set version_update_push flag also turns on showFlag, besides adding one to count.
            pushInfo.showFlag = true;
            pushInfo.count++;
        }
        LauncherFunctionDataHelper helper = new LauncherFunctionDataHelper();
        // Any positive unsent-message count adds exactly one, so 5 unsent messages still add 1.
        int failMsgCount = helper.getUnsentMessageCount();
        if (failMsgCount > 0) {
            pushInfo.count++;
        }
        //收集论坛活动的push
        ForumEventPushManager forumEventPushManager = ForumEventPushManager.getInstance();
        if ( forumEventPushManager.hasData()) {
            pushInfo.count++;
        }
    }

    /**
     * 检查版本更新
     */
    private void checkVersionUpdate() {
        Launcher ln = Launcher.getInstance();
        // Skipped when there is no Launcher instance or its workspace is still loading. Otherwise
        // it marks the version-update push and, unless an update is already in progress, requests
        // a push tagged "version_update_push".
        if (ln != null && !ln.getWorkspaceLoading()) {
            VersionUpdateManager.getInstance().setVersionUpdatePush(1);
            if (!VersionUpdateManager.getInstance().isUpdateInProgress()) {
                requestPush(true, "version_update_push");
            }
        }
    }

    /**
     * 上报手机当前拥有的notification点信息
     */
    private static void reportLauncherStat(final int value, final String tag) {
    	String v = null; 
    	// A positive value is sent as its decimal text, so 3 becomes "3". Zero or a negative value
    	// sends null for shortcut key "14053".
    	if (value > 0) {
    		v = String.valueOf(value);
    	} 
    	LauncherApp.getInstance().getLauncherManager().updateShortcutPush("14053", v);
    }

    private void registerAndRequest(final String tag) {
        // The listener is added before the check starts, so the check's result can reach
        // onVersionInfoChanged. It stays registered until onPreferenceChanged removes it.
        VersionUpdateManager.getInstance().addProgressListener(this);
        VersionUpdateManager.getInstance().checkUpgradeWithSource(false, tag);
    }

    /**
     * @param upgradeList 升级列表
     * @param flag        flag
     */
    @Override
    public final void onVersionInfoChanged(final ArrayList upgradeList, final int flag) {
        // Bit 2 is served before bit 4. If both are set, one callback clears only bit 2, and the
        // refresh waits for a later callback that clears bit 4.
        if ((pendingFlags & 2) != 0) {
            pendingFlags = pendingFlags & ~2;
            if (upgradeList != null && upgradeList.size() > 0) {
                // Only a non-empty list leads to the version-update push request.
                checkVersionUpdate();
            }
        } else if ((pendingFlags & 4) != 0) {
            pendingFlags = pendingFlags & ~4;
            if (upgradeList != null && upgradeList.size() > 0) {
                // 没有类型为0或1的升级信息时不再继续
                boolean found = false;
                // Looks for any entry with updateType 0 or 1. If there is none, the method returns
                // without refreshing. A null or empty list skips this search and falls through to
                // the refresh check.
                for (Iterator iterator = upgradeList.iterator(); iterator.hasNext();) {
                    UpgradeInfo upgradeInfo = (UpgradeInfo)iterator.next();
                    if (upgradeInfo.updateType != 0 && upgradeInfo.updateType != 1) {
                        continue;
                    }
                    found = true;
                    break;
                }
                if (!found) {
                    return;
                }
            }
        }
        // A refresh is posted only when neither bit 2 nor bit 4 is outstanding. Example:
        // pendingFlags 1 becomes 3 on qubeUpgrade, the callback clears it back to 1, and a
        // PushRefreshTask is posted. With no bits pending, any callback posts a refresh.
        if ((pendingFlags & 2) == 0 && (pendingFlags & 4) == 0) {
            messageHandler.post(new PushRefreshTask(this));
        }
    }

    @Override
    public final void onPreferenceChanged(final String key) {
        // Any preference change unregisters this object from VersionUpdateManager.
        VersionUpdateManager.getInstance().removeProgressListener(this);
    }

    /**
     * 只处理第一条指令，因此此处虽然for循环，但只会执行一次。
     *
     * @param data byte 数据
     * @param flag flag
     */
    public final void onReceivePushCmdDatas(final QubeRemoteData[] data, final int flag) {
        boolean result = CustomizedConfig.getBoolean(LauncherApp.getInstance(),
                "customized_bool_push_available", true);

        if (result) {
            QRomLog.i("LauncherPushManager",
                    "onReceivePushCmdDatas -> data len = 1");
            // The loop bound is fixed at 1, so only data[0] is processed whatever the array
            // length. A null first element is skipped.
            for (int i = 0, n = 1; i < n; ++i) {
                QubeRemoteData qubeRemoteData = data[i];
                if (qubeRemoteData != null) {
                    dispatchCmd(data[i].getDatas(), flag);
                }
            }
        }
    }

    /**
     * @param data 数据
     * @param flag flag
     */
    private void dispatchCmd(final byte[] data, final int flag) {
        // Null or empty bytes are ignored, a null decode result drops the command, and every
        // exception inside is swallowed. A malformed command therefore has no effect and raises no
        // error.
        if (data != null && data.length != 0) {
            try {
                CmdMsg cmdMsg = new CmdMsg();
                if (WupUtils.decode(data, cmdMsg) != null) {
                    String command = cmdMsg.sCmd;
                    if ("qubeUpgrade".equals(command)) {
                        // Set the pending bit before posting so onVersionInfoChanged sees it when the
                        // upgrade result comes back.
                        pendingFlags |= 2;
                        sendCmdMessage(MSG_CMD, pendingFlags, command);
                    } else if ("qubeUpgradeForNtf".equals(command)) {
                        // Same flow as qubeUpgrade but with bit 4. onVersionInfoChanged then
                        // requires an update of type 0 or 1 before refreshing, and a statistics
                        // action is also logged.
                        pendingFlags |= 4;
                        sendCmdMessage(MSG_CMD, pendingFlags, command);

                        Statistics.logAction("QLAUNCHER_WIFI_COUNT_607");
                    } else if ("qube_folder_ntf".equals(command)) {
                        FolderOptManager.getInstance(LauncherApp.getInstance()).onCmdPush(cmdMsg);
                    } else if ("qube_hongbao_config_ntf".equals(command)) {
                        LauncherApp.getInstance().getWechatConfigManager().applyStoredConfig();
                    } else if (!TextUtils.isEmpty(command) && command.endsWith("_config_ntf")) {
                        // Any other command ending in "_config_ntf" is a plugin config update,
                        // keyed by the name with every occurrence of that suffix removed;
                        // "weather_config_ntf" gives wid "weather".
                        String wid = command.replaceAll("_config_ntf", "");
                        PluginManager.get().onUpdateConfigByPush(LauncherApp.getInstance(), wid);
                    } else if ("qube_opt_unit_ntf".equals(command)) {
                        LayoutOptManager.getInstance(LauncherApp.getInstance()).onCmd(cmdMsg);
                    } else if ("red_dot_ntf".equals(command)) {
                        CornerSignManager.getInstance(LauncherApp.getInstance()).onCmd(cmdMsg);
                    } else if ("qube_yypop_msg_ntf".equals(command)) {
                        EventOptManager.getInstance().forceReload();
                    } else if("desktop_egg_ntf".equals(command)){
                        // Clears the eggs held by container 4 and records the current time as the
                        // last remote egg load.
                        EasterEggManager2.getInstance().clearByContainer(4);
                        SettingsCloudManager.getInstance().launcherHandler.putLong(
                        		"key_last_load_remote_easter_egg_time", System.currentTimeMillis());
                    }else if ("qube_forum_event_ntf".equals(command)) {
                        ForumActivityPushInfo pushInfo = new ForumActivityPushInfo();
                        // The forum info is a second WUP structure nested in vCmdParam. It is
                        // stored only when that inner decode succeeds.
                        if (WupUtils.decode(cmdMsg.vCmdParam, pushInfo) != null) {
                            ForumEventPushManager.getInstance().setPushInfo(pushInfo);
                        }
                    } else if ("weather_foot_app_ntf".equals(command)) {
                        WeatherOptManager.getInstance().removeOptMsg();
                    } else if ("app_icon_msg_ntf".equals(command)) {
                        OptBubbleManager.getInstance().requestMessages();
                    } else if (TextUtils.equals(command, "qube_wind_bell_ntf")) {
                        WindBellManager.getInstance().scheduleRequest();
                    } else if ("wh_theme_ntf".equals(command)) {
                        // 主题指令不做处理
                    } else if ("qube_tms_notice_ntf".equals(command)) {
                        Intent intent = NotificationOptService.createClearIntent();
                        LauncherApp.getInstance().startService(intent);
                    } else if ("qube_suspension_ball_ntf".equals(command)) {
                        TouchOptManager.getInstance().refresh();
                    } else if ("qube_freewifi_ntf".equals(command)) {
                        StatusbarOptManager.getInstance().requestRemotePull();
                    } else if ("qube_popupbox_ntf".equals(command)) {
                        GuidePopupOptManager.getInstance().requestPopupFromServer(-1);
                    } else if ("qube_gamewidget_msg_ntf".equals(command)) {
                        OptGameWidgetManager.getInstance().requestUpdate();
                    } else if (TextUtils.equals(command, "wehome_function_ntf")) {
                        SettingsCloudManager.getInstance().requestCloudConfig();
                    }
                }
            } catch (Exception e) {
            }
        }

    }
}
