/*
 * Gathers the switches for optional launcher features and the values that differ per build. Most
 * static checks read a named boolean from CustomizedConfig with a built-in default. Some also
 * combine the locale, a restricted-device flag or a cloud setting from SettingsCloudManager, and
 * every call reads its sources again. The lazily created singleton holds the channel id parsed
 * from an asset file. confirmNetworkUse shows a dialog when isNetworkConfirmed is false; its two
 * buttons report back through ConfirmCallback by way of ConfirmClickListener and
 * CancelClickListener, and otherwise onConfirm is called at once.
 */
package com.tencent.qlauncher.feature;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.thirdpartycoop.effect.CustomizedConfig;
import com.tencent.qlauncher.utils.NetworkUtils;
import com.tencent.qlauncher.widget.optgame.control.OptGameWidgetManager;
import com.tencent.qqlauncher.R;
import com.tencent.qrom.customized.BuildInfo;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.device.DeviceUtils;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.remote.util.RemoteEnv;
import com.tencent.tms.remote.wup.util.ChannelParser;

public final class FeatureConfig {

	private String defaultName = AppConstants.DEFAULT_NAME;
	private static FeatureConfig instance;

	/**
	 * If opening or parsing channel.ini fails, the error is logged and channelId stays null. The
	 * check below turns null or empty into "0", so getChannelId never returns null or empty.
	 */
	private FeatureConfig() {
		try {
			channelId = ChannelParser.getChannel(FileUtils.openAssetStream(LauncherApp.getInstance(), CHANNEL_FILENAME));
		} catch(Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(channelId)) channelId = "0";
	}

	/**
	 * The instance is created on the first call, which reads the asset, and later calls return
	 * that same object.
	 */
	public static FeatureConfig getInstance() {
		if (instance == null) {
			instance = new FeatureConfig();
		}
		return instance;
	}
	
	private String channelId;
	private static final String CHANNEL_FILENAME = "channel.ini";
	/**
	 * 获取渠道号
	 */
	public final String getChannelId() {
		return channelId;                         	
	}

	/**
	 * All three conditions must hold: the device is not restricted, the locale is Chinese, and the
	 * customization switch is on, which is its default.
	 */
	public static boolean isOneKeyLockAvailable() {
		return !DeviceUtils.isRestrictedDevice
				&& RemoteEnv.isChineseLocale(LauncherApp.getInstance())
				&& CustomizedConfig.getBoolean(LauncherApp.getInstance(),
						"customized_bool_plugin_onekeylock_available", true);
	}

	// app store
	public static boolean isAppStoreAvailable() {
		return CustomizedConfig.getBoolean(LauncherApp.getInstance(),
				"customized_bool_plugin_app_store_available", true);
	}
		
	public static int getTitleResForUri(String uri) {
		int resId = 0;
		if ("qlauncher://launcher_app_cleanmemory".equals(uri)) {
			resId = R.string.edit_add_cleanmemory;
		} else if ("qlauncher://launcher_app_lockscreen".equals(uri)) {
			resId = R.string.edit_add_one_key_lock;
		} else if ("qlauncher://launcher_app_setting".equals(uri)) {
			resId = R.string.edit_add_setting;
		} else if ("qlauncher://launcher_app_shortcut".equals(uri)) {
			resId = R.string.edit_add_shortcut;
		} else if ("qlauncher://launcher_app_swap_wallpaper".equals(uri)) {
			resId = R.string.edit_add_swap_wallpaper;
		} else if ("qlauncher://launcher_app_system_widget".equals(uri)) {
			resId = R.string.edit_add_widget;
		} else if ("qlauncher://launcher_widget_weather_clock".equals(uri)) {
			resId = R.string.edit_add_weather;
		} else if ("qlauncher://launcher_widget_search".equals(uri)) {
			resId = R.string.edit_add_search;
		} else if ("qlauncher://launcher_widget_analog_clock".equals(uri)) {
			resId = R.string.edit_add_clock;
		} else if ("qlauncher://launcher_widget_digital_clock".equals(uri)) {
			resId = R.string.edit_add_digital_clock;
		} else if ("qlauncher://launcher_app_flashlight".equals(uri)) {
			resId = R.string.edit_add_flashlight;
		} else if ("qlauncher://launcher_app_searchicon".equals(uri)) {
			resId = R.string.edit_add_searchicon;
		} else if ("qlauncher://launcher_app_theme".equals(uri)) {
			resId = R.string.edit_add_theme;
		} else if ("qlauncher://launcher_app_allApps".equals(uri)) {
			resId = R.string.edit_add_allApps;
		} else if ("qlauncher://launcher_app_feedback".equals(uri)) {
			resId = R.string.help_question;
		} else if ("qlauncher://launcher_app_clean_rubbish".equals(uri)) {
			resId = R.string.clean_rubbish;
		} else if ("qlauncher://launcher_app_backup_restore".equals(uri)) {
			resId = R.string.fastlink_title_back_restore;
		}else if ("qlauncher://launcher_game_widget_uri".equals(uri)) {
			resId = R.string.launcher_widget_info_game_title;
		}
		return resId;
	}

