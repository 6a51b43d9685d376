/*
 * Per-cell holder that ThemeLocalGridAdapter keeps in a view tag to reuse the cell's thumbnail
 * view.
 */
package com.tencent.qlauncher.beautify.theme.ui;

final class ThemeLocalViewHolder {
    final ThemeLocalListFrame frame;
    public ThemeLocalThumbnailItemView thumbnail;

    ThemeLocalViewHolder(ThemeLocalListFrame frame) {
        this.frame = frame;
    }
}
