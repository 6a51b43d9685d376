/*
 * Binder stub for the ROM statistics system service. Each method unpacks its Bundle into the
 * argument StatisticCore expects and delegates to it, returning either a fixed 0 or the core's
 * result. Problems with a request are reported through negative return codes rather than
 * exceptions.
 */
package qrom.component.statistic.romSys;

import android.content.ContentValues;
import android.os.Bundle;

import qrom.component.statistic.basic.StatisticCore;
import qrom.component.statistic.basic.aidl.IQRomStatSysService$Stub;
import qrom.component.statistic.basic.log.StatLog;

public class QStatRomSysBinderService extends IQRomStatSysService$Stub {
    private String TAG = "QStatRomSysBinderService";

    @Override
    public int destroyStat(Bundle reqValues) {
        int instancePid = -1;
        if (reqValues != null) {
            // Bundle.getInt returns 0 for a missing key, so a bundle without instance_pid sends
            // pid 0, while a null bundle sends -1.
            instancePid = reqValues.getInt("instance_pid");
        }
        ContentValues values = new ContentValues();
        values.put("instance_pid", instancePid);
        StatisticCore.getInstance().destroyStat(values);
        return 0;
    }

    @Override
    public int triggerStatisticUserData(Bundle reqData) {
        return 0;
    }

    @Override
    public String getQIMEI() {
        return StatisticCore.getInstance().getQimei();
    }

    @Override
    public int reportAllStatDatas() {
        StatisticCore.getInstance().reportAllStatData();
        return 0;
    }

    @Override
    public int initBeacon() {
        StatisticCore.getInstance().initBeacon();
        return 0;
    }

    @Override
    public int synStatisticData2Rom(int type, Bundle statValues) {
        // Stays -99 when type is not 0, or when the inner type is not 0, 1 or 2, so such requests
        // are ignored.
        int size = -99;
        if (type == 0) {
            if (statValues == null) {
                return -1;
            }
            // Example: type 0 with inner type 1 and a non-empty data array goes to syncCrashData,
            // and its count is returned. A null bundle gives -1, and missing or empty data gives
            // -2.
            int typeSource = statValues.getInt("type");
            byte[] data = statValues.getByteArray("data");
            if (data == null || data.length == 0) {
                return -2;
            }
            ContentValues values = new ContentValues();
            values.put("translateStatDatas", data);
            switch (typeSource) {
                case 0:
                    size = StatisticCore.getInstance().syncStatData(values);
                    break;
                case 1:
                    size = StatisticCore.getInstance().syncCrashData(values);
                    break;
                case 2:
                    size = StatisticCore.getInstance().syncOtherData(values);
                    break;
            }
        }
        return size;
    }

    @Override
    public int saveStatCacheImmediatyly() {
        StatisticCore.getInstance().saveCacheImmediately();
        return 0;
    }

    @Override
    public int deleteRomInvalidData(Bundle reqValues) {
        if (reqValues == null) {
            StatLog.debug(TAG, "deleteRomInvalidData -> reqValues is null");
            return -1;
        }
        String pkg = reqValues.getString("app_package");
        String ver = reqValues.getString("app_version");
        String key = reqValues.getString("extra_data");
        // The core receives the package, version and extra data in that order; missing keys become
        // null entries.
        return StatisticCore.getInstance().deleteInvalidData(new String[]{pkg, ver, key});
    }

    @Override
    public int triggerDataByType(int type, Bundle reqData) {
        if (reqData == null) {
            StatLog.debug(TAG, "triggerDataByType -> reqData is null");
            return -4;
        }

        String dataKey = reqData.getString("key");
        String data = reqData.getString("data");
        // Defaults for missing keys are -1 for type, base_type and statis_time, 1 for report_type
        // and 0 for report_base_type. source_type and the immediate-report flag default to 0
        // through Bundle.getInt, and missing strings are null.
        int dataType = reqData.getInt("type", -1);
        int baseType = reqData.getInt("base_type", -1);
        int appStatDataType = reqData.getInt("source_type");
        int reportType = reqData.getInt("report_type", 1);
        long statisTime = reqData.getLong("statis_time", -1);
        String pkg = reqData.getString("app_package");
        String ver = reqData.getString("app_version");
        String rule_id = reqData.getString("extra_data");
        int now_flag = reqData.getInt("values_key_immediately_report");
        int reportBaseType = reqData.getInt("report_base_type", 0);

        // Every value is stored under the same key it was read from, with extra_data carrying the
        // rule id, before the core handles it.
        ContentValues values = new ContentValues();
        values.put("app_package", pkg);
        values.put("app_version", ver);
        values.put("key", dataKey);
        values.put("type", dataType);
        values.put("data", data);
        values.put("statis_time", statisTime);
        values.put("report_type", reportType);
        values.put("extra_data", rule_id);
        values.put("base_type", baseType);
        values.put("source_type", appStatDataType);
        values.put("values_key_immediately_report", now_flag);
        values.put("report_base_type", reportBaseType);
        return StatisticCore.getInstance().triggerData(values);
    }

    @Override
    public byte[] getDatas(int catalogueInfo) {
        return null;
    }

    @Override
    public String getTmsVersion() {
        return StatisticCore.getInstance().getTmsVersion();
    }
}
