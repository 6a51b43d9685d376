package com.tencent.settings.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.qqlauncher.R;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.engine.statistics.UserAction2;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.settings.v2.SettingAreaItemViewV2;
import com.tencent.tms.device.DeviceUtils;
import com.tencent.yiya.utils.YiyaHelpPage;

import qrom.component.log.QRomLog;

public final class SettingYiyaPluginView extends BaseSettingView implements View.OnClickListener
{
	private final String settingUri = "qb://setting/yiyaassistant";
	private SettingAreaItemViewV2 yiyaDialogueItem;
	private SettingAreaItemViewV2 yiyaHelpItem;

	private SettingYiyaPluginView(Context context, AttributeSet attrs, boolean compactMode)
	{
		super(context, null, compactMode);
		initLayout(context);
	}

	public SettingYiyaPluginView(Context context, boolean compactMode)
	{
		this(context, null, compactMode);
	}

	@Override
	protected final View createContentView(LayoutInflater inflater)
	{
		return inflater.inflate(R.layout.launcher_setting_yiya_plugin_view, null);
	}

	@Override
	protected final void onContentViewAttached(View view)
	{
		yiyaHelpItem = ((SettingAreaItemViewV2)view.findViewById(R.id.key_yiya_help));
		yiyaDialogueItem = ((SettingAreaItemViewV2)view.findViewById(R.id.key_yiya_dialogue));
		yiyaHelpItem.setOnClickListener(this);
		yiyaDialogueItem.setOnClickListener(this);
		updateDialogueState();
	}

	@Override
	protected final String getItemKey()
	{
		return getResources().getString(R.string.setting_yiya_plugin_title);
	}

	private void updateDialogueState()
	{
		boolean checked;
		// Any stored value other than 1, including the default 0 for a missing key, shows the
		// toggle unchecked.
		if (SettingsCloudManager.getInstance().yiyaHandler.getInt("qb://setting/yiyaassistant", 0) == 1)
			checked = true;
		else
			checked = false;
		SettingAreaItemViewV2 dialogueItem = findAreaItem(R.id.key_yiya_dialogue);
		// Uses the animated setter, while a tap uses the plain one.
		if (dialogueItem != null)
			dialogueItem.setAccessoryCheckedAnimated(checked);
	}

	@Override
	public final void onClick(View view)
	{
		if (isRapidRepeat())
			return;
		if (view.getId() == R.id.key_yiya_dialogue)
		{
			SettingAreaItemViewV2 yiyaStartItem = findAreaItem(view.getId());
			boolean enabled;
			// The new state inverts the stored one: a stored 1 gives false, and anything else
			// gives true.
			if (SettingsCloudManager.getInstance().yiyaHandler.getInt("qb://setting/yiyaassistant", 0) == 1)
				enabled = false;
			else
				enabled = true;
			setYiyaEnabled(enabled, yiyaStartItem);
			String value;
			if (enabled)
				value = "1";
			else
				value = "0";
			// Logs "1" when the toggle was turned on and "0" when it was turned off.
			Statistics.logValue("YIYA_WIFI_STATUS_4", value);
		}
		else if (view.getId() == R.id.key_yiya_help)
		{
			Intent intent = new Intent(getContext(), YiyaHelpPage.class);
			RemoteWupHandler remoteHandler = RemoteWupHandler.getInstance();
			// Identity extras are added only when RemoteWupHandler returns an instance; otherwise
			// the page opens without them.
			if (remoteHandler != null)
			{
				intent.putExtra("wup_qua", remoteHandler.getQua(getContext()));
				intent.putExtra("wup_guid", remoteHandler.getGuidHex());
				intent.putExtra("wup_imei", DeviceUtils.getImei(getContext()));
				intent.putExtra("wup_qimei", UserAction2.getGuid());
			}
			try
			{
				// The launch and the transition share the try. If the context is not an Activity,
				// the cast throws after the page has started, and the message is logged.
				getContext().startActivity(intent);
				((Activity)getContext()).overridePendingTransition(R.anim.launcher_settings_activity_enter, 0);
			}
			catch (Exception e)
			{
				QRomLog.e("SettingYiyaPluginView", e.getMessage());
			}
			// Logged even when the launch threw.
			Statistics.logAction("YIYA_WIFI_COUNT_3");
		}
	}

	/**
	 * Stores 1 or 0 under the shared key and, when the item exists, sets its check mark without
	 * animation.
	 */
	private static void setYiyaEnabled(boolean enabled, SettingAreaItemViewV2 item)
	{
		SettingsCloudManager.getInstance().yiyaHandler.putInt("qb://setting/yiyaassistant", enabled ? 1 : 0);
		if (item != null)
			item.setAccessoryChecked(enabled);
	}
}
