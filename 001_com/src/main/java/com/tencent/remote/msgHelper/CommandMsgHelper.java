/*
 * Handles command pushes, the messages NotifyMsgProcessor routes as type 0, and turns each one
 * into local work or an outgoing network request. shouldHandle and createRecord decide whether a
 * report row is stored. processMsg then hands the command to requestWupFromCommand, which tries a
 * local target first (weather broadcast or feedback), then the RemoteWupHandler suspend, stop and
 * destroy calls, and finally builds a request for types 9 and 15. Per-type pending flags are
 * shared between the send path and the response callbacks, and they keep a second request of a
 * flagged type from going out while one is outstanding. onWupResponse and onWupError clear the
 * flag and write the report row's state.
 */
package com.tencent.remote.msgHelper;

import OPT.Command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qq.taf.jce.JceStruct;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.preference.FeedbackManager;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.qlauncher.remote.RomWupRequests;
import com.tencent.qlauncher.widget.WeatherWidgetManager;
import com.tencent.remote.db.ReportDataHelper;
import com.tencent.tms.remote.RemoteManager;
import com.tencent.tms.remote.wup.network.NetworkUtil;
import com.tencent.tms.remote.wup.request.WupRequestCallback;
import com.tencent.tms.remote.wup.util.WupUtils;

import qrom.component.wup.QRomWupReqExtraData;

public final class CommandMsgHelper extends NotifyMsgBase implements WupRequestCallback
{
    /**
     * Commands 4 and 5 share one flag. These flags change only through setPending: they are set
     * after a send that returns a positive id and cleared by onWupResponse and onWupError.
     */
    private boolean pendingCmd4Or5 = false;
    private boolean pendingCmd2 = false;
    private boolean pendingCmd3 = false;
    private boolean pendingCmd6 = false;
    private boolean pendingCmd17 = false;
    
    @Override
    protected final boolean shouldHandle(JceStruct msg)
    {
        boolean is = false;
        Command command = (Command)msg;
        if (command != null)
        {
            // Type 8 never gets a report row, even when it asks for one. Every other type follows
            // its bReportResult flag, and a null message yields false.
            if (8 == command.eCmdType)
            {
                is = false;
            }
            else
            {
                is = command.bReportResult;
            }
        }
        return is;
    }
    
    @Override
    protected final MsgRecord createRecord(JceStruct msg)
    {
        MsgRecord record = null;
        Command command = (Command)msg;
        if (command != null)
        {
            record = new MsgRecord(this);
            // Type 0 is the key ProxyMsgManager files its command list under, so a command with
            // detailType 14 is forwarded instead of being processed here.
            record.type = 0;
            record.detailType = command.eCmdType;
            record.needReport = command.bReportResult;
            record.seq = command.sSeq;
        }
        return record;
    }
    
    @Override
    protected final int processMsg(int type, JceStruct msg, long recordId)
    {
        int result = -1;
        Command command = (Command)msg;
        if (command == null)
        {
            result = -1;
        }
        else
        {
            new StringBuilder("processCommondData-> command = ").append(command);
            int cmdType = command.eCmdType;
            // A non-null command always returns 1, which NotifyMsgBase.updateResult treats as
            // leaving the row alone. The report row is therefore only written later, by
            // onWupResponse or onWupError.
            result = 1;
            processCommand(command, recordId);
        }
        
        return result;
    }
    
    private void processCommand(Command command, long recordId)
    {
        // 处理消息
        int eCmdType = command.eCmdType;
        String sSeq = command.sSeq;
        boolean bNeedReout = command.bReportResult;
        int reqId = -1;
        
        int dbId = (int)recordId;
        // Any exception from building or sending the request is swallowed here, and reqId stays
        // -1.
        try
        {
            reqId = requestWupFromCommand(command, dbId, true);
        }
        catch (Exception e)
        {
        }
        
        StringBuilder sb = new StringBuilder(" onProcessCommondData ");
        sb.append(" cmdtype =").append(eCmdType);
        sb.append("  seq = ").append(sSeq);
        sb.append("  isreport = ").append(bNeedReout);
        sb.append(" dbId = ").append(recordId);
        sb.append(" wupReqId = ").append(reqId);
    }
    
