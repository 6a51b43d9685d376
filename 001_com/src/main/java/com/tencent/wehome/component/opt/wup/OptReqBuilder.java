/*
 * Builds the WUP packet for the optmsg service's getOptMsg call, copying ROM info, service id,
 * paging and last MD5 into an OptMsgCommReq and encoding the caller's header struct as its diff
 * parameter.
 */
package com.tencent.wehome.component.opt.wup;

import TRom.OptMsgCommReq;
import TRom.RomBaseInfo;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;
import com.tencent.tms.remote.wup.util.WupUtils;

/**
 * 运营拉取请求构造
 */
public final class OptReqBuilder {

    public OptReqBuilder() {
    }

    /**
     * 构造 optmsg.getOptMsg 请求
     */
    public static UniPacket buildRequest(RomBaseInfo stTRomInfo, int iServiceId, int iStart, int iLimit, String sLastMD5, JceStruct wupHeader) {
        OptMsgCommReq req = new OptMsgCommReq();
        req.stTRomInfo = stTRomInfo;
        req.iServiceId = iServiceId;
        req.iStart = iStart;
        req.iLimit = iLimit;
        req.sLastMD5 = sLastMD5;
        req.vDiffParam = WupUtils.encode(wupHeader);

        // The body goes under key stReq; OptRequestHandler later decodes the reply from key stRsp.
        UniPacket wp = WupUtils.createRequest("optmsg", "getOptMsg", "stReq", req);
        return wp;
    }

}
