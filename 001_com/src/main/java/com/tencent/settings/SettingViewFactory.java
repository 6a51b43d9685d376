/*
 * Maps a settings page key to a newly built view for that page, passing the caller's context and
 * flag to each view constructor. Each call creates a fresh view, and nothing is cached. Keys that
 * build no view, and any unknown or null key, give null, so callers must check the result before
 * using it.
 */
package com.tencent.settings;

import android.content.Context;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.settings.fragment.BaseSettingView;
import com.tencent.settings.fragment.DesktopLayoutSettingView;
import com.tencent.settings.fragment.EffectSettingView;
import com.tencent.settings.fragment.FloatViewSettingView;
import com.tencent.settings.fragment.LauncherGestureView;
import com.tencent.settings.fragment.MainSettingView;
import com.tencent.settings.fragment.PreferenceSettingView;
import com.tencent.settings.fragment.PrivateFolderSettingView;
import com.tencent.settings.fragment.SettingArrangeView;
import com.tencent.settings.fragment.SettingBackupRestoreView;
import com.tencent.settings.fragment.SettingVersionUpdateDetailView;
import com.tencent.settings.fragment.SettingVersionUpdateView;
import com.tencent.settings.fragment.SettingYiyaPluginView;

/**
 * 工厂类(简单工厂模式),创建提供SettingView
 *
 */
public final class SettingViewFactory {

    /**
     * Each check calls equals on the literal, so a null key matches nothing and gives null instead
     * of throwing. The two if-chains run one after the other. Every key literal is distinct, so at
     * most one branch in either chain assigns a view; for example, "key_setting_effect" passes
     * through the first chain unmatched and is built in the second.
     */
    public static BaseSettingView createSettingView(final String key, final Context context, final boolean flag) {
        BaseSettingView baseSettingView = null;
        if ("key_setting_main".equals(key)) {
            baseSettingView = new MainSettingView(context, flag);
        } else if ("key_settingfloat_view".equals(key)) {
            baseSettingView = new FloatViewSettingView(context, flag);
        } else if ("key_settingprivate_folder".equals(key)) {
            baseSettingView = new PrivateFolderSettingView(context, flag);
        } else if ("key_settinglayout_style".equals(key)) {
            baseSettingView = new DesktopLayoutSettingView(context, flag);
        } else if ("key_settingclassifycation".equals(key)) {
            // The classification key is recognised but builds no view, so the result is null.
            baseSettingView = null;
        } else if ("key_settingyiya_assistant".equals(key)) {
            baseSettingView = new SettingYiyaPluginView(context, flag);
        } else if ("key_setting_launcher_gesture".equals(key)) {
            // Opening the gesture page logs a statistics action before the view is created.
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_452");
            baseSettingView = new LauncherGestureView(context, flag);
        } else if ("key_setting_backup_restore".equals(key)) {
            baseSettingView = new SettingBackupRestoreView(context, flag);
        }

        if ("key_setting_version_upgrade".equals(key)) {
            baseSettingView = new SettingVersionUpdateView(context, flag);
        } else if ("key_setting_version_upgrade_detail".equals(key)) {
            baseSettingView = new SettingVersionUpdateDetailView(context, flag);
        } else if ("key_setting_about".equals(key)) {
            // The about page reuses the version update view, so both keys give the same view type.
            baseSettingView = new SettingVersionUpdateView(context, flag);
        } else if ("key_open_arrange_view".equals(key)) {
            baseSettingView = new SettingArrangeView(context, flag);
        } else if ("key_open_preference_view".equals(key)) {
            baseSettingView = new PreferenceSettingView(context, flag);
        } else if ("key_setting_effect".equals(key)) {
            baseSettingView = new EffectSettingView(context, flag);
        } else if ("key_setting_test".equals(key)) {
            // The test key, like the classification key, returns null.
            baseSettingView = null;
        }
        return baseSettingView;
    }
}
