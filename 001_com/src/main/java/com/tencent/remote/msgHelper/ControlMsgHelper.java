/*
 * Handles control pushes, routed as type 6. Each one is recorded under type 6 with its control
 * type as the detail. Only control type 0 is acted on here: its vbData is parsed into a
 * TraceLogCtrl.
 */
package com.tencent.remote.msgHelper;

import OPT.ControlMsg;
import OPT.TraceLogCtrl;

import com.qq.taf.jce.JceStruct;
import com.tencent.tms.remote.wup.util.WupUtils;

public final class ControlMsgHelper extends NotifyMsgBase
{
    @Override
    protected final MsgRecord createRecord(JceStruct msg)
    {
        MsgRecord record = null;
        ControlMsg controlMsg = (ControlMsg)msg;
        if(controlMsg == null)
        {
            record = null;
        }
        else
        {
            record = new MsgRecord(this);
            // Under type 6, ProxyMsgManager forwards the control types in its list (1, 2, 3, 5, 7,
            // 8, 9, 11, 14, 15, 16, 17) instead of calling processMsg, so only types 0 and 4 reach
            // the switch below.
            record.type = 6;
            record.detailType = controlMsg.eCtrlType;
            record.needReport = controlMsg.bReportResult;
            record.seq = controlMsg.sSeq;
        }
        
        return record;
    }
    
    @Override
    protected final boolean shouldHandle(JceStruct msg)
    {
        ControlMsg controlMsg = (ControlMsg)msg;
        return (controlMsg == null) ? false : controlMsg.bReportResult;
    }
    
    @Override
    protected final int processMsg(int type, JceStruct msg, long recordId)
    {
        
        // Returns 0 only for control type 0 with data, which NotifyMsgBase.updateResult writes as
        // RESULT_WAITING. Every other case, type 4 included, returns -1 and is written as
        // RESULT_DONE.
        int res = -1;
        ControlMsg controlMsg = (ControlMsg)msg;
        if (controlMsg != null)
        {
            int ctrlType = controlMsg.eCtrlType;
            switch (ctrlType)
            {
                case 0:// 打开统一分析日志接口
                    byte[] buffer = controlMsg.vbData;
                    if (buffer != null)
                    {
                        TraceLogCtrl traceLogCtrl = new TraceLogCtrl();
                        WupUtils.parseWup(buffer, traceLogCtrl);
                        res = 0;
                    }
                    break;
                case 4:
                    
                     buffer = controlMsg.vbData;
                    
                    break;
                default:
                    break;
            }
        }
        return res;
    }

}
