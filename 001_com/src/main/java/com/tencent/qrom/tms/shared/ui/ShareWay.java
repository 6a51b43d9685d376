package com.tencent.qrom.tms.shared.ui;

/**
 * The share targets offered by the share popup. SharePopViewManager passes the chosen one to its
 * ShareSelectListener and to ShareActivity (as a serializable extra), which picks the sender by it.
 */
public enum ShareWay {
    WEIXIN,
    WEIXIN_GROUP,
    QQ,
    QZONE,
    OPEN,
    COPY
}
