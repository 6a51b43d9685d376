/*
 * Abstract overlay that shows a right-aligned inner panel with an update-alarm toggle and a
 * download-manager entry. The toggle state lives in the cloud settings under
 * "appstore_desktop_update_alarm", defaulting to true. Each change is logged, saved and announced
 * by broadcast. The overlay consumes every touch and calls dismiss for touches outside the inner
 * panel. Subclasses decide what dismiss and onDownloadManager do.
 */
package com.tencent.qlauncher.appstore.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qlauncher.appstore.data.AppStoreCache;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.widget.v2.SwitchV2;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;

public abstract class AppStoreMorePanelView extends RelativeLayout implements View.OnClickListener {

	private View panelRoot;
	/**
	 * Reused for every touch event instead of allocating a new rectangle each time.
	 */
	private Rect hitRect = new Rect();

	private TextView updateAlarmText;
	private TextView downloadManagerText;
	private SwitchV2 updateAlarmSwitch;

	public AppStoreMorePanelView(Context context) {
		super(context);

		this.setGravity(Gravity.RIGHT);
		LayoutInflater.from(context).inflate(R.layout.appstore_more_panel, this);

		panelRoot = findViewById(R.id.panel_viewroot);
		// The panel root was inflated into this RelativeLayout, so its params are RelativeLayout
		// params. Only the width is overridden, from a dimension resource.
		RelativeLayout.LayoutParams lp = (LayoutParams) panelRoot.getLayoutParams();
		lp.width = context.getResources().getDimensionPixelSize(R.dimen.appstore_more_menu_width);
		panelRoot.setLayoutParams(lp);
		initViews();
	}

	private void initViews() {
		updateAlarmText = (TextView) findViewById(R.id.update_alarm_tv);
		downloadManagerText = (TextView) findViewById(R.id.download_manger);
		updateAlarmSwitch = (SwitchV2) findViewById(R.id.update_alarm_btn);

		updateAlarmText.setOnClickListener(this);
		downloadManagerText.setOnClickListener(this);

		// Setting the switch without animation keeps the stored state from animating in when the
		// panel opens.
		boolean checked = SettingsCloudManager.getInstance().miscHandler.getBoolean("appstore_desktop_update_alarm", true);
		updateAlarmSwitch.setCheckedWithoutAnimation(checked);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.update_alarm_tv: {
				// Tapping the text row flips the switch. The new state is the inverse of the
				// current one and is logged as COUNT_31 when turning on and COUNT_30 when turning
				// off, then saved and broadcast.
				boolean isChecked = !updateAlarmSwitch.isChecked();
				if (isChecked) {
					Statistics.logAction("QLAUNCHER_WIFI_COUNT_31");
				} else {
					Statistics.logAction("QLAUNCHER_WIFI_COUNT_30");
				}
				updateAlarmSwitch.setChecked(isChecked);
				SettingsCloudManager.getInstance().miscHandler.putBoolean("appstore_desktop_update_alarm", isChecked);
				sendUpdatePushMsg(isChecked);
			}
				break;
			case R.id.download_manger:
				Statistics.logAction("QLAUNCHER_WIFI_COUNT_32");
				onDownloadManager();
				break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		panelRoot.getHitRect(hitRect);
		// The hit rect is in the parent's coordinates, which here are this layout's, so it
		// compares directly with the event's x and y. Returning true consumes the touch even
		// inside the panel.
		if (hitRect != null && !hitRect.contains((int) event.getX(), (int) event.getY())) {
			dismiss();
		}
		return true;
	}

	/**
	 * 发送 push 广播
	 */
	private void sendUpdatePushMsg(boolean isCheck) {
		// Turning the alarm off always broadcasts a hide. Turning it on broadcasts only when
		// updates are pending, with the count as a string tag; for example, 5 updates send "5".
		// Turning it on with 0 pending sends nothing.
		if (!isCheck) {
			Intent intent = new Intent(Launcher.ACTION_MARKET_UPDATE_PUSH_MSG);
			intent.putExtra("Launcher.EXTRA_IS_SHOW_PUSH", isCheck);
			getContext().sendBroadcast(intent);
		} else if (AppStoreCache.updateCount > 0) {
			Intent intent = new Intent(Launcher.ACTION_MARKET_UPDATE_PUSH_MSG);
			intent.putExtra("Launcher.EXTRA_IS_SHOW_PUSH", isCheck);
			intent.putExtra("Launcher.EXTRA_KEY_TAG", String.valueOf(AppStoreCache.updateCount));
			getContext().sendBroadcast(intent);
		}
	}

	/**
	 * 下载任务管理
	 */
	public abstract void onDownloadManager();

	/**
	 * 点击面板外部时关闭菜单
	 */
	public abstract void dismiss();
}
