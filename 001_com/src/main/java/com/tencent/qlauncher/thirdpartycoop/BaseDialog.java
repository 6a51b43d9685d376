/*
 * Base of the desktop and dock bar containers. It holds the shared InitLayoutManager, the fixed
 * container id, and the grid and screen counters that are filled in while the layout is read.
 */
package com.tencent.qlauncher.thirdpartycoop;

/**
 * One container of a partner's preset layout (assets customized/launcher_layout.xml): its grid and
 * screen count, the screen being read and the container id its items are put in.
 */
abstract class BaseDialog {
    final InitLayoutManager manager;
    /** -100 the desktop, -101 the dock bar. */
    final long containerType;
    int cellXCount;
    int cellYCount;
    int screenCount;
    /** The screen whose items are being read; -1 outside a screen. */
    int screen = -1;

    BaseDialog(InitLayoutManager manager, long containerType) {
        this.manager = manager;
        this.containerType = containerType;
    }
}
