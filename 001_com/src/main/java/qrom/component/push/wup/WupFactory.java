/*
 * Builds and parses the WUP messages of the push protocol: token register and unregister, login,
 * IP list, push and screen status. Request builders fill JCE structs from UserInfo, AppContext and
 * NetUtil, then wrap them in a UniPacket either directly or through PushCodec. Parsers decode
 * response bytes or packets and cast the struct found under the response key. buildPushPacket also
 * encrypts the encoded PushReq and adds a length header. Two static counters, shared by all calls,
 * supply the one-byte push request ids.
 */
package qrom.component.push.wup;

import TRom.PushReq;
import TRom.RegisteTokenReq;
import TRom.RegisteTokenRsp;
import TRom.UnregisteTokenReq;
import TRom.UnregisteTokenRsp;
import TRom.common.IPListReq;
import TRom.common.IPListRsp;
import TRom.common.LoginReq;
import TRom.common.LoginRsp;
import TRom.common.RomBaseInfo;

import android.content.Context;
import android.qrom.tcm.QRomTCMService;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

import qrom.component.push.base.utils.AppContext;
import qrom.component.push.base.utils.DebugLogger;
import qrom.component.push.base.utils.LogFile;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.NetUtil;
import qrom.component.push.base.utils.PacketEncryptor;
import qrom.component.push.base.utils.QuaUtil;
import qrom.component.push.base.utils.StringUtil2;
import qrom.component.push.base.utils.TmsConstant;
import qrom.component.push.common.storage.UserInfo;
import qrom.component.push.stat.PushInitializer;
import qrom.component.push.sys.TCMSysSvrMgr;

/** 封装WUP 包加解密操作  */
public final class WupFactory {
    /**
     * Request id source for push packets without a feedback list; cycles through 0..99.
     */
    private static byte reqCounter = 0;
    /**
     * Request id source for push packets carrying a feedback list; cycles through 100..199.
     */
    private static int bigReqIdCounter = 100;

    /**
     * 构造注册token包
     *
     * @param appId 应用ID
     * @param qua  qua参数
     */
    public static UniPacket buildRegisterRequest(String appId, String qua) {
        RegisteTokenReq rsp = new RegisteTokenReq();
        rsp.setSAppId(appId);
        rsp.setSQua(qua);
        // Logs the guid string before the guid bytes are placed in the request, so the log shows
        // what is being registered.
        DebugLogger.log("RegisterImpl WupFactory app " + appId + " 注册  guid=" + UserInfo.getInstance().getGuidString());
        rsp.setVGuid(UserInfo.getInstance().getGuidBytes());
        
        UniPacket packet = new UniPacket();
        packet.setServantName("pushregister");
        packet.setFuncName("getToken");
        packet.put("stReq", rsp);

        return packet;
    }

    /**
     * 构建一个注销token包
     */
    public static UniPacket buildUnregisterRequest(String appId, String token) {
        UnregisteTokenReq rsp = new UnregisteTokenReq();
        rsp.setSAppId(appId);
        rsp.setSQua(AppContext.getInstance().getQua());

        rsp.setVGuid(UserInfo.getInstance().getGuidBytes());
        rsp.setSToken(token);

        UniPacket packet = new UniPacket();
        packet.setServantName("pushregister");
        packet.setFuncName("disableToken");
        packet.put("stReq", rsp);

        return packet;
    }

    /**
     * Returns null when the data is null or fails to decode; if "stRsp" holds a different struct
     * type, the cast throws ClassCastException.
     */
    public static UnregisteTokenRsp parseUnregisterRsp(byte[] responseData) {
        JceStruct resp = decodeResponse(responseData);
        return (UnregisteTokenRsp) resp;
    }

    public static RegisteTokenRsp parseRegisterRsp(UniPacket packet) {
        return (RegisteTokenRsp) PushCodec.getResponse(packet, "stRsp");
    }

    private static JceStruct decodeResponse(byte[] responseData) {
        JceStruct decResp = null;
        if (responseData != null) {
            try {
                UniPacket wup = new UniPacket();
                wup.decode(responseData);

                // Only the "stRsp" entry is read; any other entries in the decoded packet are
                // ignored.
                decResp = (JceStruct) wup.get("stRsp");
            } catch (Exception e) {
                decResp = null;
                e.printStackTrace();
            }
        }

        return decResp;
    }

    /**
     * 构建一个登录包
     */
    public static UniPacket buildLoginRequest() {
        LoginReq lReq = new LoginReq();

        RomBaseInfo info = new RomBaseInfo();

        info.setSQUA(AppContext.getInstance().getQua());

        // A null guid is replaced by UserInfo.defaultGuid, so the login request always carries
        // some guid.
        byte[] guid = UserInfo.getInstance().getGuidBytes();
        if (guid != null) {
            info.setVGUID(guid);
        } else {
           info.setVGUID(UserInfo.defaultGuid);
        }

        info.setSIMEI(ImeiHelper.getImei(AppContext.getInstance().getContext()));

        lReq.setStBaseInfo(info);

        return PushCodec.buildPacket("tromlogin", "login", "stLoginReq", lReq);
    }

