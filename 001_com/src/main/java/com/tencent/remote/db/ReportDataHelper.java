/*
 * Records push reports through RemoteProvider's report URI: insertReportData adds a pending row,
 * and updateReportData sets a row's result and then sweeps old pending rows to expired. Both catch
 * and print every exception, so callers see a failure only as a null Uri, or as -1 when the main
 * update throws.
 */
package com.tencent.remote.db;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.tencent.tms.remote.util.StringUtils;

public final class ReportDataHelper {

    /**
     * 消息等待
     */
    public static final String RESULT_WAITING = "0";

    /**
     * 消息处理完成
     */
    public static final String RESULT_DONE = "1";

    /**
     * 消息过期
     */
    public static final String RESULT_EXPIRED = "2";

    /**
     * 新增push类型数据数据
     *
     * @param msg_type 消息格式
     * @param cmd_type 命令枚举
     * @param req_seq  消息唯一标识
     */
    public static Uri insertReportData(Context context, int msg_type, int cmd_type, String req_seq) {
        Uri res = null;
        if (context != null) {
            ContentValues values = new ContentValues();
            values.put("msg_type", String.valueOf(msg_type));
            values.put("cmd_type", String.valueOf(cmd_type));
            values.put("req_seq", req_seq);
            // The dash marks a row as not yet handled; it is neither of the RESULT_ constants, and
            // it is what the expiry sweep looks for.
            values.put("result", "-");
            values.put("create_time", String.valueOf(System.currentTimeMillis()));
            try {
                // Null when the context is null, when the insert throws, or when the provider
                // reports no new row.
                res = context.getContentResolver().insert(RemoteProvider.REPORT_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
            new StringBuilder("insertReportData -> msgType = ").append(msg_type).append(" cmdtye =").append(cmd_type).append("  seq = ").append(req_seq).append(" res = ").append(res);
        }
        return res;
    }

    /**
     * 更新汇报数据
     *
     * @param reqSeq  消息请求唯一私有之
     * @param result  消息结果<br/>
     *                枚举参考该类RESULT_XXX
     * @param tableID 功能模块数据库ID
     */
    public static int updateReportData(Context context, String reqSeq, String result,
                                       int tableID) {
        int res = -1;
        if (context != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("result", result);
                String where = null;
                String[] arg = null;
                // The match is picked from the arguments: with reqSeq abc and tableID 5 the clause
                // is req_seq = ? and _id = ? with args abc and 5. An empty reqSeq matches by _id
                // only, and a negative tableID matches by req_seq only.
                if (tableID >= 0) {
                    if (!StringUtils.isEmpty(reqSeq)) {
                        where = "req_seq = ? and _id = ? ";
                        arg = new String[]{reqSeq, String.valueOf(tableID)};
                    } else {
                        where = "_id = ? ";
                        arg = new String[]{String.valueOf(tableID)};
                    }
                } else {
                    where = "req_seq = ?";
                    arg = new String[]{reqSeq};
                }
                res = context.getContentResolver().update(RemoteProvider.REPORT_URI, values, where, arg);
                // The cutoff is 24 hours before now, 86,400,000 ms, and the sweep runs after each
                // main update that did not throw.
                long noExcTime = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
                new StringBuilder("updateReportData ->  seq = ").append(reqSeq).append(" id = ").append(tableID).append("  res = ").append(res).append(" no exc time = ").append(noExcTime).append("  cur time = ").append(System.currentTimeMillis());
                if (noExcTime > 0) {
                    ContentValues expiredValues = new ContentValues();
                    expiredValues.put("result", RESULT_EXPIRED);
                    // Only rows still marked with the dash and created at or before the cutoff
                    // change to RESULT_EXPIRED; handled rows keep their result.
                    String expiredWhere = "create_time <= ? and result = ? ";
                    String[] expiredArgs = new String[]{String.valueOf(noExcTime), "-"};
                    context.getContentResolver().update(RemoteProvider.REPORT_URI, expiredValues, expiredWhere, expiredArgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }
}
