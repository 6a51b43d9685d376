/*
 * Collects the statistics of one connection request on a shared, lazily created instance and
 * reports them as a key-value map when the request finishes. A caller arms a record with
 * setReqStartTime, fills fields through the setters, and then calls setReqFinishTime. That call
 * computes the duration, adds the session id, sends the map, and resets the fields. Outside a
 * finished cycle, the values simply accumulate on the one instance. The static count methods are
 * separate: each reports a single counter key and does not touch the instance fields.
 */
package qrom.component.push.stat;

import android.content.Context;
import android.qrom.tcm.QRomTCMService;

import java.util.HashMap;
import java.util.Map;

import qrom.component.push.base.utils.AppContext;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.StringUtil2;
import qrom.component.push.common.storage.UserInfo;
import qrom.component.push.sys.TCMSysSvrMgr;

/** 推送统计类  */
public class PushStat {

    /**
     * Created on first getInstance call and shared by every caller, so values set from different
     * places land in the same record until the next report resets it.
     */
    private static PushStat instance = null;

    /* 统计字段 */
    private String reqStartTime = "0";               /* 请求开始时间 */
    /**
     * At report time this is overwritten by UserInfo's session id when that is non-empty;
     * otherwise the previous value, "0" after a reset, is sent.
     */
    private String sessionId = "0";                  /* 会话ID */
    private String serverPolicy = "0";               /* 后台策略 */
    private String apnType = "0";                    /* 接入点类型 */
    private String requestType = "-1";               /* 请求类型 */
    private String reqFinishTime = "0";              /* 请求结束时间 */
    private String errorCode = "-1";                 /* 错误码，-1为默认值 */
    private String errDesc = "0";                    /* 错误描述 */
    private String lostRetry = "0";                  /* 是否为掉线重试，1为重连状态，0为非重连状态 */
    /**
     * reset does not restore this field, so a server id set once keeps appearing in later reports
     * until setServerId changes it.
     */
    private String serverId = "0";                   /* 服务器ID */
    /**
     * Kept as a decimal string like the other fields; increaseHitCount parses it, adds one and
     * writes it back.
     */
    private String hitCount = "0";                   /* 点中次数 */
    private String connTimeLen = "0";                /* 连接时长(s) */
    private String retryTime = "0";                  /* 重试次数记录 */

    /**
     * setReqFinishTime reports only while this is true, so a finish without a matching start sends
     * nothing.
     */
    private boolean reqStarted = false;              /* true表示请求已开始，false表示请求已结束 */


