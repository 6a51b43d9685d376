/*
 * Share targets the panel offers; the pick reaches ShareSelectListener.
 */
package com.tencent.qrom.tms.shared.ui;

/**
 * Where a share goes: a WeChat chat or moments, QQ or QZone, the browser, or the clipboard.
 */
public enum ShareWay {
    WEIXIN, WEIXIN_GROUP, QQ, QZONE, OPEN, COPY
}
