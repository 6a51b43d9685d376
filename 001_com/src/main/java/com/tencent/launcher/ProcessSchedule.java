/*
 * A broadcast receiver that acts only on intents whose "token" extra is "qqlauncher". It
 * dispatches on the "action" extra: "applyTheme" posts an ApplyThemeTask to a Handler, and
 * "applyConfig" writes one typed value into HomeSettings. notifyExecuteEnd sends a completion
 * broadcast with the same token, the pack name and the pack type.
 */
package com.tencent.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.tencent.launcher.home.HomeSettings;

public class ProcessSchedule extends BroadcastReceiver {
	private Handler handler;

	// broadcasts that the requested pack has been handled
	static void notifyExecuteEnd(Context context, String packName, int packType) {
		Intent intent = new Intent("com.tencent.qqlauncher.ACTION_EXECUTE_END");
		intent.putExtra("token", "qqlauncher");
		intent.putExtra("packName", packName);
		intent.putExtra("packType", packType);
		context.sendBroadcast(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// An intent with no token extra, or with any other token value, is ignored without effect.
		if (intent == null || !"qqlauncher".equals(intent.getStringExtra("token"))) {
			return;
		}
		String action = intent.getStringExtra("action");
		String logRet = "ProcessConst.EXTRA_ACTION is " + action;
		if ("applyTheme".equals(action)) {
			String packName = intent.getStringExtra("packName");
			// A missing packType becomes -1, and a missing applyWallpaper flag means the wallpaper
			// is applied.
			int packType = intent.getIntExtra("packType", -1);
			boolean bApply = intent.getBooleanExtra("applyWallpaper", true);
			// Created lazily on the thread that runs onReceive and reused by later broadcasts to
			// this receiver instance.
			if (handler == null) {
				handler = new Handler();
			}
			handler.post(new ApplyThemeTask(this, packName, packType, context, bApply));
		} else if ("applyConfig".equals(action)) {
			String key = intent.getStringExtra("key");
			int valueType = intent.getIntExtra("valueType", 0);
			// A missing valueType counts as 0 (string). 1 reads an int and 2 reads a boolean; any
			// other code writes nothing.
			switch (valueType) {
			case 0:
				String value = intent.getStringExtra("value");
				HomeSettings.getInstance().putString(key, value);
				break;
			case 1:
				int icount = intent.getIntExtra("value", 0);
				HomeSettings.getInstance().putInt(key, icount);
				break;
			case 2:
				boolean bChecked = intent.getBooleanExtra("value", false);
				HomeSettings.getInstance().putBoolean(key, bChecked);
				break;
			}
		}
	}
}
