/*
 * Mutable public-field record of one wup request and its response: payload and response bytes,
 * extra data, timing, error details and retry count, with resultCode, errorCode and requestTime
 * starting at -1.
 */
package com.tencent.tms.remote.wup.request;

import qrom.component.wup.QRomWupReqExtraData;
import qrom.component.wup.QRomWupRspExtraData;

public final class WupRequestEntry {
    
    public String serviceName = null;
    public int resultCode = -1;
    public int reqType = 0;
    public byte[] wupData = null;
    public int errorCode = -1;
    public long requestTime = -1;
    public long costTime = 0;   
    public boolean finished = false;
    public String errorDesc = null;
    public String traceId = null;
    public QRomWupReqExtraData reqExtraData = null;
    public QRomWupRspExtraData rspExtraData = null;
    public byte[] rspBytes = null;
    public int retryCount = 0;

}