    /**
     * Synchronized so that, for concurrent callers of this method, the pending check and the
     * setPending after a send happen as one step. Returns 0 when a local target took the command,
     * the handler's result for types 4, 5 and 6, the send id for built requests, and -1 otherwise.
     * For example, type 16 is passed to feedback, but buildWupRequest returns null for it, so the
     * result is -1.
     */
    private synchronized int requestWupFromCommand(Command command, int dbId, boolean checkIfPending)
    {
        int reqId = -1;
        if (command != null)
        {
            int cmdType = command.eCmdType;
            
            StringBuilder sb = new StringBuilder(" requestWupFromCommand cmdType = ").append(cmdType);
            sb.append(" isFromService = true");
            
            boolean isNotiForTarget = notifyCommandTarget(cmdType, command.sSeq, command.bReportResult, dbId);
            
            // The order matters. Types 1 and 10 are consumed first. Suspend, stop and destroy run
            // regardless of any pending flag because they come before isNotPending.
            if (isNotiForTarget)
            {
                reqId = 0;
            }
            else if (5 == cmdType)
            {
                reqId = RemoteWupHandler.getInstance().suspend();
            }
            else if (4 == cmdType)
            {
                reqId = RemoteWupHandler.getInstance().stop();
            }
            else if (6 == cmdType)
            {
                reqId = RemoteWupHandler.getInstance().destroy();
            }
            else if (isNotPending(cmdType))
            {
                WupRequest request = buildWupRequest(command, dbId, checkIfPending);
                if (request != null)
                {
                    reqId = RemoteWupHandler.getInstance().send(request.type, request.packet, 10000, false, request.extraData);
                    
                    // Only a positive id marks the type pending; 0 or a negative id leaves it
                    // free, so a later command of the same type can still be sent.
                    if (reqId > 0)
                    {
                        setPending(cmdType, true);
                    }

                    sb = new StringBuilder("requestWupFromNotify -> 请求发送 cmdType = ").append(cmdType).append("  reqId = ")
                            .append(reqId);
                }
            }
        }
        
        return reqId;
    }
    
    /**
     * Returns false only when the type's own flag is set. Types 4 and 5 block each other because
     * they share one flag, and types without a flag, such as 9 or 15, always return true.
     */
    private boolean isNotPending(int cmdType)
    {
        boolean isNot = true;
        if ((pendingCmd4Or5 && (cmdType == 4 || cmdType == 5))
                || (pendingCmd2 && cmdType == 2)
                || (pendingCmd3 && cmdType == 3)
                || (pendingCmd6 && cmdType == 6)
                || (pendingCmd17 && cmdType == 17))
        {
            isNot = false;
        }
        
        return isNot;
    }
    
    /**
     * Returns true when the command is fully handled here and must not produce a request. Type 1
     * broadcasts the weather update action; it counts as handled even when there is no context and
     * nothing is sent. Type 10 does nothing. For type 16, feedback gets the seq, plus a bundle of
     * seq and record id only when a report is wanted, and false is returned so the caller carries
     * on.
     */
    private static boolean notifyCommandTarget(int type, String seq, boolean needReport, int recordId)
    {
        boolean isTarget = true;
        if (1 == type)
        {
            Context context = RemoteManager.getInstance().getContext();
            if (context != null)
            {
                Intent intent = new Intent(WeatherWidgetManager.weatherUpdateAction);
                // The seq and record id ride along only for reported commands, so the receiver can
                // update the same report row.
                if (needReport)
                {
                    intent.putExtra("wupdata", seq);
                    intent.putExtra("extra", recordId);
                }
                context.sendBroadcast(intent);
            }
        }
        else if (10 == type)
        {
            // counts as handled without any local work
        }
        else
        {
            // type 16 is passed on to feedback but still goes on to the normal request path
            if (16 == type)
            {
                Bundle data = null;
                if (needReport)
                {
                    data = new Bundle();
                    data.putString("wupdata", seq);
                    data.putInt("extra", recordId);
                }
                FeedbackManager.getInstance().sendFeedbackWithExtra(seq, data);
            }
            isTarget = false;
        }
        
        return isTarget;
    }
    
    private void setPending(int type, boolean isPending)
    {
        // Types other than 2, 3, 4, 5, 6 and 17 fall through the switch and change nothing.
        switch (type)
        {
            case 4:
            case 5:
                pendingCmd4Or5 = isPending;
                break;
            case 2:
                pendingCmd2 = isPending;
                break;
            case 3:
                pendingCmd3 = isPending;
                break;
            case 6:
                pendingCmd6 = isPending;
                break;
            case 17:
                pendingCmd17 = isPending;
                break;
        }
    }
    
