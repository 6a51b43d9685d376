/*
 * Callback receiving the toggled row and its new checked state.
 */
package com.tencent.yiya.view;

/**
 * Told when a setting row's switch is toggled by the user (YiyaSettingCheckView.onClick).
 */
public interface OnCheckChangeListener {
    void onCheckChanged(YiyaSettingView view, boolean checked);
}
