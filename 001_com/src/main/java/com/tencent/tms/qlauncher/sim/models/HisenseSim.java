/*
 * Detects a dual-SIM model that lacks the MSim telephony manager class, replacing the BaseSim
 * selection rather than extending it. It never checks the phone or SMS services. With
 * isCheckReflect, it only probes the SMS sub_id and call-log subtype columns by key. Ready state
 * uses a reflected getSimState(int) on the cached system TelephonyManager, while device ID,
 * subscriber ID and network type come from BaseSim.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.internal.telephony.TelephonyStub;
import com.tencent.tms.qlauncher.sim.ImeiProvider;
import com.tencent.tms.qlauncher.sim.SimInfo;
import com.tencent.tms.qlauncher.sim.SimTypeProvider;
import com.tencent.tms.qlauncher.sim.SmsConstants;

public class HisenseSim extends BaseSim {
	private ITelephony telephony = null;
	private TelephonyManager telephonyManager = null;
	private SmsManager smsManager = null;

	@Override
	final public Object getPhoneService(int slot) {
		return getTelephony(slot);
	}

	public HisenseSim(Context context) {
		super(context);
	}

	@Override
	final protected void initKeys() {
		callLogKey = "subtype";
		smsKey = "sub_id";
		smsFirstValue = "0";
		callLogFirstValue = "0";
		smsSecondValue = "1";
		callLogSecondValue = "1";
	}

	@Override
	public final SimInfo selectSimForModel(boolean isCheckSIMState, boolean isCheckReflect) {
		// Applies only when the MSim telephony manager class is absent.
		boolean bRet = true;
		try {
			Class.forName("android.telephony.MSimTelephonyManager");
			// This line is reached only when the class loads, which rejects the model.
			bRet = false;
		} catch (Exception e) {
		}

		if (bRet && isCheckReflect) {
			int isSim1 = SimTypeProvider.match(context, SmsConstants.SMS_URI, smsKey);
			// Any result other than 0, including -1, rejects the model here instead of throwing as
			// BaseSim does.
			if (isSim1 != 0) {
				bRet = false;
			}
		}

		if (bRet && isCheckReflect) {
			int isSim1 = SimTypeProvider.match(context, CallLog.Calls.CONTENT_URI, callLogKey);
			if (isSim1 != 0) {
				bRet = false;
			}
		}

		return bRet ? this : null;
	}

	private ITelephony getTelephony(int sim) {
		if (null == telephony) {
			try {
				telephony = TelephonyStub.asInterface(ImeiProvider
						.getService("phone"));
			} catch (Throwable e) {
			}
		}
		return telephony;
	}

	@Override
	public final SmsManager getSmsManager(int sim) {
		// Created once from SmsManager.getDefault; a null result or a failure is retried on later
		// calls.
		if (null == smsManager) {
			try {
				smsManager = SmsManager.getDefault();
			} catch (Exception e) {
			}
		}
		return smsManager;
	}
	
	@Override
	public final TelephonyManager getTelephonyManager(int sim) {
		if (null == telephonyManager) {
			try {
				telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
			} catch (Exception e) {
			}
		}
		return telephonyManager;
	}
	
	@Override
	final public boolean isSimReady(int sim) {
		TelephonyManager manager = getTelephonyManager(1);
		if (manager != null) {
			try {
				// The sim argument is ignored, and index 1 is always queried.
				return (Integer) ImeiProvider.invokeMethod(manager, "getSimState", new Class[] { int.class }, new Object[]{1}) == TelephonyManager.SIM_STATE_READY ? true : false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
