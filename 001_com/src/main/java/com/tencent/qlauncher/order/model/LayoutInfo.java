/*
 * Mutable size record for one container, tied to the OrderConfigItem that builds it; the three
 * counts start at 0 and are set by the import code, not here.
 */
package com.tencent.qlauncher.order.model;

/**
 * The grid an imported layout needs in one container (-100 the desktop, -101 the hotseat): the
 * largest column, row and screen the imported items use, plus one.
 */
final class LayoutInfo {
    final OrderConfigItem owner;
    final long container;
    int columns;
    int rows;
    int screens;

    LayoutInfo(OrderConfigItem owner, long container) {
        this.owner = owner;
        this.container = container;
    }
}
