/*
 * Holds the text view of a keyword suggestion row and the adapter that made it.
 */
package com.tencent.qlauncher.appstore.ui;

import android.widget.TextView;

/**
 * The view of one keyword suggestion row.
 */
final class SuggestTextHolder {
    final AppStoreSuggestAdapter adapter;
    TextView text;

    SuggestTextHolder(AppStoreSuggestAdapter adapter) {
        this.adapter = adapter;
    }
}
