/*
 * Drives the launcher's wind bell popup: it fetches messages through OptManager, picks the first
 * unseen one from WindBellMsgStore and shows it as a full-size view on the drag layer while the
 * current workspace page is visible. The main-thread handler and a private worker thread both
 * route messages to handleMessage. Codes 126 and 129 run on the worker (server request, store
 * lookup), and codes 127 and 128 run on the main thread (show, timed dismiss). A synchronized
 * status integer, also set by the view through the state listener and by DismissMsgTask, gates
 * each step; 4 means the view was detached but kept. Every dismiss task is posted by postDismiss,
 * which first cancels pending show and timeout messages.
 */
package com.tencent.qlauncher.windbell;

import TRom.GetQubeWindBellReq;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.home.DragLayer;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.home.Workspace;
import com.tencent.qlauncher.report.ExceptionReporter;
import com.tencent.qlauncher.windbell.entity.WindBellOptMsg;
import com.tencent.qlauncher.windbell.util.WindBellReporter;
import com.tencent.qlauncher.windbell.view.WindBellActionListener;
import com.tencent.qlauncher.windbell.view.WindBellStateListener;
import com.tencent.qlauncher.windbell.view.WindBellView;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.wehome.component.opt.OptManager;

import java.util.ArrayList;

public class WindBellManager implements Handler.Callback, WindBellActionListener, WindBellStateListener {
    private static WindBellManager instance;
    private Context context;
    private WindBellOptListener listener;
    private OptManager optManager;
    WindBellMsgStore msgStore;
    private MessageHandler uiHandler;
    private HandlerThread workThread;
    private MessageHandler workHandler;
    /**
     * Current popup view; its tag holds the shown message, which getMsgFromView reads back.
     * DismissMsgTask clears this field only when it dismisses with a message.
     */
    WindBellView windBellView;
    // view state; 0 means no wind bell view is active
    private int status;
    private ExceptionReporter exceptionReporter;

    /**
     * 单例获取实例
     * 
     */
    public static WindBellManager getInstance() {
        // Created lazily once; the second null check inside the class lock stops two threads that
        // both saw null from each building a manager and its worker thread.
        if (instance == null) {
            synchronized (WindBellManager.class) {
                if(instance == null) {
                    instance = new WindBellManager();
                }
            }
        }
        return instance;
    }

    private WindBellManager() {
        // Both handlers use this object as their callback, so handleMessage runs on the main
        // thread for uiHandler messages and on WindBell_Thread for workHandler messages.
        uiHandler = new MessageHandler(Looper.getMainLooper(), this);
        workThread = new HandlerThread("WindBell_Thread");
        workThread.start();
        workHandler = new MessageHandler(workThread.getLooper(), this);
        // 初始化
        context = LauncherApp.getInstance();
        listener = new WindBellOptListener();
        optManager = OptManager.getInstance();
        optManager.init(context);
        // Registering the listener routes loaded messages to WindBellOptListener, which calls back
        // into onWorkspaceChanged. The same id 209 is used for each request, check and store query
        // below.
        optManager.register(209, WindBellOptMsg.class, listener);
        msgStore = new WindBellMsgStore();
        status = 0;
        exceptionReporter = new ExceptionReporter(LauncherApp.getInstance());
    }

    public final void scheduleRequest() {
        // When the cloud setting key_wind_bell is off, no request is made; the setting defaults to
        // on.
        if (SettingsCloudManager.getInstance().launcherHandler.getBoolean("key_wind_bell", true)) {
            // Removing before sending debounces the request: calls within 500 ms collapse into one
            // server request on the worker thread.
            workHandler.removeMsg(126);
            workHandler.sendEmptyDelayed(126, 500L);
        }
    }

    public final void onWorkspaceChanged(int screenId, boolean requestShow) {
        LauncherUI launcher = LauncherApp.getInstance().getLauncherUI();
        // -1 means use the page currently shown; if no workspace is available, it stays -1 and the
        // method returns.
        if (screenId == -1 && launcher != null) {
            Workspace workspace = launcher.getWorkspace();
            if (workspace != null) {
                screenId = workspace.getCurrentScreen();
            }
        }

        if (screenId == -1) {
            return;
        }

        // With requestShow false, the page counts as invalid, so the call can only hide a showing
        // popup. Example: requestShow true, page 2 current and status 0 leads to scheduleShow(2).
        final boolean isValidPage = requestShow ? isCurrentWorkspacePage(screenId) : false;
        final boolean isShowing = isShowing();
        if (isValidPage) {
            if (!isShowing) {
                // 请求展示风铃
                scheduleShow(screenId);
            }
        } else if (isShowing) {
            // 移除风铃
            hideView();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 126:
            // 从服务器获取风铃消息
            GetQubeWindBellReq req = buildRequest();
            optManager.requestOpt(209, 0, 100, null, req);
            break;
        case 127:
            // 展示风铃
            Object windBellObj = msg.obj;
            // The page is checked again on the main thread because the user may have switched
            // pages or opened a folder while the worker looked up the message.
            if (windBellObj != null && windBellObj instanceof WindBellOptMsg && isCurrentWorkspacePage(msg.arg1)) {
                showView((WindBellOptMsg)windBellObj);
            }
            break;
        case 128:
            Object msgObj = msg.obj;
            if (msgObj != null && msgObj instanceof WindBellOptMsg) {
                // The timeout dismisses only in status 1 or 4; in any other status, the timeout
                // message is ignored.
                final int status = getStatus();
                if (status == 1 || status == 4) {
                    postDismiss((WindBellOptMsg)msgObj);
                }
            }
            break;
        case 129:
            requestShowMsg(msg.arg1);
            break;
        }
        // Returning false lets Handler.handleMessage also receive the message.
        return false;
    }

