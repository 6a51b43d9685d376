/*
 * Builds the launcher's main settings screen as titled areas of tagged rows, and routes taps on
 * those rows. The constructor works out whether this app is already the default home app. It then
 * reads LauncherConfig flags to decide which areas and rows to add, and registers this view as the
 * click listener for every row. onClick dispatches on the row's string tag: some tags start an
 * activity or the system settings directly. The rest go through handleItemClick, which maps the
 * tag to a page key via getSettingKey, asks settingCallback to open that page, then logs a
 * statistic. onSettingsChange maps pushed "misc" keys to row tags so it can show or hide a red
 * dot, and the Qlock listener is registered only while the view is attached.
 */
package com.tencent.settings.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.config.LauncherConfig;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.preference.HomeActivityUtil;
import com.tencent.qlauncher.preference.LauncherLiteHelper;
import com.tencent.qlauncher.qlock.QlockManager;
import com.tencent.qlauncher.qlock.QlockStateListener;
import com.tencent.qlauncher.resolver.ResolverUtils;
import com.tencent.qlauncher.resolver.ResolverWindowManager;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.theme.ui.IconCompareActivity;
import com.tencent.qlauncher.theme.ui.LauncherLiteGuideActivity;
import com.tencent.qlauncher.beautify.theme.ui.ThemeListActivity;
import com.tencent.qlauncher.beautify.BeautifyShellActivity;
import com.tencent.qqlauncher.R;
import com.tencent.qube.storage.StorageUtils;
import com.tencent.remote.wup.client.WupClientConfig;
import com.tencent.settings.SettingValues;
import com.tencent.settings.SettingsManager;
import com.tencent.settings.v2.SettingAreaItemViewV2;
import com.tencent.settings.v2.SettingAreaViewV2;
import com.tencent.settings.v2.SettingUserInfoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qrom.component.log.QRomLog;

public class SettingMainView extends BaseSettingView implements View.OnClickListener, QlockStateListener {
    /**
     * Created in setupUserInfo during construction; released and set to null in
     * onDetachedFromWindow.
     */
    SettingUserInfoView userInfoView;
    private Context context;
    Map viewMap = new HashMap(4);
    /**
     * Static, so a single ResolverWindowManager is created lazily on the first default-desktop tap
     * that trySetDefaultLauncher can't handle. It is then reused by every instance and keeps the
     * Context of the view that created it.
     */
    static ResolverWindowManager resolverWindowManager;

    /**
     * Delegates with a null AttributeSet, so the areas are already built before this constructor
     * body runs.
     */
    public SettingMainView(Context context) {
        this(context, null);
        this.context = context;
    }

