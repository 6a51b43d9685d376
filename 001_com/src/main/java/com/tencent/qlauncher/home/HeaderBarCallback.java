package com.tencent.qlauncher.home;

/** The header bar as the views above it see it. */
interface HeaderBarCallback {
    /** The next drag end leaves the bar shown (a drop animation into a target still runs). */
    void suppressNextHide();
}
