/*
 * Base for the helpers that receive parsed push messages. For each message it may store a report
 * row, offers the message to ProxyMsgManager, and, if the message is not forwarded, lets the
 * subclass process it and writes the outcome to the row. Subclasses supply the report filter, the
 * record and the processing. The row id returned by insertRecordId travels through forwarding,
 * processing and the result update.
 */
package com.tencent.remote.msgHelper;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

import com.qq.taf.jce.JceStruct;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.remote.db.ReportDataHelper;
import com.tencent.tms.remote.RemoteManager;

import java.util.List;

public abstract class NotifyMsgBase implements MsgDispatcher
{
    public static String TAG = "NotifyMsgBaseHelper";
    
    public NotifyMsgBase()
    {
        TAG = getClass().getSimpleName();
    }
    
    /**
     * Returns the new row id parsed from the insert Uri. Returns -1 when there is no record, no
     * report is wanted, or the insert returns null.
     */
    private static long insertRecordId(MsgRecord record)
    {
        long dbId = -1;
        if (record != null)
        {
            if (record.needReport)
            {
                RemoteManager remoteManager = RemoteManager.getInstance();
                Context context = remoteManager.getContext();
                Uri uri = ReportDataHelper.insertReportData(context, record.type, record.detailType, record.seq);
                if (uri != null)
                {
                    dbId = ContentUris.parseId(uri);
                }
            }
        }
        return dbId;
    }
    
    /**
     * Maps processMsg results as follows. A result of 1 writes nothing and returns 0. A result of
     * 0 writes RESULT_WAITING. Any other value, such as -1, writes RESULT_DONE. A null record
     * returns -1 without writing.
     */
    private static int updateResult(MsgRecord record, long recordId, int result)
    {
        int res = -1;
        if (record == null)
        {
            res = -1;
        }
        else if (1 == result)
        {
            res = 0;
        }
        else
        {
            String rstStr = ReportDataHelper.RESULT_DONE;
            if (result == 0)
            {
                rstStr = ReportDataHelper.RESULT_WAITING;
            }
            
            res = updatePushOperResponse(recordId, record.seq, rstStr);
        }
        return res;
    }
    
    private static int updatePushOperResponse(long recordId, String session, String result)
    {
        new StringBuilder("  updatePushOperResponse -> recordId = ").append(recordId).append("  session = ").append(session)
                .append("  result = ").append(result);
        Context context = LauncherApp.getInstance();
        // The row id is narrowed to int for the update.
        return ReportDataHelper.updateReportData(context, session, result, (int)recordId);
    }
    
    /**
     * The default is true, so a subclass that doesn't override this stores a report row for every
     * message whose record asks for one.
     */
    protected boolean shouldHandle(JceStruct msg)
    {
        return true;
    }
    
    protected abstract MsgRecord createRecord(JceStruct msg);
    
    protected abstract int processMsg(int type, JceStruct msg, long recordId);
    
    /**
     * A null record is never forwarded, so such messages always go to processMsg.
     */
    private static boolean sendToProxy(JceStruct msg, MsgRecord record, long recordId)
    {
        boolean proxyMsg = false;
        if (record != null)
        {
            ProxyMsgManager proxyManager = ProxyMsgManager.getInstance();
            proxyMsg = proxyManager.sendToReceiver(record, msg, recordId);
        }
        return proxyMsg;
    }
    
    @Override
    public final void dispatchMsgs(int msgType, List msgList)
    {
        if (!msgList.isEmpty())
        {
            int size = msgList.size();
            MsgRecord record = null;
            long recordId = -1;
            for (int i = 0; i < size; i++)
            {
                JceStruct msg = (JceStruct)msgList.get(i);
                if (shouldHandle(msg))
                {
                    record = createRecord(msg);
                    recordId = insertRecordId(record);
                }
                
                // A forwarded message is neither processed here nor has its result written; the
                // receiver gets the row id in the bundle instead.
                if (!sendToProxy(msg, record, recordId))
                {
                    int result = processMsg(msgType, msg, recordId);
                    updateResult(record, recordId, result);
                }
            }
        }
    }
}
