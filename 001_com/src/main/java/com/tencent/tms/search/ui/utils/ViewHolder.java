/*
 * Holds the child views of one app suggestion row, so a recycled row is filled without searching
 * its views again.
 */
package com.tencent.tms.search.ui.utils;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tms.search.view.SearchRatingBar;

/**
 * Caches the row views of an app suggestion row; it is stored as the row's tag and read back on
 * recycling.
 */
final class ViewHolder {
    /**
     * The adapter that created this holder; the view fields stay null until the adapter fills them
     * when it inflates the row.
     */
    final SoftFuzzyItem$SoftFuzzyAdapter adapter;
    ImageView iconView;
    TextView nameView;
    SearchRatingBar ratingBar;
    TextView infoView;
    Button button;

    ViewHolder(SoftFuzzyItem$SoftFuzzyAdapter adapter) {
        this.adapter = adapter;
    }
}
