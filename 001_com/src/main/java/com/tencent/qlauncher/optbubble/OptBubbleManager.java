/*
 * Singleton that picks one promotional message of type 208 and shows it as a bubble over a
 * launcher item. OptManager delivers the messages: onInterceptLoadedOptMsgs drops ones already
 * stored, and onLoadSuccess logs the ids and calls refresh, which waits 500 ms and starts
 * LoadUnclickedTask. pickBubble runs the checks in evaluate, takes the first valid message, and
 * either posts it at once or waits for onOptMsgBitmapLoaded. postBubble sets currentMsg and queues
 * POSTING_BUBBLE, and handleMessage on the main looper asks the BubbleProvider registered for
 * displayType where to show it. A click or the disappear timer marks the message clicked, which
 * keeps it out of later loads, and hides the bubble.
 */
package com.tencent.qlauncher.optbubble;

import TRom.IconMsgPkg;
import TRom.IconMsgReq;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.home.Workspace;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.tms.remote.wup.network.NetworkUtil;
import com.tencent.wehome.component.opt.DownloadRemindAction;
import com.tencent.wehome.component.opt.OptManager;
import com.tencent.wehome.component.opt.OptMsgListener;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OptBubbleManager implements Handler.Callback, BubbleListener, OptMsgListener {
    private static OptBubbleManager instance;
    public static final String TAG = OptBubbleManager.class.getSimpleName();

    /**
     * Debounce delay in milliseconds between a refresh request and the background load.
     */
    private static final int LOAD_MSG_INTERVAL = 500;
    /**
     * Message codes for mainHandler; code 2 is accepted by handleMessage but does nothing.
     */
    private static final int REFRESHING_ANCHOR_VIEW = 0;
    private static final int POSTING_BUBBLE = 1;
    private static final int CLICK_BUBBLE = 3;
    private static final int BUBBLE_DISSAPEAR = 4;

    OptManager optMsgManager;
    private Context context = LauncherApp.getInstance();
    /**
     * Built on the main looper, so bubble showing and hiding run there even when pickBubble is
     * called from the load task.
     */
    private MessageHandler mainHandler = new MessageHandler(Looper.getMainLooper(), this);
    private BubbleView bubbleView = new BubbleView();
    private int displayType;
    private OptBubbleMsg currentMsg;
    /**
     * Rounded icon for the next shown bubble; BubbleView takes it through setIcon and recycles it
     * on hide.
     */
    private Bitmap bubbleIcon;
    /**
     * Set by each onLoadSuccess so the next pickBubble scans the whole list and logs why each
     * message was rejected; pickBubble clears it after one pass.
     */
    private boolean statsPending;
    /**
     * One BubbleProvider per display type; refreshAt chooses among them by setting displayType.
     */
    private SparseArray handlers;

    /**
     * Return the single instance of this manager.
     *
     * @return the instance.
     */
    public static OptBubbleManager getInstance() {
        // The first call builds the manager, which registers with OptManager; the null check is
        // repeated inside the class lock.
        if (instance == null) {
            synchronized (OptBubbleManager.class) {
                if (instance == null) {
                    instance = new OptBubbleManager();
                }
            }
        }
        return instance;
    }

    private OptBubbleManager() {
        bubbleView.setListener(this);
        optMsgManager = OptManager.getInstance();
        optMsgManager.init(context);
        // Subscribes this object to type 208 messages, loaded as OptBubbleMsg.
        optMsgManager.register(208, OptBubbleMsg.class, this);
        handlers = new SparseArray(4);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == REFRESHING_ANCHOR_VIEW) {
            // The debounced refresh has fired, and the load itself runs in LoadUnclickedTask.
            startLoadTask();
        } else {
            // Every other code acts only if it carries the very message that is current, so
            // messages queued for a replaced message are dropped.
            if (currentMsg == msg.obj && currentMsg != null) {
                if (msg.what == POSTING_BUBBLE) {
                    BubbleProvider provider = (BubbleProvider) handlers.get(displayType);
                    if (provider != null) {
                        // The item is found by mapped element type, key and class name. Without a
                        // matching entry nothing is shown and the message stays current.
                        BubbleEntry entry = provider.findBubbleEntry(
                                BubbleUtil.mapElementType(currentMsg.getElementtype()),
                                currentMsg.getKey(), currentMsg.getClassname());
                        if (entry != null) {
                            bubbleView.setIcon(bubbleIcon);
                            bubbleView.show(currentMsg, entry.anchorView, entry.itemView, entry.position,
                                    entry.showAbove);
                            // dissapeartime is in seconds, so 5 schedules hiding after 5000 ms. A
                            // timer already pending for this message is kept, not restarted, when
                            // the bubble is shown again.
                            if (currentMsg.getDissapeartime() > 0) {
                                if (!mainHandler.hasMessage(BUBBLE_DISSAPEAR, currentMsg)) {
                                    Message dissapear = mainHandler.obtainMessage(
                                            BUBBLE_DISSAPEAR, currentMsg);
                                    mainHandler.sendMessageDelayed(dissapear,
                                            currentMsg.getDissapeartime() * 1000);
                                }
                            }
                        }
                    }
                } else if (msg.what == 2) {

                } else if (msg.what == CLICK_BUBBLE) {
                    // Clicks and timeouts both mark the message clicked, so the "clicked < 1"
                    // query skips it afterwards; they differ only in the event logged.
                    markClicked(currentMsg);
                    bubbleView.hide();
                    Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1216", String.valueOf(currentMsg
                            .getServiceMsgId()));
                } else if (msg.what == BUBBLE_DISSAPEAR) {
                    markClicked(currentMsg);
                    bubbleView.hide();
                    Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1217", String.valueOf(currentMsg
                            .getServiceMsgId()));
                }
            }
        }
        return false;
    }

    /**
     * Persists the clicked flag through OptManager so later queries see it.
     */
    private void markClicked(OptBubbleMsg currentMsg) {
        if (currentMsg != null) {
            currentMsg.setClicked(true);
            optMsgManager.updateMsg(currentMsg);
        }
    }

    @Override
    public final void show(OptBubbleMsg msg) {
        // Runs only when OptManager's checkMsg accepts the message. Any pending disappear timer
        // and an earlier queued click for this message are dropped before one click is queued.
        if (optMsgManager.checkMsg(208, msg)) {
            mainHandler.removeMessages(BUBBLE_DISSAPEAR);
            mainHandler.removeMessages(CLICK_BUBBLE, msg);
            Message clicked = mainHandler.obtainMessage(CLICK_BUBBLE, msg);
            mainHandler.sendMessage(clicked);
        }
    }

    @Override
    public final void refresh() {
        refreshAt(displayType);
    }

    /**
     * Does nothing when there is no launcher UI or the workspace is missing or busy. Otherwise
     * displayType is updated, and calls within 500 ms collapse into one load because the pending
     * refresh is removed first.
     */
    public final void refreshAt(int at) {
        LauncherUI launcherUI = LauncherApp.getInstance().getLauncherUI();
        if (launcherUI != null) {
            Workspace workspace = launcherUI.getWorkspace();
            if (workspace != null && !workspace.isBusy()) {
                displayType = at;
                mainHandler.removeMessages(REFRESHING_ANCHOR_VIEW);
                mainHandler.sendEmptyMessageDelayed(REFRESHING_ANCHOR_VIEW, LOAD_MSG_INTERVAL);
            }
        }
    }

    /**
     * Cancels a pending refresh and hides the bubble.
     */
    public final void clearBubble() {
        mainHandler.removeMessages(REFRESHING_ANCHOR_VIEW);
        if (bubbleView != null) {
            bubbleView.hide();
        }
    }

    private void startLoadTask() {
        LoadUnclickedTask task = new LoadUnclickedTask(this);
        task.execute(new Void[0]);
    }

    /**
     * Asks OptManager for type 208 messages, passing the current theme id in the request; results
     * come back through this object's listener callbacks.
     */
    public final void requestMessages() {
        optMsgManager.requestOpt(208, 0, 1, null, new IconMsgReq(
                ThemeManager.getInstance().getCurrentThemeId()));
    }

    /**
     * Synchronized because it is reached from the load task and from the bitmap callback. Showing
     * is logged only when the message object changes, and any pending post is replaced so the
     * handler shows just the latest one.
     */
    private synchronized void postBubble(OptBubbleMsg msg) {
        if (currentMsg != msg) {
            currentMsg = msg;
            Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1214", String
                    .valueOf(msg.getServiceMsgId()));
        }
        mainHandler.removeMessages(POSTING_BUBBLE);
        Message post = mainHandler.obtainMessage(POSTING_BUBBLE, msg);
        mainHandler.sendMessage(post);
    }

    /**
     * Messages arrive sorted by ascending priority, so the first valid one wins. Example with
     * statsPending set: ids 101 (wifi only, no wifi), 102 (valid) and 103 (expired) give msg 102
     * and log "101:-1:1#103:-1:3". Without statsPending the loop stops at 102.
     */
    void pickBubble(List msgs) {
        if (msgs == null || msgs.size() == 0) {
            return;
        }
        OptBubbleMsg msg = null;
        StringBuilder buf = new StringBuilder();
        for (Iterator i = msgs.iterator(); i.hasNext();) {
            OptBubbleMsg ubm = (OptBubbleMsg) i.next();
            BubbleCheckResult result = evaluate(ubm);
            if (result == null) {
                continue;

            } else if (!result.valid) {
                if (statsPending) {
                    buf.append(result.serviceMsgId + ":" + result.reason);
                    buf.append("#");
                }
            } else {
                msg = (msg != null) ? msg : ubm;
                if (!statsPending) {
                    break;
                }
            }
        }
        if (statsPending && buf.length() > 0) {
            buf.deleteCharAt(buf.length() - 1);
            Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1215", buf.toString());
        }
        statsPending = false;
        if (msg != null) {
            boolean waiting = false;
            // A null bitmap with a non-empty URL means the icon is not ready, so posting waits for
            // onOptMsgBitmapLoaded. With no URL the bubble is posted without an icon, since
            // roundBitmap returns null for null.
            Bitmap bitmap = optMsgManager.loadIcon(208, msg, msg.getIconUrl(),
                    null, true);
            if (bitmap == null && !TextUtils.isEmpty(msg.getIconUrl())) {
                waiting = true;
            }
            if (!waiting) {
                bubbleIcon = BubbleUtil.roundBitmap(bitmap, 12);
                postBubble(msg);
            }
        }
    }

    /**
     * Checks run in a fixed order and the first failure returns: wifi requirement, begin time, end
     * time, element availability, then each package rule. Reasons are "-1:n" for message-level
     * failures and "index:5" or "index:6" for package rules. A null message yields null, which
     * pickBubble skips.
     */
    private BubbleCheckResult evaluate(OptBubbleMsg msg) {
        if (msg == null) {
            return null;
        } else {
            BubbleCheckResult result = new BubbleCheckResult();
            result.valid = true;
            result.serviceMsgId = msg.getServiceMsgId();
            if (msg.getWifi() == 1 &&
                    !NetworkUtil.isWifi(LauncherApp.getInstance())) {
                result.valid = false;
                result.reason = "-1:1";
                return result;
            }

            long now = System.currentTimeMillis();
            if (now < msg.getBegintime()) {
                result.valid = false;
                result.reason = "-1:2";
                return result;
            }
            // A negative or passed end time deletes the message from the store instead of only
            // skipping it.
            if ((msg.getEndtime() < 0) || (now > msg.getEndtime())) {
                optMsgManager.deleteMsg(msg);
                result.valid = false;
                result.reason = "-1:3";
                return result;
            }

            // Type 0 needs the key to be an installed package, and type 3 needs a shortcut for the
            // key as a URI; any other type is rejected.
            int elementtype = msg.getElementtype();
            boolean elementAvailable;
            if (elementtype == 0) {
                elementAvailable = BubbleUtil.isPackageInstalled(msg.getKey());
                if (!elementAvailable) {
                    result.valid = false;
                    result.reason = "-1:4";
                    return result;
                }
            } else if (elementtype == 3) {
                elementAvailable = BubbleUtil.hasOfflineItem(msg.getKey());
                if (!elementAvailable) {
                    result.valid = false;
                    result.reason = "-1:4";
                    return result;
                }
            } else {
                result.valid = false;
                result.reason = "-1:-1";
                return result;
            }

            // iInstallFlag 1 requires the package to be installed and 2 requires it to be absent.
            // For installed packages, iVnFlag 1 needs a version at least the required one and 2
            // needs one below it. Example: required "120", installed 118 and iVnFlag 1 fails with
            // "index:6". An unparsable required version counts as 0.
            for (IconMsgPkg pkgInfo : (ArrayList<IconMsgPkg>) msg.getPkgInfoList()) {
                boolean installed = BubbleUtil.isPackageInstalled(pkgInfo.sPkgName);

                if ((pkgInfo.iInstallFlag == 1 && !installed) ||
                        (pkgInfo.iInstallFlag == 2 && installed)) {
                    result.valid = false;
                    result.reason = pkgInfo.iPkgIndex + ":5";
                    return result;
                }

                if (installed) {
                    int installedVersion = BubbleUtil.getVersionCode(pkgInfo.sPkgName);
                    int reqVersion = 0;

                    try {
                        reqVersion = Integer.valueOf(pkgInfo.getSVersion());
                    } catch (Exception e) {
                        /* ignore */
                    }

                    if ((pkgInfo.iVnFlag == 1 && installedVersion < reqVersion) ||
                            (pkgInfo.iVnFlag == 2 && installedVersion >= reqVersion)) {
                        result.valid = false;
                        result.reason = pkgInfo.iPkgIndex + ":6";
                        return result;
                    }
                }
            }

            return result;
        }
    }

    /**
     * Query the database to check whether the message is already saved.
     * 
     * @param msgId The msg id to query for.
     * @return True if exists, else false.
     */
    private boolean isSaved(long msgId) {
        // Matches by service message id in OptManager's store; any returned row counts as saved.
        List msgs = optMsgManager.queryMsgs(208, "service_msg_id = " + msgId, null, null);
        if (msgs != null && msgs.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onLoadStart(Bundle data) {

    }

    /**
     * Removes every bubble message whose service id is already stored, changing the caller's list
     * in place.
     */
    @Override
    public boolean onInterceptLoadedOptMsgs(List msgs, String listenerTag, byte[] loadData) {
        List remove = new ArrayList();
        for (Object objMsg : msgs) {
            if (objMsg != null && objMsg instanceof OptBubbleMsg) {
                OptBubbleMsg msg = (OptBubbleMsg) objMsg;
                if (isSaved(msg.getServiceMsgId())) {
                    remove.add(msg);
                }
            }
        }
        msgs.removeAll(remove);
        return false;
    }

    @Override
    public void onLoadSuccess(List result, String listenerTag, byte[] loadData, Bundle data) {
        // Set before the empty check, so even an empty load makes the next pickBubble log
        // rejection reasons.
        statsPending = true;
        if (result == null || result.size() <= 0) {
            return;
        }
        // Logs the ids of all loaded bubble messages joined by '#', for example "101#102".
        StringBuilder loaded = new StringBuilder();
        for (Object objMsg : result) {
            if (objMsg != null && objMsg instanceof OptBubbleMsg) {
                OptBubbleMsg msg = (OptBubbleMsg) objMsg;
                loaded.append(msg.getServiceMsgId()).append('#');
            }
        }
        int len = loaded.length();
        if (len > 0) {
            loaded.deleteCharAt(len - 1);
            Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1213", loaded.toString());
        }
        refresh();
    }

    @Override
    public void onLoadFailed(Bundle data) {

    }

    @Override
    public boolean onInterceptOptMsgAction(OptMsgBase optMsg, OptMsgAction optAction) {
        return false;
    }

    @Override
    public boolean handleOptMsgAction(OptMsgBase optMsg, OptMsgAction optAction) {
        return false;
    }

    @Override
    public void onHandleOptMsgActionSuccess(OptMsgBase optMsg, OptMsgAction optAction) {

    }

    /**
     * bubbleIcon is replaced only for a usable bitmap, yet the message is posted either way.
     */
    @Override
    public void onOptMsgBitmapLoaded(OptMsgBase msg, String url, Bitmap bitmap) {
        if (msg == null || !(msg instanceof OptBubbleMsg)) {
            return;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bubbleIcon = BubbleUtil.roundBitmap(bitmap, 12);
        }
        // postBubble makes msg the currentMsg and posts it, so handleMessage shows it.
        postBubble((OptBubbleMsg) msg);
    }

    @Override
    public Activity getVaildActivity() {
        return null;
    }

    @Override
    public View getDownloadRemindView(OptMsgBase msg, OptMsgAction action) {
        return null;
    }

    @Override
    public void onDownloadRemindViewAction(OptMsgBase msg, OptMsgAction action, DownloadRemindAction remindAction, boolean isAutoDownload){

    }

    @Override
    public void onOptDownloadStatusChanged(OptMsgBase opt, DownloadTask task, boolean showProgressImmediately) {

    }

    @Override
    public void onInstallSuccess(String packageName, OptMsgBase opt) {

    }

    @Override
    public int[] getDownloadRemindDialogIds(OptMsgBase msg, OptMsgAction action) {
        return null;
    }

    /**
     * A null provider is ignored, and a second registration for the same display type replaces the
     * first.
     */
    public final void registerHandler(int anchor, BubbleProvider handler) {
        if (handler != null) {
            handlers.put(anchor, handler);
        }
    }

    public final void removeHandler(int anchor) {
        handlers.delete(anchor);
    }

}
