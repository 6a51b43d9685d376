/*
 * Click handling for items on the theme detail screen. The base ItemClickHandler always runs
 * first. After that, a card with status 1 opens WallpaperGroupListActivity to list the wallpapers
 * related to the shown theme.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import android.content.Intent;
import android.view.View;

import com.tencent.qlauncher.beautify.interaction.ItemClickHandler;
import com.tencent.qlauncher.beautify.model.BeautifyCard;
import com.tencent.qlauncher.beautify.model.BeautifyItem;
import com.tencent.qlauncher.beautify.wallpaper.ui.WallpaperGroupListActivity;
import com.tencent.qlauncher.engine.statistics.Statistics;

final class ThemeDetailItemClickListener extends ItemClickHandler {
    final ThemeDetailActivity activity;

    ThemeDetailItemClickListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemLongClick(View view, BeautifyItem beautifyItem) {
        // Long clicks get only the base handler's behavior.
        super.onItemLongClick(view, beautifyItem);
    }

    @Override
    public final void onItemClick(View view, BeautifyItem beautifyItem) {
        super.onItemClick(view, beautifyItem);
        // Only items of type 80 are cast to BeautifyCard; every other type gets just the base
        // click behavior.
        if (beautifyItem.getBeautifyItemType() == 80) {
            BeautifyCard beautifyCard = (BeautifyCard) beautifyItem;
            switch (beautifyCard.getStatus()) {
                case 1:
                    // Open the wallpapers related to this theme
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_853");
                    Intent intent = new Intent(this.activity, WallpaperGroupListActivity.class);
                    intent.putExtra("pageType", "show_related_wallpaper");
                    // relatedType comes from themeInfo.order, groupId from starCount and groupName
                    // from extra, so these fields must already be loaded when a card is clicked.
                    intent.putExtra("relatedType", this.activity.themeInfo.order);
                    intent.putExtra("groupId", this.activity.themeInfo.starCount);
                    intent.putExtra("groupName", this.activity.themeInfo.extra);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.activity.startActivity(intent);
                    return;
                // Card statuses other than 1 do nothing beyond the base handler.
                default:
                    return;
            }
        }
    }
}
