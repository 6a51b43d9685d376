/*
 * Builds the fixed default content of the workspace as arrays of DefaultAppItem: loose items,
 * groups of alternatives, dock entries, a camera entry and a set of system entries. Every label is
 * looked up in LauncherApp resources while the fields are initialised, so an instance can only be
 * created once the application instance exists and its resources can be reached. The arrays are
 * instance fields, so each new config builds its own item objects.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.defaults.AppType;
import com.tencent.qqlauncher.R;

/**
 * All five arrays are final references, but their elements and the items' fields, such as hidden,
 * can still be changed.
 */
public final class DefaultWorkspaceConfig2
{
	/**
	 * Two type-0 entries keyed by package name; the same packages also appear in defaultGroups as
	 * separate objects, so marking one hidden does not touch the other.
	 */
	public final DefaultAppItem[] defaultItems = new DefaultAppItem[]
	{
		new DefaultAppItem(0, "com.tencent.mobileqq", R.string.defaultworkspaceconfig_mobileqq, null), 
		new DefaultAppItem(0, "com.tencent.mm", R.string.defaultworkspaceconfig_wexin, null) 
	};
	/**
	 * Nineteen groups, each built with one or more type-0 items in its first array; three groups
	 * list several packages (two readers, four video apps, two music apps). Only the last group
	 * has a second array, which holds a type-1 MUSIC entry with a null package name. No group here
	 * sets isFolder, so it stays false throughout.
	 */
	public final DefaultAppGroup[] defaultGroups = new DefaultAppGroup[]
	{
		new DefaultAppGroup(new DefaultAppItem[]
		{ new DefaultAppItem(0, "com.tencent.qqpimsecure", R.string.defaultworkspaceconfig_qqpimsecure, null) }, null), new DefaultAppGroup(new DefaultAppItem[]
		{ new DefaultAppItem(0, "com.tencent.mobileqq", R.string.defaultworkspaceconfig_mobileqq, null) }, null), new DefaultAppGroup(new DefaultAppItem[]
		{ new DefaultAppItem(0, "com.tencent.mm", R.string.defaultworkspaceconfig_wexin, null) }, null), new DefaultAppGroup(new DefaultAppItem[]
		{ new DefaultAppItem(0, "com.immomo.momo", R.string.defaultworkspaceconfig_momo, null) }, null), new DefaultAppGroup(new DefaultAppItem[]
		{
			new DefaultAppItem(0, "com.shuqi.controller", R.string.defaultworkspaceconfig_shuqi, null), 
			new DefaultAppItem(0, "com.chaozh.iReaderFree", R.string.defaultworkspaceconfig_ireader, null) 
		}, null), 
		new DefaultAppGroup(new DefaultAppItem[]
		{ new DefaultAppItem(0, "com.happyelements.AndroidAnimal", R.string.defaultworkspaceconfig_shucai, null) }, null), 
		new DefaultAppGroup(new DefaultAppItem[]
		{ new DefaultAppItem(0, "com.happyelements.AndroidAnimal.qq", R.string.defaultworkspaceconfig_kaixinxxl, null) }, null), 
		new DefaultAppGroup(new DefaultAppItem[]
		{ new DefaultAppItem(0, "com.baidu.tieba", R.string.defaultworkspaceconfig_baidu_tieba, null) }, null), 
		new DefaultAppGroup(new DefaultAppItem[]
		{ new DefaultAppItem(0, "com.tencent.peng", R.string.defaultworkspaceconfig_tencent_peng, null) }, null), 
		new DefaultAppGroup(new DefaultAppItem[]
		{ new DefaultAppItem(0, "com.qzone", R.string.defaultworkspaceconfig_qzone, null) }, null), 
		new DefaultAppGroup(new DefaultAppItem[]
		{ 
			new DefaultAppItem(0, "com.youku.phone", R.string.defaultworkspaceconfig_youku, null), 
			new DefaultAppItem(0, "com.tencent.qqlive", R.string.defaultworkspaceconfig_qqlive, null), 
			new DefaultAppItem(0, "com.pplive.androidphone", R.string.defaultworkspaceconfig_pplive, null), 
			new DefaultAppItem(0, "com.qiyi.video", R.string.defaultworkspaceconfig_qiyi, null) 
		}, null), 
		new DefaultAppGroup(new DefaultAppItem[]
		{ new DefaultAppItem(0, "com.sina.weibo", R.string.defaultworkspaceconfig_weibo, null) }, null), 
		new DefaultAppGroup(new DefaultAppItem[]
		{ new DefaultAppItem(0, "com.storm.smart", R.string.defaultworkspaceconfig_storm, null) }, null), 
		new DefaultAppGroup(new DefaultAppItem[]
		{ new DefaultAppItem(0, "com.tencent.pao", R.string.defaultworkspaceconfig_tencent_pao, null) }, null), 
		new DefaultAppGroup(new DefaultAppItem[]
		{ new DefaultAppItem(0, "com.taobao.taobao", R.string.defaultworkspaceconfig_taobao, null) }, null), 
		new DefaultAppGroup(new DefaultAppItem[]
		{ new DefaultAppItem(0, "com.baidu.searchbox", R.string.defaultworkspaceconfig_baidu_search, null) }, null), 
		new DefaultAppGroup(new DefaultAppItem[]
		{ new DefaultAppItem(0, "com.tencent.WeFire", R.string.defaultworkspaceconfig_tencent_wefire, null) }, null), 
		new DefaultAppGroup(new DefaultAppItem[]
		{ new DefaultAppItem(0, "com.ss.android.article.news", R.string.defaultworkspaceconfig_jinritoutiao, null) }, null), 
		new DefaultAppGroup(new DefaultAppItem[]
		{ 
			new DefaultAppItem(0, "com.tencent.qqmusic", R.string.defaultworkspaceconfig_qqmusic, null), 
			new DefaultAppItem(0, "cn.kuwo.player", R.string.defaultworkspaceconfig_kuwo, null) 
		}, new DefaultAppItem[]
		{ new DefaultAppItem(1, null, R.string.deviceconfig_music, AppType.MUSIC) }) 
	};
	
