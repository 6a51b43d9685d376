/*
 * Singleton that holds the game widget's messages and drives its life cycle. It registers with
 * OptManager under type 10002, so loaded results reach onLoadSuccess; that fills msgMap keyed by
 * message type, saves md5 and time, and posts 156 to the main-looper uiHandler, which binds msgMap
 * to the widget through OptGameWidgetUIControl. Setup runs on a work thread: scheduleInit posts
 * 155 to WorkHandler, which copies assets, measures pictures, loads stored messages and requests
 * an update when none exist. The widget key comes from refreshWidgetKey or lazily from
 * preferences, and several operations do nothing while it is empty.
 */
package com.tencent.qlauncher.widget.optgame.control;

import TRom.OptGameWidgetReqInfo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.DefaultWorkspaceConfig;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.item.UriItemInfo;
import com.tencent.qlauncher.thirdpartycoop.effect.CustomizedConfig;
import com.tencent.qlauncher.utils.DeviceUtils;
import com.tencent.qlauncher.widget.optgame.OptGameAssets;
import com.tencent.qlauncher.widget.optgame.OptGameUtils;
import com.tencent.qlauncher.widget.optgame.entity.OptGameWidgetMsg;
import com.tencent.qlauncher.widget.optgame.view.LauncherOptGameWidget;
import com.tencent.qqlauncher.R;

