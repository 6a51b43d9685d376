/*
 * Holds a reference to a LauncherNavView passed at construction.
 */
package com.tencent.qlauncher.widget.v2;

public final class NavViewHolder {
    final LauncherNavView view;

    public NavViewHolder(LauncherNavView view) {
        this.view = view;
    }
}
