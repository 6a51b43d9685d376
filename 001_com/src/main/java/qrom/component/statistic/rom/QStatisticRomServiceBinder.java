/*
 * Binder stub for a statistics AIDL service that forwards batches of statistic or crash records
 * from other callers to the uploader held by StatisticCore. Each method returns 1 after
 * dispatching a non-empty list, and returns 0 for a null or empty list without passing it on.
 */
package qrom.component.statistic.rom;

import java.util.List;

import qrom.component.log.QRomLog;
import qrom.component.statistic.basic.StatisticCore;
import qrom.component.statistic.basic.aidl.IQStatisticRomService$Stub;

public class QStatisticRomServiceBinder extends IQStatisticRomService$Stub {
	public static final String TAG = "QStatisticRomServiceBinder";

	@Override
	public int triggerStatisticData(List mStatisticDatas) {
		if (mStatisticDatas != null && mStatisticDatas.size() > 0) {
			StatisticCore.getInstance().getDataManager().getUploader().dispatch(mStatisticDatas);
			QRomLog.i(TAG, "triggerStatisticData:" + mStatisticDatas.size());
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public int triggerCrashData(List mCrashDatas) {
		if (mCrashDatas != null && mCrashDatas.size() > 0) {
			StatisticCore.getInstance().getDataManager().getUploader().dispatchCrash(mCrashDatas);
			QRomLog.i(TAG, "triggerCrashData:" + mCrashDatas.size());
			return 1;
		} else {
			return 0;
		}
	}
}