import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.remote.wup.network.NetworkUtil;
import com.tencent.wehome.component.opt.DownloadRemindAction;
import com.tencent.wehome.component.opt.OptManager;
import com.tencent.wehome.component.opt.OptMsgListener;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class OptGameWidgetManager implements Handler.Callback, OptMsgListener {
    /**
     * Main-looper handler whose messages 154 and 156 are handled by handleMessage below; static so
     * WorkHandler can post 156 to it.
     */
    static MessageHandler uiHandler;
    /**
     * This and the three other Options fields hold bounds-only decode results for the widget
     * pictures, filled lazily by the get...Options methods and kept once both sizes are positive.
     */
    private BitmapFactory.Options bgOptions;
    private Context context;
    private String iconDir;
    /**
     * Null until isSupportedDevice first runs; afterwards it holds that result for the life of the
     * instance.
     */
    private Boolean isSupportedDeviceCache;
    /**
     * Set by refreshWidgetKey when a new customized key replaces the stored one; ensureWidgetItem
     * then adds the widget if no workspace item has its URI.
     */
    private boolean keyChanged;
    OptGameWidgetUIControl mControl;
    private BitmapFactory.Options pressedOptions;
    /**
     * Weak, so the preview bitmap can be reclaimed; getPreviewBitmap decodes it again once the
     * reference is cleared.
     */
    private WeakReference previewRef;
    private BitmapFactory.Options titleBgOptions;
    private BitmapFactory.Options videoOptions;
    private LauncherOptGameWidget widget;
    /**
     * Null means not read yet, and getWidgetKey then loads it from preferences; an empty key
     * disables binding, stats, clicks' bitmap delivery and setup.
     */
    private String widgetKey;
    private static OptGameWidgetManager instance = null;
    private OptGameMsgDao msgDao = null;
    private OptManager optManager = null;
    private WorkHandler workHandler = null;
    private StatHandler statHandler = null;
    LauncherDataHelper dataHelper = null;
    /**
     * Maps message type to OptGameWidgetMsg. It is written by loadCachedMsgs and onLoadSuccess and
     * read by binding and click handling, which can run on different threads, hence the concurrent
     * map.
     */
    ConcurrentHashMap msgMap = null;

    /**
     * Builds everything once: registers this as the type 10002 listener with OptManager, creates
     * the UI control, the main-looper uiHandler and two started HandlerThreads for work and
     * statistics, and makes the gamewidget directory under the app's files dir.
     */
    private OptGameWidgetManager() {
        this.widgetKey = null;
        this.previewRef = null;
        this.context = LauncherApp.getInstance();
        this.dataHelper = LauncherDataHelper.getInstance();
        this.msgDao = new OptGameMsgDao();
        this.msgMap = new ConcurrentHashMap();
        this.optManager = OptManager.getInstance();
        this.optManager.init(this.context);
        this.optManager.register(10002, OptGameWidgetMsg.class, this);
        this.mControl = new OptGameWidgetUIControl(this.context);
        uiHandler = new MessageHandler(Looper.getMainLooper(), this);
        HandlerThread ht = new HandlerThread("OPT_GAME_WORK_HANDLER");
        ht.start();
        this.workHandler = new WorkHandler(this, ht.getLooper());
        HandlerThread stat = new HandlerThread("OPT_GAME_STAT_HANDLER");
        stat.start();
        this.statHandler = new StatHandler(this, stat.getLooper());
        File dir = new File(this.context.getFilesDir(), "gamewidget");
        // mkdir creates a single level, which is enough because getFilesDir returns an existing
        // parent.
        if (!dir.exists()) {
            dir.mkdir();
        }
        this.iconDir = dir.getAbsolutePath();
    }

    /**
     * Lazily creates the single instance under the class lock; the inner check stops two racing
     * first callers from both constructing it.
     */
    public static OptGameWidgetManager getInstance() {
        if (instance == null) {
            synchronized (OptGameWidgetManager.class) {
                if (instance == null) {
                    instance = new OptGameWidgetManager();
                }
            }
        }
        return instance;
    }

    /**
     * A non-empty customized key that differs from the stored one wins. It is saved, and the copy
     * flag and last update time are reset so copyAssets copies again and refreshIfStale treats the
     * data as stale. Example: customized "A" with stored "B" gives key "A" and keyChanged true;
     * customized "" keeps "B".
     */
    public final void refreshWidgetKey() {
        String customizedKey = CustomizedConfig.getString(this.context, "customized_opt_game_widget_key", "");
        String prefKey = OptGameUtils.getPrefString(this.context, "key_opt_game_widget_key");
        if (!TextUtils.equals(customizedKey, prefKey) && !TextUtils.isEmpty(customizedKey)) {
            OptGameUtils.putPrefString(this.context, "key_opt_game_widget_key", customizedKey);
            OptGameUtils.putPrefBoolean(this.context, "key_opt_game_widget_is_copy_internal", false);
            OptGameUtils.putPrefLong(this.context, "key_opt_game_widget_last_update_time", 0L);
            this.keyChanged = true;
        } else {
            customizedKey = prefKey;
        }
        this.widgetKey = customizedKey;
    }

    /**
     * Needs the launcher manager, the launcher UI and a key. Loads stored messages into msgMap,
     * and after a key change asks the main thread (154) to place the widget when no workspace item
     * has its URI.
     */
    public final void ensureWidgetItem() {
        LauncherManagerRefined launcher = LauncherApp.getInstance().getLauncherManager();
        LauncherUI launcherUI = LauncherApp.getInstance().getLauncherUI();
        if (launcher != null && launcherUI != null && !TextUtils.isEmpty(this.widgetKey)) {
            loadCachedMsgs();
            if (this.keyChanged) {
                UriItemInfo info = this.dataHelper.getWidgetByUri("qlauncher://launcher_opt_game_widget");
                if (info == null) {
                    uiHandler.sendEmptyMessage(154);
                }
            }
        }
    }

    /**
     * All setup runs on the work thread through message 155; without a key nothing is scheduled.
     */
    public final void scheduleInit() {
        if (!TextUtils.isEmpty(this.widgetKey)) {
            this.workHandler.sendEmptyMessage(155);
        }
    }

    /**
     * Sends the current key with the last saved md5; onLoadSuccess saves the md5 of each non-empty
     * result for the next request.
     */
    public final void requestUpdate() {
        OptGameWidgetReqInfo reqInfo = new OptGameWidgetReqInfo();
        reqInfo.sWidgetKey = this.widgetKey;
        this.optManager.requestOpt(10002, 0, 500, OptGameUtils.getPrefString(this.context, "key_opt_game_widget_last_md5"), reqInfo);
    }

    /**
     * Requests only while a widget is set and at least 86400000 ms (24 hours) have passed since
     * the last success. After refreshWidgetKey resets the time to 0, the difference equals the
     * current time, so the next check always requests.
     */
    public final void refreshIfStale() {
        if (this.widget != null && System.currentTimeMillis() - OptGameUtils.getPrefLong(this.context, "key_opt_game_widget_last_update_time") >= 86400000L) {
            requestUpdate();
        }
    }

    /**
     * For each stored message of the current key, clears its delete flag and hands it to
     * msgDao.deleteMsg; an empty key or no rows does nothing.
     */
    public final void restoreMsgs() {
        List<OptGameWidgetMsg> list;
        String key = getInstance().getWidgetKey();
        if (!TextUtils.isEmpty(key) && (list = this.msgDao.queryByGameKey(key)) != null && !list.isEmpty()) {
            for (OptGameWidgetMsg msg : list) {
                msg.setIsDelete(false);
                this.msgDao.deleteMsg(msg);
            }
        }
    }

    /**
     * Flags every message in msgMap as deleted and passes each one to msgDao.deleteMsg; the
     * entries themselves remain in msgMap.
     */
    public final void markAllDeleted() {
        if (!TextUtils.isEmpty(this.widgetKey)) {
            for (Map.Entry entry : (Set<Map.Entry>) this.msgMap.entrySet()) {
                OptGameWidgetMsg msg = (OptGameWidgetMsg) entry.getValue();
                msg.setIsDelete(true);
                this.msgDao.deleteMsg(msg);
            }
        }
    }

    @Override
    public void onLoadStart(Bundle data) {
    }

    @Override
    public boolean onInterceptLoadedOptMsgs(List msg, String md5, byte[] statusRet) {
        return false;
    }

    /**
     * Each message replaces any earlier one of the same type in msgMap. A null or empty list
     * changes nothing, not even the update time, so refreshIfStale keeps asking. The md5 is kept
     * only when non-empty, and 156 rebinds the widget on the main thread.
     */
    @Override
    public void onLoadSuccess(List msgList, String md5, byte[] statusRet, Bundle data) {
        if (msgList != null && !msgList.isEmpty()) {
            for (OptMsgBase msg : (List<OptMsgBase>) msgList) {
                OptGameWidgetMsg omgw = (OptGameWidgetMsg) msg;
                this.msgMap.put(omgw.getType(), omgw);
            }
            if (!TextUtils.isEmpty(md5)) {
                OptGameUtils.putPrefString(this.context, "key_opt_game_widget_last_md5", md5);
            }
            OptGameUtils.putPrefLong(this.context, "key_opt_game_widget_last_update_time", System.currentTimeMillis());
            uiHandler.sendEmptyMessage(156);
        }
    }

    @Override
    public void onLoadFailed(Bundle extra) {
    }

    @Override
    public boolean onInterceptOptMsgAction(OptMsgBase msg, OptMsgAction action) {
        // Claims only actions of operation type 2 aimed at one fixed external package and
        // activity, the same test handleOptMsgAction applies before acting.
        return action != null && action.getOperType() == 2 && TextUtils.equals(action.getPackageName(), "com.tencent.mobileqq") && TextUtils.equals(action.getClassName(), "com.tencent.mobileqq.activity.JumpActivity");
    }

    @Override
    public boolean handleOptMsgAction(OptMsgBase msg, OptMsgAction action) {
        if (action != null && action.getOperType() == 2 && TextUtils.equals(action.getPackageName(), "com.tencent.mobileqq") && TextUtils.equals(action.getClassName(), "com.tencent.mobileqq.activity.JumpActivity")) {
            // The action's parameter string is Base64-encoded into the url_prefix of the forward
            // URI; an empty parameter, an empty encoding or any exception while building or
            // starting returns false.
            String param = action.getParamStr();
            if (TextUtils.isEmpty(param)) {
                return false;
            }
            try {
                String urlPrefix = new String(Base64.encode(param.getBytes(), Base64.DEFAULT));
                if (TextUtils.isEmpty(urlPrefix)) {
                    return false;
                }
                String forwardUrl = "mqqapi://forward/url?src_type=internal&plg_dev=1&plg_auth=1&version=1&style=home&url_prefix=" + urlPrefix;
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
                intent.setData(Uri.parse(forwardUrl));
                // FLAG_ACTIVITY_NEW_TASK is required because the start comes from
                // the application context, not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onHandleOptMsgActionSuccess(OptMsgBase msg, OptMsgAction action) {
        // Logs the message's service id and the action's operation type joined by an underscore;
        // for example, id 42 with type 2 gives "42_2".
        if (msg != null && action != null && (msg instanceof OptGameWidgetMsg)) {
            OptGameWidgetMsg gameMsg = (OptGameWidgetMsg) msg;
            Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1506", gameMsg.getServiceMsgId() + "_" + action.getOperType());
        }
    }

    @Override
    public void onOptMsgBitmapLoaded(OptMsgBase msg, String url, Bitmap bmp) {
        // Bitmaps are applied only while a key and a widget exist; no view is passed, so the UI
        // control gets only url and message.
        if (!TextUtils.isEmpty(this.widgetKey) && this.widget != null && msg != null) {
            OptGameWidgetMsg gameMsg = (OptGameWidgetMsg) msg;
            this.mControl.applyBitmap(url, bmp, null, gameMsg);
        }
    }

    @Override
    public View getDownloadRemindView(OptMsgBase msg, OptMsgAction action) {
        return null;
    }

    @Override
    public Activity getVaildActivity() {
        return null;
    }

    @Override
    public void onDownloadRemindViewAction(OptMsgBase msg, OptMsgAction action, DownloadRemindAction downloadRemindAction, boolean result) {
    }

    @Override
    public void onOptDownloadStatusChanged(OptMsgBase msg, DownloadTask info, boolean status) {
    }

    @Override
    public void onInstallSuccess(String packageName, OptMsgBase msg) {
    }

    @Override
    public int[] getDownloadRemindDialogIds(OptMsgBase msg, OptMsgAction action) {
        return null;
    }

    /** The game's package: the one the default message's action installs or opens. */
    public final String getGamePackageName() {
        // Null when msgMap holds no type 0 message or OptManager has no action for it.
        OptGameWidgetMsg msg = findDefaultMsg(getWidgetKey());
        OptMsgAction action = msg != null ? this.optManager.getMsgAction(msg) : null;
        return action != null ? action.getPackageName() : null;
    }

    /** The widget is on screen: its messages are bound (156), and asked for again once a day old. */
    public final void onWidgetAttached() {
        uiHandler.sendEmptyMessage(156);
        refreshIfStale();
    }

    /** The widget left the screen: pending work and cached pictures go. */
    public final void onWidgetDetached() {
        release();
    }

    public final String getTitle() {
        // Uses the default title string when msgMap holds no type 0 message.
        OptGameWidgetMsg msg = findDefaultMsg(getWidgetKey());
        return msg != null ? msg.getTitle() : this.context.getString(R.string.opt_game_widget_default_title);
    }

    /**
     * The lookup uses type 0 only; the entry stored under that type serves as the default message.
     */
    private OptGameWidgetMsg findDefaultMsg(String gameKey) {
        if (this.msgMap.containsKey(0)) {
            return (OptGameWidgetMsg) this.msgMap.get(0);
        }
        return null;
    }

    /**
     * Decodes the preview from assets, trying the cache path name first and then the widget path
     * name. A decoded bitmap is held weakly and reused until collected; an empty key or two failed
     * decodes return null.
     */
    public final Bitmap getPreviewBitmap() {
        Bitmap previewBitmap = null;
        if (!TextUtils.isEmpty(this.widgetKey)) {
            if (this.previewRef == null || this.previewRef.get() == null) {
                findDefaultMsg(this.widgetKey);
                previewBitmap = com.tencent.tms.qube.memory.BitmapLoader.getInstance().decodeAsset(this.context.getAssets(), OptGameUtils.getCachePath("launcher_opt_game_widget_preview.png"), null);
                if (previewBitmap == null) {
                    previewBitmap = com.tencent.tms.qube.memory.BitmapLoader.getInstance().decodeAsset(this.context.getAssets(), OptGameUtils.getWidgetPath("launcher_opt_game_widget_preview.png"), null);
                }
                if (previewBitmap != null) {
                    this.previewRef = new WeakReference(previewBitmap);
                }
            } else {
                previewBitmap = (Bitmap) this.previewRef.get();
            }
        }
        return previewBitmap;
    }

    /**
     * With no message for the type, a connected device requests an update and an offline one shows
     * a toast. Otherwise the message goes to OptManager.checkMsg. Example: msgMap empty and
     * network up, so requestUpdate runs and the click does nothing else.
     */
    public final void handleClick(int type) {
        if (this.msgMap.isEmpty() || !this.msgMap.containsKey(Integer.valueOf(type)) || this.msgMap.get(Integer.valueOf(type)) == null) {
            if (NetworkUtil.isConnected()) {
                requestUpdate();
                return;
            } else {
                Toast.makeText(this.context, R.string.opt_game_widget_no_network, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        OptGameWidgetMsg msg = (OptGameWidgetMsg) this.msgMap.get(Integer.valueOf(type));
        if (msg != null) {
            this.optManager.checkMsg(10002, msg);
        }
    }

    /**
     * Copies each asset in OptGameAssets.fileNames from the widget path to the cache path. The
     * preference flag then makes later calls skip the copy until refreshWidgetKey clears it.
     */
    public final void copyAssets() {
        if (!OptGameUtils.getPrefBoolean(this.context, "key_opt_game_widget_is_copy_internal")) {
            for (String assetName : OptGameAssets.fileNames) {
                String path = OptGameUtils.getWidgetPath(assetName);
                String dest = OptGameUtils.getCachePath(assetName);
                FileUtils.copyAssetToFile(this.context, path, dest);
            }
            OptGameUtils.putPrefBoolean(this.context, "key_opt_game_widget_is_copy_internal", true);
        }
    }

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 154:
                UriItemInfo info = DefaultWorkspaceConfig.findWidgetByUri("qlauncher://launcher_opt_game_widget");
                if (info != null) {
                    LauncherApp.getInstance().getLauncherManager().placeAtFreeSpot(info);
                    return false;
                }
                return false;
            default:
                return false;
            case 156:
                if (this.mControl != null && this.widget != null) {
                    this.widget.updateLayout();
                    this.mControl.bindWidget(this.widgetKey, getWidget(), this.msgMap);
                    return false;
                }
                return false;
        }
    }

    /**
     * A set widget is what enables binding on 156, stale refresh and delivery of OptManager
     * bitmaps.
     */
    public final void setWidget(LauncherOptGameWidget widget) {
        this.widget = widget;
    }

    public final LauncherOptGameWidget getWidget() {
        return this.widget;
    }

    /**
     * Null for a null message; otherwise OptManager's current download state for it.
     */
    public final DownloadTask getDownloadInfo(OptGameWidgetMsg msg) {
        if (msg != null) {
            return this.optManager.getDownloadState(msg);
        }
        return null;
    }

    public final OptGameWidgetUIControl getUiControl() {
        return this.mControl;
    }

    /**
     * inJustDecodeBounds fills only outWidth and outHeight, without allocating pixels. The result
     * is cached once both are positive, so a missing file or failed decode is retried on the next
     * call. The copied file under the cache path is preferred, and the widget path is the
     * fallback.
     */
    public final BitmapFactory.Options getBackgroundOptions() {
        if (this.bgOptions == null || this.bgOptions.outWidth <= 0 || this.bgOptions.outHeight <= 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            String path = OptGameUtils.getCachePath("launcher_opt_game_widget_bg.png");
            if (!new File(path).exists()) {
                path = OptGameUtils.getWidgetPath("launcher_opt_game_widget_bg.png");
            }
            com.tencent.tms.qube.memory.BitmapLoader.getInstance().decodeFileWithOptions(path, options);
            this.bgOptions = options;
        }
        return this.bgOptions;
    }

    /**
     * Same lazy bounds-only measurement as getBackgroundOptions, for the video picture.
     */
    public final BitmapFactory.Options getVideoOptions() {
        if (this.videoOptions == null || this.videoOptions.outWidth <= 0 || this.videoOptions.outHeight <= 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            String video = OptGameUtils.getCachePath("launcher_opt_game_widget_video.png");
            if (!new File(video).exists()) {
                video = OptGameUtils.getWidgetPath("launcher_opt_game_widget_video.png");
            }
            com.tencent.tms.qube.memory.BitmapLoader.getInstance().decodeFileWithOptions(video, options);
            this.videoOptions = options;
        }
        return this.videoOptions;
    }

    /**
     * Same lazy bounds-only measurement, for the item title background.
     */
    public final BitmapFactory.Options getTitleBgOptions() {
        if (this.titleBgOptions == null || this.titleBgOptions.outWidth <= 0 || this.titleBgOptions.outHeight <= 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            String title = OptGameUtils.getCachePath("launcher_opt_game_widget_item_title_bg.png");
            if (!new File(title).exists()) {
                title = OptGameUtils.getWidgetPath("launcher_opt_game_widget_item_title_bg.png");
            }
            com.tencent.tms.qube.memory.BitmapLoader.getInstance().decodeFileWithOptions(title, options);
            this.titleBgOptions = options;
        }
        return this.titleBgOptions;
    }

    /**
     * Same lazy bounds-only measurement, for the pressed button picture.
     */
    public final BitmapFactory.Options getPressedOptions() {
        if (this.pressedOptions == null || this.pressedOptions.outWidth <= 0 || this.pressedOptions.outHeight <= 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            String pressed = OptGameUtils.getCachePath("launcher_opt_game_widget_btn_pressed.png");
            if (!new File(pressed).exists()) {
                pressed = OptGameUtils.getWidgetPath("launcher_opt_game_widget_btn_pressed.png");
            }
            com.tencent.tms.qube.memory.BitmapLoader.getInstance().decodeFileWithOptions(pressed, options);
            this.pressedOptions = options;
        }
        return this.pressedOptions;
    }

    /**
     * Drops pending work and UI messages, including a queued 155 or 156, and clears the UI
     * control's cache. Both threads keep running, and the stat handler's queue is left as it is.
     */
    public final void release() {
        this.workHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        this.mControl.clearCache();
    }

    /**
     * Reads the preference only while the field is null; an empty stored value is non-null, so it
     * is kept and not read again.
     */
    public final String getWidgetKey() {
        if (this.widgetKey == null) {
            this.widgetKey = OptGameUtils.getPrefString(this.context, "key_opt_game_widget_key");
        }
        return this.widgetKey;
    }

    /**
     * Posts 157 with the page index in arg1 to the stat thread, which logs only when the widget
     * sits on that page.
     */
    public final void reportStat(int pageIndex) {
        if (!TextUtils.isEmpty(getWidgetKey())) {
            Message msg = this.statHandler.obtainMessage();
            msg.what = 157;
            msg.arg1 = pageIndex;
            this.statHandler.sendMessage(msg);
        }
    }

    /**
     * Fills msgMap from the database only while it is empty, so messages already loaded from the
     * server are never overwritten by stored ones.
     */
    final void loadCachedMsgs() {
        List<OptGameWidgetMsg> list;
        if (this.msgMap.isEmpty() && (list = this.msgDao.queryByGameKey(this.widgetKey)) != null) {
            for (OptGameWidgetMsg msg : list) {
                this.msgMap.put(msg.getType(), msg);
            }
        }
    }

    /**
     * Whether the game widget reaches the last row of its page, where the navigation bar's space
     * lies when the bar is shown.
     */
    public final boolean isUnderNavigation() {
        UriItemInfo info = this.dataHelper.getWidgetByUri("qlauncher://launcher_opt_game_widget");
        // Example: cellY 3 with spanY 2 reaches row 5, so a workspace 5 rows high gives true.
        return info != null && info.cellY + info.spanY >= com.tencent.qlauncher.home.LauncherManagerRefined.getWorkspaceYCount();
    }

    public final void removeWidgetIfEmpty() {
        // With an empty key, any workspace item carrying the widget URI is deleted from the
        // launcher data.
        if (TextUtils.isEmpty(getWidgetKey())) {
            UriItemInfo info = this.dataHelper.getWidgetByUri("qlauncher://launcher_opt_game_widget");
            if (info != null) {
                this.dataHelper.deleteItem2(info);
            }
        }
    }

    public final boolean isSupportedDevice() {
        // The manufacturer check runs once; its Boolean result is cached for every later call.
        if (this.isSupportedDeviceCache == null) {
            this.isSupportedDeviceCache = DeviceUtils.isHuawei(com.tencent.tms.device.DeviceUtils.getManufacturer());
        }
        return this.isSupportedDeviceCache.booleanValue();
    }

    public final String getIconDir() {
        return this.iconDir;
    }
}
