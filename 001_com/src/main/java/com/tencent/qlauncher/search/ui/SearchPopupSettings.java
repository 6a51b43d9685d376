/*
 * Shows a focusable popup of search settings: a privacy switch, a clear action and a link to the
 * full settings page. The constructor inflates the layout and calls initViews, which sets the
 * switch from the stored preference and attaches click and touch listeners that are each built
 * with a reference to this popup. showClearDialog and openSearchSettings are package-visible so
 * those listeners can call back into the popup. The context given to the constructor must be an
 * Activity, and for the clear dialog a StateCachedFragmentActivity, because both paths cast it.
 */
package com.tencent.qlauncher.search.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.StateCachedFragmentActivity;
import com.tencent.qlauncher.search.SearchFragment;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qlauncher.widget.v2.SwitchV2;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsActivity;
import com.tencent.settings.SettingsManager;

public class SearchPopupSettings extends PopupWindow {

	private Toast toast;

	SearchPopupListener listener;
	SearchHeaderFrame headerFrame;
	
	protected boolean enabled;
	private Context context;
	
	private final View contentView;

	public SearchPopupSettings(Context context) {
		super(context);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.search_popup_settings, null);
		setContentView(contentView);
		// An empty BitmapDrawable gives the window a non-null background, which PopupWindow needs
		// on older platform versions to react to outside touches and the back key.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		initViews();
	}

	public final void setHeaderFrame(SearchHeaderFrame headerFrame) {
		this.headerFrame = headerFrame;
	}
	
	private void initViews() {

		LinearLayout privacySwitch = (LinearLayout) contentView.findViewById(R.id.privacy_switch);
		TextView privacySwitchText = (TextView) contentView.findViewById(R.id.privacy_switch_text);
		final SwitchV2 privacySwitchBtn = (SwitchV2) contentView.findViewById(R.id.privacy_switch_btn);
		// The switch starts out matching the stored "searching_privacy_switch" preference, so
		// reopening the popup shows the saved value.
		if (SettingsManager.getInstance().preferences.getBoolean("searching_privacy_switch")) {
			privacySwitchBtn.setChecked(true);
		} else {
			privacySwitchBtn.setChecked(false);
		}
		privacySwitch.setOnClickListener(new PrivacySwitchClickListener(this, privacySwitchBtn));
		privacySwitch.setOnTouchListener(new PrivacySwitchTouchListener(this, privacySwitchText));
		((TextView) contentView.findViewById(R.id.clear)).setOnClickListener(new ClearClickListener(this));
		((TextView) contentView.findViewById(R.id.more)).setOnClickListener(new MoreClickListener(this));
	}
	
	public final void setListener(SearchPopupListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 根据资源ID显示Toast
	 */
	private void showToast(int resId) {
		// One Toast is created and then reused. Repeated calls replace its text instead of queuing
		// several toasts. It is made with the application instance, so it does not hold on to the
		// popup's context.
		if (toast == null) {
			toast = Toast.makeText(LauncherApp.getInstance(), resId, Toast.LENGTH_SHORT);
		} else {
			toast.setText(resId);
		}
		toast.show();
	}
	
	/**
	 * Casts context to StateCachedFragmentActivity, so any other context throws ClassCastException
	 * here. The dialog has an OK button and one cancel button, and each button gets a listener
	 * that is given both the popup and the dialog.
	 */
	final void showClearDialog() {
		QubeAlertDialogV2 dialog = QubeAlertDialogV2.create((StateCachedFragmentActivity) context, 132);
		
		dialog.setButtons(android.R.string.ok, new int[] {android.R.string.cancel});
		dialog.setButtonListeners(new ClearDialogOkListener(this, dialog), new View.OnClickListener[] {new ClearDialogCancelListener(this, dialog)});
		
		dialog.setMessage(R.string.setting_search_clear_tips);
		
		dialog.setOnDismissListener(new ClearDialogDismissListener(this));
		dialog.show();
	}
	
	/**
	 * 打开搜索设置页面。
	 */
	final void openSearchSettings() {
		// Both static flags are set before startActivity, so they are already in place when the
		// settings activity comes up.
		SearchFragment.openedFromSettings = true;
		SearchView.openedFromSettings = true;
		Intent intent = new Intent(context, SettingsActivity.class);
		// This extra picks the search plugin page inside SettingsActivity instead of its default
		// page.
		intent.putExtra("key_setting_page_id", "key_setting_searching_plugin");
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.launcher_settings_activity_enter, 0);
	}
}
