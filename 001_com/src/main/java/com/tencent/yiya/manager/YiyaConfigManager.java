/*
 * Keeps the voice assistant's settings in two stores. Per-instance values (reminder counters, map
 * app id, first-show flag, throttling timestamps) live in a private SharedPreferences file named
 * "yiya". Static switches and alarm options live in the "yiya" module of the shared settings
 * provider, reached through one lazily created SettingsModule. Creating an instance also runs a
 * one-time upgrade step. Throttling works in pairs: isRemindIntervalElapsed checks a key's stored
 * time and recordTimestamp stamps it.
 */
package com.tencent.yiya.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.settings.SettingsManager;
import com.tencent.settings.SettingsModule;
import com.tencent.settings.SettingsProvider;
import com.tencent.yiya.util.FileHelper;

import java.io.File;
import java.util.Calendar;

public final class YiyaConfigManager {

	/**
	 * Created on first use by store() and then shared by every static accessor, so all static
	 * switches go through one module instance.
	 */
	private static SettingsModule store;

	/** The "yiya" module of the settings provider, where the assistant's switches are kept. */
	private static synchronized SettingsModule store() {
		// The class-level lock makes the null check and the assignment atomic, so concurrent first
		// calls still end up sharing one module.
		if (store == null) {
			SettingsManager settings = new SettingsManager(LauncherApp.getInstance(), SettingsProvider.ACTION_SETTINGS_CHANGED);
			store = new SettingsModule(settings, settings, "yiya") {
			};
		}
		return store;
	}

	private SharedPreferences prefs;
	// -1: not read from the preferences yet, 0: first show already done, 1: first show pending
	private int firstShowState;

	public YiyaConfigManager(Context context)
	{
		this.prefs = null;
		this.firstShowState = -1;
		this.prefs = context.getSharedPreferences("yiya", Context.MODE_PRIVATE);
		// A stored version below 83, or none at all (default 0), means the upgrade step has not
		// run. It records 83 and zeroes the new-function reminder count, so later constructions
		// skip it.
		if (this.prefs.getInt("yiya_version", 0) < 83)
		{
			this.prefs.edit().putInt("yiya_version", 83).commit();
			resetNewFunctionRemindTimes();
		}
	}

	private void resetNewFunctionRemindTimes()
	{
		this.prefs.edit().putInt("yiya_new_function_remind_times", 0).commit();
	}

	public final int getNewFunctionRemindTimes()
	{
		return this.prefs.getInt("yiya_new_function_remind_times", 0);
	}

	public final int getAutoReadKey()  {
		return this.prefs.getInt("auto_read_key", 0);
	}

	public final void setAutoReadKey(int value)
	{
		this.prefs.edit().putInt("auto_read_key", value).commit();
	}

	public final void setNewFunctionRemindTimes(int times)
	{
		this.prefs.edit().putInt("yiya_new_function_remind_times", times).commit();
	}

	/**
	 * Allows at most one key-history request per calendar day. The stored value is the end of the
	 * day of the last allowed request, not the request time, and it is 0 on a fresh install, so
	 * the first call is due. Example: a call at 10:00 stores today 23:59:59. A call at 15:00 then
	 * gives a negative difference and returns false, while a call just after midnight returns true
	 * and stores the new day's end.
	 */
	public final boolean isKeyHistoryRequestDue()
	{
		boolean due = false;

		Calendar calendar = Calendar.getInstance();
		long now = calendar.getTimeInMillis();
		long lastTime = this.prefs.getLong("key_history_req_times", 0L);
		due = now - lastTime > 0L;

		if (due)
		{
			// next request is allowed after the end of today
			calendar.set(11, 23);
			calendar.set(12, 59);
			calendar.set(13, 59);
			this.prefs.edit().putLong("key_history_req_times", calendar.getTimeInMillis()).commit();
		}
		return due;
	}

	public final int getMapAppId() {
		return this.prefs.getInt("yiya_map_app_id", 0);
	}

