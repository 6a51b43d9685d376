/*
 * Holds the views of one video row. They are looked up once when the row is inflated and come back
 * through the view tag when the row is recycled.
 */
package com.tencent.tms.search.ui.utils;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class VideoViewHolder {
    ImageView posterView;
    final YYBVideoItem$YYBMovieAdapter adapter;
    LinearLayout tagLayout;
    TextView titleView;
    ImageView appIconView;
    TextView episodeTagView;
    TextView tagText;
    TextView starsView;
    TextView yearView;
    TextView countryView;
    TextView appNameView;

    VideoViewHolder(YYBVideoItem$YYBMovieAdapter movieAdapter) {
        this.adapter = movieAdapter;
    }
}
