/*
 * Moves push messages onto a dedicated background thread. postMessage wraps the fields in a
 * PushMessage2 and queues it as message 105, and handleMessage decodes type 3 payloads into a
 * CmdMsg and passes them to the launcher push manager. The thread and its handler are created on
 * the first post and reused afterwards.
 */
package com.tencent.remote.push;

import TRom.CmdMsg;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.tms.remote.QubeRemoteData;
import com.tencent.tms.remote.wup.util.WupUtils;

import qrom.component.wup.QRomWupDataBuilder;

public final class PushMessageHandler implements Handler.Callback {

    private String threadName = "QubeNotifyTRomMsgProcesser";
    private HandlerThread handlerThread;
    private MessageHandler handler;

    /**
     * The HandlerThread is started before its looper is requested, because the looper exists only
     * once the thread runs; the handler is built once.
     */
    private void ensureHandler() {
        if (handler == null) {
            handlerThread = new HandlerThread(this.threadName);
            handlerThread.start();
            handler = new MessageHandler(handlerThread.getLooper(), this);
        }
    }

    /**
     * 发送异步数据
     *
     * @param sequence   唯一标示ID
     * @param msgType    消息 类型
     * @param data       最终数据
     * @param notifyFlag 消息内容里枚举
     */
    public final void postMessage(int sequence, int msgType, byte[] data, boolean notifyFlag) {
        if (null == handler) {
            ensureHandler();
        }

        PushMessage2 msg = new PushMessage2(sequence, msgType, data, notifyFlag);
        Message m = handler.obtainMessage(105, msg);
        handler.sendMessage(m);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Stays false for other what codes, a null payload or any exception. It becomes true once
        // a message has been processed, including types other than 3.
        boolean handled = false;
        switch (msg.what) {
            case 105: {
                try {
                    PushMessage2 pushMsg = (PushMessage2) msg.obj;
                    if (pushMsg == null) {
                        // Invalid Argument
                        break;
                    }
                    new StringBuilder("Handle Push Message 类型 ######### msgType = ").append(pushMsg.msgType);

                    int seq = pushMsg.sequence;
                    switch (pushMsg.msgType) {
                        case 3: {
                            // 命令消息
                            CmdMsg command = new CmdMsg();

                            // Any exception thrown here lands in the catch, which leaves handled
                            // false.
                            QRomWupDataBuilder.parseBytesToJceStructInUTF_8(pushMsg.data, command);
                            dispatchCmd(command, seq);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                } catch (Exception ignored) {
                    break;
                }
                handled = true;
            }
        }
        return handled;
    }

    /**
     * 分发命令消息
     *
     * @param message 消息内容
     */
    private static void dispatchCmd(CmdMsg message, int seq) {
        // Commands without sCmd are dropped. Otherwise the command is re-encoded and delivered as
        // a one-element array with the original sequence, and that element is null if encoding
        // returned null.
        if (message.sCmd != null) {
            try {
                QubeRemoteData data;
                byte[] encoded = WupUtils.encodeCmd(message);
                if (encoded != null) {
                    data = new QubeRemoteData(encoded);
                } else {
                    data = null;
                }
                LauncherApp.getInstance().getLauncherPushManager().onReceivePushCmdDatas(new QubeRemoteData[]{data}, seq);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