    public final void requestShowMsg(int screenId) {
        // Runs on the worker thread (code 129) so the store query stays off the main thread; the
        // result goes to the UI handler with the page id in arg1.
        WindBellOptMsg msg = msgStore.getFirstUnseenMsg();
        if (msg != null) {
            Message showMessage = uiHandler.obtain(127);
            showMessage.obj = msg;
            showMessage.arg1 = screenId;
            uiHandler.send(showMessage);
        }
    }

    public final void handleTouch(WindBellOptMsg optMsg) {
        final int status = getStatus();
        // A touch counts as seen only in status 2; any other status is sent to the exception
        // reporter together with its value.
        if (status == 2) {
            optManager.checkMsg(209, optMsg);
            WindBellReporter.reportSeenMsg(optMsg);
        } else {
            exceptionReporter.reportError("windbell", "handleTouch()", 0, "status = "
                    + status, "");
        }
    }

    public final void dismissView() {
        if (windBellView != null) {
            // In status 2, the shown message is dismissed and reported. In status 1, 3 or 4, the
            // dismiss carries no message, so DismissMsgTask keeps the view and sets status 4.
            if (status == 2) {
                WindBellOptMsg msg = getMsgFromView(windBellView);
                postDismiss(msg);
                WindBellReporter.reportDismissMsg(msg);
            } else if (status != 0) {
                postDismiss(null);
            }
        }
    }

    private void showView(WindBellOptMsg msg) {
        // Only an idle manager shows a new message, so a show message that arrives while another
        // popup is up is dropped.
        if (msg == null || status != 0) {
            return;
        }
        if (windBellView != null) {
            removeViewFromLayer();
        }
        windBellView = new WindBellView(context);
        windBellView.rebind(msg);
        windBellView.setTag(msg);
        windBellView.setActionListener(this);
        windBellView.bind(msg);

        addViewToLayer(msg);
        windBellView.show(msg);
    }

    private void addViewToLayer(WindBellOptMsg msg) {
        LauncherUI launcher = LauncherApp.getInstance().getLauncherUI();
        // Without a launcher UI or drag layer, nothing is attached, and the shown flag and the
        // timeout are not handled either.
        if (launcher == null) {
            return;
        }
        DragLayer dragLayer = launcher.getDragLayer();
        if (dragLayer == null) {
            return;
        }
        // Removing first avoids adding a view that still has a parent, which Android rejects with
        // an exception.
        removeViewFromLayer();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        windBellView.setAlpha(0.0F);
        params.setMargins(0, 0, 0, 0);
        dragLayer.addView(windBellView, params);
        markShown(msg);
        scheduleDismissTimeout(msg);
    }

    private void scheduleShow(int screenId) {
        if (SettingsCloudManager.getInstance().launcherHandler.getBoolean("key_wind_bell", true)) {
            int currentStatus = getStatus();
            // Pending show and timeout messages are cancelled before deciding, so only the newest
            // page change can lead to a show.
            cancelPendingMessages();
            if (windBellView != null) {
                // Status 2 or 1 means a popup is already up or pressed, so nothing new is
                // requested.
                if (currentStatus == 2 || currentStatus == 1) {
                    return;
                }
                WindBellOptMsg msg = getMsgFromView(windBellView);
                // A kept view with no message or an invalid one is treated as gone: status resets
                // to 0 and a fresh lookup follows. In status 3 or 4 with a valid message, the old
                // view is reused instead. It is re-attached if it was detached (status 4), hide is
                // called, and no lookup is sent.
                if (msg == null || !msg.isVaild()) {
                    setStatus(0);
                } else if (currentStatus == 3 || currentStatus == 4) {
                    if (currentStatus == 4)
                        addViewToLayer(msg);
                    windBellView.hide();
                    return;
                }
            }
            // The lookup goes to the worker (code 129), which posts 127 back to the main thread if
            // an unseen message exists.
            Message showMessage = workHandler.obtain(129);
            showMessage.arg1 = screenId;
            workHandler.send(showMessage);
        }
    }

