/*
 * Moves push data off the caller's thread onto one worker thread, parses it into the message type
 * its header names, and hands it to a cached per-type dispatcher. handlePush posts message 104.
 * handleMessage then builds the message on the worker and picks CommandMsgHelper for type 0,
 * TipsMsgHelper for 2 and 3, or ControlMsgHelper for 6, before calling dispatchMsgs. Network
 * replies for request type 1 come back through onWupData and onWupError, which reach the same
 * cached CommandMsgHelper, so its pending flags and report rows stay consistent.
 */
package com.tencent.remote.msgHelper;

import OPT.Command;
import OPT.ControlMsg;
import OPT.PushData;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;

import com.qq.taf.jce.JceStruct;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.tms.remote.wup.util.WupUtils;

import java.util.ArrayList;

import qrom.component.wup.QRomWupReqExtraData;

public final class NotifyMsgProcessor implements Handler.Callback
{
    private HandlerThread workerThread;
    private MessageHandler handler;
    
    private String threadName = "QubeNotifyMsgProcesser";
    
    /**
     * Keyed by message type, with types 2 and 3 both stored under 2. Holds one helper instance per
     * key for the life of this object.
     */
    private SparseArray processors = new SparseArray(3);
    
    /**
     * Creates the worker thread and handler only once; later calls see a non-null handler and
     * return.
     */
    public final void start()
    {
        if (handler == null)
        {
            workerThread = new HandlerThread(threadName);
            workerThread.start();
            handler = new MessageHandler(workerThread.getLooper(), this);
        }
    }
    
    public final void handlePush(PushData pushData)
    {
        if (handler == null)
        {
            start();
        }
        // 104 is the only what value that handleMessage acts on.
        Message message = handler.obtainMessage(104, pushData);
        handler.sendMessage(message);
        
    }
    
    @Override
    public final boolean handleMessage(Message message)
    {
        switch (message.what)
        {
            case 104:
                try
                {
                    PushData pushData = (PushData)message.obj;
                    if(pushData == null)
                    {
                        return false;
                    }
                    
                    int type = pushData.getCMsgType();
                    ArrayList list = new ArrayList();
                    JceStruct msg = buildMsg(type, pushData);
                    if(msg != null)
                    {
                        list.add(msg);
                    }
                    
                    MsgDispatcher dispatcher = getProcessor(type);
                    if(dispatcher == null)
                    {
                        return false;
                    }

                    // The original type is passed, not the cache key, so TipsMsgHelper can tell
                    // type 2 from type 3.
                    dispatcher.dispatchMsgs(type, list);
                    return true;
                }
                catch (Exception e)
                {
                }
                break;
        }
        
        return false;
    }
    
    private static MsgDispatcher createProcessor(int msgType)
    {
        MsgDispatcher processor = null;
        switch (msgType)
        {
            case 0:
                processor = new CommandMsgHelper();
                break;
            case 2:
            case 3:
                processor = new TipsMsgHelper();
                break;
            case 6:
                processor = new ControlMsgHelper();
                break;
        }
        return processor;
    }
    
    /**
     * Example: type 3 becomes key 2, so the TipsMsgHelper created for an earlier type 2 push is
     * reused. A type such as 5 gets no helper, and nothing is cached for it.
     */
    private MsgDispatcher getProcessor(int msgType)
    {
        MsgDispatcher processor = null;
        // types 2 and 3 share one processor
        if(2 == msgType || 3 == msgType)
        {
            msgType = 2;
        }
        
        processor = (MsgDispatcher)processors.get(msgType);
        if(processor == null)
        {
            processor = createProcessor(msgType);
            if(processor != null)
            {
                processors.put(msgType, processor);
            }
        }
        return processor;
    }
    
    /**
     * Types 2 and 3 pass the PushData through unchanged. Types 0 and 6 parse vbData into a new
     * Command or ControlMsg; if vbData is null, the new empty struct is returned as is. Any other
     * type returns null.
     */
    private static JceStruct buildMsg(int type, PushData pushData)
    {
        JceStruct msg = null;
        byte[] buffer = null;
        if (pushData != null)
        {
            switch (type)
            {
                case 2:
                case 3:
                    msg = pushData;
                    break;
                case 0:
                    buffer = pushData.vbData;
                    msg = new Command();
                    break;
                case 6:
                    buffer = pushData.vbData;
                    msg = new ControlMsg();
                    break;
            }
            
            if (buffer != null)
            {
                msg = WupUtils.parseWup(buffer, msg);
            }
        }
        return msg;
    }
    
    /**
     * Only request type 1 is routed to the command helper. The method returns false whatever the
     * helper returns.
     */
    public final boolean onWupData(int reqId, byte[] wupRespData, int type, QRomWupReqExtraData extraData)
    {
        switch (type)
        {
            case 1:
                MsgDispatcher dispatcher = getProcessor(0);
                if(dispatcher != null)
                {
                    CommandMsgHelper processor = (CommandMsgHelper)dispatcher;
                    processor.onWupResponse(reqId, wupRespData, type, extraData);
                }
                break;
        }
        return false;
    }
    
    /**
     * Same routing as onWupData: only type 1 reaches the command helper, and the return is always
     * false.
     */
    public final boolean onWupError(int reqId, int type, int errCode, String errMsg, QRomWupReqExtraData extraData)
    {
        switch (type)
        {
            case 1:
                
                MsgDispatcher dispatcher = getProcessor(0);
                if(dispatcher != null)
                {
                    CommandMsgHelper processor = (CommandMsgHelper)dispatcher;
                    processor.onWupError(reqId, type, errCode, errMsg, extraData);
                }
                
                break;
        }
        return false;
    }
}
