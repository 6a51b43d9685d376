/*
 * Callback interface through which the quick switch row is asked to reload its items.
 */
package com.tencent.qlauncher.preference;

/**
 * Told when the user has reordered the quick switches, so the row reloads them.
 */
public interface QuickSwitchListener {
    void refreshItems();
}