    /**
     * 获取统计实例
     */
    public static PushStat getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (PushStat.class) {
                if (instance == null) {
                    instance = new PushStat();
                }
            }
        }
        return instance;
    }

    /**
     * 复位
     */
    public final void reset() {
        // Restores every default except serverId, including clearing reqStarted, so the next
        // report starts from "0" or "-1" values.
        reqStartTime = "0";
        sessionId = "0";
        serverPolicy = "0";
        apnType = "0";
        requestType = "-1";
        reqFinishTime = "0";
        errorCode = "-1";
        errDesc = "0";
        lostRetry = "0";
        hitCount = "0";
        connTimeLen = "0";
        retryTime = "0";
        reqStarted = false;
    }

    /**
     * 开始统计请求开始时间
     *
     * @param t 请求开始时间(ms)
     */
    public final void setReqStartTime(long t) {
        LogUtil.LogD("PushStat", "PushStat setReqStartTime... t=" + t);

        // Arms the record; until this runs, setReqFinishTime returns without reporting.
        reqStarted = true;
        reqStartTime = String.valueOf(t);
    }

    /**
     * 设置使用的后台策略
     */
    public final void setServerPolicy(String s) {
        this.serverPolicy = s;
    }

    /**
     * 设置接入点类型
     */
    public final void setApnType(int t) {
        apnType = String.valueOf(t);
    }

    /**
     * 设置请求类型
     */
    public final void setRequestType(int t) {
        requestType = String.valueOf(t);
    }

    /**
     * 记录结束时间，并上报统计数据
     */
    public final void setReqFinishTime(long t) {
        // Also makes a second finish call a no-op, because the first one clears reqStarted at the
        // end.
        if (!reqStarted) {
            return;
        }

        LogUtil.LogD("PushStat", "PushStat setReqFinishTime... t=" + t);

        reqFinishTime = String.valueOf(t);
        // Duration in whole seconds, truncated by integer division: a start of 1000 ms and a
        // finish of 3500 ms give 2500 / 1000 = 2.
        connTimeLen = String.valueOf((t - Long.valueOf(reqStartTime)) / 1000);
        LogUtil.LogD("PushStat", "PushStat setReqFinishTime... conn_time_len=" + connTimeLen + "(s)");

        LogUtil.LogD("PushStat", "PushStat genStatDataForConn...");

        Map<String, String> data = new HashMap<String, String>();
        data.put("e_t", reqStartTime);
        data.put("r_t", requestType);
        data.put("e_c", errorCode);
        data.put("s_id", serverId);

        String tSessionId = UserInfo.getInstance().getSessionId();
        if (!StringUtil2.isEmpty(tSessionId)) {
            sessionId = tSessionId;
        }

        data.put("s_i", sessionId);

        data.put("s_p", serverPolicy);
        data.put("a_p", apnType);
        data.put("e_d", errDesc);
        data.put("l_r", lostRetry);
        data.put("h_c", hitCount);
        data.put("c_t", connTimeLen);
        data.put("r_ti", retryTime);

        if (data.size() != 0) {
            try {
                Context context = AppContext.getInstance().getContext();

                // In framework mode the map goes through the system service manager, otherwise
                // through PushInitializer; any exception is only logged, and the fields are reset
                // either way.
                if (QRomTCMService.isInFramework()) {
                    TCMSysSvrMgr sysMgr = TCMSysSvrMgr.getInstance(context);
                    sysMgr.triggerPushData(context, data);
                } else {
                    PushInitializer.reportData(data);
                }
            } catch (Exception e) {
                LogUtil.LogW("PushStat", e);
            }

            // Resetting after the send attempt keeps this request's values, such as the error code
            // or retry flag, out of the next report.
            reset();
        }
        reqStarted = false;
    }

    /**
     * 设置错误码
     */
    public final void setErrorCode(int errorCode) {
        this.errorCode = String.valueOf(errorCode);
    }

    /**
     * 标识为掉线重连
     */
    public final void markLostRetry() {
        lostRetry = "1";
    }

    /**
     * 设置服务器ID
     */
    public final void setServerId(int serverId) {
        this.serverId = String.valueOf(serverId);
    }

    /**
     * 增加点中次数
     */
    public final void increaseHitCount() {
        // Starting from the default "0" the first call yields "1"; the value is reset to "0" after
        // each report.
        int n = Integer.valueOf(hitCount);
        n++;

        hitCount = String.valueOf(n);
    }

    /**
     * 设置重试次数
     */
    public final void setRetryTime(long retryTime) {
        this.retryTime = String.valueOf(retryTime);
    }

    /**
     * 计数 active 请求
     */
    public static void countActiveRequest() {
        // These counters are static and independent of the request record, so they can be called
        // at any time without a start or finish.
        reportCounter("PUSH_CNT_STAT_KEY_R_T_4_ACTIVE");
    }

    /**
     * 计数push请求
     */
    public static void countPreqRequest() {
        reportCounter("PUSH_CNT_STAT_KEY_R_T_5_PREQ");
    }

    /**
     * 计数push响应
     */
    public static void countPrespRequest() {
        reportCounter("PUSH_CNT_STAT_KEY_R_T_6_PRESP");
    }

    /**
     * 计数网络请求
     */
    public static void countNetRequest() {
        reportCounter("PUSH_CNT_STAT_KEY_R_T_8_NET");
    }

    /**
     * 统计计数
     */
    private static void reportCounter(String counterKey) {
        // A failing report is logged as a warning and swallowed, so counting never breaks the
        // caller.
        try {
            PushInitializer.reportCount(counterKey);
        } catch (Exception e) {
            LogUtil.LogW("PushStat", e);
        }
    }
}
