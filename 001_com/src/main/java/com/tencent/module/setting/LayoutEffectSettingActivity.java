/*
 * A preference screen for layout effects, backed by the home_config preferences file, that keeps
 * the grid-effect and screen-switch-effect summaries showing their chosen entries. At start it
 * swaps in a MIUI layout for the theme entry when the build display string contains "MIUI". It
 * also disables the grid effect when the stored function-list value is not "0". Later changes
 * refresh the summaries through the change listener and report one statistics event for each
 * chosen switch effect, and a click on the theme entry opens ThemeSettingActivity.
 */
package com.tencent.module.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.tencent.launcher.home.HomeChecker;
import com.tencent.launcher.home.HomeSettings;
import com.tencent.launcher.home.StatisticsHelper;
import com.tencent.module.theme.ThemeSettingActivity;
import com.tencent.qqlauncher.R;

public class LayoutEffectSettingActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
   private boolean isMIUI = false;
   public final HomeSettings homeConfig = HomeSettings.getInstance();

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Must come before addPreferencesFromResource so that the inflated preferences read and
      // write home_config instead of the default file.
      this.getPreferenceManager().setSharedPreferencesName("home_config");
      this.addPreferencesFromResource(R.xml.qqlaunchersetting_layouteffect);
      // This registers on the default preferences file, which is a different file from
      // home_config; onResume also registers on the screen's own preferences.
      PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
      this.init();
   }

   private void init() {
      // A substring match, so any display string containing "MIUI" counts.
      this.isMIUI = Build.DISPLAY.contains("MIUI");
      if(this.isMIUI) {
         this.findPreference("setting_normal_theme").setLayoutResource(R.layout.preferences_normal_layout_miui);
         this.onContentChanged();
      }

      String functionList = this.homeConfig.getString("setting_normal_functionlist", "");
      if(functionList == "") {
         functionList = "0";
      }

      // Any stored value other than "0" disables the grid-effect choice, but its summary is still
      // filled in below.
      if(!functionList.equals("0")) {
         this.findPreference("setting_grid_effect").setEnabled(false);
      }

      ListPreference gridEffectPreference;
      (gridEffectPreference = (ListPreference)this.findPreference("setting_grid_effect")).setSummary(gridEffectPreference.getEntry());
      ListPreference screenSpecialPreference = (ListPreference)this.findPreference("setting_switchdesktop_specialeffects");
      screenSpecialPreference.setSummary(screenSpecialPreference.getEntry());
      String logMessage = "KEY_SETTING_SPECIAL_EFFECTS screenSpecialPreference.setSummary is" + screenSpecialPreference.getEntry();
   }

   /**
    * Each refresh looks the preference up again by key, so the summary always shows the value just
    * stored.
    */
   public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
      if(key.equals("setting_grid_effect")) {
         ListPreference gridEffectPreference;
         (gridEffectPreference = (ListPreference)this.findPreference("setting_grid_effect")).setSummary(gridEffectPreference.getEntry());
      }

      if(key.equals("setting_switchdesktop_specialeffects")) {
         ListPreference screenSpecialPreference;
         (screenSpecialPreference = (ListPreference)this.findPreference("setting_switchdesktop_specialeffects")).setSummary(screenSpecialPreference.getEntry());
         // The stored value must parse as an integer, or valueOf throws NumberFormatException.
         // Values 0 to 8 each report one event, so "3" reports fn_special_effect_cascade, and any
         // other number reports nothing.
         switch(Integer.valueOf(screenSpecialPreference.getValue()).intValue()) {
         case 0:
            StatisticsHelper.reportEvent(this.getApplicationContext(), "fn_special_effect_classic");
            return;
         case 1:
            StatisticsHelper.reportEvent(this.getApplicationContext(), "fn_special_effect_smooth");
            return;
         case 2:
            StatisticsHelper.reportEvent(this.getApplicationContext(), "fn_special_effect_fade");
            return;
         case 3:
            StatisticsHelper.reportEvent(this.getApplicationContext(), "fn_special_effect_cascade");
            return;
         case 4:
            StatisticsHelper.reportEvent(this.getApplicationContext(), "fn_special_effect_round");
            return;
         case 5:
            StatisticsHelper.reportEvent(this.getApplicationContext(), "fn_special_effect_scale");
            return;
         case 6:
            StatisticsHelper.reportEvent(this.getApplicationContext(), "fn_special_effect_card");
            return;
         case 7:
            StatisticsHelper.reportEvent(this.getApplicationContext(), "fn_special_effect_cube");
            return;
         case 8:
            StatisticsHelper.reportEvent(this.getApplicationContext(), "fn_special_effect_random");
            return;
         default:
            return;
         }
      }
   }

   /**
    * A preference without a key skips every check. The theme entry starts ThemeSettingActivity
    * with the current theme package and type as extras, and every path ends in the default
    * handling.
    */
   public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
      String key;
      if((key = preference.getKey()) == null) {
         return super.onPreferenceTreeClick(preferenceScreen, preference);
      } else if(key.equals("setting_normal_theme")) {
         Intent intent = new Intent(this, ThemeSettingActivity.class);
         String themePackage = HomeChecker.getCurrentThemePackage();
         int themeType = HomeChecker.getCurrentThemeType();
         intent.putExtra("package", themePackage);
         intent.putExtra("theme_type", themeType);
         this.startActivity(intent);
         return super.onPreferenceTreeClick(preferenceScreen, preference);
      } else {
         return super.onPreferenceTreeClick(preferenceScreen, preference);
      }
   }

   protected void onResume() {
      super.onResume();
      // Registers on home_config, the file this screen writes, so that changes made here reach
      // onSharedPreferenceChanged.
      this.getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
   }
}