	public final void setMapAppId(int appId)
	{
		this.prefs.edit().putInt("yiya_map_app_id", appId).commit();
	}

	/**
	 * Reads the preference once per instance and caches the answer in firstShowState. State 1
	 * keeps returning true without rereading, and only markFirstShowDone moves it to 0. Example: a
	 * fresh install reads the default true, caches 1, and returns true until markFirstShowDone is
	 * called.
	 */
	public final boolean isFirstShow()
	{
		boolean firstShow = true;

		if (this.firstShowState == 0)
			firstShow = false;
		else if (this.firstShowState == 1);
		else {
			if (this.firstShowState == -1)
			{
				boolean stored = this.prefs.getBoolean("yiya_firstshow", true);
				firstShow = stored;
				if (!firstShow)
					firstShow = false;
				else
					firstShow = true;
				this.firstShowState = firstShow ? 1 : 0;
			}
		}

		return firstShow;
	}

	public final void markFirstShowDone(boolean done)
	{
		// Writes the preference as well as the cache, so instances created later also see the
		// first show as done.
		this.prefs.edit().putBoolean("yiya_firstshow", false).commit();
		this.firstShowState = 0;
	}

	public final static void setMusicLocalPriority(boolean localFirst)
	{
		store().setBoolean("music_local_priority", localFirst);
	}

	public final static boolean isMusicLocalPriority()  {
		return store().getBoolean("music_local_priority", false);
	}

	public final static void setAutoRecordSwitch(boolean enabled) {
		store().setBoolean("auto_record_switch", enabled);
	}

	public final static boolean isAutoRecordSwitch() {
		return store().getBoolean("auto_record_switch", false);
	}


	public final static void setCardCloseAllSwitch(boolean enabled) {
		store().setBoolean("card_close_all_switch", enabled);
	}

	public final static boolean isCardCloseAllSwitch() {
		return store().getBoolean("card_close_all_switch", false);
	}

	public final static void setCardNewFunctionSwitch(boolean enabled) {
		store().setBoolean("card_new_function_switch", enabled);
	}

	public final static boolean isCardNewFunctionSwitch() {
		return store().getBoolean("card_new_function_switch", true);
	}

	public final static void setCardHistoryTodaySwitch(boolean enabled) {
		store().setBoolean("card_history_today_switch", enabled);
	}

	public final static boolean isCardHistoryTodaySwitch() {
		return store().getBoolean("card_history_today_switch", true);
	}

	public final static void setCardHistoryTopSwitch(boolean enabled)
	{
		store().setBoolean("card_history_top_switch", enabled);
	}

	public final static boolean isCardHistoryTopSwitch() {
		return store().getBoolean("card_history_top_switch", true);
	}

	public final static void setCardNoteSwitch(boolean enabled) {
		store().setBoolean("card_note_switch", enabled);
	}

	public final static boolean isCardNoteSwitch() {
		return store().getBoolean("card_note_switch", true);
	}

	public final static void setCardLocalAlarmClockSwitch(boolean enabled) {
		store().setBoolean("card_local_alarm_clock_switch", enabled);
	}

	public final static boolean isCardLocalAlarmClockSwitch() {
		return store().getBoolean("card_local_alarm_clock_switch", true);
	}

	public static void setAlarmVibrationSwitch(boolean enabled) {
		store().setBoolean("alarm_vibration_switch", enabled);
	}

	public static boolean isAlarmVibrationSwitch() {
		return store().getBoolean("alarm_vibration_switch", true);
	}

	/**
	 * Stored as an int, and only the value 1 counts as on. A missing entry defaults to 1, so the
	 * switch starts on.
	 */
	public static boolean isTtsSwitch() {
		return store().getIntOrDefault("tts_switch", 1) == 1;
	}

	public static void setTtsSwitch(int value) {
		store().setInt("tts_switch", value);
	}

	public final int getTtsDownloadNeedRemind() {
		return this.prefs.getInt("yiya_tts_download_need_remind", 1);
	}

