/*
 * Shows the splash layout and listens for a finish broadcast for as long as the activity exists:
 * onCreate registers FinishReceiver for that action, and onDestroy unregisters it before the
 * superclass teardown.
 */
package com.tencent.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tencent.qqlauncher.R;

public class SplashActivity extends Activity {
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		mContext = this;
		
    	IntentFilter intentFilter = new IntentFilter();
    	intentFilter.addAction(ACTION_FINISH_SPLASH_ACTIVITY);
    	registerReceiver(mSplashActivityFinishReceiver, intentFilter);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mSplashActivityFinishReceiver);
		super.onDestroy();
	}
	
	/**
	 * The receiver is built with this activity as its argument.
	 */
	private final BroadcastReceiver mSplashActivityFinishReceiver =
    	new FinishReceiver(this);

    /**
     * Action string the receiver's filter matches, so senders must broadcast this exact string.
     */
    private static final String ACTION_FINISH_SPLASH_ACTIVITY =
    	"com.tencent.launcher.splashactivity.finish";
}
