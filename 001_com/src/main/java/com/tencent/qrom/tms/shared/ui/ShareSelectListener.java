/*
 * Callback handed the ShareWay the user tapped in the share panel.
 */
package com.tencent.qrom.tms.shared.ui;

/**
 * Told which way the user chose in the share panel.
 */
public interface ShareSelectListener {
    void onShareSelected(ShareWay way);
}
