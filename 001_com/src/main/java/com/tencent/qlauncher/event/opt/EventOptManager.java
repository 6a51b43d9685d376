/*
 * Manages event messages registered with OptManager under id 214. A successful server load
 * replaces the EventOptMsgStore contents, keeps each message's earlier app status, and rebuilds an
 * in-memory cache grouped by message type. Package results arriving through onResult update those
 * statuses and may schedule a delayed connect tip. checkWifiBssid shows a disconnect tip when the
 * BSSID changes. getAvailableMsg chooses the message for a type from the cache, using its
 * conditions and the last shown time. The singleton also preloads icons and tip images and logs
 * statistics for download-remind dialogs, downloads and installs.
 */
package com.tencent.qlauncher.event.opt;

import TRom.MsgCommCond;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.event.opt.mode.EventOptMsg;
import com.tencent.qlauncher.event.opt.msgstore.EventOptMsgStore;
import com.tencent.qlauncher.event.opt.msgstore.ShowTimeStore;
import com.tencent.qlauncher.home.LayoutResultListener;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.opt.condition.MsgCondition;
import com.tencent.qqlauncher.R;
import com.tencent.tms.remote.wup.network.NetworkUtil;
import com.tencent.wehome.component.opt.DownloadRemindAction;
import com.tencent.wehome.component.opt.OptMsgListenerAdapter;
import com.tencent.wehome.component.opt.OptManager;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventOptManager extends OptMsgListenerAdapter implements LayoutResultListener {
    private static EventOptManager instance;
    /**
     * Holds null until the first read, and only that null lets a first BSSID pass silently. "NONE"
     * is stored off network 4 or for an empty BSSID, and it counts as different from any real
     * BSSID.
     */
    private String lastWifiBssid;
    private MessageHandler handler;
    /**
     * Maps message type to the EventOptMsg list of that type, in store order. rebuildMsgCache
     * replaces the whole map rather than editing it.
     */
    private SparseArray msgsByType = new SparseArray();
    private Context context;
    /**
     * Stays true until a load succeeds, so unforced refreshMsgs calls keep requesting until then.
     */
    private boolean needLoad = true;
    /**
     * Set again after every successful load. Cleared only by a preload on network 4 in which no
     * load failed.
     */
    private boolean needIconPreload = true;
    OptManager optManager = OptManager.getInstance();

    /**
     * Runs once through getInstance. It registers this listener for EventOptMsg under id 214 and
     * as a launcher manager listener. The handler is bound to the main looper, so delayed tips run
     * on the main thread.
     */
    private EventOptManager() {
        this.context = LauncherApp.getInstance();
        this.optManager.init(this.context);
        this.optManager.register(214, EventOptMsg.class, this);
        LauncherApp.getInstance().getLauncherManager().addListener(this);
        this.handler = new MessageHandler(this.context.getMainLooper());
    }

    public static EventOptManager getInstance() {
        EventOptManager eventOptManager;
        synchronized ("EventOptManager") {
            if (instance == null) {
                instance = new EventOptManager();
            }
            eventOptManager = instance;
        }
        return eventOptManager;
    }

    /**
     * Rebuilding from the store first lets callers refresh the cache without a network request.
     * The server is asked only while needLoad holds or when forced.
     */
    public final void refreshMsgs(boolean refreshResource, boolean forceLoadFromServer) {
        if (refreshResource) {
            rebuildMsgCache();
        }
        if (this.needLoad || forceLoadFromServer) {
            OptManager.getInstance().requestOpt(214, 0, 100, null, null);
        }
    }

    /**
     * Visits every cached message whose package equals pkgName. Result 1 sets status 1 and result
     * 256 sets status 3; any other result leaves the status but still collects the message for
     * saving.
     */
    @Override
    public final void onResult(int result, String pkgName, String extra) {
        List resultMsgs = new ArrayList();
        int pos = 0;
        int len = this.msgsByType.size();
        while (pos < len) {
            List msgList = (List) this.msgsByType.valueAt(pos);
            if (msgList != null) {
                Iterator it = msgList.iterator();
                while (it.hasNext()) {
                    EventOptMsg msg = (EventOptMsg) it.next();
                    if (TextUtils.equals(msg.getPackageName(), pkgName)) {
                        if (result == 1) {
                            msg.setAppStatus(1);
                        } else if (result == 256) {
                            msg.setAppStatus(3);
                        }
                        resultMsgs.add(msg);
                    }
                }
            }
            pos++;
        }
        LauncherUI launcherUI = LauncherApp.getInstance().getLauncherUI();
        if (launcherUI != null) {
            launcherUI.refreshAllApps();
        }
        // Messages just set to status 3 are skipped by getAvailableMsg, so a message for pkgName
        // itself is never picked as this connect tip.
        if (result == 256) {
            showConnectTip(pkgName, extra);
        }
        // Persisting the statuses lets onLoadSuccess carry them over to the fresh server copies.
        EventOptMsgStore.saveAll(resultMsgs);
    }

    @Override
    public void onLoadStart(Bundle data) {
        super.onLoadStart(data);
    }

    @Override
    public boolean onInterceptLoadedOptMsgs(List msgs, String callerId, byte[] extra) {
        return super.onInterceptLoadedOptMsgs(msgs, callerId, extra);
    }

    /**
     * Replaces the whole store with the loaded EventOptMsg instances and drops other OptMsgBase
     * types. Each new message inherits the status of the stored message with the same service
     * message id. A null or empty list clears the store.
     */
    @Override
    public void onLoadSuccess(List msgs, String callerId, byte[] extra, Bundle result) {
        super.onLoadSuccess(msgs, callerId, extra, result);
        // Must be read before deleteAll below; otherwise every previous status would be lost.
        SparseArray oldMsgs = EventOptMsgStore.getAllByServiceId();
        List newMsgs = new ArrayList();
        if (msgs != null && !msgs.isEmpty()) {
            Iterator it = msgs.iterator();
            while (it.hasNext()) {
                OptMsgBase msgBase = (OptMsgBase) it.next();
                if (msgBase instanceof EventOptMsg) {
                    EventOptMsg newMsg = (EventOptMsg) msgBase;
                    EventOptMsg oldMsg = (EventOptMsg) oldMsgs.get(newMsg.getServiceMsgId());
                    if (oldMsg != null) {
                        newMsg.setAppStatus(oldMsg.getAppStatus());
                    }
                    newMsgs.add(newMsg);
                }
            }
        }
        EventOptMsgStore.deleteAll();
        EventOptMsgStore.insertAll(newMsgs);
        // Without this rebuild, getAvailableMsg would keep serving the deleted messages.
        rebuildMsgCache();
        this.needIconPreload = true;
        NetworkUtil.refresh(this.context);
        // Without a connection, preloading waits for a later preloadResources call, because
        // needIconPreload stays set.
        if (NetworkUtil.isConnected()) {
            preloadResources(NetworkUtil.getApnType());
        }
        this.needLoad = false;
    }

    @Override
    public void onLoadFailed(Bundle result) {
        super.onLoadFailed(result);
    }

    /**
     * Only message types 1 to 3 get the custom view. Example: content "Join ### now" with tag
     * "Home" gives "Join Home now", and the span from index 5 to 9 is colored. replace swaps every
     * marker, but only the first one is highlighted.
     */
    @Override
    public View getDownloadRemindView(OptMsgBase msg, OptMsgAction action) {
        if (!isDownloadRemindMsg(msg)) {
            return super.getDownloadRemindView(msg, action);
        }
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.event_opt_download_remind_dialog_content, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) contentView.findViewById(R.id.tvContent);
        tvTitle.setText(action.getTipTitle());
        String content = action.getTipContent();
        // "###" in the tip text is replaced by the message tag, which gets highlighted
        int flag = content.indexOf("###");
        if (flag < 0 || msg.getTag() == null) {
            tvContent.setText(action.getTipContent());
        } else {
            String tag = msg.getTag().toString();
            String show = content.replace("###", tag);
            int tagLen = 0;
            if (!TextUtils.isEmpty(tag)) {
                tagLen = tag.length();
            }
            // An empty tag just removes the marker, leaving nothing to color, so plain text is
            // set.
            if (tagLen > 0) {
                SpannableStringBuilder style = new SpannableStringBuilder(show);
                style.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.setting_btn_hightlight_text_color)), flag, flag + tagLen, 33);
                tvContent.setText(style);
            } else {
                tvContent.setText(show);
            }
        }
        return contentView;
    }

    /**
     * Supplies the custom layout and button id for types 1 to 3; other messages fall back to the
     * adapter defaults.
     */
    @Override
    public int[] getDownloadRemindDialogIds(OptMsgBase msg, OptMsgAction action) {
        if (!isDownloadRemindMsg(msg)) {
            return super.getDownloadRemindDialogIds(msg, action);
        }
        return new int[]{R.layout.event_opt_download_remind_dialog, R.id.btn, -1};
    }

    /**
     * Only SHOW and CLICK_DOWNLOAD are logged; other actions and the checkbox state are ignored.
     */
    @Override
    public void onDownloadRemindViewAction(OptMsgBase msg, OptMsgAction action, DownloadRemindAction ac, boolean isChecked) {
        if (ac == DownloadRemindAction.SHOW) {
            Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1464", msg.getStatValue());
        } else if (ac == DownloadRemindAction.CLICK_DOWNLOAD) {
            Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1465", msg.getStatValue());
        }
    }

    /**
     * Logs only automatic downloads that reach status 4.
     */
    @Override
    public void onOptDownloadStatusChanged(OptMsgBase msg, DownloadTask task, boolean isAutoDownload) {
        int status = task.getStatus();
        if (isAutoDownload && status == 4) {
            Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1466", msg.getStatValue());
        }
    }

    @Override
    public void onInstallSuccess(String pkgFullPath, OptMsgBase msgBase) {
        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1467", msgBase.getStatValue());
    }

    /**
     * needLoad stays true until onLoadSuccess, so later unforced refreshMsgs calls also retry.
     */
    public final void forceReload() {
        this.needLoad = true;
        refreshMsgs(false, true);
    }

    /**
     * Reads messages from the store, not the cache. For type 3 messages, a missing icon is loaded
     * and passed to onOptMsgBitmapLoaded. Only on network 4 is the first tip image of each action
     * fetched as well.
     */
    public final void preloadResources(int network) {
        if (this.needIconPreload) {
            List msgs = EventOptMsgStore.getAll();
            if (msgs != null && !msgs.isEmpty()) {
                boolean completed = true;
                Iterator it = msgs.iterator();
                while (it.hasNext()) {
                    EventOptMsg msg = (EventOptMsg) it.next();
                    if (msg.getMsgType() == 3 && !OptManager.getInstance().hasIcon(msg.getIconUrl())) {
                        Bitmap bmp = OptManager.getInstance().loadIcon(214, msg, msg.getIconUrl(), null, true);
                        // A recycled bitmap is treated as a failure, the same as null.
                        if (bmp == null || bmp.isRecycled()) {
                            completed = false;
                        } else {
                            onOptMsgBitmapLoaded(msg, msg.getIconUrl(), bmp);
                        }
                    }
                    if (network == 4) {
                        List actions = msg.getOptMsgActions();
                        if (actions != null && !actions.isEmpty()) {
                            Iterator ite = actions.iterator();
                            while (ite.hasNext()) {
                                OptMsgAction action = (OptMsgAction) ite.next();
                                String tipImgUrl = action.getTipImgUrls();
                                if (!TextUtils.isEmpty(tipImgUrl)) {
                                    // Example: "a.png|b.png" preloads only a.png. "|b.png" yields
                                    // an empty first entry, so nothing is fetched for that action.
                                    String[] urls = tipImgUrl.split("\\|");
                                    String preloadUrl = null;
                                    if (urls.length > 0) {
                                        preloadUrl = urls[0];
                                    }
                                    if (!TextUtils.isEmpty(preloadUrl) && !OptManager.getInstance().hasIcon(preloadUrl)) {
                                        Bitmap bitmap = OptManager.getInstance().loadIcon(214, msg, preloadUrl, null, null, true, false);
                                        if (bitmap == null) {
                                            completed = false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Any failure, or any network other than 4, leaves the flag set, so the next call
                // retries everything.
                if (network == 4 && completed) {
                    this.needIconPreload = false;
                }
            }
        }
    }

    /**
     * Resets the clicked flag before handing the message to OptManager.checkMsg; null is ignored.
     */
    public final void saveMsg(EventOptMsg msg) {
        if (msg != null) {
            msg.setClicked(false);
            this.optManager.checkMsg(214, msg);
        }
    }

    /**
     * Calls showDisconnectTip when a non-empty BSSID differs from a non-empty stored one. Going
     * from "NONE" back to a real BSSID therefore triggers the tip.
     */
    public final void checkWifiBssid(int network) {
        String bssid;
        if (network != 4) {
            this.lastWifiBssid = "NONE";
            return;
        }
        WifiManager wifiManager = (WifiManager) this.context.getSystemService("wifi");
        try {
            bssid = wifiManager.getConnectionInfo().getBSSID();
        } catch (Exception e) {
            e.printStackTrace();
            // Reusing the previous value means a failed read never triggers the tip; if that value
            // is null it becomes "NONE".
            bssid = this.lastWifiBssid;
        }
        if (TextUtils.isEmpty(bssid)) {
            this.lastWifiBssid = "NONE";
            return;
        }
        if (!(TextUtils.isEmpty(this.lastWifiBssid) || TextUtils.equals(this.lastWifiBssid, bssid))) {
            showDisconnectTip();
        }
        this.lastWifiBssid = bssid;
    }

    public final EventOptMsg getAvailableMsg(int type) {
        List msgs = new ArrayList();
        // Copying under the class lock gives a snapshot that stays stable even if rebuildMsgCache
        // swaps the map during the scan.
        synchronized (EventOptManager.class) {
            List actions = (List) this.msgsByType.get(type);
            if (actions != null && !actions.isEmpty()) {
                msgs.addAll(actions);
            }
        }
        EventOptMsg target = null;
        Iterator it = msgs.iterator();
        while (it.hasNext()) {
            EventOptMsg next = (EventOptMsg) it.next();
            // A message is chosen when it is not in status 3, has a cached icon if the type is 3,
            // and MsgCondition returns 0 for it; the first such message wins.
            if (next.getAppStatus() != 3 && (type != 3 || this.optManager.hasIcon(next.getIconUrl()))) {
                if (MsgCondition.checkCond(next.getMsgCommCond()) == 0) {
                    target = next;
                    break;
                }
            }
        }
        // Interval is in milliseconds. Example: interval 60000 with the last show 30000 ms ago
        // returns null. The method never records a show; callers use markShownTime.
        if (target != null) {
            MsgCommCond mc = target.getMsgCommCond();
            if (mc != null) {
                long interval = mc.getIShowInterval();
                if (System.currentTimeMillis() - ShowTimeStore.getLastShownTime(type) < interval) {
                    target = null;
                }
            }
        }
        return target;
    }

    public static void markShownTime(int type) {
        ShowTimeStore.setLastShownTime(type, System.currentTimeMillis());
    }

    /**
     * Builds the new map outside the lock and publishes it with a single assignment under the same
     * lock that getAvailableMsg takes. That reader sees either the old map or the complete new
     * one.
     */
    private void rebuildMsgCache() {
        List msgs = EventOptMsgStore.getAll();
        SparseArray cacheMap = new SparseArray();
        if (msgs != null && !msgs.isEmpty()) {
            Iterator it = msgs.iterator();
            while (it.hasNext()) {
                EventOptMsg msg = (EventOptMsg) it.next();
                List msgList = (List) cacheMap.get(msg.getMsgType());
                if (msgList == null) {
                    msgList = new ArrayList();
                    cacheMap.put(msg.getMsgType(), msgList);
                }
                msgList.add(msg);
            }
        }
        synchronized (EventOptManager.class) {
            this.msgsByType = cacheMap;
        }
    }

    /**
     * Acts only when the type 1 message's action has operation type 8. The connection name becomes
     * the tag that replaces "###". checkMsg runs 3 seconds later, but the show time is recorded at
     * once. A message with an interval is therefore not chosen again within it.
     */
    private void showConnectTip(String pkgName, String connName) {
        EventOptMsg target = getAvailableMsg(1);
        if (target != null) {
            OptMsgAction action = this.optManager.getMsgAction(target);
            if (action != null && action.getOperType() == 8) {
                target.setClicked(false);
                target.setTag(connName);
                this.handler.postDelayed(new OptMsgDelayTask(this, target), 3000L);
                getInstance();
                markShownTime(1);
            }
        }
    }

    /**
     * Same selection for type 2, but checkMsg runs immediately, with no tag and no delay.
     */
    private void showDisconnectTip() {
        EventOptMsg target = getAvailableMsg(2);
        if (target != null) {
            OptMsgAction action = this.optManager.getMsgAction(target);
            if (action != null && action.getOperType() == 8) {
                target.setClicked(false);
                this.optManager.checkMsg(214, target);
                getInstance();
                markShownTime(2);
            }
        }
    }

    /**
     * Null and other OptMsgBase subclasses return false, because instanceof fails for them.
     */
    private static boolean isDownloadRemindMsg(OptMsgBase msg) {
        if (!(msg instanceof EventOptMsg)) {
            return false;
        }
        int type = ((EventOptMsg) msg).getMsgType();
        if (type == 1 || type == 2 || type == 3) {
            return true;
        }
        return false;
    }
}
