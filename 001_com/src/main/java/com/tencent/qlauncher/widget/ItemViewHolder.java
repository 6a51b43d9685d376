/*
 * Caches a row's TextView so a recycled row can be rebound without another lookup.
 */
package com.tencent.qlauncher.widget;

import android.widget.TextView;

final class ItemViewHolder {
    public TextView textView;
}
