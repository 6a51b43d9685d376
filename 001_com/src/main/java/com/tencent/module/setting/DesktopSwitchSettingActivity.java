/*
 * Shows the desktop-switch settings screen from an XML preference resource stored under the
 * "home_config" preference file. It keeps the special-effects list preference's summary equal to
 * its chosen entry. The summary is refreshed on create, on resume, on a click and on a
 * preference-change callback. Back returns to SettingActivity.
 */
package com.tencent.module.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;

import com.tencent.launcher.home.HomeConfig;
import com.tencent.qqlauncher.R;

public class DesktopSwitchSettingActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	private ListPreference lp;
	private ListPreference mListPreference;
	public final HomeConfig homeConfig = HomeConfig.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before addPreferencesFromResource so that the inflated preferences read and
		// write the "home_config" file.
		this.getPreferenceManager().setSharedPreferencesName(
							"home_config");
		addPreferencesFromResource(R.xml.qqlaunchersetting_switchdesktop);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.registerOnSharedPreferenceChangeListener(this);
		lp = (ListPreference) findPreference("setting_switchdesktop_specialeffects");

		lp.getEntry();
		lp.setSummary(lp.getEntry());
		// Looks up the same key as lp, so both fields refer to the preference with that key.
		mListPreference = (ListPreference) getPreferenceScreen()
				.findPreference("setting_switchdesktop_specialeffects");

	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		final String key = preference.getKey();
		if (key != null
				&& key
						.equals("setting_switchdesktop_specialeffects")) {
			lp.setSummary(lp.getEntry());
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		// The callback fires after the new value is saved, so getEntry already returns the new
		// choice here.
		if(key.equals("setting_switchdesktop_specialeffects")){
			lp.setSummary(lp.getEntry());
			
		}
	}

	/**
	 * Back with no repeat starts SettingActivity and finishes this one. Every key returns false
	 * without calling super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setClass(DesktopSwitchSettingActivity.this,
					SettingActivity.class);
			startActivity(intent);
			finish();
		}
		return false;
	}

	protected void onResume() {
		super.onResume();
		CharSequence value = lp.getEntry();

		mListPreference.setSummary(value);
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}
}
