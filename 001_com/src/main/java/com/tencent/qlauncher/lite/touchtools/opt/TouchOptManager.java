/*
 * Connects the float ball to the operation-message service: the constructor registers this
 * listener under OPT_ID, and refresh asks the service for messages. A successful load pings the
 * float service's handler, and getOptMsg then picks one message and records it as shown in
 * TouchOptMsgDao. The handler must be set before a load finishes, or the load goes unnoticed.
 */
package com.tencent.qlauncher.lite.touchtools.opt;

import android.content.Context;
import android.os.Bundle;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.lite.touchtools.db.TouchOptMsgDao;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.wehome.component.opt.OptManager;
import com.tencent.wehome.component.opt.OptMsgListenerAdapter;

import java.util.Iterator;
import java.util.List;

/**
 * 悬浮球运营消息：服务器推送后拉取，通知悬浮球服务显示红点，点击后执行消息的动作。
 */
public final class TouchOptManager extends OptMsgListenerAdapter {
    private static final int OPT_ID = 210;
    private static TouchOptManager instance;

    private final Context context;
    private final OptManager optManager;
    private MessageHandler handler;

    private TouchOptManager() {
        context = LauncherApp.getInstance();
        optManager = OptManager.getInstance();
        optManager.init(context);
        // Registration happens once, when the singleton is first built, since getInstance creates
        // at most one instance.
        optManager.register(OPT_ID, TouchOptMsg.class, this);
    }

    public static synchronized TouchOptManager getInstance() {
        if (instance == null) {
            instance = new TouchOptManager();
        }
        return instance;
    }

    /**
     * The float service's handler; message 1000002 makes it fetch and show the new message.
     */
    public final void setHandler(MessageHandler handler) {
        this.handler = handler;
    }

    public final void refresh() {
        optManager.requestOpt(OPT_ID, 0, 10, null, null);
    }

    @Override
    public void onLoadSuccess(List list, String listenerTag, byte[] loadData, Bundle data) {
        // The ping is sent only when a handler is set, the load returned at least one message and
        // the cloud switch (default on) allows pushed float messages.
        if (handler != null && list != null && !list.isEmpty()
                && SettingsCloudManager.getInstance().launcherHandler.getBoolean("open_push_float_message", true)) {
            handler.sendEmptyMessage(1000002);
        }
    }

    /**
     * The valid message of highest priority that was not shown in the last day, or null. An end
     * time of 0 never expires. The message returned is recorded as shown.
     */
    public final TouchOptMsg getOptMsg() {
        List msgs = optManager.queryMsgs(OPT_ID, null, null, null);
        if (msgs == null || msgs.isEmpty()) {
            return null;
        }
        List showed = TouchOptMsgDao.loadOptMsgs(context);
        long now = System.currentTimeMillis();
        TouchOptMsg best = null;
        for (Iterator it = msgs.iterator(); it.hasNext(); ) {
            TouchOptMsg msg = (TouchOptMsg) it.next();
            // A message counts from its begin time inclusive; for example, with now equal to the
            // begin time the message passes, and with now one millisecond before it the message is
            // skipped.
            if (now < msg.getlBegTime() || (msg.getlEndTime() != 0 && now > msg.getlEndTime())
                    || isShowed(showed, msg)) {
                continue;
            }
            // Strictly greater priority wins, so among equal priorities the first in query order
            // is kept; for example, priorities 3, 5, 5 pick the first 5.
            if (best == null || msg.getPri() > best.getPri()) {
                best = msg;
            }
        }
        // If the shown list could not be loaded (null), the chosen message is returned but not
        // recorded, so it can be returned again.
        if (best != null && showed != null) {
            showed.add(best);
            TouchOptMsgDao.saveOptMsgs(context, showed);
        }
        return best;
    }

    private static boolean isShowed(List showed, TouchOptMsg msg) {
        if (showed != null) {
            for (Iterator it = showed.iterator(); it.hasNext(); ) {
                // Messages match by id alone; a re-sent message with the same id counts as shown.
                if (((TouchOptMsg) it.next()).getId() == msg.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void onMessageClicked(TouchOptMsg msg) {
        if (msg != null) {
            optManager.checkMsg(OPT_ID, msg);
        }
    }
}
