/*
 * Runs device-setting voice commands: each response is decoded into a SetFunctionRsp, and a Wi-Fi,
 * location, Bluetooth, mobile data, auto-rotate, sync, airplane mode or ringer switch is turned on
 * for eOPCode 1 or off for eOPCode 2. Each handler returns a result code that selects the reply
 * text: 0 after a change, 2 when the change failed, 3 when the state already matched, 5 when a
 * system settings screen was opened instead, and -1 for nothing to show. Bluetooth, the
 * assistant's own setting and function type 8 are posted to mHandler and finished in
 * handleMessage. The other handlers post message 1 carrying the text in its Bundle.
 */
package com.tencent.yiya.scene.impl;

import TIRI.SetFunctionRsp;
import TIRI.YiyaRsp;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.compatibility.RomCompat;
import com.tencent.qlauncher.device.DeviceFlags;
import com.tencent.qlauncher.device.RomUtil;
import com.tencent.qqlauncher.R;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.util.SceneStrings;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.manager.YiyaSettingManager;
import com.tencent.yiya.scene.SceneHandler;
import com.tencent.yiya.scene.SceneId;
import com.tencent.yiya.view.PromptView;
import com.tencent.yiya.view.SpanHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import qrom.component.log.QRomLog;

/**
 * @brief 设置功能操作
 */
@SceneId(id=11)
public final class YiyaSettingSceneHandler extends SceneHandler {
	public YiyaSettingSceneHandler(YiyaManager manager) {
		super(manager);
	}

	/**
	 * Replaced on every handleScene call. fillMessageText and addYiyaMessage read it later from
	 * handler messages, so they use whichever response was stored last.
	 */
	private YiyaRsp yiyaRsp;

	@Override
	public final void handleScene(int sceneId, int sceneStep, YiyaRsp yiyaRsp) {
		this.yiyaRsp = yiyaRsp;
		// Only op command 31 does anything; any other command is ignored without a reply.
		switch (yiyaRsp.iOpCMD) {
		case 31:
			handleSetFunction();
			break;
		default:
			break;
		}
	}

	private void handleSetFunction() {
		SetFunctionRsp setFunctionRsp = new SetFunctionRsp();
		// If the payload cannot be decoded, the method returns without posting any message.
		if (!PosterPreloader.decode(setFunctionRsp, this.yiyaRsp.vcRes)) {
			return;
		}

		// Stays -1 for function types 3, 7, 8 and unknown types, so no message 1 is posted for
		// them here; types 3, 7 and 8 post their own handler message instead.
		int result = -1;
		switch (setFunctionRsp.eFuncType) {
			case 5: {
				result = handleWifi(setFunctionRsp);
				break;
			}
			case 2: {
				result = handleLocation(setFunctionRsp);
				break;
			}
			case 3: {
				// The Bluetooth switch is not done here; handleBluetooth runs when mHandler
				// delivers message 2 to handleMessage.
				Message bluetoothMsg = mHandler.obtainMessage(2, setFunctionRsp);
				bluetoothMsg.sendToTarget();
				break;
			}
			case 6: {
				result = handleMobileData(setFunctionRsp);
				break;
			}
			case 1: {
				result = handleAutoRotate(setFunctionRsp);
				break;
			}
			case 4: {
				result = handleAutoSync(setFunctionRsp);
				break;
			}
			case 9: {
				result = handleAirplaneMode(setFunctionRsp);
				break;
			}
			case 10: {
				result = handleRingerMode(setFunctionRsp, AudioManager.RINGER_MODE_SILENT);
				break;
			}
			case 11: {
				result = handleRingerMode(setFunctionRsp, AudioManager.RINGER_MODE_VIBRATE);
				break;
			}
			case 7: {
				mHandler.obtainMessage(3, setFunctionRsp).sendToTarget();
				break;
			}
			case 8: {
				mHandler.obtainMessage(4, setFunctionRsp).sendToTarget();
				break;
			}
			default: {
				break;
			}
		}

		// Example: handleWifi returns 3 because Wi-Fi is already on, so message 1 carries entry 3
		// of the split print and read strings.
		if (result != -1) {
			Message message = mHandler.obtainMessage(1);
			fillMessageText(result, message);
			message.sendToTarget();
		}
	}

