/*
 * Decides whether a recorded push message is handed to a remote receiver instead of being
 * processed locally, and performs that hand-off. Each record type maps to a list of detail types:
 * control messages (6) use a long list, and command messages (0) use only type 14. A matching
 * message is serialized and delivered through the RemoteManager callback registered under 6.
 */
package com.tencent.remote.msgHelper;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.SparseArray;

import com.qq.taf.jce.JceStruct;
import com.tencent.tms.remote.RemoteCallback;
import com.tencent.tms.remote.RemoteManager;

import java.util.ArrayList;
import java.util.List;

import qrom.component.wup.QRomWupDataBuilder;

public final class ProxyMsgManager
{
    private String logTag = "QubeMsgProxyManager";
    
    private List proxyTypes = new ArrayList();
    private List localProxyTypes = new ArrayList();
    /**
     * Record types without an entry here are never forwarded.
     */
    SparseArray proxyTypeLists = new SparseArray(2);
    
    private static ProxyMsgManager sInstance = null;
    
    /**
     * Lazily created on the first call; later calls return the same instance.
     */
    public static ProxyMsgManager getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new ProxyMsgManager();
        }
        return sInstance;
    }
    
    public ProxyMsgManager()
    {
        initProxyTypes();
        initLocalProxyTypes();
        
        proxyTypeLists.put(6, proxyTypes);
        proxyTypeLists.put(0, localProxyTypes);
    }
    
    private void initProxyTypes()
    {
        proxyTypes.add(Integer.valueOf(1));
        proxyTypes.add(Integer.valueOf(9));
        proxyTypes.add(Integer.valueOf(11));
        proxyTypes.add(Integer.valueOf(2));
        proxyTypes.add(Integer.valueOf(3));
        proxyTypes.add(Integer.valueOf(5));
        proxyTypes.add(Integer.valueOf(14));
        proxyTypes.add(Integer.valueOf(7));
        proxyTypes.add(Integer.valueOf(16));
        proxyTypes.add(Integer.valueOf(8));
        proxyTypes.add(Integer.valueOf(15));
        proxyTypes.add(Integer.valueOf(17));
    }
    
    private void initLocalProxyTypes()
    {
        localProxyTypes.add(Integer.valueOf(14));
    }
    
    /**
     * Example: record type 6 with detail 9 finds 9 in proxyTypes and returns true. Record type 0
     * with detail 9 checks localProxyTypes, which holds only 14, and returns false.
     */
    private boolean isProxyType(int msgType, int detailTyle)
    {
        boolean isProxy = false;
        List typeList = (List)proxyTypeLists.get(msgType);
        if (typeList != null && !typeList.isEmpty())
        {
            isProxy = typeList.contains(Integer.valueOf(detailTyle));
        }
        return isProxy;
    }
    
    /**
     * Returns whether the message counts as forwarded, which the type lists alone decide. It is
     * true even when no callback is registered under 6 or the call throws RemoteException, and in
     * either case the caller skips local processing.
     */
    public final boolean sendToReceiver(MsgRecord record, JceStruct command, long recordId)
    {
        boolean proxyMsg = false;
        if (record == null)
        {
            proxyMsg = false;
        }
        else
        {
            int type = record.type;
            int detailTyle = record.detailType;
            String seq = record.seq;
            proxyMsg = isProxyType(type, detailTyle);
            
            if (proxyMsg)
            {
                new StringBuilder("sendMsgToReceiver -> isProxyMsg msgtype = ").append(type)
                        .append(", detailType = ").append(detailTyle);

                RemoteManager rm = RemoteManager.getInstance();
                RemoteCallback rc = rm.getCallback(6);
                
                // The bundle carries the record type, the report row id (-1 when no row was
                // stored) and the seq. wupdata is added only when serialization returns bytes.
                Bundle data = new Bundle();
                data.putInt("data_type", type);
                data.putLong("reqId", recordId);
                data.putString("extra", seq);
                
                byte[] bytes = QRomWupDataBuilder.parseJceStructToBytesInUTF_8(command);
                if (bytes != null)
                {
                    data.putByteArray("wupdata", bytes);
                }
                
                if (rc != null)
                {
                    try
                    {
                        // 6001 is the result code the receiver gets for forwarded messages.
                        rc.onResult(6001, data);
                    }
                    catch (RemoteException e)
                    {
                    }
                }
            }
        }
        return proxyMsg;
    }
}