    public static byte[] buildLoginPacket() {
        return buildLoginRequest().encode();
    }

    public static LoginRsp parseLoginRsp(byte[] responseData) {
        return (LoginRsp) PushCodec.parse(responseData, "stLoginRsp", new LoginRsp());
    }

    /**
     * 构建获取iplist包
     *
     * @param bAll 是否获得所有ip
     */
    public static UniPacket buildIpListRequest(boolean bAll) {
        IPListReq ipReq = new IPListReq();

        ipReq.setVGUID(UserInfo.getInstance().getGuidBytes());

        ArrayList<Integer> ipTypes = new ArrayList<Integer>();
        // Asks for IP entries of both types 1 and 2 in one request.
        ipTypes.add(1);
        ipTypes.add(2);
        ipReq.setVIPType(ipTypes);

        //网络类型
        int nt = NetUtil.getNetType(AppContext.getInstance().getContext());
        int nettype = 0; //Unknown
        // Translates NetUtil's type codes: 4 to 1, 8 to 2, 16 to 3, 17 to 4, and 0 or any other
        // code to 0.
        switch (nt) {
            case 4:
                nettype = 1;
                break;
            case 8:
                nettype = 2;
                break;
            case 16:
                nettype = 3;
                break;
            case 17:
                nettype = 4;
                break;
            case 0:
            default:
                nettype = 0;
                break;
        }

        ipReq.setENetType(nettype);

        ////接入点类型 0: unknown, 1: cmwap, 2: cmnet, 3: uniwap, 4: uninet, 5: ctwap, 6: ctnet, 7: 3gwap, 8: 3gnet
        String apn = NetUtil.getApnName();

        // The matches are exact and case-sensitive, so for example "CMNET" falls through to 0.
        int apntype = 0; //Unknown
        if (apn.equals("cmwap"))
            apntype = 1;
        else if (apn.equals("cmnet"))
            apntype = 2;
        else if (apn.equals("3gwap"))
            apntype = 7;
        else if (apn.equals("3gnet"))
            apntype = 8;
        else if (apn.equals("uniwap"))
            apntype = 3;
        else if (apn.equals("uninet"))
            apntype = 4;
        else if (apn.equals("ctwap"))
            apntype = 5;
        else if (apn.equals("ctnet"))
            apntype = 6;
        else
            apntype = 0;

        ipReq.setEApnType(apntype);

        // bAll is set only when true; false leaves the struct's own default.
        if (bAll) {
            ipReq.bAll = true;
        }

        return PushCodec.buildPacket("tromlogin", "getIpList", "stIPListReq", ipReq);
    }


    /**
     * 构造iplist包
     */
    public static byte[] buildIpListPacket() {
        // Always requests the partial list, because it passes false.
        return buildIpListRequest(false).encode();
    }

    public static IPListRsp parseIpListRsp(byte[] responseData) {
        return (IPListRsp) PushCodec.parse(responseData, "stIPListRsp", new IPListRsp());
    }