	/**
	 * Result 5 gets a fixed resource tip and no read text. Any other result is used as an index
	 * into the split sPrintStr and sReadStr. If an array is too short, for example result 3 with
	 * only three entries, that key is left unset and the Bundle yields null for it.
	 */
	private void fillMessageText(int result, Message message) {
		Bundle data = message.getData();
		if (result == 5) {
			final Resources resources = mYiyaManager.context.getResources();
			data.putString("print", resources.getString(R.string.yiya_instruct_sys_setting_tips));
			return;
		}
		String[] strings = SceneStrings.split(this.yiyaRsp.sPrintStr);
		if (strings != null) {
			if (result < strings.length) {
				data.putString("print", strings[result]);
			}
		}
		strings = SceneStrings.split(this.yiyaRsp.sReadStr);
		if (strings != null) {
			if (result < strings.length) {
				data.putString("read", strings[result]);
			}
		}
	}

	/**
	 * Returns 0 after changing the assistant setting, 1 when unsupported, 3 when already in the
	 * requested state, and -1 for any other op code.
	 */
	private int toggleYiyaSetting(SetFunctionRsp setFunctionRsp) {
		int result = 0;
		final YiyaSettingManager settingManager = mYiyaManager.getSettingManager();
		if (!YiyaSettingManager.isSupported()) {
			// 不支持该设置
			result = 1;
		} else if (setFunctionRsp.eOPCode == 1) {
			// 要打开亿芽设置
			if (!YiyaSettingManager.isEnabled()) {
				settingManager.setEnabled(true);
			} else {
				// 已经打开, 不需要重复设置, 也不算出错了
				result = 3;
			}
		} else if (setFunctionRsp.eOPCode == 2) {
			// 要关闭亿芽设置
			if (YiyaSettingManager.isEnabled()) {
				settingManager.setEnabled(false);
			} else {
				// 已经关闭, 也不算出错了
				result = 3;
			}
		} else {
			result = -1;
		}
		return result;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		// Message codes: 1 shows prepared text, 2 runs the Bluetooth switch, 3 toggles the
		// assistant setting, 4 shows a fixed tip, and 5 rechecks location after the older GPS
		// broadcast.
		int result;
		switch (msg.what) {
		case 1:
			Bundle data = msg.getData();
			if (data != null) {
				addYiyaMessage(data.getString("print"), data.getString("read"));
			}
			break;
		case 2:
			result = handleBluetooth((SetFunctionRsp)msg.obj);
			if (result == -1) {
				break;
			}
			// Reuses the incoming message's Bundle and shows the text directly instead of posting
			// another message.
			fillMessageText(result, msg);
			Bundle bluetoothData = msg.getData();
			if (bluetoothData != null) {
				addYiyaMessage(bluetoothData.getString("print"), bluetoothData.getString("read"));
			}
			break;
		case 3:
			final SetFunctionRsp setFunctionRsp = (SetFunctionRsp)msg.obj;
			// This message is sent only for results 0 and 3; for -1 and 1 it is never sent.
			final Message message = mHandler.obtainMessage(1);
			result = toggleYiyaSetting(setFunctionRsp);
			if (result == -1) {
				break;
			}
			if (result == 1) {
				// 不支持该设置, 显示提示
				addYiyaMessage();
				break;
			}
			fillMessageText(result, message);
			message.sendToTarget();
			break;
		case 4:
			final Resources resources = mYiyaManager.context.getResources();
			// Shows fixed resource strings and ignores the response's own print and read text.
			addYiyaMessage(resources.getString(R.string.yiya_no_asr_tips_print), resources.getString(R.string.yiya_no_asr_tips_read));
			break;
		case 5:
			// 补救措施: 打开GPS定位设置界面
			boolean newState = (Boolean)msg.obj;
			// If the GPS provider state still differs from the requested state after the delay,
			// the location settings screen is opened so the user can change it by hand.
			if ((newState && !isLocationEnabled())
					|| (!newState) && isLocationEnabled()) {
				Intent intent = new Intent();
				intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				YiyaManager.startIntent(intent);
			}
			break;
		}
		return true;
	}

