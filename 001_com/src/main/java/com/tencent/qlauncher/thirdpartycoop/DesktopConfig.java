/*
 * Fixes the container id at -100, the desktop, for its items.
 */
package com.tencent.qlauncher.thirdpartycoop;

/**
 * The desktop of a partner's preset layout.
 */
final class DesktopConfig extends BaseDialog {
    DesktopConfig(InitLayoutManager manager) {
        super(manager, -100L);
    }
}
