package com.tencent.tms.qube.util;

import android.webkit.URLUtil;

/**
 * 链接工具：判断一个地址是否已带协议头（没有的由调用者补上 http://）。
 */
public final class EmptyStateUpdater {

    private EmptyStateUpdater() {
    }

    public static boolean isUrl(String url) {
        return URLUtil.isValidUrl(url);
    }
}
