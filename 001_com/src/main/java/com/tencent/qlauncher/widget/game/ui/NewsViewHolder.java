/*
 * Per-row holder keeping the news row's TextView so recycled rows reuse it.
 */
package com.tencent.qlauncher.widget.game.ui;

import android.widget.TextView;

final class NewsViewHolder {
    public TextView title;
    final NewsListAdapter adapter;

    NewsViewHolder(NewsListAdapter newsAdapter) {
        this.adapter = newsAdapter;
    }
}
