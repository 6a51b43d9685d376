/*
 * Holds a grid position and a span, both counted in cells, for one CellLayout; only the layout
 * reference is fixed.
 */
package com.tencent.qlauncher.home;

final class CellInfo {
    final CellLayout cellLayout;
    int spanY;
    int spanX;
    int cellY;
    int cellX;

    public CellInfo(CellLayout layout, int cellX, int cellY, int spanX,
            int spanY) {
        this.cellLayout = layout;
        this.cellX = cellX;
        this.cellY = cellY;
        this.spanX = spanX;
        this.spanY = spanY;
    }

}
