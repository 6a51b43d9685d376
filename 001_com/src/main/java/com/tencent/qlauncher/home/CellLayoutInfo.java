/*
 * Holds one CellLayout together with a cell position, a span, a map of extra data and a dirty flag
 * that starts false.
 */
package com.tencent.qlauncher.home;

import java.util.HashMap;

final class CellLayoutInfo {
    final CellLayout layout;
    boolean dirty;
    int cellX;
    int cellY;
    int spanX;
    int spanY;
    HashMap extras;

    CellLayoutInfo(CellLayout layout) {
        this.layout = layout;
        extras = new HashMap();
        dirty = false;
    }

    /**
     * Counts the cells the span covers; for example, spanX 2 and spanY 3 give 6.
     */
    final int getCellCount() {
        return spanX * spanY;
    }
}
