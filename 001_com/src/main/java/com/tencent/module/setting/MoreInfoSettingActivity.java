package com.tencent.module.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;

import com.tencent.qqlauncher.R;
import com.tencent.util.IntentHelper;
import com.tencent.util.StringUtils;

public class MoreInfoSettingActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
   /**
    * Opened by the follow entry when the locale language contains "zh"; the twitter constant below
    * serves every other language.
    */
   public static final String weiboUrl = "http://microblog.example/homescreen_app";
   public static final String twitter = "https://twitter.com/#!/homescreen_app";
   private boolean isMIUI = false;

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.getPreferenceManager().setSharedPreferencesName("home_config");
      this.addPreferencesFromResource(R.xml.qqlaunchersetting_moreinfo);
      // Registers on the default preferences file, while onResume registers on home_config; the
      // listener body is empty either way.
      PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
   }

   private void init() {
   }

   public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
   }

   public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
      String key = preference.getKey();
      if (key != null) {
         if (key.equals("setting_normal_help")) {
            Intent intent = new Intent();
            intent.setClass(this, HelpSettingActivity.class);
            startActivity(intent);
            finish();
         } else if (key.equals("setting_focus_weibo")) {
            // The language code is lowercased, so "zh" picks the first page and, for example, "en"
            // picks the second.
            if (getResources().getConfiguration().locale.getLanguage().toLowerCase().contains("zh")) {
               if (StringUtils.isNetworkAvailable(this)) {
                  Uri uri = Uri.parse(weiboUrl);
                  IntentHelper.startActivitySafely(this, new Intent("android.intent.action.VIEW", uri));
               } else {
                  AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
                  alertDialogBuilder.setTitle(R.string.network_tips_title);
                  alertDialogBuilder.setMessage(getResources().getString(R.string.network_tips_content));
                  alertDialogBuilder.applyDefaultStyle();
                  alertDialogBuilder.setButton(R.string.confirm, new InstallConfirmListener(this));
                  alertDialogBuilder.create().show();
               }
            } else if (StringUtils.isNetworkAvailable(this)) {
               Uri uri = Uri.parse(twitter);
               IntentHelper.startActivitySafely(this, new Intent("android.intent.action.VIEW", uri));
            } else {
               // The two tips dialogs differ only in the listener attached to the confirm button.
               AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
               alertDialogBuilder.setTitle(R.string.network_tips_title);
               alertDialogBuilder.setMessage(getResources().getString(R.string.network_tips_content));
               alertDialogBuilder.applyDefaultStyle();
               alertDialogBuilder.setButton(R.string.confirm, new InstallCancelListener(this));
               alertDialogBuilder.create().show();
            }
         } else if (key.equals("setting_about_recommendShare")) {
            // Sends plain text with a subject through a chooser titled with this activity's title,
            // and startActivitySafely is given the chooser rather than the raw send intent.
            Intent intent = new Intent("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.SUBJECT", getString(R.string.about_recommendShare));
            intent.putExtra("android.intent.extra.TEXT", getString(R.string.setting_qqlauncher_share));
            intent.setType("text/plain");
            IntentHelper.startActivitySafely(this, Intent.createChooser(intent, getTitle()));
         } else if (key.equals("setting_about_copyrights")) {
            Intent intent = new Intent();
            intent.setClass(this, CopyrightSettingActivity.class);
            startActivity(intent);
         }
      }

      return super.onPreferenceTreeClick(preferenceScreen, preference);
   }

   /**
    * keyCode 4 is KEYCODE_BACK, and only the first press, not an auto-repeat, starts
    * SettingActivity and finishes this screen. Every key returns false without calling super, so
    * none is reported as handled.
    */
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      if(keyCode == 4 && event.getRepeatCount() == 0) {
         Intent intent = new Intent();
         intent.setClass(this, SettingActivity.class);
         this.startActivity(intent);
         this.finish();
      }

      return false;
   }

   protected void onResume() {
      super.onResume();
      // Registers on home_config, although the listener here does nothing.
      this.getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
   }
}
