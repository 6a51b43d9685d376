/*
 * Caches the text view of one tip row so TipContentAdapter can rebind recycled rows without
 * looking it up again.
 */
package com.tencent.wehome.component.opt.view;

import android.widget.TextView;

final class ViewHolder {

    final TipContentAdapter adapter;
    TextView textView;

    ViewHolder(TipContentAdapter adapter) {
        this.adapter = adapter;
    }
}
