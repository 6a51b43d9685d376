package com.tencent.qlauncher.home;

/**
 * Marks an activity whose settings fragments leave room for the status bar at their top
 * (BaseSettingFragment.onViewCreated).
 */
public interface ReservedStateHeightActivity {
}
