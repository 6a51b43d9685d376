/*
 * Holds the views of one movie row, so the movie adapter can rebind a recycled row without looking
 * the views up again.
 */
package com.tencent.tms.search.ui.utils;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tms.search.view.SearchRatingBar;

final class MovieViewHolder {
    ImageView poster;
    final YYBMovieItem$YYBMovieAdapter adapter;
    TextView titleView;
    SearchRatingBar ratingBar;
    ImageView appIconView;
    TextView tagView;
    TextView infoView;
    TextView starsView;
    TextView yearView;

    MovieViewHolder(YYBMovieItem$YYBMovieAdapter movieAdapter) {
        this.adapter = movieAdapter;
    }
}
