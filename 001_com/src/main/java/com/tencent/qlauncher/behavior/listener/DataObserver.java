/*
 * Callback run when an observed data node reports that its data changed.
 */
package com.tencent.qlauncher.behavior.listener;

/**
 * Told when the data of an observed node changed.
 */
public interface DataObserver {
    void onDataChanged();
}
