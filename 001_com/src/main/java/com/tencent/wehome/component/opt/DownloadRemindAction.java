package com.tencent.wehome.component.opt;

/**
 * 运营位
 *
 * 带下载属性的消息，其点击后的呈现的view上操作枚举
 */
public enum DownloadRemindAction {
    // 显示dialog
    SHOW,
    // 点击非下载按钮
    CANCEL,

    // 点击下载按钮
    CLICK_DOWNLOAD;
}
