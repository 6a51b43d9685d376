/*
 * Holds the two text views of a hot word row together with the adapter that made it.
 */
package com.tencent.qlauncher.appstore.ui;

import android.widget.TextView;

/**
 * The views of one hot word row: its rank and its word.
 */
final class HotWordViewHolder {
    final AppStoreHotAdapter adapter;
    TextView text;
    TextView index;

    HotWordViewHolder(AppStoreHotAdapter adapter) {
        this.adapter = adapter;
    }
}