	private void addYiyaMessage() {
		// Takes the first tip; parseIndexes must yield at least two values, which are used as the
		// start and end of a link span wrapping a PromptView. With fewer values, nothing is shown.
		String[] strings = getTips(this.yiyaRsp, 4);
		int[] indexes = SceneStrings.parseIndexes(strings[0]);
		if (indexes != null && indexes.length >= 2) {
			String text = SceneStrings.extractText(strings[0], indexes);
			PromptView view = new PromptView(mYiyaManager, text);
			mYiyaManager.getChatManager().showAnswerWithLinks(text, null, new SpanHolder(view, 2), indexes[0], indexes[1], false, false);
		}
	}

	/**
	 * Returns 0 once setWifiEnabled3 is called, without checking whether the switch took effect.
	 */
	private static int handleWifi(SetFunctionRsp setFunctionRsp) {
		int result = 0;
		if (setFunctionRsp.eOPCode == 1) {
			// Only the value -10001 from RomCompat.getNetworkState counts as off; any other value
			// is treated as on, so a request to open with such a state reports no change.
			if (isWifiDisabled()) {
				setWifiEnabled3(true);
			} else {
				// 无变化
				result = 3;
			}
		} else if (setFunctionRsp.eOPCode == 2) {
			if (!isWifiDisabled()) {
				setWifiEnabled3(false);
			} else {
				// 无变化
				result = 3;
			}
		} else {
			// 错误
			result = -1;
		}
		return result;
	}

	/**
	 * Returns 2 when the ROM blocks mobile data or the reflective call fails.
	 */
	private int handleMobileData(SetFunctionRsp setFunctionRsp) {
		int result = 0;
		if (setFunctionRsp.eOPCode == 1) {
			if (!isMobileDataEnabled()) {
				// The ROM check runs only when DeviceFlags does not already permit mobile data; a
				// blocked ROM returns 2 before any switch is attempted.
				if (!DeviceFlags.mobileDataPermitted) {
					RomUtil.init();
					if (RomUtil.isMobileDataBlocked()) {
						result = 2;
						return result;
					}
				}
				if (!setMobileDataEnabled(true)) {
					result = 2;
				}
			} else {
				// 无变化
				result = 3;
			}
		} else if (setFunctionRsp.eOPCode == 2) {
			if (isMobileDataEnabled()) {
				if (!setMobileDataEnabled(false)) {
					result = 2;
				}
			} else {
				// 无变化
				result = 3;
			}
		} else {
			// 错误
			result = -1;
		}
		return result;
	}

	/**
	 * Works on the master auto-sync flag, which covers every account at once.
	 */
	private static int handleAutoSync(SetFunctionRsp setFunctionRsp) {
		int result = 0;
		if (setFunctionRsp.eOPCode == 1) {
			if (!isAutoSyncOn()) {
				setAutoSync(true);
			} else {
				// 无变化
				result = 3;
			}
		} else if (setFunctionRsp.eOPCode == 2) {
			if (isAutoSyncOn()) {
				setAutoSync(false);
			} else {
				// 无变化
				result = 3;
			}
		} else {
			// 错误
			result = -1;
		}
		return result;
	}

	private int handleAutoRotate(SetFunctionRsp setFunctionRsp) {
		int result = 0;
		if (setFunctionRsp.eOPCode == 1) {
			if (!isAutoRotateOn()) {
				setAutoRotate(true);
			} else {
				// 无变化
				result = 3;
			}
		} else if (setFunctionRsp.eOPCode == 2) {
			if (isAutoRotateOn()) {
				setAutoRotate(false);
			} else {
				// 无变化
				result = 3;
			}
		} else {
			// 错误
			result = -1;
		}
		return result;
	}

	/**
	 * Returns 2 only when enableBluetooth or disableBluetooth reports false.
	 */
	private int handleBluetooth(SetFunctionRsp setFunctionRsp) {
		int result = 0;
		if (setFunctionRsp.eOPCode == 1) {
			if (!isBluetoothEnabled()) {
				if (!enableBluetooth()) {
					result = 2;
				}
			} else {
				// 无变化
				result = 3;
			}
		} else if (setFunctionRsp.eOPCode == 2) {
			if (isBluetoothEnabled()) {
				if (!disableBluetooth()) {
					result = 2;
				}
			} else {
				// 无变化
				result = 3;
			}
		} else {
			// 错误
			result = -1;
		}
		return result;
	}