    /**
     * Only types 9 and 15 produce a packet; any other type leaves the packet null, and the method
     * returns null. The packet is encoded once just to check that it yields non-empty bytes; the
     * packet itself, not those bytes, is what gets sent.
     */
    private WupRequest buildWupRequest(Command command, int recordId, boolean checkIfPending)
    {
        WupRequest request = null;
        if (command != null)
        {
            com.qq.jce.wup.UniPacket packet = null;
            
            switch (command.eCmdType)
            {
                case 9:
                    
                    Context appContext = LauncherApp.getInstance();
                    // Network state is refreshed before the APN code is read, so the survey
                    // request carries the current value.
                    NetworkUtil.refresh(appContext);
                    packet = RomWupRequests.getSurvey(RemoteWupHandler.getInstance().getUserInfo(appContext),
                            WupUtils.encodeInt(NetworkUtil.getApnCode()));
                    break;
                case 15:
                    packet = RomWupRequests.reportMachine(LauncherApp.getInstance(),
                            RemoteWupHandler.getInstance().getUserInfo(LauncherApp.getInstance()));
                    break;
                default:
                    break;
            }
            
            byte[] data = null;
            if (packet != null)
            {
                try
                {
                    data = packet.encode();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    data = null;
                }
            }
            
            if (data != null && data.length != 0)
            {
                request = new WupRequest(this);
                // Request type 1 is the value that NotifyMsgProcessor.onWupData and onWupError
                // route back to this helper.
                request.type = 1;
                request.packet = packet;
                // The extra data carries the command type, seq, report flag and row id through the
                // request, so the callbacks can clear the right flag and update the right row.
                request.extraData = new CommandWupReqData(command.eCmdType, command.sSeq, command.bReportResult, recordId);
            }
        }
        
        return request;
    }
    
    /**
     * Expects extraData to be the CommandWupReqData attached in buildWupRequest, or the cast
     * fails. Returns false only for null extraData.
     */
    @Override
    public final boolean onWupResponse(int requestId, byte[] data, int type, QRomWupReqExtraData extraData)
    {
        boolean result = false;
        if (extraData != null)
        {
            CommandWupReqData cData = (CommandWupReqData)extraData;

            int cmdType = cData.mReqType;
            
            StringBuilder sb = new StringBuilder(" onDispatchWupEndData cmdType = ").append(cmdType);
            sb.append("  reqId = ").append(requestId);
            
            // The flag is cleared whatever the report setting, so the next command of this type
            // can be sent.
            setPending(cmdType, false);
            
            if (cData.isReqExtraReport())
            {
                sb = new StringBuilder(" onDispatchWupEndData 更新上报结果 -- 成功 db recordId = ");
                sb.append(cData.getReqExtraRecordId()).append("   SEQ = ").append(cData.getReqExtraSeq());

                RemoteManager remoteManager = RemoteManager.getInstance();
                Context context = remoteManager.getContext();
                // A successful response stores RESULT_WAITING against the seq and row id carried
                // in the extra data.
                ReportDataHelper.updateReportData(context, cData.getReqExtraSeq(), ReportDataHelper.RESULT_WAITING,
                        cData.getReqExtraRecordId());
            }
            
            result = true;
        }
        
        return result;
    }
    
    @Override
    public final boolean onWupError(int requestId, int type, int errCode, String errMsg, QRomWupReqExtraData extraData)
    {
        boolean result = false;
        if (extraData != null)
        {
            CommandWupReqData cData = (CommandWupReqData)extraData;

            int cmdType = cData.mReqType;
            
            StringBuilder sb = new StringBuilder(" onDispatchWupErr reqId = ").append(requestId);
            sb.append("  cmdType = ").append(cmdType);
            
            // Cleared just as on success, so an error does not keep the type blocked.
            setPending(cmdType, false);
            
            if (cData.isReqExtraReport())
            {
                sb = new StringBuilder(" onReceivedError 更新上报结果 -- 失败  db recordId");
                sb.append(cData.getReqExtraRecordId()).append("   SEQ = ").append(cData.getReqExtraSeq());

                RemoteManager remoteManager = RemoteManager.getInstance();
                Context context = remoteManager.getContext();
                // An error marks the row RESULT_DONE, unlike the success path.
                ReportDataHelper.updateReportData(context, cData.getReqExtraSeq(), ReportDataHelper.RESULT_DONE,
                        cData.getReqExtraRecordId());
            }
            
            result = true;
        }
        
        return result;
    }
}
