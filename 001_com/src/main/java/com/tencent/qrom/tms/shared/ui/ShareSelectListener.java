package com.tencent.qrom.tms.shared.ui;

/** Told by SharePopViewManager which share target the user tapped, before the share starts. */
public interface ShareSelectListener {
    void onShareSelected(ShareWay shareWay);
}
