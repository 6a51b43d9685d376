/*
 * Opens ImagePagerActivity with zoom transitions when one of the detail screen's preview images is
 * tapped, starting at that image's index.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlauncher.R;

final class ThemeImageClickListener implements View.OnClickListener {
    final ThemeDetailActivity activity;
    final int index;

    ThemeImageClickListener(ThemeDetailActivity activity, int i) {
        this.activity = activity;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        // Taps do nothing while themeStatus is 5.
        if (this.activity.themeStatus != 5) {
            Intent intent = new Intent(this.activity, ImagePagerActivity.class);
            // The tags list is copied into a String array of image URLs; index picks the first
            // page shown, and category is passed as the local path.
            intent.putExtra("image_urls", (String[]) this.activity.themeInfo.tags.toArray(new String[this.activity.themeInfo.tags.size()]));
            intent.putExtra("image_index", this.index);
            intent.putExtra("local_path", this.activity.themeInfo.category);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.beautify_theme_image_anim_photoview_zoom_in, R.anim.beautify_theme_image_anim_photoview_zoom_out);
        }
    }
}
