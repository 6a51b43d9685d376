/*
 * Builds two lookup tables that map to drawable resource ids bundled with the app. One is keyed by
 * IconCategory constants for common system app roles. The other is keyed by exact ComponentName
 * for specific third-party launcher activities. Everything is filled once in the constructor,
 * including the choice between themed and plain variants for the calendar and clock icons. A later
 * theme change is therefore not reflected until a new loader is built. The screen density and the
 * shared category manager are captured at the same time.
 */
package com.tencent.qlauncher.theme;

import android.content.ComponentName;
import android.content.Context;

import com.tencent.qlauncher.category.ComponentCategoryManager;
import com.tencent.qlauncher.category.IconCategory;
import com.tencent.qlauncher.theme.v2.ThemeManager;
import com.tencent.qqlauncher.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载apk自带的默认icon(asset目录下的icon). 缓存apk的图标组件以及其他需要配置映射的组件对应的icon.
 */
public class AssetIconLoader {
	private final Context context;
	/**
	 * Read once from the display metrics, so it stays fixed for the life of the loader.
	 */
	private final int densityDpi;
	
	/**
	 * Raw map from IconCategory constants to Integer drawable ids, holding 14 entries after
	 * construction.
	 */
	private final Map appIcons;
	/**
	 * Raw map from ComponentName to Integer drawable ids. ComponentName equality compares both
	 * package and class name, so a lookup only hits when the activity class matches exactly.
	 */
	private final Map componentIcons;
	
	/**
	 * Holds the shared ComponentCategoryManager singleton rather than a private copy.
	 */
	private final ComponentCategoryManager iconCache;
	
	public AssetIconLoader(Context context) {
		this.context = context;
		this.densityDpi = context.getResources().getDisplayMetrics().densityDpi;
		
		iconCache = ComponentCategoryManager.getInstance();
		// Initial capacities of 32 and 64 leave room above the 14 and 12 entries put in below.
		appIcons = new HashMap(32);
		componentIcons = new HashMap(64);
		
		// The theme state is sampled once here and decides which drawable the calendar and clock
		// entries use.
		boolean isThemeOn = ThemeManager.getInstance().getThemeResources(context).isThemeEnabled();
		
		// APPICON
		appIcons.put(IconCategory.CALCULATOR, R.drawable.launcher_theme_ic_app_calculator);
		// When the theme is on, the calendar maps to a different drawable than in the plain case.
		// The clock entry below follows the same rule.
		appIcons.put(IconCategory.CALENDAR, (isThemeOn) ? R.drawable.launcher_theme_theme_ic_app_calendar_bg : R.drawable.launcher_theme_ic_app_calendar);
		appIcons.put(IconCategory.CAMERA, R.drawable.launcher_theme_ic_app_camera);
		appIcons.put(IconCategory.CLOCK, (isThemeOn) ? R.drawable.launcher_theme_ic_app_clock_bg : R.drawable.launcher_theme_ic_app_clock);
		appIcons.put(IconCategory.FILE_MANAGER, R.drawable.launcher_theme_ic_app_filemanager);
		appIcons.put(IconCategory.GALLERY, R.drawable.launcher_theme_ic_app_gallery);
		appIcons.put(IconCategory.MAIL, R.drawable.launcher_theme_ic_app_mail);
		appIcons.put(IconCategory.MARKET, R.drawable.launcher_theme_ic_app_market);
		appIcons.put(IconCategory.MESSAGE, R.drawable.launcher_theme_ic_app_sms);
		appIcons.put(IconCategory.MUSIC, R.drawable.launcher_theme_ic_app_music);
		appIcons.put(IconCategory.PEOPLE, R.drawable.launcher_theme_ic_app_people);
		appIcons.put(IconCategory.PHONE, R.drawable.launcher_theme_ic_app_phone);
		appIcons.put(IconCategory.SETTING, R.drawable.launcher_theme_ic_app_setting);
		appIcons.put(IconCategory.VOICE_SEARCH, R.drawable.launcher_theme_ic_app_voicesearch);
		
		
		// COMPONENT ICON
		componentIcons.put(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"), R.drawable.launcher_theme_ic_app_googlemap);
		// Each component entry ties one package plus activity class to one drawable. If an app
		// ships a different launcher activity, its entry no longer matches.
		componentIcons.put(new ComponentName("com.qvod.player", "com.qvod.player.PlayerAdapterActivity"), R.drawable.com_qvod_player);
		componentIcons.put(new ComponentName("com.qzone", "com.tencent.sc.activity.SplashActivity"), R.drawable.com_qzone);
		componentIcons.put(new ComponentName("com.sina.weibo", "com.sina.weibo.SplashActivity"), R.drawable.com_sina_weibo);
		componentIcons.put(new ComponentName("com.taobao.taobao", "com.taobao.tao.Welcome"), R.drawable.com_taobao_taobao);
		componentIcons.put(new ComponentName("com.tencent.android.qqdownloader", "com.tencent.android.ui.SplashActivity"), R.drawable.com_tencent_android_qqdownloader);
		componentIcons.put(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"), R.drawable.com_tencent_mm);
		componentIcons.put(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity"), R.drawable.com_tencent_mobileqq);
		componentIcons.put(new ComponentName("com.tencent.mtt", "com.tencent.mtt.SplashActivity"), R.drawable.com_tencent_mtt);
		componentIcons.put(new ComponentName("com.UCMobile", "com.UCMobile.main.UCMobile"), R.drawable.com_ucmobile);
		componentIcons.put(new ComponentName("com.youku.phone", "com.youku.phone.ActivityWelcome"), R.drawable.com_youku_phone);
		componentIcons.put(new ComponentName("tv.pps.mobile", "tv.pps.mobile.WelcomeActivity"), R.drawable.tv_pps_mobile);
	}

}
