/*
 * Floating-button settings page that shows either a permission prompt or the full option list,
 * depending on whether the overlay permission is granted when setupContent runs. The option list
 * is built in code with the fixed ids 4097 to 4101. onClick switches on these ids to toggle the
 * float view, push messages and the full-screen mode, or to open a GestureTargetDialog for the
 * double-click or long-press action. The dialog reports back through onSelected with target type 1
 * or 2, which stores the index and updates that item's description from optionLabels. refreshState
 * must run after buildLayout has created the items, because it looks them up by id.
 */
package com.tencent.settings.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.lite.touchtools.FloatViewService;
import com.tencent.qlauncher.lite.touchtools.util.PermissionUtils;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.settings.dialog.GestureSelectListener;
import com.tencent.settings.dialog.GestureTargetDialog;
import com.tencent.settings.v2.SettingAreaItemViewV2;
import com.tencent.settings.v2.SettingAreaViewV2;

import java.util.ArrayList;
import java.util.List;

public final class FloatViewSettingView extends BaseSettingView
            implements android.view.View.OnClickListener, GestureSelectListener
{
	/**
	 * Default indexes into floatview_double_sug, used when no gesture choice is stored.
	 */
	public static int DEFAULT_DOUBLE_CLICK = 2;
	public static int DEFAULT_LONG_CLICK = 1;
	/**
	 * Created in buildLayout and used by onSelected; they stay null while only the permission
	 * prompt is shown.
	 */
	SettingAreaItemViewV2 longClickItem;
	SettingAreaItemViewV2 doubleClickItem;
	/**
	 * Labels from floatview_double_sug, rebuilt on each refreshState; stored indexes pick entries
	 * from it directly.
	 */
	private List optionLabels;
	/**
	 * The currently chosen option indexes, passed to GestureTargetDialog as the preselected entry.
	 */
	private int doubleClickIndex;
	private int longClickIndex;

	private FloatViewSettingView(Context context, AttributeSet attributeset, boolean compact)
	{
		super(context, null, compact);
		optionLabels = null;
		initLayout(context);
	}

	public FloatViewSettingView(Context context, boolean compact)
	{
		this(context, null, compact);
	}

	@Override
	protected final View createContentView(LayoutInflater layoutinflater)
	{
		return layoutinflater.inflate(R.layout.launcher_setting_float_view_view, null);
	}

	@Override
	protected final void onContentViewAttached(View view)
	{
		setupContent(view);
	}

	@Override
	protected final String getItemKey()
	{
		return getResources().getString(R.string.setting_open_float_view);
	}

	/**
	 * Builds the page again, once the overlay permission may have changed (SettingsActivity's
	 * onResume).
	 */
	public final void refreshContentView(View view)
	{
		((ViewGroup) view).removeAllViews();
		// The prompt path adds to the container without clearing it, so clearing here keeps an old
		// prompt from staying above the new content.
		setupContent(view);
	}

	private void setupContent(View view)
	{
		// Logged on every build, including rebuilds from refreshContentView.
		Statistics.logAction("QLAUNCHER_WIFI_COUNT_1183");
		if(!PermissionUtils.hasOverlayPermission(getContext()))
			buildPermissionPrompt(view);
		else
			buildLayout(view);
	}

	private void refreshState()
	{
		// open_floatview defaults to true. While FloatViewService reports isHidden, the switch is
		// shown off whatever the stored value is.
		boolean floatViewOpen = SettingsCloudManager.getInstance().launcherHandler.getBoolean("open_floatview", true);
		SettingAreaItemViewV2 mItem = findAreaItem(4097);
		if(mItem != null)
        {
			mItem.setAccessoryCheckedAnimated(floatViewOpen);
			FloatViewService.getInstance();
			if(FloatViewService.isHidden)
				mItem.setAccessoryCheckedAnimated(false);
        }
		boolean openMsgGet = SettingsCloudManager.getInstance().launcherHandler.getBoolean("open_push_float_message", true);
		SettingAreaItemViewV2 pmMsg = findAreaItem(4098);
		if(pmMsg!=null)
        {
            pmMsg.setAccessoryCheckedAnimated(openMsgGet);
        }

		// 0 and 2 show the full-screen switch checked, and any other value, such as 1, shows it
		// unchecked.
		int over_full_screen = SettingsCloudManager.getInstance().launcherHandler.getInt("open_full_screen_hide_message");
		SettingAreaItemViewV2 fullscreenOverMsg = findAreaItem(4099);
		if(fullscreenOverMsg!=null)
		{
			if(over_full_screen == 2 || over_full_screen == 0)
				fullscreenOverMsg.setAccessoryCheckedAnimated(true);
			else
				fullscreenOverMsg.setAccessoryCheckedAnimated(false);
		}
		String suggestions[] = getResources().getStringArray(R.array.floatview_double_sug);

		// The stored index picks a label directly; with the default 2, the double-click
		// description is the third entry of floatview_double_sug.
		doubleClickIndex = SettingsCloudManager.getInstance().launcherHandler.getIntOrDefault("key_open_floatview_doubleclick", DEFAULT_DOUBLE_CLICK);
		SettingAreaItemViewV2 doubleClickItem = findAreaItem(4100);
		// The list is rebuilt on each call, so every refresh reloads the labels from resources.
		optionLabels = new ArrayList();
		String labels[] = suggestions;
		int count = labels.length;
		for(int index = 0; index < count; index++)
		{
			String label = labels[index];
			optionLabels.add(label);
		}

		doubleClickItem.setDescription((CharSequence)optionLabels.get(doubleClickIndex));
		SettingAreaItemViewV2 longPressItem = findAreaItem(4101);
		longClickIndex = SettingsCloudManager.getInstance().launcherHandler.getIntOrDefault("key_open_floatview_longclick", DEFAULT_LONG_CLICK);
		longPressItem.setDescription((CharSequence)optionLabels.get(longClickIndex));
	}

	public final void buildLayout(View view)
	{
		LinearLayout layout = (LinearLayout)view;
		// Clears the container so that rebuilding does not duplicate the items.
		layout.removeAllViews();
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		// The items get the ids 4097 to 4101, which onClick and findAreaItem rely on; the two tip
		// views have no id and no listener.
		SettingAreaItemViewV2 closeItem = new SettingAreaItemViewV2(getContext(), 4097, 2, 0, R.string.setting_open_close_float_view, 0, 0, 0, false);
		SettingAreaItemViewV2 pushItem = new SettingAreaItemViewV2(getContext(), 4098, 2, 0, R.string.setting_open_float_view_get_pushmessage, 9, R.string.setting_open_get_pushmessage_del, 0, false);
		pushItem.setShowDivider(false);
		SettingAreaItemViewV2 fullViewItem = new SettingAreaItemViewV2(getContext(), 4099, 2, 0, R.string.setting_open_float_view_fullscreen_hide, 0, 0, 0, false);
		doubleClickItem = new SettingAreaItemViewV2(getContext(), 4100, 4, 0, R.string.setting_open_float_view_fullscreen_double, 8, R.string.setting_open_float_view_fullscreen_hide, 0, false);
		longClickItem = new SettingAreaItemViewV2(getContext(), 4101, 4, 0, R.string.setting_open_float_view_fullscreen_longpress, 8, R.string.setting_open_float_view_fullscreen_hide, 0, false);
		SettingAreaViewV2 tipItem_tip = new SettingAreaViewV2(getContext());
		tipItem_tip.setText(R.string.setting_open_float_view_showsetting);
		SettingAreaViewV2 tipItem_gus = new SettingAreaViewV2(getContext());
		tipItem_gus.setText(R.string.setting_open_float_view_fullscreen_gus);
		// The order of the page: the switches, a tip, the full-screen switch, a second tip, then
		// the two gesture items.
		layout.addView(closeItem, params);
		layout.addView(pushItem, params);
		layout.addView(tipItem_tip, params);
		layout.addView(fullViewItem, params);
		layout.addView(tipItem_gus, params);
		layout.addView(doubleClickItem, params);
		layout.addView(longClickItem, params);
		doubleClickItem.setOnClickListener(this);
		longClickItem.setOnClickListener(this);
		closeItem.setOnClickListener(this);
		pushItem.setOnClickListener(this);
		fullViewItem.setOnClickListener(this);
		// Runs last, because it looks up the items just added and fills in their state.
		refreshState();
	}

	private void buildPermissionPrompt(View view)
	{
		Statistics.logAction("QLAUNCHER_WIFI_COUNT_1220");
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// The prompt fills the container, and onClick checks its button's id before anything else.
		View promptView = inflater.inflate(R.layout.launcher_setting_floatview_view, null);
		Button btn = (Button)promptView.findViewById(R.id.setting_floatview_open_service);
		btn.setOnClickListener(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		((LinearLayout)view).addView(promptView, lp);
	}

	@Override
	public final void onClick(View view)
	{
		int viewId = view.getId();
		// The permission request is made before the isRapidRepeat check, so it is not throttled.
		if(viewId == R.id.setting_floatview_open_service)
			PermissionUtils.requestOverlayPermission(getContext());
		if(isRapidRepeat())
			return;
		switch(viewId)
		{
			case 4097:
			{
				SettingAreaItemViewV2 floatViewItem = findAreaItem(4097);
				// Inverts the stored value, but a hidden service always turns it on. For example,
				// stored true with isHidden false gives false and stops the service.
				boolean openFloatView = !SettingsCloudManager.getInstance().launcherHandler.getBoolean("open_floatview", true);
				if(FloatViewService.isHidden)
					openFloatView = true;
				SettingsCloudManager.getInstance().launcherHandler.setBooleanSilentlyBackup("open_floatview", openFloatView, 1);
				if(openFloatView)
				{
					// Turning it on without overlay permission still saves true, but the switch
					// shows unchecked and the service is not started.
					if(PermissionUtils.hasOverlayPermission(getContext()))
					{
						FloatViewService.startFloatView(getContext());
						if(floatViewItem!=null)
							floatViewItem.setAccessoryChecked(true);
						SettingsCloudManager.getInstance().launcherHandler.setBooleanSilentlyBackup("open_floatview", true, 1);
						floatViewItem.setAccessoryChecked(true);
					}
					else if(floatViewItem!=null)
						floatViewItem.setAccessoryChecked(false);
				} else
				{
					FloatViewService.stopFloatView(getContext());
					if(floatViewItem!=null)
						floatViewItem.setAccessoryChecked(false);
				}
				break;
            }

			case 4098:
                SettingAreaItemViewV2 pushMsgItem = findAreaItem(4098);
            boolean openpushmsg = !SettingsCloudManager.getInstance().launcherHandler.getBoolean("open_push_float_message", true);
            SettingsCloudManager.getInstance().launcherHandler.setBooleanSilentlyBackup("open_push_float_message", openpushmsg, 1);
            // Logs "1" when push messages are now on and "0" when they are off.
            Statistics.logValue("QLAUNCHER_WIFI_COUNT_1290", openpushmsg ? "1" : "0");
            if(pushMsgItem!=null)
            {
                pushMsgItem.setAccessoryChecked(openpushmsg);
            }
            break;

			case 4099:
                SettingAreaItemViewV2 fullViewItem = findAreaItem(4099);
            int over_full_screen = SettingsCloudManager.getInstance().launcherHandler.getInt("open_full_screen_hide_message");
            // Cycles the value: 1 becomes 2 (checked), 0 or 2 become 1 (unchecked).
            if(over_full_screen == 1)
                over_full_screen = 2;
            else
                over_full_screen = 1;
            SettingsCloudManager.getInstance().launcherHandler.setIntBackup("open_full_screen_hide_message", over_full_screen, 1);
            // Logs "1" only when the new value is 2, which is also the only value that checks the
            // switch.
            Statistics.logValue("QLAUNCHER_WIFI_STATE_1378", over_full_screen == 2 ? "1" : "0");
            if(fullViewItem!=null)
            {
                if(over_full_screen == 2)
                    fullViewItem.setAccessoryChecked(true);
                else
                    fullViewItem.setAccessoryChecked(false);
            }
            break;

			case 4100:
                // Target type 1 marks the double-click dialog, and onSelected uses it to choose
                // which index and key to update.
                GestureTargetDialog gestureDialog = new GestureTargetDialog(getContext(), doubleClickIndex, 1);
            gestureDialog.setListener(this);
            gestureDialog.show();
            break;

			case 4101:
                // Target type 2 marks the long-press dialog, preselected with the current
                // long-press index.
                GestureTargetDialog longDialog = new GestureTargetDialog(getContext(), longClickIndex, 2);
            longDialog.setListener(this);
            longDialog.show();
            break;

			default:
			break;

		}

	}

	@Override
	public final void onSelected(int which, int targetType)
	{
		// Choosing the current index changes nothing. For example, if long press is at 1, choosing
		// 3 saves 3 under key_open_floatview_longclick and shows the fourth label.
		if(targetType == 1)
		{
			if(this.doubleClickIndex != which)
			{
				this.doubleClickIndex = which;
				SettingsCloudManager.getInstance().launcherHandler.setIntBackup("key_open_floatview_doubleclick", this.doubleClickIndex, 1);
				Statistics.logAction("QLAUNCHER_WIFI_COUNT_1527");
				this.doubleClickItem.setDescription((CharSequence)this.optionLabels.get(this.doubleClickIndex));
			}
		}
		else if(targetType == 2 && this.longClickIndex != which)
		{
			this.longClickIndex = which;
			SettingsCloudManager.getInstance().launcherHandler.setIntBackup("key_open_floatview_longclick", this.longClickIndex, 1);
			Statistics.logAction("QLAUNCHER_WIFI_COUNT_1528");
			this.longClickItem.setDescription((CharSequence)this.optionLabels.get(this.longClickIndex));
		}
	}
}
