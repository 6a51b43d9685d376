/*
 * Handles taps on beautify list items according to the item's type. Installed themes open a theme
 * detail page, online theme entries open a theme list, and wallpapers open WallpaperDetailActivity
 * with the id, group and position. Each launch happens only while FeatureSwitch is enabled. Other
 * item types, and all long clicks, do nothing.
 */
package com.tencent.qlauncher.beautify.interaction;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.action.util.FeatureSwitch;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.common.BeautifyUtils;
import com.tencent.qlauncher.beautify.model.BeautifyItem;
import com.tencent.qlauncher.beautify.theme.model.OnlineThemeInfo;
import com.tencent.qlauncher.beautify.theme.ui.ThemeItemView;
import com.tencent.qlauncher.beautify.view.ItemClickListener;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qlauncher.beautify.wallpaper.ui.WallpaperDetailActivity;
import com.tencent.qlauncher.beautify.wallpaper.view.WallpaperItemView;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.theme.db.model.ThemeInfo;
import com.tencent.tms.device.DeviceUtils;

public class ItemClickHandler implements ItemClickListener {
    @Override
    public void onItemClick(View target, BeautifyItem item) {
        // The view's context must be an Activity: it is cast here and later used for
        // overridePendingTransition.
        final Activity context = (Activity) target.getContext();
        switch (item.getBeautifyItemType()) {
            case 32:
                // In each case the item and the target view must be of the matching classes, or
                // these casts throw ClassCastException.
                ThemeInfo theme = (ThemeInfo) item;
                ThemeItemView view = (ThemeItemView) target;
                if (FeatureSwitch.isEnabled())
                    BeautifyUtils.openThemeDetail(context, theme, view.getColumnCount(), view.getGap());
                break;
            case 33:
                OnlineThemeInfo onlineTheme = (OnlineThemeInfo) item;
                view = (ThemeItemView) target;
                // Tag 102 on the view must hold an Integer tab type; a missing tag unboxes null
                // and throws.
                int tabType = (Integer) target.getTag(102);
                if (FeatureSwitch.isEnabled())
                    BeautifyUtils.openThemeList(context, tabType, onlineTheme, view.getColumnCount());
                break;
            case 49:
                WallpaperItemView wpv = (WallpaperItemView) target;
                int wallpaperId = ((WallpaperItem) item).getWallpaperId();

                Intent intent = new Intent(context, WallpaperDetailActivity.class);
                intent.putExtra("id", wallpaperId);
                // The statistics record is written on every wallpaper tap, before the
                // FeatureSwitch check and whatever its result.
                Statistics.logRecord("QLAUNCHER_WIFI_RECORD_796", String.valueOf(wallpaperId));
                // The view's extra value is sent as "groupId" and its position as "from".
                intent.putExtra("groupId", wpv.getExtra());
                intent.putExtra("from", wpv.getPosition());
                if (FeatureSwitch.isEnabled()) {
                    LauncherApp.getInstance().startActivitySafely(intent);
                    // When this device flag is set, the window transition animation is turned off
                    // for this launch.
                    if (DeviceUtils.skipActivityTransition)
                        context.overridePendingTransition(0, 0);
                }
                break;
        }
    }

    @Override
    public void onItemLongClick(View target, BeautifyItem item) {
    }
}
