/*
 * Fixes the container id at -101, the dock bar, for its items.
 */
package com.tencent.qlauncher.thirdpartycoop;

/**
 * The dock bar of a partner's preset layout.
 */
final class DockbarConfig extends BaseDialog {
    DockbarConfig(InitLayoutManager manager) {
        super(manager, -101L);
    }
}