    public SettingMainView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // Areas are built inside the constructor, so this relies on contentContainer already being
        // usable once BaseSettingView's constructor returns.
        buildSettingAreas();
    }

    /**
     * Adds up to four areas (basic functions, beautification, plugins, about), each only when its
     * LauncherConfig flag is on, stacked in that order. Rows appear in the order they are added.
     * The string key given to each row is the tag that onClick and findItemByTag compare against.
     */
    private void buildSettingAreas() {
         Context context = getContext();

        //desktop
        initTitleBar(1, R.string.menu_desktop);
        // Must come after initTitleBar, because setupUserInfo attaches a listener to titleBar's
        // title view.
        setupUserInfo(this);
        // A system app counts as the default home. Otherwise, if exactly one home activity exists
        // and it belongs to this package, it is treated as default. In every other case
        // HomeActivityUtil.isDefaultLauncher decides. Example: two installed home apps give a list
        // of size 2, so the result comes from isDefaultLauncher().
        boolean isDefaultLauncher = false;
        if (LauncherApp.isSystemApp(getContext())) {
            isDefaultLauncher = true;
        } else {
            List list = HomeActivityUtil.getHomeActivities(LauncherApp.getInstance().getPackageManager());
            if (list != null && list.size() == 1 && TextUtils.equals(((ResolveInfo) list.get(0)).activityInfo.applicationInfo.packageName, context.getPackageName())) {
                isDefaultLauncher = true;
            } else {
                isDefaultLauncher = HomeActivityUtil.isDefaultLauncher();
            }
        }

        if (LauncherConfig.getInstance().isBasicFunctionEnabled()) {
              //basic functions
              List itemViews = new ArrayList();
              // The helper is initialised with the context before canUpgrade is asked.
              LauncherLiteHelper.init(context);
              // Highlighted rows go first: the upgrade row if an upgrade is possible, then the
              // default-desktop row only when this app isn't default. The layout row is always
              // added after them.
              if (LauncherLiteHelper.canUpgrade()) {
                  SettingAreaItemViewV2 qlauncher_lite = new SettingAreaItemViewV2(context, "key_qlauncher_lite", (byte) 4, R.drawable.setting_upgrade_to_qlauncher_lite_icon_selector, R.string.setting_upgrade_to_qlauncher_lite);
                  qlauncher_lite.markHighlighted();
                  itemViews.add(qlauncher_lite);
              }
              if (isDefaultLauncher == false) {
                  SettingAreaItemViewV2 default_desktop = new SettingAreaItemViewV2(context, "key_default_desktop", (byte) 4, R.drawable.setting_default_desktop_icon_selector, R.string.setting_default_desktop);
                  default_desktop.markHighlighted();
                  itemViews.add(default_desktop);
              }

             itemViews.add(new SettingAreaItemViewV2(context, "key_lock_layout", (byte) 4, R.drawable.setting_desktop_layout_icon_selector, R.string.setting_desktop_layout));

             SettingAreaViewV2 settingAreaViewV2 = new SettingAreaViewV2(context, R.string.setting_basic_function);
             settingAreaViewV2.setItems(itemViews, this);
             // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each area spans the width and takes
             // only the height it needs.
             contentContainer.addView(settingAreaViewV2, new RelativeLayout.LayoutParams(-1, -2));
        }

        //beautification
       if (LauncherConfig.getInstance().isBeautificationEnabled()) {
            List itemViewList = new ArrayList();
            itemViewList.add(new SettingAreaItemViewV2(context, "key_desktop_wallpaper", (byte) 4, R.drawable.setting_wallpaper_icon_selector, R.string.setting_beautification_wallpaper));
            itemViewList.add(new SettingAreaItemViewV2(context, "key_theme_list", (byte) 4, R.drawable.setting_theme_icon_selector, R.string.setting_beautification_theme));
            // The HD icon row exists only with this flag; without it, onSettingsChange finds no
            // row for cur_theme_hdicon_update_push.
            if (LauncherConfig.getInstance().isHdIconEnabled()) {
                itemViewList.add(new SettingAreaItemViewV2(context, "key_hdicon", (byte) 4, R.drawable.setting_hdicon_icon_selector, R.string.setting_beautification_hdicon));
            }
            itemViewList.add(new SettingAreaItemViewV2(context, "key_desktop_effect", (byte) 4, R.drawable.setting_desktop_effect_selector, R.string.setting_beautification_effect));
            // The Qlock row needs both the feature flag and availability.
            if (LauncherConfig.getInstance().isQlockEnabled()) {
                if (LauncherConfig.getInstance().isQlockAvailable()) {
                    itemViewList.add(new SettingAreaItemViewV2(context, "key_qlock", (byte) 4, R.drawable.setting_desktop_qlock_selector, R.string.setting_beautification_qlock));
                }
            }

            SettingAreaViewV2 settingAreaViewV2 = new SettingAreaViewV2(context, R.string.setting_desktop_beautification);
            settingAreaViewV2.setItems(itemViewList, this);
            contentContainer.addView(settingAreaViewV2, new RelativeLayout.LayoutParams(-1, -2));
        }

        //plugins
        if (LauncherConfig.getInstance().isPluginAreaEnabled()) {
            List itemViewList = new ArrayList();
            itemViewList.add(new SettingAreaItemViewV2(context, "key_classify_plugin", (byte) 4, R.drawable.setting_classify_icon_selector, R.string.setting_cleanup_launcher_plugin));
            itemViewList.add(new SettingAreaItemViewV2(context, "key_private_folder", (byte) 0, R.drawable.setting_private_folder_icon_selector, R.string.private_folder_name));
            // Needs both the plugin flag and availability.
            if (LauncherConfig.getInstance().isYiyaPluginEnabled() && LauncherConfig.getInstance().isYiyaAvailable()) {
                itemViewList.add(new SettingAreaItemViewV2(context, "key_yiya_plugin", (byte) 4, R.drawable.setting_yiya_icon_selector, R.string.setting_yiya_plugin_title));
            }

            if(LauncherConfig.getInstance().isGestureEnabled()) {
                itemViewList.add(new SettingAreaItemViewV2(context, "key_gesture", (byte) 4, R.drawable.setting_gesture_selector, R.string.setting_launcher_gesture));
            }

            if(LauncherConfig.getInstance().isBackupRestoreEnabled()){
                itemViewList.add(new SettingAreaItemViewV2(context, "key_backup_restore", (byte) 4, R.drawable.setting_backup_icon_selector, R.string.backup_restore_backup_title));
            }

            SettingAreaViewV2 settingAreaViewV2 = new SettingAreaViewV2(context, R.string.setting_plugin_text);
            settingAreaViewV2.setItems(itemViewList, this);
            contentContainer.addView(settingAreaViewV2, new RelativeLayout.LayoutParams(-1, -2));
        }



        //about
        if (LauncherConfig.getInstance().isAboutAreaEnabled()) {
             List itemViews = new ArrayList();
             itemViews.add(new SettingAreaItemViewV2(context, "key_sys_setting", (byte) 4, R.drawable.setting_sys_setting_icon_selector, R.string.menu_settings));
             itemViews.add(new SettingAreaItemViewV2(context, "key_about", (byte) 4, R.drawable.setting_about_icon_selector, R.string.setting_about_qlauncher));
             SettingAreaViewV2 settingAreaViewV2 = new SettingAreaViewV2(context, R.string.setting_about_text);
             settingAreaViewV2.setItems(itemViews, this);
             contentContainer.addView(settingAreaViewV2, new RelativeLayout.LayoutParams(-1, -2));
        }

        // Started once per construction, after every area has been added to contentContainer.
        new HDIconInfoClickListener(this).execute(new Void[0]);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregisterListener on detach, so Qlock callbacks arrive only while the view
        // is in a window.
        QlockManager.registerListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        QlockManager.unregisterListener(this);
        // userInfoView is created only in the constructor, so a view attached again after
        // detaching has no user info view.
        if (this.userInfoView != null) {
            this.userInfoView.release();
            this.userInfoView = null;
        }
    }

    @Override
    public void onClick(View view) {
          // Row tags are expected to be Strings; any other tag type would throw ClassCastException
          // on this cast.
          String tag = (String) view.getTag();
          if (!TextUtils.isEmpty(tag) && !isBusy()) {
              LauncherApp launcherApp = LauncherApp.getInstance();
              if ("key_lock_layout".equals(tag) || "key_classify_plugin".equals(tag) || "key_private_folder".equals(tag)) {

              }

              if ("key_qlauncher_lite".equals(tag)) {
                  Intent intent = new Intent(getContext(), LauncherLiteGuideActivity.class);
                  intent.addFlags(268435456);
                  // If startActivity throws or the context is not an Activity, the exception is
                  // only logged. In the second case the activity has already started and only the
                  // enter animation is skipped.
                  try {
                      getContext().startActivity(intent);
                      ((Activity) getContext()).overridePendingTransition(R.anim.launcher_settings_activity_enter, 0);
                  } catch (Exception e) {
                      QRomLog.e("SettingMainView", e.getMessage());
                  }
              } else if ("key_default_desktop".equals(tag)) {
                  // The direct attempt comes first; the shared resolver window is shown only when
                  // trySetDefaultLauncher returns false.
                  if (!ResolverUtils.trySetDefaultLauncher(getContext(), null)) {
                      if (resolverWindowManager == null) {
                           resolverWindowManager = new ResolverWindowManager(getContext());
                      }
                      resolverWindowManager.showWindow(true);
                  }
              } else if ("key_private_folder".equals(tag)) {
                  // With no stored private-folder password, the page is not opened. Instead
                  // settingCallback gets notifyLauncherResult(1, true) and the method returns,
                  // skipping handleItemClick and its statistic.
                  if (TextUtils.isEmpty(SettingsManager.getInstance().commonSettings.getString("private_folder_password"))) {
                      if (this.settingCallback != null) {
                          this.settingCallback.notifyLauncherResult(1, true);
                      }
                      return;
                  }
                  handleItemClick(tag);
              } else if ("key_theme_list".equals(tag)) {
                  Statistics.logAction("QLAUNCHER_WIFI_COUNT_366");

                  SettingsManager instance = SettingsManager.getInstance();
                  // When the theme push flag is set, a push request for that key is made before
                  // the theme list opens; the wallpaper, qlock and effect rows follow the same
                  // pattern.
                  if (instance.miscSettings.getBoolean("theme_update_push")) {
                      LauncherApp.getInstance().getLauncherPushManager().requestPush(false, "theme_update_push");
                  }

                  Intent intent = new Intent(getContext(), ThemeListActivity.class);
                  intent.addFlags(268435456);
                  try {
                      getContext().startActivity(intent);
                      ((Activity) getContext()).overridePendingTransition(R.anim.launcher_settings_activity_enter, 0);
                  } catch (Exception e) {
                      QRomLog.e("SettingMainView", e.getMessage());
                  }
              } else if ("key_hdicon".equals(tag)) {
                       // HD icons need the SD card; without it only a toast is shown. The extra
                       // carries the current theme id to IconCompareActivity.
                       if (StorageUtils.isSdCardAvailable()) {
                            Statistics.logAction("QLAUNCHER_WIFI_COUNT_149");
                            Intent intent = new Intent(getContext(), IconCompareActivity.class);
                            intent.putExtra("HDIconUpdateService.KEY.THEME_ID", ThemeManager.getInstance().getCurrentThemeId());
                            intent.addFlags(268435456);
                            try {
                                 getContext().startActivity(intent);
                                ((Activity) getContext()).overridePendingTransition(R.anim.launcher_settings_activity_enter, 0);
                            } catch (Exception e) {
                                QRomLog.e("SettingMainView", e.getMessage());
                            }
                       } else {
                            Toast.makeText(launcherApp, R.string.hd_icon_no_sdcard_msg, Toast.LENGTH_SHORT).show();
                       }
              } else if ("key_sys_setting".equals(tag)) {
                         Statistics.logAction("QLAUNCHER_WIFI_COUNT_397");
                         // Opens the system Settings screen by its action string; no transition is
                         // overridden here.
                         Intent intent = new Intent("android.settings.SETTINGS");
                         intent.addFlags(268435456);
                         try {
                             getContext().startActivity(intent);
                         } catch (Exception e) {
                             QRomLog.e("SettingMainView", e);
                         }
              } else if ("key_backup_restore".equals(tag)) {
                         // Backup and restore also need the SD card before the page is requested.
                         if (StorageUtils.isSdCardAvailable()) {
                             handleItemClick(tag);
                         } else {
                             Toast.makeText(launcherApp, R.string.backup_restore_sdcard_unavaiable, Toast.LENGTH_SHORT).show();
                         }
              } else if("key_desktop_wallpaper".equals(tag)) {
                     // Logged before the SD-card check, so the tap is counted even when the card
                     // is missing.
                     Statistics.logAction("QLAUNCHER_WIFI_COUNT_341");
                     if(StorageUtils.isSdCardAvailable()) {
                         SettingsManager instance = SettingsManager.getInstance();
                         if (instance.miscSettings.getBoolean("wallpaper_manager_push")) {
                                LauncherApp.getInstance().getLauncherPushManager().requestPush(false, "wallpaper_manager_push");
                         }
                         Intent intent = new Intent(getContext(), BeautifyShellActivity.class);
                         intent.putExtra("setting_wallPaper_resource", 1);
                         intent.addFlags(268435456);
                         try {
                              getContext().startActivity(intent);
                              ((Activity) getContext()).overridePendingTransition(R.anim.launcher_settings_activity_enter, 0);
                         } catch (Exception e) {
                              QRomLog.e("SettingWallpaperManageView", e.getMessage());
                         }
                    } else {
                        Toast.makeText(launcherApp, R.string.setting_wallpaper_no_sdcard, Toast.LENGTH_SHORT).show();
                    }
              } else {
            // The remaining tags (layout, classify, yiya, gesture, about, effect, qlock and any
            // unknown tag) are opened as settings pages.
            handleItemClick(tag);
        }
      }

    }

    @Override
    public void onSettingsChange(String group,String key, String value) {
        String tag = null;

        if ("misc".equals(group)) {
            QRomLog.d("SettingMainView", "onSettingsChange :" + key + " | " + value);
            if ("cur_theme_hdicon_update_push".equals(key)) {
                 tag = "key_hdicon";
            } else if ("theme_update_push".equals(key)) {
                 tag = "key_theme_list";
            } else if ("wallpaper_manager_push".equals(key)) {
                 tag = "key_desktop_wallpaper";
            } else if ("version_update_push".equals(key) || "key_user_ce".equals(key)) {
                 tag = "key_about";
            } else if ("cloud_desk_manager_push".equals(key)) {
                 tag = "key_cloud_desk";
            } else if ("qlock_push".equals(key)) {
                 tag = "key_qlock";
            } else if ("weather_animation_push".equals(key)) {
                 tag = "key_desktop_effect";
            }

            final SettingAreaItemViewV2 itemContainersByKey = tag != null ? findItemByTag((Object) tag) : null;
            if (itemContainersByKey != null) {
                boolean flag = SettingValues.isTrue(value);
                    // The two about keys share one dot, so the new value is OR'ed with the stored
                    // value of the other key. Example: version_update_push becomes false while
                    // key_user_ce is stored true, so flag stays true and the dot remains.
                    if("version_update_push".equals(key)){
                        flag |= SettingsManager.getInstance().miscSettings.getBoolean("key_user_ce");
                    } else if ("key_user_ce".equals(key)) {
                        flag |= SettingsManager.getInstance().miscSettings.getBoolean("version_update_push");
                    }
                        if (flag) {
                             itemContainersByKey.showRedDot();
                        } else {
                             itemContainersByKey.hideRedDot();
                        }
            }
        }
        super.onSettingsChange(group, key, value);
    }

    /**
     * A known page key may first trigger a push request (qlock, effect) and is then passed to
     * settingCallback.openSettingPage. An unknown key only shows a toast built from the tag plus a
     * resource string. In both cases reportItemClick logs the tag's statistic afterward.
     */
    private void handleItemClick(String key) {
         String str = getSettingKey(key);
         if (str != null) {
                if ("key_setting_qlock".equals(str)) {
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_400");

                    SettingsManager instance = SettingsManager.getInstance();
                    // Falls back to isQlockAvailable() when qlock_push was never stored.
                    if (instance.miscSettings.getBooleanOrDefault("qlock_push", LauncherConfig.getInstance().isQlockAvailable())) {
                        LauncherApp.getInstance().getLauncherPushManager().requestPush(false, "qlock_push");
                    }

                    // An installed Qlock is launched directly. Otherwise an update request is sent
                    // and a download toast is shown. In both cases the qlock settings page is
                    // still requested below when settingCallback is set.
                    if (QlockManager.isQlockInstalled()) {
                        QRomLog.d("SettingMainView", "click qlock item, qlock exist");
                        QlockManager.launchQlock(getContext());
                    } else {
                        QRomLog.d("SettingMainView", "click qlock item, qlock not exist");
                        WupClientConfig.getInstance().requestUpdate(false, 1);
                        Toast.makeText(getContext(), LauncherApp.getInstance().getResources().getString(R.string.settingmainview_download_lockscreen), Toast.LENGTH_SHORT).show();
                    }
                } else if ("key_setting_effect".equals(str)) {
                    SettingsManager instance = SettingsManager.getInstance();
                    if (instance.miscSettings.getBoolean("weather_animation_push")) {
                        LauncherApp.getInstance().getLauncherPushManager().requestPush(false, "weather_animation_push");
                    }
                }

                if (settingCallback != null) {
                    settingCallback.openSettingPage(str, true);
                }
         } else {
                Toast.makeText(LauncherApp.getInstance(), key + LauncherApp.getInstance().getResources().getString(R.string.settingmainview_fragment_key), Toast.LENGTH_SHORT).show();
         }

         reportItemClick(key);
    }

    /**
     * Logs one statistic per known tag. Tags without a code here, such as key_gesture or
     * key_qlock, log nothing.
     */
    private static void reportItemClick(String key) {

         String statKey = null;
         if (TextUtils.equals(key, "key_lock_layout")) {
             statKey = "QLAUNCHER_WIFI_COUNT_340";
         } else if (TextUtils.equals(key, "key_desktop_wallpaper")) {
             statKey = "QLAUNCHER_WIFI_COUNT_341";
         } else if (TextUtils.equals(key, "key_classify_plugin")) {
             statKey = "QLAUNCHER_WIFI_COUNT_347";
         } else if (TextUtils.equals(key, "key_about")) {
             statKey = "QLAUNCHER_WIFI_COUNT_349";
         } else if (TextUtils.equals("key_cloud_desk", key)) {
             statKey = "QLAUNCHER_WIFI_COUNT_376";
         } else if (TextUtils.equals("key_desktop_effect", key)) {
             statKey = "QLAUNCHER_WIFI_COUNT_385";
         } else if (TextUtils.equals("key_backup_restore", key)) {
             statKey = "QLAUNCHER_WIFI_COUNT_389";
         }

         if (statKey != null) {
             Statistics.logAction(statKey);
        }
    }

    /**
      * @param key key of the clicked item
      * @return key of the setting page to open, or null
    */
    private static String getSettingKey(String key) {
          // Exact, case-sensitive match on ten row tags. For example, key_qlock gives
          // key_setting_qlock, which handleItemClick checks to start the Qlock flow; any other tag
          // gives null.
          if ("key_lock_layout".equals(key)) {
              return "key_settinglayout_style";
          } else if ("key_private_folder".equals(key)) {
              return "key_settingprivate_folder";
          } else if ("key_classify_plugin".equals(key)) {
              return "key_settingclassifycation";
          } else if ("key_yiya_plugin".equals(key)) {
              return "key_settingyiya_assistant";
          } else if ("key_gesture".equals(key)) {
                  return "key_setting_launcher_gesture";
          } else if ("key_backup_restore".equals(key)) {
                  return "key_setting_backup_restore";
          } else if ("key_cloud_desk".equals(key)) {
                  return "key_setting_cloud_desk_educate";
          } else if ("key_about".equals(key)) {
                  return "key_setting_about";
          } else if ("key_desktop_effect".equals(key)) {
                  return "key_setting_effect";
          } else if ("key_qlock".equals(key)) {
                  return "key_setting_qlock";
          }
         return null;
    }

    @Override
    public final void onPageRequested(String str) {
        // Defers the request to the view's message queue, so DeleteExpiredListener runs with this
        // view and the page key after the current call returns.
        post(new DeleteExpiredListener(this, str));
    }

    /**
     * Must run after initTitleBar, since the long-click listener goes on titleBar's title view and
     * is built with this view and the passed view.
     */
    private void setupUserInfo(View view) {
            userInfoView = new SettingUserInfoView(getContext());
            titleBar.getTitleView().setOnLongClickListener(new LoadingKeyListener(this, view));
    }
}