    /**
     * 构建一个推送包
     *
     * @param pushIds 回执信息列表
     */
    public static byte[] buildPushPacket(ArrayList pushIds) {

        // A batch feedback request is one with a non-empty list; null or an empty list counts as
        // an ordinary push request here.
        boolean bigPushReq = (pushIds != null && pushIds.size() > 0);
        Context context = AppContext.getInstance().getContext();

        PushReq pReq = new PushReq();

        byte[] guid = UserInfo.getInstance().getGuidBytes();
        LogUtil.printHexString("bigPushReq guid=", guid);
        pReq.setVGuid(guid);
        
        LogFile.write("guid="+UserInfo.getInstance().getGuidString());

        //只要不是批量回执，都要修改 qua，ei，激活标识
        if (!bigPushReq) {
            boolean needSendQua = UserInfo.getInstance().needSendQua();
            boolean isWifi = QuaUtil.isWifiNet();
            LogUtil.LogD("WupFactory", "checkqua needSendQua=" + needSendQua + " isWifi=" + isWifi);
            // QUA is attached when UserInfo asks for it or on WiFi; otherwise the request's QUA
            // field is left unset.
            if (needSendQua || isWifi) {
                String qua = AppContext.getInstance().getQua();
                LogUtil.LogD("WupFactory", "checkqua bigPushReq qua=" + qua);
                pReq.setSQua(qua);
            } else
                LogUtil.LogD("WupFactory", "checkqua bigPushReq not need send qua");

            RomIdentity.getInstance();
            // getQRomId returns 0 when TCM is not used, so sUid is then "0".
            String sRomid = String.valueOf(RomIdentity.getQRomId());
            LogUtil.LogD("WupFactory", "sRomid=" + sRomid);
            pReq.setSUid(sRomid);

            int stat = AppContext.getInstance().getScreenStatus();
            LogUtil.LogD("WupFactory", "screenStatus=" + stat);

            TmsConstant.eTCMMode initMode = AppContext.getInstance().getTcmMode();
            switch (initMode) {
                case RomIntegration:
                case Framework:
                    // Keeps the low 8 bits of the screen status and sets bit 0x1000 for
                    // RomIntegration and Framework modes; for example, status 1 becomes 0x1001
                    // (4097), while other modes send just 1.
                    stat = (stat & 0xff) | 0x1000;//自定义的状态值，区别一体机调用与独立版调用
                    break;
                default:
                    stat = stat & 0xff;
                    break;
            }

            pReq.setIStatus(stat);

            int nt = NetUtil.getNetType(AppContext.getInstance().getContext());
            int pushNetType = 0;
            // Same code translation as in buildIpListRequest: 4, 8, 16 and 17 map to 1 to 4,
            // anything else to 0.
            switch (nt) {
                case 4:
                    pushNetType = 1;
                    break;
                case 8:
                    pushNetType = 2;
                    break;
                case 16:
                    pushNetType = 3;
                    break;
                case 17:
                    pushNetType = 4;
                    break;
                case 0:
                default:
                    pushNetType = 0;
                    break;
            }

            pReq.setCNetType((byte) pushNetType);

            pReq.setCReqFlag((byte) 0);

            //no bus info
            byte[] cookie = new byte[1];
            pReq.setVCookie(cookie);

            String pushRomImei = null;
            if (QRomTCMService.isInFramework()) {
                TCMSysSvrMgr sysMgr = TCMSysSvrMgr.getInstance(context);
                pushRomImei = sysMgr.getQIMEI(context);
            } else {
                pushRomImei = PushInitializer.getQimei();
            }

            // An empty QIMEI from either source is replaced by the fixed value "-30002", so the
            // field is never empty.
            if (StringUtil2.isEmpty(pushRomImei))
                pushRomImei = "-30002";

            pReq.setSQimei(pushRomImei);
        }

        byte reqId = 0;
        // Only a null list uses the 0..99 counter, so an empty non-null list takes an id from
        // 100..199. At 99 the id 99 is returned and the counter wraps to 0.
        if (pushIds == null) {
            reqId = reqCounter++;
            if (reqCounter > 99) {
                reqCounter = 0;
            }
        } else {
            // Ids above 127 do not fit a signed byte, so 128 is stored as -128 and 199 as -57.
            reqId = (byte) bigReqIdCounter++;
            if (bigReqIdCounter > 199) {
                bigReqIdCounter = 100;
            }
        }

        pReq.setCReqId(reqId);

        // The feedback list is attached only when it is non-empty.
        if (pushIds != null && pushIds.size() > 0) {
            pReq.setVFeedBackInfo(pushIds);
        }

        byte[] sendData = null;
        try {
            byte[] content = PushCodec.encode(pReq);

            // The encoded request is encrypted with a PacketEncryptor built from the bytes of a
            // fixed key string.
            PacketEncryptor pe = new PacketEncryptor("<packet-key-16b>".getBytes());
            byte[] encryptData = pe.encrypt(content);
            int length = encryptData.length;

            //header(1)|flag(1)|data(length)  											0x3
            //header(1)|length(2)|flag(1)|data(length)
            if (length + 2 < 255) {
                sendData = new byte[2 + length];
                sendData[0] = (byte) (2 + length);
                sendData[1] = 0x3;
                System.arraycopy(encryptData, 0, sendData, 2, encryptData.length);
            } else {
                sendData = new byte[4 + length];
                sendData[0] = (byte) 0xff;
                sendData[1] = (byte) ((2 + 2 + length >> 8) & 0xff);
                sendData[2] = (byte) ((2 + 2 + length) & 0xff);
                sendData[3] = 0x3;
                System.arraycopy(encryptData, 0, sendData, 4, encryptData.length);
                LogUtil.LogD("WupFactory", "java sendData length=" + sendData.length);
            }

        } catch (Exception e) {
            // On any encoding or encryption failure the error is logged and null is returned,
            // because sendData is still null.
            LogUtil.LogE("WupFactory", e);
        }

        LogUtil.printHexString("sendData=", sendData);

        return sendData;
    }

    public static byte[] buildScreenStatusPacket() {
        byte[] screenStat = new byte[1];

        int stat = AppContext.getInstance().getScreenStatus();
        LogUtil.LogD("WupFactory", "screenStatus=" + stat);

        // Compresses the screen status to a single byte: 0 stays 0, and any other value becomes 1.
        if (stat == 0) {
            screenStat[0] = 0;
        } else {
            screenStat[0] = 1;
        }

        return screenStat;
    }

}
