/*
 * Supplies the default dual-SIM behaviour that the phone-model subclasses build on. The
 * constructor stores the context and then calls initKeys, where each subclass sets the SMS and
 * call-log column keys and the two values that mark each SIM. selectSimForModel accepts the model
 * only if the phone and SMS services resolve for slots 0 and 1. When asked, it also requires the
 * SMS and call-log stores to pass SimTypeProvider probes built from those keys. Other queries go
 * through ImeiProvider or the system TelephonyManager and turn failures into null, false or
 * NETWORK_TYPE_UNKNOWN.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.internal.telephony.SmsStub;
import com.tencent.tms.internal.telephony.TelephonyStub;
import com.tencent.tms.qlauncher.sim.ImeiProvider;
import com.tencent.tms.qlauncher.sim.SimInfo;
import com.tencent.tms.qlauncher.sim.SimTypeProvider;
import com.tencent.tms.qlauncher.sim.SmsConstants;

public abstract class BaseSim implements SimInfo {

	protected String smsKey, callLogKey;

	protected String smsFirstValue, smsSecondValue;

	protected String callLogFirstValue, callLogSecondValue;

	protected Context context;

	public BaseSim(Context context) {
		this.context = context;
		// context must be set first because initKeys may query content providers. initKeys runs
		// before subclass field initializers, so it sees those fields at their default values.
		initKeys();
	}

	public SimInfo selectSimForModel(boolean isCheckSIMState, boolean isCheckReflect) {
		
		// Each slot is checked because subclasses may return a separate service per slot; in this
		// class the slot argument is ignored.
		if (getPhoneService(0) == null
				|| getPhoneService(1) == null
				|| getSmsManager(0) == null
				|| getSmsManager(1) == null) {
			return null;
		}
		
		// detectCallLog runs only if detectSms passes. A -1 probe result escapes from either one
		// as an undeclared checked Exception.
		if (isCheckReflect && (!detectSms(isCheckSIMState) || !detectCallLog(isCheckSIMState))) {
			return null;
		}
		
		return this;
	}

	public Object getPhoneService(int sim) {
		Object result = null;
		try {
			result = TelephonyStub.asInterface(ImeiProvider
					.getService("phone"));
		} catch (Throwable e) {
		}
		return result;
	}

	public Object getSmsManager(int sim) {
		Object result = null;
		try {
			result = SmsStub.asInterface(ImeiProvider
					.getService("isms"));
		} catch (Throwable e) {
		}
		return result;
	}

	public Object getTelephonyManager(int sim) {
		return context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Override
	public int getNetworkType(int sim) {
		int networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
		try {
			ITelephony telephony = TelephonyStub.asInterface(ImeiProvider
					.getService("phone"));
			if (telephony != null)
				networkType = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
		} catch (Throwable e) {
		}

		return networkType;
	}

	@Override
	public boolean isSimReady(int sim) {
		return ImeiProvider.hasSim(context);
	}

	@Override
	public String getDeviceId(int sim) {
		return ImeiProvider.getImei(context);
	}

	public String getSubscriberId(int sim) {
		String subscriberId = null;		
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// sim is not used: the hidden getSubscriberId(int) overload always gets 1, and any
			// reflection failure yields null.
			subscriberId = (String) ImeiProvider.invokeMethod(manager, "getSubscriberId", new Class[] { int.class }, new Object[] { 1 });
		} catch (Exception e) {
		}
		return subscriberId;
	}

	private boolean detectSms(boolean isCheckSIMState) {
		// A null key or value skips the probe, and the step passes.
		if (smsKey != null && smsSecondValue != null && smsFirstValue != null) {
			int match = -1;

			// SMS matching passes smsSecondValue before smsFirstValue, the reverse of the order in
			// detectCallLog.
			if (isCheckSIMState)
				match = SimTypeProvider.match(context, SmsConstants.SMS_URI, smsKey,
						smsSecondValue, smsFirstValue);
			else
				match = SimTypeProvider.match(context, SmsConstants.SMS_URI, smsKey);

			if (match == -1)
				throw sneakyThrow(new Exception("detectSms: RESULT_NO_DATA"));
			
			// A result of 1 rejects the model; any other value except -1 passes.
			return match != 1;
		}
		return true;
	}

	private boolean detectCallLog(boolean isCheckSIMState) {
		if (callLogKey != null && callLogFirstValue != null
				&& callLogSecondValue != null) {
			int match = -1;
			if (isCheckSIMState) {
				match = SimTypeProvider.match(context,
						CallLog.Calls.CONTENT_URI, callLogKey,
						callLogFirstValue, callLogSecondValue);
			} else {
				match = SimTypeProvider.match(context,
						CallLog.Calls.CONTENT_URI, callLogKey);
			}
			if (match == -1)
				throw sneakyThrow(new Exception("detectCallLog: RESULT_NO_DATA"));
			
			return match != 1;
		} else {
			return true;
		}
	}

	protected abstract void initKeys();

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
