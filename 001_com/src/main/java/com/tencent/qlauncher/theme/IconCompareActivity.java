/*
 * Shows the icon comparison settings screen: a list whose header shows the high-definition icon
 * count, filled by an adapter from IconCompareHelper and loaded by IconCompareLoadTask started at
 * the end of onCreate. The adapter is paused and resumed with the activity, and a media-unmount
 * receiver is registered only between onResume and onPause. Memory is trimmed when the window
 * detaches and on trim requests, and destroying the activity ends its whole process.
 */
package com.tencent.qlauncher.theme;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.MemoryManager;
import com.tencent.qube.utils.QubeLog;
import com.tencent.qlauncher.utils.ViewUtils;
import com.tencent.settings.fragment.BaseSettingActivity;

public class IconCompareActivity extends BaseSettingActivity {

	public static final String TAG = "IconCompareActivity";

	ListView iconListView;
	IconCompareHelper helper;
	IconCompareList adapter;
	String updateHint;
	/**
	 * Tracks whether mediaReceiver is currently registered, so repeated onResume or onPause calls
	 * neither register it twice nor unregister it when it is not registered.
	 */
	private boolean receiverRegistered = false;
	private BroadcastReceiver mediaReceiver;

	private AbsListView.OnScrollListener scrollListener = new IconScrollListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		QubeLog.debug(TAG, "onCreate begin");
		ViewUtils.initDecorView(getWindow().getDecorView());

		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher_setting_icon_compare);

		((TextView) findViewById(R.id.setting_compare_icon_title))
				.setOnClickListener(new TitleClickListener(this));

		iconListView = (ListView) findViewById(R.id.icon_compare_listview);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.launcher_setting_icon_compare_header, null);
		// The header label is the localized text followed by the count in brackets; a count of 12
		// appends "(12)".
		int count = HDIconUpdateService.getIconCount();
		((TextView) layout.findViewById(R.id.hd_icon_text)).setText(getResources().getString(R.string.update_app_icon_hd)
				+ "(" + count + ")");
		iconListView.addHeaderView(layout);
		iconListView.setOnScrollListener(scrollListener);

		// The adapter must exist before onResume runs, because onResume and onPause call methods
		// on it without a null check.
		helper = new IconCompareHelper(this);
		adapter = helper.createAdapter();

		updateHint = getString(R.string.show_hd_icon_update);
		new IconCompareLoadTask(this).execute();
	}

	@Override
	protected void onNewIntent(Intent paramIntent) {
		QubeLog.debug(TAG, "onNewIntent begin");
		super.onNewIntent(paramIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.adapter.setPaused(false);
		registerMediaReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the scrolling flag as well as pausing means that, after onResume clears only
		// the paused flag, the adapter starts out not scrolling.
		this.adapter.setScrolling(false);
		this.adapter.setPaused(true);
		unregisterMediaReceiver();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		MemoryManager.getInstance().trimMemory();
	}

	@Override
	protected void onDestroy() {
		QubeLog.debug(TAG, "onDestroy begin");
		super.onDestroy();

		// Runs after super.onDestroy and kills the process that hosts this activity, which also
		// ends anything else running in that process.
		Process.killProcess(Process.myPid());
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		QubeLog.debug(TAG, "onTrimMemory");

		MemoryManager.getInstance().trimMemory();
	}

	/**
	 * The receiver object is created once and reused on each later registration; the flag makes a
	 * second call before unregistering do nothing.
	 */
	private void registerMediaReceiver() {
		if (!this.receiverRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
			// MEDIA_UNMOUNTED broadcasts carry a file: data URI, and an IntentFilter with no data
			// scheme does not match intents that have data, so the scheme is needed for the
			// receiver to be called.
			filter.addDataScheme("file");
			if (this.mediaReceiver == null) {
				this.mediaReceiver = new MediaUnmountReceiver(this);
			}
			registerReceiver(this.mediaReceiver, filter);
			this.receiverRegistered = true;
		}
	}

	/**
	 * An exception from unregisterReceiver is only printed; the flag is still cleared, so the next
	 * onResume registers the receiver again.
	 */
	private void unregisterMediaReceiver() {
		if (this.receiverRegistered) {
			try {
				if (this.mediaReceiver != null) {
					unregisterReceiver(this.mediaReceiver);
				}
			} catch (Exception localException) {
				localException.printStackTrace();
			}
			this.receiverRegistered = false;
		}
	}

}