    public final void hideView() {
        final int currentStatus = getStatus();
        // Status 2 dismisses with the shown message so that it gets marked seen; status 1 or 3
        // dismisses without one; status 0 and 4 need nothing.
        if (currentStatus == 2) {
            if (windBellView != null) {
                postDismiss(getMsgFromView(windBellView));
            }
        } else if (currentStatus == 3 || currentStatus == 1) {
            postDismiss(null);
        }
    }

    private void postDismiss(WindBellOptMsg msg) {
        // Cancelling first stops a queued show or timeout from running after this dismiss.
        cancelPendingMessages();
        uiHandler.postTask(new DismissMsgTask(this, msg));
    }

    final void removeViewFromLayer() {
        LauncherUI launcher = LauncherApp.getInstance().getLauncherUI();
        if (launcher == null) {
            return;
        }
        DragLayer dragLayer = launcher.getDragLayer();
        if (dragLayer != null && windBellView != null) {
            windBellView.cancelAnimations();
            dragLayer.removeView(windBellView);
        }
    }

    private static boolean isCurrentWorkspacePage(int screenId) {
        LauncherUI launcher = LauncherApp.getInstance().getLauncherUI();
        if (launcher != null) {
            Workspace workspace = launcher.getWorkspace();
            // The page counts only when it is the current screen and no folder, all-apps view or
            // page transition covers it.
            if (workspace != null && screenId == workspace.getCurrentScreen() && !launcher.isFolderOpen()
                    && !launcher.isAllAppsShown() && !workspace.isInTransition()) {
                return true;
            }
        }
        return false;
    }

    private void cancelPendingMessages() {
        workHandler.removeMsg(129);
        uiHandler.removeMsg(128);
        uiHandler.removeMsg(127);
    }

    private void scheduleDismissTimeout(WindBellOptMsg msg) {
        // A newer timeout replaces any older one. Example: an end time 60,000 ms ahead dismisses
        // after 60 s. An end time 300 ms ahead is below the 500 ms floor, so no timeout is set,
        // and an expired message gets none either.
        uiHandler.removeMsg(128);
        if (msg != null) {
            Message dismissMessage = uiHandler.obtain(128);
            dismissMessage.obj = msg;
            long validDuration = msg.getEndTime() - System.currentTimeMillis();
            if (validDuration > 500L) {
                uiHandler.sendMessageLater(dismissMessage, validDuration);
            }
        }
    }

    public final void markSeen(WindBellOptMsg msg) {
        if (msg != null) {
            // The flag is set in memory at once; the store write runs on a new thread.
            msg.setSeen(true);
            new Thread(new SaveSeenMsgTask(this, msg)).start();
        }
    }

    private void markShown(WindBellOptMsg msg) {
        // Only a message whose show flag is still 0 is reported and saved. Setting it to 1 keeps a
        // later show of the same object from reporting again.
        if (msg != null && msg.getShowFlag() == 0) {
            WindBellReporter.reportShownMsg(msg);
            msg.setShowFlag(1);
            new Thread(new SaveShownMsgTask(this, msg)).start();
        }
    }

    private GetQubeWindBellReq buildRequest() {
        GetQubeWindBellReq req = null;
        ArrayList msgIds = msgStore.getServiceMsgIds();
        // With no stored messages, the request is null. Otherwise, the service ids of all stored
        // messages are sent as history.
        if (msgIds != null && !msgIds.isEmpty()) {
            req = new GetQubeWindBellReq();
            req.setVHistoryID(msgIds);
        }
        return req;
    }

    @Override
    public final void onViewPressed(View v) {
        // A press sets status 1 and removes the pending timeout, so the timer no longer dismisses
        // the popup.
        setStatus(1);
        cancelPendingMessages();
        WindBellReporter.reportSeenMsg(getMsgFromView(v));
    }

    @Override
    public final void onMsgDismissed(WindBellOptMsg msg) {
        // Ignored when already idle, so repeated dismiss callbacks post no further tasks.
        if (getStatus() != 0) {
            postDismiss(msg);
        }
    }

    @Override
    public final void onStateChanged(int status) {
        setStatus(status);
    }

    /**
     * Synchronized so that reads and writes from different threads see the latest value.
     */
    public synchronized final void setStatus(int status) {
        this.status = status;
    }

    private synchronized int getStatus() {
        return status;
    }

    public static WindBellOptMsg getMsgFromView(View view) {
        if (view != null) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof WindBellOptMsg) {
                return (WindBellOptMsg)tag;
            }
        }
        return null;
    }

    public final void removeMsg(WindBellOptMsg msg) {
        optManager.deleteMsg(msg);
    }

    /**
     * Status 4 counts as not showing because its view is detached from the layer.
     */
    public final boolean isShowing() {
        final int status = getStatus();
        return status != 0
                && status != 4;
    }
}