	public final void setTtsDownloadNeedRemind(int value)
	{
		this.prefs.edit().putInt("yiya_tts_download_need_remind", 0).commit();
	}

	public final int getNoInputTimes()
	{
		return this.prefs.getInt("key_no_input_times", 0);
	}

	public final void setNoInputTimes(int times)
	{
		this.prefs.edit().putInt("key_no_input_times", times).commit();
	}

	public final static void setAlarmRingtoneDuration(int duration) {
		store().setInt("key_alarm_ringtone_duration", duration);
	}

	public final static int getAlarmRingtoneDuration() {
		return store().getIntOrDefault("key_alarm_ringtone_duration", 60000);
	}

	public final static void setAlarmRespiteInterval(int interval) {
		store().setInt("key_alarm_respite_interval", interval);
	}

	public final static int getAlarmRespiteInterval() {
		return store().getIntOrDefault("key_alarm_respite_interval", 600000);
	}

	public final static void setAlarmRingtonePath(String path) {
		store().setString("key_alarm_ringtone_path", path);
	}

	public final static String getAlarmRingtonePath() {
		return store().getStringOrDefault("key_alarm_ringtone_path", "");
	}

	/**
	 * Each known key has its own minimum gap in milliseconds: 30 minutes for both startup-tips
	 * keys, 3 days for TTS, 1 day for statistics and media scan, 1 minute for startup LBS, 2 hours
	 * for the proxy timestamp, and 5 minutes for LBS updates. Any other key always returns false.
	 * Example: the proxy key stamped at time T gives false at T plus 1 hour and true at T plus 2
	 * hours.
	 */
	public final boolean isRemindIntervalElapsed(String key)
	{
		long interval = 60000 * 30L;
		if ("key_yiya_last_startup_tips_times_net".equals(key))
			interval = 60000 * 30L;
		else if ("yiya_tts_last_remind".equals(key))
			interval = 259200000L;
		else if ("yiya_statistcs_last_remind".equals(key))
			interval = 86400000L;
		else if ("yiya_config_startup_lbs_timestamp".equals(key))
			interval = 60000L;
		else if ("yiya_wup_proxy_timestamp".equals(key))
			interval = 7200000L;
		else if ("key_yiya_media_scan_times".equals(key))
			interval = 86400000L;
		else if ("key_yiya_lbs_update_timestamp".equals(key))
			interval = 300000L;
		else if ("key_yiya_last_startup_tips_times_nonet".equals(key))
			interval = 60000 * 30L;
		else
			return false;

		// A key never stamped by recordTimestamp defaults to 1, so the gap is huge and the first
		// check returns true.
		long lastTime = this.prefs.getLong(key, 1L);
		return System.currentTimeMillis() - lastTime >= interval;
	}

	public final void recordTimestamp(String key)
	{
		this.prefs.edit().putLong(key, System.currentTimeMillis()).commit();
	}

	public static void initDictionaries(Context context)
	{
		copyDictionaryFiles(context);
	}

	public static void copyDictionaryFiles(Context context)
	{
		copyAssetIfMissing(context, "pinyin.txt");
		copyAssetIfMissing(context, "baijiaxing.txt");
		copyAssetIfMissing(context, "duoyinzi.txt");
		copyAssetIfMissing(context, "pinyin_dic.txt");
	}

	/**
	 * Existing files are never overwritten. The asset path drops the leading slash, so pinyin.txt
	 * is read from asset yiya/pinyin.txt and written to data file /yiya/pinyin.txt.
	 */
	private static void copyAssetIfMissing(Context context, String filename)  {
		File file = FileHelper.getDataFile(context, "/yiya/" + filename);
		if (!file.exists()) {
			String assetPath = "/yiya/".substring(1) + filename;
			FileHelper.copyAsset(context, assetPath, file);
		}
	}

	public final static void setLocationEnabled(boolean isEnable) {
		store().setBoolean("yiya_location_enabled", isEnable);
	}
}
