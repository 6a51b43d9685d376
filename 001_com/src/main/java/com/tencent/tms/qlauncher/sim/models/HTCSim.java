/*
 * Handles dual-SIM phones whose telephony manager offers Ext overloads that take a slot number.
 * getSimSlot maps sim index 0 to simSlotOne and any other index to simSlotTwo. The device-ID,
 * ready-state, network-type and subscriber queries reach those overloads through reflection on the
 * single cached TelephonyManager. initKeys sets the probe columns and values, with a different set
 * for the model names it lists. selectSimForModel adds a check that the two slots report different
 * device IDs.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.internal.telephony.SmsStub;
import com.tencent.tms.internal.telephony.TelephonyStub;
import com.tencent.tms.qlauncher.sim.ImeiProvider;
import com.tencent.tms.qlauncher.sim.SimInfo;

public class HTCSim extends BaseSim {

	private ITelephony telephony = null;

	private TelephonyManager telephonyManager = null;

	private ISms sms = null;

	/**
	 * Slot numbers passed to the Ext overloads; with these initial values, sim 0 maps to 1 and sim
	 * 1 maps to 5.
	 */
	private int simSlotOne = 1;

	private int simSlotTwo = 5;

	@Override
	public final Object getPhoneService(int slot) {
		return getTelephony(slot);
	}

	public HTCSim(Context context) {
		super(context);
	}
	
	private int getSimSlot(int sim) {
		return sim == 0 ? simSlotOne : simSlotTwo;
	}

	@Override
	final protected void initKeys() {
		callLogKey = "phone_type";
		smsKey = "sim_slot";
		smsFirstValue = "1";
		callLogFirstValue = "1";
		smsSecondValue = "5";
		callLogSecondValue = "5";

		// A null model would throw NullPointerException out of the constructor. Matching is by
		// substring, so any model string containing one of the listed fragments qualifies.
		String model = ImeiProvider.getDeviceModel().toLowerCase();
		if (model.indexOf("t528d") >= 0 || model.indexOf("t328d") >= 0
				|| model.indexOf("z510d") >= 0 || model.indexOf("802d") >= 0
				|| model.indexOf("jeldd") >= 0 || model.indexOf("x720d") >= 0) {
			callLogFirstValue = "2";
			callLogSecondValue = "1";
			smsKey = "is_cdma_format";
			smsFirstValue = "1";
			smsSecondValue = "0";
			simSlotOne = 2;
			simSlotTwo = 1;
		}
	}

	@Override
	public final SimInfo selectSimForModel(boolean isCheckSIMState, boolean isCheckReflect) {
		final SimInfo simInfo = super.selectSimForModel(isCheckSIMState, isCheckReflect);
		if(simInfo != null) {
			final String imei1 = getDeviceId(0);
			final String imei2 = getDeviceId(1);
			// Both IDs must be non-empty and different; otherwise the model is rejected even when
			// the base checks passed.
			if(!TextUtils.isEmpty(imei1) && !TextUtils.isEmpty(imei2) && !imei1.equals(imei2))
				return simInfo;
		}		
		return null;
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
	public final Object getSmsManager(int slot) {
		if (null == sms) {
			try {
				sms = SmsStub.asInterface(ImeiProvider
						.getService("isms"));
			} catch (Throwable e) {
			}
		}
		return sms;
	}
	
	@Override
	public final TelephonyManager getTelephonyManager(int sim) {
		if(null == telephonyManager) {
			try {
				telephonyManager = (TelephonyManager) context.
						getSystemService(Context.TELEPHONY_SERVICE);
			} catch (Exception e) {
			}
		}
		return telephonyManager;
	}

	@Override
	public final boolean isSimReady(int sim) {
		TelephonyManager manager = getTelephonyManager(1);
		if(null != manager) {
			try {
				// Always checks the slot for sim 1, whatever sim is passed; errors are printed and
				// give false.
				return (Integer)ImeiProvider.invokeMethod(manager, "getIccState", new Class[]{int.class}, new Object[]{getSimSlot(1)}) == TelephonyManager.SIM_STATE_READY;				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	@Override
	public final int getNetworkType(int sim) {
		TelephonyManager manager = getTelephonyManager(1);
		if (manager != null) {
			try {
				return (Integer) ImeiProvider.invokeMethod(manager, "getNetworkTypeExt", new Class[] { int.class }, new Object[]{getSimSlot(1)});
			} catch (Exception e) {
			}
		}
		return TelephonyManager.NETWORK_TYPE_UNKNOWN;
	}

	@Override
	public final String getDeviceId(int sim) {
		String deviceId = null;
		TelephonyManager manager = getTelephonyManager(sim);
		if(null != manager) {
			try {
				// sim 0 asks for getSimSlot(0), for example 1, and sim 1 asks for getSimSlot(1),
				// for example 5. Failures print a stack trace and return null.
				deviceId = (String)ImeiProvider.invokeMethod(manager, "getDeviceIdExt", new Class[]{int.class}, new Object[]{getSimSlot(sim)});
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		return deviceId;
	}
	
	@Override
	public final String getSubscriberId(int sim) {
		TelephonyManager manager = getTelephonyManager(1);
		String subscriberId = null;
		if (manager != null) {
			try {
				subscriberId = (String)ImeiProvider.invokeMethod(manager, "getSubscriberIdExt", new Class[]{int.class}, new Object[]{getSimSlot(1)});
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		return subscriberId;
	}
}