	/**
	 * On API 11 and later, requestLocation always opens the settings screen and returns false, so
	 * the result there is 5 and the fixed tip is shown.
	 */
	private int handleLocation(SetFunctionRsp setFunctionRsp) {
		int result = 0;
		if (setFunctionRsp.eOPCode == 1) {
			if (!isLocationEnabled()) {
				if (!requestLocation(true)) {
					result = 5;
				}
			} else {
				// 无变化
				result = 3;
			}
		} else if (setFunctionRsp.eOPCode == 2) {
			if (isLocationEnabled()) {
				if (!requestLocation(false)) {
					result = 5;
				}
			} else {
				// 无变化
				result = 3;
			}
		} else {
			// 错误
			result = -1;
		}
		return result;
	}

	/**
	 * Op code 2 restores RINGER_MODE_NORMAL only when the current mode equals the given mode.
	 * Example: turning off silent while the phone is in vibrate returns 3 and changes nothing.
	 */
	private static int handleRingerMode(SetFunctionRsp setFunctionRsp, int mode) {
		final AudioManager audioManager = (AudioManager)LauncherApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
		int result;
		switch (setFunctionRsp.eOPCode) {
		case 1:
			if (audioManager.getRingerMode() != mode) {
				audioManager.setRingerMode(mode);
				result = 0;
			} else {
				result = 3;
			}
			break;
		case 2: {
			if (audioManager.getRingerMode() == mode) {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				result = 0;
			} else {
				result = 3;
			}
			break;
		}
		default:
			result = -1;
			break;
		}
		return result;
	}

	/**
	 * Result 5 means setAirplaneMode opened a settings screen rather than changing the mode.
	 */
	private int handleAirplaneMode(final SetFunctionRsp setFunctionRsp) {
		int result;
		final ContentResolver cr = LauncherApp.getInstance().getContentResolver();
		switch (setFunctionRsp.eOPCode) {
			case 1: {
				if (!isAirplaneModeOn(cr)) {
					if (setAirplaneMode(cr, true))
						result = 0;
					else
						result = 5;
				} else {
					// 无变化
					result = 3;
				}
				break;
			}
			case 2: {
				if (isAirplaneModeOn(cr)) {
					boolean status = setAirplaneMode(cr, false);
					if (!status) {
						// 无变化
						result = 5;
					} else {
						result = 0;
					}
				} else {
					// 无变化
					result = 3;
				}
				break;
			}
			default: {
				// 错误
				result = -1;
				break;
			}
		}
		return result;
	}

