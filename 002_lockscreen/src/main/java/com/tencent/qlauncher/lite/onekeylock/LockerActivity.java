/*
 * Calls DeviceManager.turnOffScreen from onCreate and finishes there, so Android skips onStart and
 * onResume and destroys the activity next.
 */
package com.tencent.qlauncher.lite.onekeylock;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.qqlauncher.module.lockscreen.DeviceManager;

/**
 * 一键锁屏入口：桌面按组件打开本页，关闭屏幕后即退出，不显示界面
 */
public class LockerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DeviceManager.turnOffScreen(this);
		finish();
	}

}
