/*
 * Settings panel for launcher arrangement. It inflates a layout with two classify items, plus a
 * restore-layout item when the DialogPrefs flag "key_is_resotore_rom_launcher_success" is true.
 * Taps on these items are routed to the settings listener as numeric result codes with true. Taps
 * the base class reports as rapid repeats are dropped, and the handled taps log statistics
 * actions.
 */
package com.tencent.settings.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.DialogPrefs;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qqlauncher.R;
import com.tencent.settings.v2.SettingAreaItemViewV2;

public final class SettingArrangeView extends BaseSettingView
	implements View.OnClickListener
{
	private SettingAreaItemViewV2 classifyNewAddItem;
	private SettingAreaItemViewV2 classifyPluginItem;
	private SettingAreaItemViewV2 restoreLayoutItem;

	public SettingArrangeView(Context context, boolean compactMode)
	{
		this(context, null, compactMode);
	}

	private SettingArrangeView(Context context, AttributeSet attrs, boolean compactMode)
	{
		super(context, null, compactMode);
		initLayout(context);
	}

	@Override
	protected final View createContentView(LayoutInflater inflater)
	{
		return inflater.inflate(R.layout.launcher_setting_arrange_view, null);
	}

	@Override
	protected final void onContentViewAttached(View view)
	{
		classifyPluginItem = ((SettingAreaItemViewV2)view.findViewById(R.id.key_classify_plugin));
		classifyNewAddItem = ((SettingAreaItemViewV2)view.findViewById(R.id.key_classify_new_add));
		classifyPluginItem.setOnClickListener(this);
		classifyNewAddItem.setOnClickListener(this);
		// The restore item is looked up, made visible and wired only when this flag is true.
		// Otherwise restoreLayoutItem stays null and the item keeps the visibility set by its
		// layout.
		if (DialogPrefs.getBoolean(LauncherApp.getInstance(), "key_is_resotore_rom_launcher_success"))
		{
			restoreLayoutItem = ((SettingAreaItemViewV2)view.findViewById(R.id.key_system_launcher_layout_restore));
			restoreLayoutItem.setVisibility(View.VISIBLE);
			restoreLayoutItem.setOnClickListener(this);
		}
	}

	@Override
	protected final String getItemKey()
	{
		return getResources().getString(R.string.setting_launcher_arrange);
	}

	@Override
	public final void onClick(View view)
	{
		// Rapid repeats are filtered before any id is routed, so no statistics are logged for
		// them.
		if (isRapidRepeat())
			return;
		switch (view.getId())
		{
		case R.id.key_classify_plugin:
			Statistics.logAction("QLAUNCHER_WIFI_COUNT_347");
			notifyPluginSelected();
			break;
		case R.id.key_classify_new_add:
			notifyNewAddSelected();
			break;
		// Restore logs after dispatching even when no listener is set. The classify helpers log
		// their own actions only when a listener exists.
		case R.id.key_system_launcher_layout_restore:
			restoreSystemLayout();
			Statistics.logAction("QLAUNCHER_WIFI_COUNT_1459");
			break;
		default:
			break;
		}
	}

	private void notifyPluginSelected()
	{
		if (settingsListener != null)
		{
			// Sends code 6. The other helpers send 5 for new-add and 11 for layout restore, and
			// all pass true, so the receiver tells the items apart by code alone.
			settingsListener.notifyLauncherResult(6, true);
			Statistics.logAction("QLAUNCHER_WIFI_COUNT_900");
		}
	}

	private void notifyNewAddSelected()
	{
		if (settingsListener != null)
		{
			settingsListener.notifyLauncherResult(5, true);
			Statistics.logAction("QLAUNCHER_WIFI_COUNT_113");
		}
	}

	private void restoreSystemLayout()
	{
		if (settingsListener != null)
			settingsListener.notifyLauncherResult(11, true);
	}
}