	// yiya
	public static boolean isYiyaAvailable() {
		return CustomizedConfig.getBoolean(LauncherApp.getInstance(),
				"customized_bool_yiya_available", true);
	}

	// weixin group
	public static boolean isWxGroupAvailable(Context context) {
		return CustomizedConfig.getBoolean(context,
				"customized_bool_plugin_wx_group_available", true);
	}

	/**
	 * Usable requires both the customization switch and a Chinese locale, while isWxGroupAvailable
	 * on its own ignores the locale.
	 */
	public static boolean isWxGroupUsable(Context context) {
		return isWxGroupAvailable(context)
				&& RemoteEnv.isChineseLocale(LauncherApp.getInstance());
	}

	public static boolean isSearchWidgetAvailable() {
		return CustomizedConfig.getBoolean(LauncherApp.getInstance(),
				"customized_bool_plugin_search_widget_available", true);
	}

	public static boolean isFlashlightAvailable() {
		return CustomizedConfig.getBoolean(LauncherApp.getInstance(),
				"customized_bool_plugin_flashlight_available", true);
	}

	public static boolean isSwapWallpaperAvailable() {
		return CustomizedConfig.getBoolean(LauncherApp.getInstance(),
				"customized_bool_plugin_swap_wallpaper_available", true);
	}

	// plugin in settings
	public static boolean isYiyaVisibleInSettings() {
		return CustomizedConfig.getBoolean(LauncherApp.getInstance(),
				"customized_bool_setting_plugin_yiya_visble", true);
	}

	public static boolean isBackupVisibleInSettings() {
		return CustomizedConfig.getBoolean(LauncherApp.getInstance(),
				"customized_bool_setting_plugin_backup_visble", true);
	}

	// about
	public static boolean isAboutVisibleInSettings() {
		return CustomizedConfig.getBoolean(LauncherApp.getInstance(),
				"customized_bool_setting_about_visble", true);
	}

	// auto arrange
	public static boolean isAutoArrangeDefaultOn() {
		// Unlike most switches here, this one is off when the key is not customized.
		return CustomizedConfig.getBoolean(LauncherApp.getInstance(),
				"customized_bool_setting_basic_autoarrange_default", false);
	}

	/**
	 * In a Chinese locale the result is always true, whatever the network state. Elsewhere it is
	 * true only when NetworkUtils reports a type other than 0.
	 */
	public static boolean isNetworkUsable(Context context) {
		boolean networkUsable = true;
		int networkType = NetworkUtils.getNetworkType(context);
		if (RemoteEnv.isChineseLocale(LauncherApp.getInstance())) {
			networkUsable = true;
		} else {
			networkUsable = networkType != 0;
		}
		return networkUsable;
	}