	public final DefaultAppItem[] defaultDockItems = new DefaultAppItem[]
	{ 
		new DefaultAppItem(1, null, R.string.deviceconfig_phone, AppType.PHONE), 
		new DefaultAppItem(1, null, R.string.deviceconfig_people, AppType.PEOPLE), 
		new DefaultAppItem(1, null, R.string.deviceconfig_message, AppType.MESSAGE), 
		new DefaultAppItem(3, "opt://opt_msg_group/10017", R.string.defaultworkspaceconfig_qqbrowser, null) 
	};

	/**
	 * A single type-1 CAMERA entry, kept apart from the dock and system arrays.
	 */
	public final DefaultAppItem[] defaultCameraItems = new DefaultAppItem[]
	{ new DefaultAppItem(1, null, R.string.deviceconfig_camera, AppType.CAMERA) };
	
	/**
	 * Nine type-1 entries, each identified only by its AppType with a null package name, in the
	 * order listed from CALENDAR to SETTING.
	 */
	public final DefaultAppItem[] defaultSystemItems = new DefaultAppItem[]
	{ 
		new DefaultAppItem(1, null, R.string.deviceconfig_calendar, AppType.CALENDAR), 
		new DefaultAppItem(1, null, R.string.deviceconfig_clock, AppType.CLOCK), 
		new DefaultAppItem(1, null, R.string.deviceconfig_calculator, AppType.CALCULATOR), 
		new DefaultAppItem(1, null, R.string.deviceconfig_notepad, AppType.NOTEPAD), 
		new DefaultAppItem(1, null, R.string.deviceconfig_mail, AppType.MAIL), 
		new DefaultAppItem(1, null, R.string.deviceconfig_security_center, AppType.SECURITY_CENTER), 
		new DefaultAppItem(1, null, R.string.deviceconfig_sound_recorder, AppType.SOUND_RECORDER), 
		new DefaultAppItem(1, null, R.string.deviceconfig_campass, AppType.CAMPASS), 
		new DefaultAppItem(1, null, R.string.deviceconfig_setting, AppType.SETTING) 
	};
}