	// 查询飞行模式是否打开
	private static boolean isAirplaneModeOn(final ContentResolver cr) {
		// A missing value defaults to 0 and counts as off.
		return Settings.System.getInt(cr, Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}

	// 修改飞行模式
	private boolean setAirplaneMode(final ContentResolver cr, final boolean newMode) {
		boolean ok;
		// Build.VERSION.SDK is parsed as a string. Below API 17 the setting is written and a
		// broadcast is sent; from API 17 on, nothing is written, a settings screen is opened, and
		// false is returned so the caller reports 5.
		if (Integer.parseInt(Build.VERSION.SDK) < 17) {
			Settings.System.putInt(cr, Settings.System.AIRPLANE_MODE_ON, newMode ? 1 : 0);

			// Post an intent to reload.
			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			intent.putExtra("state", newMode);
			LauncherApp.getInstance().sendBroadcast(intent);
			ok = true;
		} else {
			// The flag chooses between the standard airplane mode settings screen and a
			// ROM-specific action from RomUtil.
			boolean permited = DeviceFlags.airplaneModePermitted;
			if (permited) {
				Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
				YiyaManager.startIntent(intent);
			} else {
				RomUtil.init();
				String action = RomUtil.getSettingsAction();
				YiyaManager.startIntent(new Intent(action));
			}
			ok = false;
		}
		return ok;
	}

	/**
	 * The boolean returned by setWifiEnabled is ignored.
	 */
	private static void setWifiEnabled3(boolean enabled) {
		WifiManager wifiManager = (WifiManager)LauncherApp.getInstance().getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(enabled);
	}

	private static boolean isWifiDisabled() {
		int enabledState = RomCompat.getNetworkState(LauncherApp.getInstance());
		return enabledState == -10001;
	}

	private boolean setMobileDataEnabled(boolean enabled) {
		// Returns true once the reflective call completes; the new state is not read back.
		ConnectivityManager conMgr = (ConnectivityManager)mYiyaManager.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final Class conMgrClz = conMgr.getClass();
		try {
			// ConnectivityManager does not expose this switch, so the code reaches it through
			// reflection on the mService field. Any failure is caught and logged, the state stays
			// unchanged and false is returned.
			Field iConMgrField = conMgrClz.getDeclaredField("mService");
			iConMgrField.setAccessible(true);
			Object iConMgr = iConMgrField.get(conMgr);
			Class iConMgrClz = iConMgr.getClass();
			Method setMobileDataEnabledMethod = iConMgrClz.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);
			setMobileDataEnabledMethod.invoke(iConMgr, enabled);
			return true;
		} catch (Exception e) {
			QRomLog.d("YiyaWeatherSceneHandler", "当前android系统不支持设置移动网络的状态");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * When reflection fails, the result is false. handleMobileData then treats data as off, so a
	 * request to close reports no change and a request to open tries the switch.
	 */
	private boolean isMobileDataEnabled() {
		boolean enabled = false;
		ConnectivityManager conMgr = (ConnectivityManager)mYiyaManager.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final Class conMgrClz = conMgr.getClass();
		try {
			Field iConMgrField = conMgrClz.getDeclaredField("mService");
			iConMgrField.setAccessible(true);
			Object iConMgr = iConMgrField.get(conMgr);
			Class iConMgrClz = iConMgr.getClass();
			Method iConMgrClzMethod = iConMgrClz.getDeclaredMethod("getMobileDataEnabled");
			iConMgrClzMethod.setAccessible(true);
			enabled = (Boolean)iConMgrClzMethod.invoke(iConMgr);
		} catch (Exception e) {
			e.printStackTrace();
			QRomLog.d("YiyaWeatherSceneHandler", "当前android系统不支持查看移动网络的状态");
		}
		return enabled;
	}

	private void setAutoRotate(boolean enabled) {
		final ContentResolver cr = mYiyaManager.context.getContentResolver();
		Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
	}

	private boolean isAutoRotateOn() {
		final ContentResolver cr = mYiyaManager.context.getContentResolver();
		return Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
	}

	/**
	 * On a ROM that blocks Bluetooth, returns false without touching the adapter. Otherwise the
	 * result of enable() only means the switch began, because the adapter turns on asynchronously.
	 */
	private boolean enableBluetooth() {
		if (!DeviceFlags.bluetoothPermitted) {
			RomUtil.init();
			if (RomUtil.isBlocked(mYiyaManager.context))
				return false;
		}

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null ? adapter.enable() : false;
	}

	// 禁用蓝牙
	private static boolean disableBluetooth() {
		// A missing adapter or any exception is still reported as success; only a false from
		// disable() makes the caller return 2.
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			return adapter != null ? adapter.disable() : true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	private static boolean isBluetoothEnabled() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null ? adapter.isEnabled() : false;
	}

	private boolean requestLocation(boolean enabled) {
		boolean result = false;
		// Before API 11, a broadcast goes to the Settings app's widget provider without the
		// requested state. Message 5 is then scheduled for 500 ms later to check the outcome, and
		// true is returned. If the pending intent was cancelled, the settings screen is opened and
		// false is returned.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			Intent intent = new Intent();
			intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
			intent.addCategory("android.intent.category.ALTERNATIVE");
			intent.setData(Uri.parse("custom:3"));
			PendingIntent pendingIntent = PendingIntent.getBroadcast(LauncherApp.getInstance(), 0, intent, 0);
			try {
				pendingIntent.send();
			} catch (PendingIntent.CanceledException e) {
				e.printStackTrace();
				result = false;
				Intent alterIntent = new Intent();
				alterIntent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				YiyaManager.startIntent(alterIntent);
				return result;
			}

			Message msg = Message.obtain();
			msg.what = 5;
			msg.obj = enabled;
			mHandler.sendMessageDelayed(msg, 500);
			result = true;
		} else {
			Intent intent = new Intent();
			intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			YiyaManager.startIntent(intent);
		}
		return result;
	}

	private boolean isLocationEnabled() {
		// Only the GPS provider counts; a list holding other providers but not gps reads as off.
		String servers = Settings.Secure.getString(mYiyaManager.context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		return servers != null && servers.contains("gps");
	}

	private static boolean isAutoSyncOn() {
		return ContentResolver.getMasterSyncAutomatically();
	}

	// 设置自动同步
	private static void setAutoSync(boolean sync) {
		ContentResolver.setMasterSyncAutomatically(sync);
	}
}