	/**
	 * Starts from the UI version name in BuildInfo. Outside a Chinese locale it is replaced by the
	 * package's versionName, and if the package lookup fails the BuildInfo value is kept.
	 */
	public static CharSequence getVersionName(Context context) {
		CharSequence version = null;
			version = BuildInfo.getAppUIVersionName();
			if (!RemoteEnv.isChineseLocale(LauncherApp.getInstance())) {
				try {
					version = PackageManagerUtils.getPackageInfo(context,context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		return version;
	}

	/**
	 * True when NetworkConfirmPolicy requires no confirmation or when the stored
	 * is_user_confirm_use_network flag is set. The flag defaults to false, so without it the
	 * dialog is shown.
	 */
	public static boolean isNetworkConfirmed() {
		return !NetworkConfirmPolicy.getInstance().isConfirmRequired() || SettingsCloudManager.getInstance().miscHandler.getBoolean("is_user_confirm_use_network", false);
	}

	/**
	 * The context must be an Activity for the dialog to appear. Otherwise the cast in the show
	 * step throws, the exception is swallowed, and neither callback method is called.
	 */
	public final void confirmNetworkUse(final Context context,
			final ConfirmCallback callback) {
		if (!isNetworkConfirmed()) {
			final Dialog dialog = new Dialog(context, R.style.custom_dialog);
			dialog.setContentView(R.layout.common_dialog_layout);

			View content = dialog.findViewById(R.id.common_dlg_layout);
			// The content is at least 80% of the screen width; for example, a 720 px screen gives
			// 576 px.
			content.setMinimumWidth((int) (ScreenMetrics.getInstance(context)
					.getWidth() * 0.8));

			final TextView confirm = (TextView) dialog
					.findViewById(R.id.common_dlg_btn_ok);
			// Both listeners share this dialog and callback, so either button closes the dialog
			// and calls its matching callback method.
			confirm.setOnClickListener(new ConfirmClickListener(this, context, dialog, callback));

			final TextView cancel = (TextView) dialog
					.findViewById(R.id.common_dlg_btn_cancel);
			cancel.setText(R.string.permission_confirm_exit);
			cancel.setOnClickListener(new CancelClickListener(this, context, dialog, callback));
			((TextView) dialog.findViewById(R.id.common_dlg_title))
					.setText(R.string.permission_confirm_title);
			((TextView) dialog.findViewById(R.id.common_dlg_content))
					.setText(R.string.permission_confirm_message);
			// The back key and taps outside cannot close the dialog, so the user has to press one
			// of the two buttons.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);

			try {
				// The dialog is not shown while the Activity is finishing or when it is already
				// showing.
				if (!((Activity) context).isFinishing()
						&& !dialog.isShowing()) {
					dialog.show();
				}
			} catch (Exception e) {

			}
		} else {
			// When use is already confirmed, onConfirm runs synchronously with no dialog, as long
			// as a callback was given.
			if (callback != null) {
				callback.onConfirm();
			}
		}

	}

	/**
	 * This switch and the next one are off unless customized.
	 */
	public static boolean isSpreadIconsOnFirstLoad() {
		return CustomizedConfig.getBoolean(LauncherApp.getInstance(),
				"customized_bool_first_load_spread_icons", false);
	}

	public static boolean isSnapToSecondScreenOnFirstLoad() {
		return CustomizedConfig.getBoolean(LauncherApp.getInstance(),
				"customized_bool_first_load_snap_to_second_screen", false);
	}

	/** Whether the workspace shows its scroll indicator while pages move. */
	public static boolean isIndicatorEnabled() {
		return CustomizedConfig.getBoolean(LauncherApp.getInstance(),
				"customized_bool_scroll_indicator_enabled", true);
	}

	public static boolean isGameWidgetShown() {
		return CustomizedConfig.getBoolean(LauncherApp.getInstance(),
				"customized_bool_need_show_game_widget", false);
	}

	/**
	 * Both the local switch, which defaults to off, and the cloud key key_spread_switch, which
	 * defaults to on, must be true.
	 */
	public static boolean isSpreadOpen() {
		boolean open = CustomizedConfig.getBoolean(LauncherApp.getInstance(),
				"customized_bool_is_open_spread", false);
		boolean cloudSwitch = SettingsCloudManager.getInstance().launcherHandler.getBoolean("key_spread_switch", true);
		return open && cloudSwitch;
	}
	
//  是否有优化游戏
	public static boolean hasOptGame() {
		// True when the game-widget manager holds a widget key that is neither null nor empty.
		return (! TextUtils.isEmpty(OptGameWidgetManager.getInstance().getWidgetKey()));
	}
	
	/**
	 * On unless customized otherwise.
	 */
	public static boolean isWehomeLockShown() {
		return CustomizedConfig.getBoolean(LauncherApp.getInstance(),
				"customized_bool_need_show_wehome_lock", true);
	}
}
