/*
 * Holds the state of one item dragged on a DragLayer. The constructor sets the layer, view, cell
 * and scale; drag point, drop index and drop time start at zero.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.widget.v2.LauncherItemView;

final class DragInfo {
    final DragLayer layer;
    int cellX;
    int cellY;
    float dragX;
    float dragY;
    int dropIndex;
    int dropTime;
    LauncherItemView itemView;
    float scale;

    DragInfo(DragLayer dragLayer, LauncherItemView itemView, int cellX, int cellY, float scale) {
        this.layer = dragLayer;
        this.itemView = itemView;
        this.cellX = cellX;
        this.cellY = cellY;
        this.scale = scale;
    }
}
